/*
 * Shows the delivery terms above the menu: minimum order sum, delivery cost, amount needed for
 * free delivery, and average delivery time. update takes every value from DeliveryManager using
 * this view's context. The delivery cost and free-delivery groups are shown or hidden on each
 * call, so the header follows the current terms. Like the other views, it finds its children in
 * onFinishInflate, so update may only be called after inflation.
 */
package com.norneno.presentation.feature.menu.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norneno.R;
import com.norneno.domain.managers.DeliveryManager;
import com.norneno.presentation.base.view.CostTextView;

public class HeaderMenuView extends LinearLayout {

    private CostTextView minSumTextView;
    private CostTextView deliveryTextView;
    private TextView avgTimeTextView;
    private CostTextView freeDeliveryTextView;
    /**
     * Container rows that are shown or hidden as a whole, not just their text.
     */
    private View deliveryGroup;
    private View freeDeliveryGroup;

    public HeaderMenuView(Context context) {
        super(context);
    }

    public HeaderMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeaderMenuView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        minSumTextView = findViewById(R.id.header_menu_min_sum);
        deliveryTextView = findViewById(R.id.header_menu_delivery);
        avgTimeTextView = findViewById(R.id.header_menu_avg_time);
        freeDeliveryTextView = findViewById(R.id.header_menu_free_delivery);
        deliveryGroup = findViewById(R.id.header_menu_delivery_group);
        freeDeliveryGroup = findViewById(R.id.header_menu_free_dost_group);
    }

    public void update(DeliveryManager deliveryManager) {
        refreshDeliveryInfo(deliveryManager);
        minSumTextView.setCost(deliveryManager.getMinSum(getContext()));
        avgTimeTextView.setText(getFormatString(deliveryManager.getTimeDelivery(getContext()), getContext().getString(R.string.header_menu_minute)));
    }

    private void refreshDeliveryInfo(DeliveryManager deliveryManager) {
        // Delivery cost shows only when delivery is not free. When it is free, the free-delivery
        // threshold is hidden too, because it has nothing to show.
        if (deliveryManager.isNotFreeDelivery(getContext())) {
            deliveryGroup.setVisibility(VISIBLE);
            deliveryTextView.setCost(deliveryManager.getDeliveryCost(getContext()));
            refreshFreeDelivery(deliveryManager);
        } else {
            deliveryGroup.setVisibility(GONE);
            freeDeliveryGroup.setVisibility(GONE);
        }
    }

    private void refreshFreeDelivery(DeliveryManager deliveryManager) {
        // The threshold shows only when it is positive. A value of 0 or less hides the whole
        // free-delivery row.
        if (deliveryManager.getMinSumForFreeDelivery(getContext()) > 0) {
            freeDeliveryGroup.setVisibility(VISIBLE);
            freeDeliveryTextView.setCost(deliveryManager.getMinSumForFreeDelivery(getContext()));
        } else {
            freeDeliveryGroup.setVisibility(GONE);
        }
    }

    private String getFormatString(int value, String hint) {
        // Fills header_menu_format with the number and a unit string. For example, 40 and the
        // minute text from header_menu_minute.
        return String.format(getContext().getString(R.string.header_menu_format), value, hint);
    }
}
