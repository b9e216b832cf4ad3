/*
 * Wraps an AlertDialog, built once in the constructor, that asks the user to repeat sending an
 * order. The positive button closes the dialog and calls the listener's resend. The negative
 * button only closes it. The button reads the listener field at click time, so setListener works
 * whether it is called before or after show.
 */
package com.norneno.presentation.feature.personalinfo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.annimon.stream.Optional;
import com.norneno.R;

public class ResendingDialog {

    private Dialog dialog;
    private Optional<Listener> listenerOptional = Optional.empty();

    public ResendingDialog(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.personal_info_order_resend);
        builder.setPositiveButton(R.string.general_repeat, (DialogInterface dialogInterface, int i) -> {
            dialogInterface.dismiss();
            // With no listener set, the repeat button only closes the dialog.
            listenerOptional.ifPresent(Listener::resend);
        });
        builder.setNegativeButton(R.string.general_cancel, null);
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public void setListener(Listener listener) {
        // Optional.of rejects null with NullPointerException. A later call replaces the earlier
        // listener.
        listenerOptional = Optional.of(listener);
    }

    public interface Listener {

        void resend();
    }

}
