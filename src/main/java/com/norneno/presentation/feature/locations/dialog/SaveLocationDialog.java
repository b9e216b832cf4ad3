/*
 * Builds an AlertDialog with a fixed title, message and one positive button; the click goes to
 * whichever listener is current when it is pressed, so setListener works before or after show.
 */
package com.norneno.presentation.feature.locations.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.annimon.stream.Optional;
import com.norneno.R;

public class SaveLocationDialog {

    private Dialog dialog;

    /**
     * Empty until a listener is set, and setListener(null) empties it again; the button then does
     * nothing beyond the dialog's own dismissal.
     */
    private Optional<Listener> listenerOptional = Optional.empty();

    public SaveLocationDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.locations_saved_location);
        builder.setPositiveButton(R.string.general_next, (dialogInterface, i)
                        -> listenerOptional.ifPresent(Listener::onPositiveClick)
        );
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public void setListener(Listener listener) {
        this.listenerOptional = Optional.ofNullable(listener);
    }

    public interface Listener {
        void onPositiveClick();
    }

}
