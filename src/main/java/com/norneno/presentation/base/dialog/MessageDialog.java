/*
 * Wraps an AlertDialog with the app name as title, the given message and a single OK button. Back
 * and outside touches cannot cancel it, so OK is the only way to close it, and OK then calls the
 * optional listener with the dialog's context.
 */
package com.norneno.presentation.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.annimon.stream.Optional;
import com.norneno.R;

public class MessageDialog {
	private Dialog dialog;
	/**
	 * The listener is read at click time, so one set after construction, or even after show, is
	 * still called; setListener(null) clears it.
	 */
	private Optional<Listener> listenerOptional = Optional.empty();

	public MessageDialog(final Context context, final String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
		builder.setTitle(R.string.app_name);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.general_ok, (dialogInterface, i) -> {
			dialogInterface.dismiss();
			listenerOptional.ifPresent((listener) -> listener.onClose(dialog.getContext()));
		});
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	public MessageDialog(final Context context, final int messageResId) {
		this(context, context.getString(messageResId));
	}

	public void show() {
		dialog.show();
	}

	public void setListener(final Listener listener) {
		listenerOptional = Optional.ofNullable(listener);
	}

	public interface Listener {
		void onClose(final Context context);
	}
}
