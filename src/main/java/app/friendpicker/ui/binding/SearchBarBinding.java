package app.friendpicker.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the search bar views; the root layout is what gets attached as this binding's view.
 */
public final class SearchBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final EditText searchEditText;
    @NonNull
    public final ConstraintLayout contentLayout;
    
    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
    
    // innerLayout is accepted but not kept
    public SearchBarBinding(@NonNull ConstraintLayout rootLayout, @NonNull EditText searchEditText, @NonNull ConstraintLayout innerLayout,
            @NonNull ConstraintLayout contentLayout) {
        // Only three of the four views are stored, so the inner one cannot be reached through
        // this binding afterward.
        this.rootLayout = rootLayout;
        this.searchEditText = searchEditText;
        this.contentLayout = contentLayout;
    }
}
