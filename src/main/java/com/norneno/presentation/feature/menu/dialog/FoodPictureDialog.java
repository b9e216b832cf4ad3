/*
 * Builds a titleless dialog with a transparent background that loads the image at the given URL
 * and closes when the image is tapped.
 */
package com.norneno.presentation.feature.menu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.norneno.R;
import com.norneno.presentation.base.view.WebImageView;

public class FoodPictureDialog {
    private Dialog dialog;

    public FoodPictureDialog(Context context, @NonNull String url) {
        dialog = new Dialog(context, R.style.TransparentDialog);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_food_pic_large);
        dialog.setCancelable(true);
        // The back key still closes the dialog, but taps outside it do not. The image's click
        // listener below is the other way to close it.
        dialog.setCanceledOnTouchOutside(false);

        WebImageView imageView = (WebImageView) dialog.findViewById(R.id.dialog_food_pic_image_view);
        imageView.setImageUrl(url,true);
        imageView.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    public void show() {
        dialog.show();
    }
}
