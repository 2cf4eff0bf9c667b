/*
 * Empties the search bar's text field whenever the view this listener is registered on is clicked,
 * using the field held by the given binding.
 */
package app.friendpicker.ui.listener;

import android.view.View;

import app.friendpicker.ui.binding.SearchBarBinding;

public final class ClearTextListener implements View.OnClickListener {
    public final SearchBarBinding binding;
    
    public ClearTextListener(SearchBarBinding searchBarBinding) {
        this.binding = searchBarBinding;
    }
    
    @Override
    public final void onClick(View view) {
        this.binding.searchEditText.setText("");
    }
}
