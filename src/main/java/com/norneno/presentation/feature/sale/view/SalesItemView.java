/*
 * Row view for one Sale that shows either its title or its description and switches between them
 * with ScaleAndFadeAnimation when tapped. Which of the two is shown is stored on the Sale itself
 * through setIsShowDetail. When populate rebinds a recycled row to the same Sale, the choice
 * survives scrolling.
 */
package com.norneno.presentation.feature.sale.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norneno.R;
import com.norneno.analytics.eventprovider.SalesEvents;
import com.norneno.data.dto.Sale;
import com.norneno.presentation.animation.ScaleAndFadeAnimation;
import com.norneno.presentation.base.view.WebImageView;

public class SalesItemView extends LinearLayout {

    private TextView nameTextView;
    private TextView descriptionTextView;
    private WebImageView imageView;
    private ScaleAndFadeAnimation scaleAndFadeAnimation = new ScaleAndFadeAnimation();
    private View bottomView;

    private Sale sale;

    public SalesItemView(Context context) {
        super(context);
    }

    public SalesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SalesItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SalesItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameTextView = (TextView) findViewById(R.id.sales_item_name);
        descriptionTextView = (TextView) findViewById(R.id.sales_item_description);
        imageView = (WebImageView) findViewById(R.id.sales_item_image);
        bottomView = findViewById(R.id.sales_item_bottom);
        setListeners();
    }

    private void setListeners() {
        bottomView.setOnClickListener(v -> {
            // Setting the flag to true matches populate's rule that true shows the description and
            // hides the name.
            sale.setIsShowDetail(true);
            scaleAndFadeAnimation.run(descriptionTextView, nameTextView);
            SalesEvents.clickSale(getContext());
        });
        descriptionTextView.setOnClickListener(v -> {
            sale.setIsShowDetail(false);
            scaleAndFadeAnimation.run(nameTextView, descriptionTextView);
            SalesEvents.clickSale(getContext());
        });
    }

    public void populate(Sale sale) {
        this.sale = sale;
        nameTextView.setText(sale.getTitle());
        descriptionTextView.setText(sale.getDescription());
        imageView.setImageUrl(sale.getImageUrl(), ImageView.ScaleType.CENTER_CROP, false);
        // Both visibilities are set explicitly from the flag because a recycled row may still show
        // the other text from a previous item.
        nameTextView.setVisibility(sale.isShowDetail() ? GONE : VISIBLE);
        descriptionTextView.setVisibility(!sale.isShowDetail() ? GONE : VISIBLE);
    }
}
