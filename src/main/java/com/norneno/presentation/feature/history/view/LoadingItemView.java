/*
 * The loading-status row of the endless list. Once inflated, it binds its progress view, error
 * text and retry button. populate switches among them from the EndlessListModel. A retry tap calls
 * onLoadClick on the listener given through setListener; the listener is read at tap time, so
 * replacing it needs no rebind.
 */
package com.norneno.presentation.feature.history.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.uikit.endlesslist.EndlessListModel;
import com.norneno.uikit.endlesslist.ILoadingStatusItemView;
import com.norneno.uikit.endlesslist.LoadingStatusHolder;

/**
 * Loading row at the end of the history list: a progress while a page loads, or the error with a
 * retry button after a failed load.
 */
public class LoadingItemView extends LinearLayout implements ILoadingStatusItemView {

    /**
     * Empty until setListener is called, so retry taps before then are ignored.
     */
    private Optional<LoadingStatusHolder.Listener> listenerOptional = Optional.empty();

    private View progressView;
    private TextView errorTextView;
    private View retryView;

    public LoadingItemView(Context context) {
        super(context);
    }

    public LoadingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = findViewById(R.id.loading_progress);
        errorTextView = (TextView) findViewById(R.id.loading_error_text);
        retryView = findViewById(R.id.loading_retry);
        // Retry is wired once here; the button only appears while an error is shown.
        retryView.setOnClickListener(v -> listenerOptional.ifPresent(LoadingStatusHolder.Listener::onLoadClick));
    }

    /**
     * The row is its own root view, so the holder uses this instance directly.
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * Loading wins over an old error; with neither, the row shows nothing.
     */
    @Override
    public void populate(EndlessListModel endlessListModel) {
        // Traced cases: loading with an old message shows only the progress view. Not loading with
        // the message "Timeout" shows the error text and retry. Not loading with a null or empty
        // message hides all three.
        boolean isLoading = endlessListModel.isLoadingInProgress();
        boolean isError = !isLoading && !TextUtils.isEmpty(endlessListModel.getErrorMessage());

        progressView.setVisibility(isLoading ? VISIBLE : GONE);
        errorTextView.setVisibility(isError ? VISIBLE : GONE);
        retryView.setVisibility(isError ? VISIBLE : GONE);
        // The text is set only when the error is shown, so a hidden error view can still hold an
        // earlier message.
        if (isError) {
            errorTextView.setText(endlessListModel.getErrorMessage());
        }
    }

    /**
     * Passing null clears the listener, and retry taps then do nothing.
     */
    @Override
    public void setListener(LoadingStatusHolder.Listener listener) {
        listenerOptional = Optional.ofNullable(listener);
    }
}
