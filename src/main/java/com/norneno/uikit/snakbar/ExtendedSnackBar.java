/*
 * Wraps a design-library Snackbar and exposes its setters as chainable methods that return this.
 * Each constructor makes the snackbar, either on the activity's content view or on a given view.
 * It then applies the theme's snackbarTextColor attribute to the message text, if the theme
 * defines it. Text color and appended text act on the TextView found by R.id.snackbar_text inside
 * the snackbar view. The wrapper holds no state besides the snackbar, so show is called after
 * configuration is done.
 */
package com.norneno.uikit.snakbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.norneno.uikit.R;

public class ExtendedSnackBar {
    private final Snackbar snackbar;

    public ExtendedSnackBar(Activity activity, @StringRes int resId, int duration) {
        // The snackbar is anchored to the activity's content frame, taken from the decor view.
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        snackbar = Snackbar.make(rootView, resId, duration);
        // This runs after make because the snackbar view must exist; a later setTextColor call
        // overrides it.
        applyThemeTextColor(activity);
    }

    public ExtendedSnackBar(Activity activity, @NonNull CharSequence text, int duration) {
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        snackbar = Snackbar.make(rootView, text, duration);
        applyThemeTextColor(activity);
    }

    public ExtendedSnackBar(View view, @NonNull CharSequence text, int duration) {
        this.snackbar = Snackbar.make(view, text, duration);
        applyThemeTextColor(view.getContext());
    }

    private void applyThemeTextColor(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Reads snackbarTextColor from the theme; the third argument resolves references so data
        // holds the final value. If the attribute is absent, the snackbar keeps its own color.
        if (theme.resolveAttribute(R.attr.snackbarTextColor, typedValue, true)) {
            int textColor = typedValue.data;
            setTextColor(textColor);
        }
    }

    public Snackbar getSnackBar() {
        return snackbar;
    }

    public ExtendedSnackBar appendText(String text, @ColorInt int color) {
        // Appended text carries its own color through a span; for example, the message "Saved"
        // followed by appendText(" 2 files", red) reads "Saved 2 files" with only the appended
        // part in red.
        Spannable spannable = new SpannableString(text);

        View snackbarView = getSnackBar().getView();
        TextView tv = (TextView) snackbarView.findViewById(R.id.snackbar_text);

        // The span covers the whole appended string, and the exclusive flags keep text inserted
        // later at its edges from taking the color.
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text is added after the existing message, but a later setText replaces the whole
        // message, including anything appended.
        tv.append(spannable);
        return this;
    }

    @NonNull
    public ExtendedSnackBar setBackgroundColor(@ColorInt int color) {
        View snackbarView = snackbar.getView();
        // The color is set on the whole snackbar view, replacing its current background.
        snackbarView.setBackgroundColor(color);
        return this;
    }

    @NonNull
    public ExtendedSnackBar setAction(@StringRes int resId, View.OnClickListener listener) {
        snackbar.setAction(resId, listener);
        return this;
    }

    @NonNull
    public ExtendedSnackBar setAction(CharSequence text, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        return this;
    }

    @NonNull
    public ExtendedSnackBar setActionTextColor(ColorStateList colors) {
        snackbar.setActionTextColor(colors);
        return this;
    }

    @NonNull
    public ExtendedSnackBar setActionTextColor(@ColorInt int color) {
        snackbar.setActionTextColor(color);
        return this;
    }

    @NonNull
    public ExtendedSnackBar setText(@NonNull CharSequence message) {
        snackbar.setText(message);
        return this;
    }

    @NonNull
    public ExtendedSnackBar setText(@StringRes int resId) {
        snackbar.setText(resId);
        return this;
    }

    @NonNull
    public ExtendedSnackBar setTextColor(ColorStateList colors) {
        View snackbarView = getSnackBar().getView();
        TextView tv = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        // This sets the base color for all the message text, while appended spans keep their own
        // color because a ForegroundColorSpan takes precedence over it.
        tv.setTextColor(colors);
        return this;
    }

    @NonNull
    public ExtendedSnackBar setTextColor(@ColorInt int color) {
        View snackbarView = getSnackBar().getView();
        TextView tv = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        tv.setTextColor(color);
        return this;
    }

    public int getDuration() {
        return snackbar.getDuration();
    }

    @NonNull
    public ExtendedSnackBar setDuration(int duration) {
        snackbar.setDuration(duration);
        return this;
    }

    @NonNull
    public View getView() {
        return snackbar.getView();
    }

    public void show() {
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }

    @NonNull
    public ExtendedSnackBar setCallback(Snackbar.Callback callback) {
        snackbar.setCallback(callback);
        return this;
    }


    public boolean isShown() {
        return snackbar.isShown();
    }

    public boolean isShownOrQueued() {
        // Unlike isShown, this is also true while the snackbar is waiting behind another one.
        return snackbar.isShownOrQueued();
    }
}
