/*
 * Frame that loads a remote image into its own ImageView through Universal Image Loader, with an
 * optional centered spinner. The view itself is the loading listener. setImageUrl skips work when
 * the same URL is already set; otherwise it resets to the launcher icon and starts a new load.
 * imageUrl holds the URL currently expected, so a completion for an older URL does not hide the
 * indicator for the current one. The chosen scaleType is applied only when a load completes; the
 * placeholder and failures use CENTER.
 */
package com.norneno.presentation.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norneno.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class WebImageView extends FrameLayout implements ImageLoadingListener {

    private FrameLayout waitIndicator;
    private ImageView imageView;

    /**
     * Scale type for a successfully loaded image; setImageUrl with a scale type replaces it before
     * loading.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    private String imageUrl;

    public WebImageView(Context context) {
        super(context);
        init();
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        // The spinner container is added before the image view, so in this FrameLayout it draws
        // beneath it. It shows through only while the image view's background is transparent.
        waitIndicator = new FrameLayout(getContext());
        waitIndicator.setVisibility(GONE);
        addView(waitIndicator);

        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        waitIndicator.addView(progressBar);

        int color = ResourcesCompat.getColor(getContext().getResources(), R.color.color_primary, null);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);


        imageView = new ImageView(getContext());
        imageView.setScaleType(scaleType);
        addView(imageView);

        // Starts idle, with the spinner hidden and the image view visible with a transparent
        // background.
        hideIndicator();
    }

    private void showIndicator() {
        waitIndicator.setVisibility(VISIBLE);
    }

    private void hideIndicator() {
        imageView.setBackgroundColor(Color.TRANSPARENT);
        waitIndicator.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
    }

    private void freeImage() {
        // Cancels any pending load, hides its indicator and shows the launcher icon, so a recycled
        // view never keeps a stale image or spinner.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        hideIndicator();
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.ic_launcher);
        // Clearing the stored URL makes the next non-empty URL always reload and stops late
        // completions for the old URL from matching.
        imageUrl = null;
    }

    public void setImageUrl(String imageUrl, ImageView.ScaleType scaleType, boolean isShowProgressBar) {
        this.scaleType = scaleType;
        setImageUrl(imageUrl, isShowProgressBar);
    }

    public void setImageUrl(String imageUrl, boolean isShowProgressBar) {

        // An empty or null URL only clears the view; a URL equal to the current one leaves the
        // running load or shown image untouched.
        if (TextUtils.isEmpty(imageUrl)) {
            freeImage();
        } else if (!imageUrl.equals(this.imageUrl)) {
            freeImage();

            if (isShowProgressBar) {
                showIndicator();
                // With the spinner on, the background stays transparent so the spinner beneath
                // remains visible; without it, a light grey background marks the placeholder.
                imageView.setBackgroundResource(R.color.transparent);
            } else {
                imageView.setBackgroundResource(R.color.super_light_grey);
            }

            this.imageUrl = imageUrl;

            ImageLoader.getInstance().cancelDisplayTask(imageView);
            // Passing this view as the listener routes completion and failure to the callbacks
            // below.
            ImageLoader.getInstance().displayImage(this.imageUrl, imageView, this);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.setScaleType(scaleType);
        // The scale type is applied for any completion, but the indicator is hidden only when the
        // URI matches the current URL, ignoring case.
        if (imageUri.equalsIgnoreCase(imageUrl)) {
            hideIndicator();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failure centers whatever drawable is shown and drops the spinner.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        hideIndicator();
    }
}
