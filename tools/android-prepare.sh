#!/usr/bin/env bash
# Build step (run by Maven in `initialize`): unpacks the AARs that Maven copied to target/aars. Their classes go
# into target/android-libs.jar; their res and src/main/res are linked by Debian's aapt into the R classes
# (target/generated-sources/r) and target/resources.ap_, which Robolectric reads through
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}; A=$T/aars; U=$T/aar; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$U" $T/android-classes $T/generated-sources/r; mkdir -p "$U" $T/android-classes $T/generated-sources/r
res=(); pkgs=()
for aar in $A/*.aar; do
  n=$(basename "$aar" .aar); d=$U/$n; mkdir -p "$d"
  unzip -q -o "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  if [[ $n == superrecyclerview-* ]]; then
    # Built against the old support library: moved onto AndroidX, as Gradle's Jetifier does.
    java -jar $A/jarjar-1.3.jar process tools/jetifier.rules "$d/classes.jar" "$d/x.jar" && mv "$d/x.jar" "$d/classes.jar"
    sed -i 's/android\.support\.v7\.widget\./androidx.recyclerview.widget./; s/android\.support\.v4\.widget\.SwipeRefreshLayout/androidx.swiperefreshlayout.widget.SwipeRefreshLayout/' "$d"/res/layout/*.xml
  fi
  if [ -f "$d/classes.jar" ]; then (cd $T/android-classes && unzip -q -o "../aar/$n/classes.jar" 2>/dev/null || true); fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    # aapt (v1) knows no <id name=".."/>.
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g'
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Paho's Android service (a plain jar) is built against the old support library too: moved onto AndroidX.
java -jar $A/jarjar-1.3.jar process tools/jetifier.rules $A/org.eclipse.paho.android.service-1.1.1.jar $U/paho-android-service.jar
(cd $T/android-classes && unzip -q -o ../aar/paho-android-service.jar -x 'META-INF/*')
jar cf $T/android-libs.jar -C $T/android-classes .
[ -d src/main/res ] && res=(-S src/main/res "${res[@]}")
extra=$(printf '%s\n' com.syveria.android.sdk "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $FW \
  -J $T/generated-sources/r -F $T/resources.ap_ --custom-package com.syveria.media --extra-packages "$extra" || [ -n "${AAPT_MAY_FAIL:-}" ]
mkdir -p $T/generated-test-resources/com/android/tools
cat > $T/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $T)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.syveria.media
PROPS
