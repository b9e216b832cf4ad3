/*
 * Shows a payment page inside a dialog and turns the web view's outcome into a callback.
 * newInstance stores the URL, the post-back data and the listener in fields. showDialog adds the
 * dialog under a tag, and onCreateView removes the title and background and finds the progress bar
 * and web view. onViewCreated then calls doPayment with this dialog as the web view's listener.
 * From then on, web view callbacks drive the progress bar and, on completion or failure, dismiss
 * the dialog and notify.
 */
package com.norneno.presentation.feature.personalinfo.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.dto.delivery.Payment;
import com.norneno.presentation.feature.personalinfo.view.NorneNoWebView;

/**
 * Hosts NorneNoWebView for a payment page. It reports either success or failure to the listener
 * at most once, then drops the listener.
 */
public class OrderWebViewDialog extends DialogFragment implements NorneNoWebView.Listener {

    private static final String TAG = OrderWebViewDialog.class.getCanonicalName();
    private NorneNoWebView orderWebView;
    private Optional<Listener> listenerOptional = Optional.empty();
    private ProgressBar progressBar;

    private String url;
    /**
     * Both values are assigned only in newInstance and used once, when onViewCreated starts the
     * payment.
     */
    private Payment.UrlBack postBack;

    public static OrderWebViewDialog newInstance(final String url, final Payment.UrlBack postBackUrl, Listener listener) {
        OrderWebViewDialog dialog = new OrderWebViewDialog();
        dialog.url = url;
        dialog.postBack = postBackUrl;
        // A null listener becomes an empty Optional, so the dialog still runs but reports to no
        // one.
        dialog.listenerOptional = Optional.ofNullable(listener);
        return dialog;
    }

    public void showDialog(FragmentManager fragmentManager) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The dialog is added with no container, so it is shown as its own window rather than
        // placed in a layout.
        transaction.add(this, TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(null);
        }
        View view = inflater.inflate(R.layout.dialog_order_webview, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.payment_progress_bar);
        orderWebView = (NorneNoWebView) view.findViewById(R.id.payment_d3s_view);
        // A tap outside cannot close the dialog, but back still cancels it. A cancel makes no
        // listener call from this class.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The payment starts only after onCreateView has bound progressBar, because the web view's
        // callbacks use that field.
        orderWebView.doPayment(url, postBack, this);
    }


    @Override
    public void onCompleted() {
        // Once dismissed, the dialog is no longer added, so a late callback does nothing.
        if (isAdded()) {
            dismiss();
            listenerOptional.ifPresent(Listener::onAuthorizationCompleted);
            listenerOptional = Optional.empty();
        }
    }

    @Override
    public void onStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingProgressChanged(int progress) {
        // Worked values: a progress of 50 shows the bar, while 0 or 100 hide it.
        progressBar.setVisibility(progress > 0 && progress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailed() {
        if(isAdded()) {
            dismiss();
            listenerOptional.ifPresent(Listener::onAuthorizationFailed);
            listenerOptional = Optional.empty();
        }
    }


    public interface Listener {

        void onAuthorizationCompleted();

        void onAuthorizationFailed();
    }
}
