// Stand-in for androidx.viewbinding:viewbinding (the view-binding runtime of the Android Gradle plugin),
// which this registry does not serve: the interface that the generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
