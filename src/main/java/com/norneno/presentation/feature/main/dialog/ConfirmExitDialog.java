/*
 * Builds a yes/no alert once, in the constructor, asking whether to clear the basket before exit;
 * show can then display it. Only the yes button reaches the optional listener, while no just
 * dismisses the dialog.
 */
package com.norneno.presentation.feature.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.annimon.stream.Optional;
import com.norneno.R;

public class ConfirmExitDialog {

    public interface Listener {
        void onPositiveButtonClick();
    }

    private Optional<Listener> listenerOptional = Optional.empty();
    private Dialog dialog;

    public ConfirmExitDialog(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.basket_clear_before_exit);
        // The lambda reads listenerOptional when clicked, so setListener may be called after
        // construction or even after show.
        builder.setPositiveButton(R.string.general_yes, (dialog, which) ->
                listenerOptional.ifPresent(listener ->
                        listener.onPositiveButtonClick()));
        // A null click listener leaves the button only dismissing the dialog.
        builder.setNegativeButton(R.string.general_no, null);
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public void setListener(Listener listener) {
        this.listenerOptional = Optional.ofNullable(listener);
    }

}
