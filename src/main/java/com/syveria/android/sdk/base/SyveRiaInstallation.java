package com.syveria.android.sdk.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import timber.log.Timber;

/**
 * A UUID derived from the Android ID is generated at the first App launch, it is saved in the app
 * file directory and used as a permanent device ID
 */

public class SyveRiaInstallation {

    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    /**
     * Returns the ID for this install. After the first call it is cached in sID. The method is
     * synchronized so concurrent first calls create and read the file only once. Any read or write
     * failure is rethrown as a RuntimeException.
     */
    public synchronized static String getSecureTVID(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                // The file is written only when absent. Later launches read the stored value, so
                // the ID stays fixed for as long as the file exists.
                if (!installation.exists())
                    writeInstallationFile(context, installation);
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The whole file is read into memory, with its length cast to int.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(Context context, File installation) throws IOException {
        @SuppressLint("HardwareIds")
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A name-based UUID of the Android ID bytes, so the same Android ID always maps to the
        // same ID. It is uppercased before being stored. The file is created only once the ID is
        // made, so a failure leaves no empty file behind.
        String id = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString().toUpperCase();
        FileOutputStream out = new FileOutputStream(installation);
        out.write(id.getBytes());

        out.close();
    }


    /**
     * Returns Base64 of a digest of the first signing certificate. Returns "" when there are no
     * signatures or the lookup fails.
     */
    public static String hashSignature(Application application) {
        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which ends the encoded text with a newline.
                String signatureHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Timber.tag("SyveRiaInstallation").v(signatureHash);
                return  signatureHash;
            }
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

}
