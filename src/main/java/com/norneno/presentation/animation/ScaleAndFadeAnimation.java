package com.norneno.presentation.animation;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Swaps two views: the shown one shrinks and fades out, then the hidden one grows and fades in.
 */
public class ScaleAndFadeAnimation {
    /**
     * Milliseconds for each half of the swap, so a full swap takes 300 ms.
     */
    private static final int ANIMATION_DURATION = 150;

    /**
     * The hidden view ends GONE with its scale and alpha reset, so a later plain setVisibility
     * shows it at full size.
     */
    public void run(View show, View hide) {
        ViewCompat.animate(hide)
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setDuration(ANIMATION_DURATION)
                .withEndAction(() -> {
                    hide.setVisibility(View.GONE);
                    // Reset right after hiding, so the view is not left at zero scale and alpha.
                    setScaleAndAlpha(hide, 1f);

                    // Set to zero before VISIBLE, so the view does not appear at full size for a
                    // frame before it grows.
                    setScaleAndAlpha(show, 0f);
                    show.setVisibility(View.VISIBLE);
                    ViewCompat.animate(show)
                            .scaleX(1f)
                            .scaleY(1f)
                            .alpha(1f)
                            .setDuration(ANIMATION_DURATION)
                            .start();
                })
                .start();
    }

    private void setScaleAndAlpha(View view, float value) {
        view.setScaleX(value);
        view.setScaleY(value);
        view.setAlpha(value);
    }
}
