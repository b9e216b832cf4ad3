/*
 * Wraps a yes/no alert asking the user to confirm clearing the basket, built once in the
 * constructor. Both buttons forward to the optional listener, and show displays the prepared
 * dialog.
 */
package com.norneno.presentation.feature.basket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.annimon.stream.Optional;
import com.norneno.R;

public class ConfirmClearBasket {

    private Dialog dialog;
    private Optional<Listener> listenerOptional = Optional.empty();

    public ConfirmClearBasket(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.basket_clean_confirm);
        // The listener is read when a button is pressed, so setListener may be called after the
        // constructor.
        builder.setPositiveButton(R.string.general_yes, (dialogInterface, i) -> listenerOptional.ifPresent(listener -> listener.onPositiveButtonClick()));
        builder.setNegativeButton(R.string.general_no, (dialogInterface, i) -> listenerOptional.ifPresent(listener -> listener.onNegativeButtonClick()));
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public void setListener(Listener listener) {
        // Passing null clears the listener, and the buttons then only close the dialog.
        listenerOptional = Optional.ofNullable(listener);
    }

    public interface Listener {
        void onPositiveButtonClick();
        void onNegativeButtonClick();
    }
}
