/*
 * Wraps a JavaScript-enabled WebView so it can run one payment page and report how it ends through
 * a Listener. doPayment stores the listener and the success and fail URL patterns, signals
 * onStarted, then loads the page. The WebViewClient compares URLs that are about to load, are
 * starting, or have failed against those patterns and calls onCompleted or onFailed. The
 * WebChromeClient forwards load progress. The patterns are saved with the view state, but the
 * listener is not.
 */
package com.norneno.presentation.feature.personalinfo.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.annimon.stream.Optional;
import com.norneno.data.dto.delivery.Payment;

public class NorneNoWebView extends WebView {
    /**
     * Starts empty, so every callback is a no-op until doPayment provides a listener.
     */
    Optional<Listener> listenerOptional = Optional.empty();
    private Payment.UrlBack postBackUrl;

    public NorneNoWebView(Context context) {
        super(context);
        initUI();
    }

    public NorneNoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public NorneNoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NorneNoWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        getSettings().setJavaScriptEnabled(true);

        setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from loading a success URL; the payment is
                // reported as done instead.
                if (checkContainsSuccessUrl(request.getUrl().toString())) {
                    listenerOptional.ifPresent(target -> target.onCompleted());
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (checkContainsSuccessUrl(url)) {
                    listenerOptional.ifPresent(target -> target.onCompleted());
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // super is called only for URLs that match neither pattern; a matching URL fires
                // its callback here instead.
                if (checkNotContainsUrl(url)) {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only errors on URLs that match a fail pattern are reported; errors on any other
                // URL are ignored.
                if (checkContainsFailUrl(failingUrl)) {
                    listenerOptional.ifPresent(target -> target.onFailed());
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (checkContainsFailUrl(request.getUrl().toString())) {
                    listenerOptional.ifPresent(target -> target.onFailed());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error is reported as a failure, whatever URL caused it.
                listenerOptional.ifPresent(target -> target.onFailed());
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listenerOptional.ifPresent(target -> target.onLoadingProgressChanged(newProgress));
            }
        });
    }

    /**
     * Returns true when the URL matches neither pattern set. On a match it fires onCompleted for a
     * success pattern or onFailed for a fail pattern, and success is checked first.
     */
    private boolean checkNotContainsUrl(String url) {
        if (checkContainsSuccessUrl(url)) {
            listenerOptional.ifPresent(target -> target.onCompleted());
            return false;
        }
        if (checkContainsFailUrl(url)) {
            listenerOptional.ifPresent(target -> target.onFailed());
            return false;
        }
        return true;
    }

    /**
     * Matches a URL against a pattern by substring with case ignored, so a URL containing
     * /Pay/Success matches the pattern /pay/success.
     */
    private boolean checkContainsSuccessUrl(String url) {
        for (String item : postBackUrl.getSuccess()) {
            if (url.toLowerCase().contains(item.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the success check, this substring match is case-sensitive.
     */
    private boolean checkContainsFailUrl(String failingUrl) {
        for (String item : postBackUrl.getFail()) {
            if (failingUrl.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The patterns must be set before loadUrl, because every WebViewClient callback reads them.
     */
    public void doPayment(String url, Payment.UrlBack postBackUrl, Listener listener) {
        this.listenerOptional = Optional.ofNullable(listener);
        this.postBackUrl = postBackUrl;

        listenerOptional.ifPresent(target -> target.onStarted());

        loadUrl(url);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Keeps the URL patterns across view recreation. The listener is not saved and stays empty
        // until doPayment is called again.
        savedState.stateToSave = this.postBackUrl;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that this view did not produce is passed straight to WebView.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        this.postBackUrl = savedState.stateToSave;
    }

    static private class SavedState extends BaseSavedState {
        Payment.UrlBack stateToSave;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);

            // Reads back the Serializable that writeToParcel wrote, in the same order after the
            // super state.
            this.stateToSave = (Payment.UrlBack) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(this.stateToSave);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Callbacks for payment progress. onStarted fires from doPayment, and the other three fire
     * from the WebView clients.
     */
    public interface Listener {
        void onStarted();

        void onLoadingProgressChanged(int progress);

        void onCompleted();

        void onFailed();
    }

}
