// Stand-in for androidx.viewbinding.ViewBinding, which no registry here serves: only the member the bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
