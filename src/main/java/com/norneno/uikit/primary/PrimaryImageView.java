/*
 * ImageView that multiplies its image with a primaryColor read from XML attributes. The color is
 * resolved in every constructor and applied in onFinishInflate, so the tint takes effect only on
 * views inflated from a layout.
 */
package com.norneno.uikit.primary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.norneno.uikit.R;

/**
 * {@link android.widget.ImageView} with primary color.
 */
public class PrimaryImageView extends AppCompatImageView {

    private int primaryColor;

    public PrimaryImageView(final Context context) {
        super(context);
        init(context, null);
    }

    public PrimaryImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PrimaryImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        // The code-only constructor passes null attributes, so building this view in code always
        // throws.
        if (attrs == null) {
            throw new IllegalArgumentException("Need set primary color!");
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PrimaryView);
        // Falls back to black when the attribute is absent.
        primaryColor = a.getColor(R.styleable.PrimaryView_primaryColor, Color.BLACK);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Unlike the button, this tints the image content rather than the background.
        setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);
    }
}
