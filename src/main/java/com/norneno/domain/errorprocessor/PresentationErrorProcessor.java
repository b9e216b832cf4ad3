/*
 * Reports every processed throwable to Crashlytics and, for four domain exception types, shows a
 * message dialog on the activity held by a weak reference. processError logs first and then picks
 * a handler by type; any other throwable is only logged. The blocked-device, firm-off and debug
 * cases finish the activity when the dialog closes. The deprecated-API case instead opens the
 * app's store page. The two dialog overloads build the same MessageDialog, one from a string
 * resource and one from ready text.
 */
package com.norneno.domain.errorprocessor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.norneno.R;
import com.norneno.data.SharedPrefUtil;
import com.norneno.domain.exception.ChainNotWorkException;
import com.norneno.domain.exception.DebugErrorException;
import com.norneno.domain.exception.DeprecatedApiException;
import com.norneno.domain.exception.DeviceBlockedException;
import com.norneno.domain.managers.CrashlyticsManager;
import com.norneno.presentation.base.dialog.MessageDialog;

import java.lang.ref.WeakReference;

public class PresentationErrorProcessor implements IErrorProcessor {

    /**
     * Weak so the processor does not keep the activity alive; every use dereferences it at the
     * moment it runs, including inside dialog callbacks.
     */
    private WeakReference<Activity> activityWeakReference;

    public PresentationErrorProcessor(Activity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void processError(Throwable throwable) {

        // The cause is logged in place of its wrapper, so a wrapped exception is reported under
        // its own type, while the dispatch below still tests the outer throwable.
        if (throwable.getCause() != null) {
            CrashlyticsManager.logThrowable(throwable.getCause());
        } else {
            CrashlyticsManager.logThrowable(throwable);
        }

        if (throwable instanceof DeviceBlockedException) {
            processUserBlocked();
        } else if (throwable instanceof ChainNotWorkException) {
            showMessageDialog(R.string.error_firm_off, finishListener);
        } else if (throwable instanceof DebugErrorException) {
            processDebugErrorException((DebugErrorException) throwable);
        } else if (throwable instanceof DeprecatedApiException) {
            processNotSupportApi();
        }

    }

    /**
     * Shared close handler that finishes the activity, created once per processor and reused by
     * three of the four dialog cases.
     */
    private MessageDialog.Listener finishListener = new MessageDialog.Listener() {
        @Override
        public void onClose(Context context) {
            activityWeakReference.get().finish();
        }
    };

    private void processUserBlocked() {

        Context context = activityWeakReference.get();

        int userId = SharedPrefUtil.getUserId(context);
        String messageUserBlocked = context.getString(R.string.error_user_blocked);

        // The resource string is a format pattern, and the user id read from shared preferences is
        // substituted into its placeholder.
        String message = String.format(messageUserBlocked, userId);
        showMessageDialog(message, finishListener);
    }

    private void processDebugErrorException(DebugErrorException throwable) {
        String message = "Server error = " + throwable.getMessage();
        showMessageDialog(message, finishListener);
    }


    private void processNotSupportApi() {
        showMessageDialog(R.string.error_not_support_api, new MessageDialog.Listener() {
            @Override
            public void onClose(Context context) {
                // The store page opens only after the user dismisses the dialog, and only when the
                // package name is non-empty.
                String packageName = activityWeakReference.get().getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    openGooglePlay(packageName);
                }
            }
        });
    }

    private void openGooglePlay(@NonNull String packageName) {
        try {
            String url = "https://play.google.com/store/apps/details?id=";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url + packageName));
            activityWeakReference.get().startActivity(intent);
        } catch (Exception e) {
            CrashlyticsManager.logThrowable(e);
            Toast.makeText(activityWeakReference.get(), R.string.error_not_found_application, Toast.LENGTH_SHORT).show();
        }
    }

    private void showMessageDialog(@StringRes int messageResId,
                                   @Nullable MessageDialog.Listener listener) {
        MessageDialog messageDialog = new MessageDialog(activityWeakReference.get(), messageResId);
        messageDialog.setListener(listener);
        messageDialog.show();
    }


    private void showMessageDialog(@NonNull String message,
                                   @Nullable MessageDialog.Listener listener) {
        MessageDialog messageDialog = new MessageDialog(activityWeakReference.get(), message);
        messageDialog.setListener(listener);
        messageDialog.show();
    }
}
