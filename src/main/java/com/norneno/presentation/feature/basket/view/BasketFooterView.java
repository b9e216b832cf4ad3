/*
 * Renders a basket footer with the food sum, delivery cost, discount and total, plus a pickup
 * switch. The views are looked up in onFinishInflate. After that, populate must be called before
 * any refresh, because the refresh methods read basket. populate animates the food sum once, shows
 * the pickup row only when the regional settings have a pickup address, and refreshes the
 * remaining fields. It then reports the switch state to the listener. Each user click on the
 * switch recomputes the total, delivery and discount for the new mode and reports the state again.
 */
package com.norneno.presentation.feature.basket.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.dto.DiscountType;
import com.norneno.data.dto.RegionalSettings;
import com.norneno.domain.Basket;
import com.norneno.domain.managers.DeliveryManager;
import com.norneno.domain.managers.DiscountManager;
import com.norneno.domain.managers.SumManager;
import com.norneno.domain.utility.CostFormatUtility;
import com.norneno.presentation.animation.NumberAnimation;
import com.norneno.presentation.base.view.CostTextView;

public class BasketFooterView extends LinearLayout {

    private CostTextView sumTextView;
    private CostTextView deliveryTextView;
    private CostTextView totalTextView;
    private CostTextView discountTextView;
    private Switch pickupSwitch;

    private View discountGroup;
    private View deliveryGroup;
    private View pickupGroup;

    private Basket basket;

    private SumManager sumManager = new SumManager();
    private DeliveryManager deliveryManager = new DeliveryManager();
    private DiscountManager discountManager = new DiscountManager();
    private Optional<Listener> listenerOptional = Optional.empty();

    public interface Listener {
        void onChangePickupMode(boolean isPickupMode);
    }

    public BasketFooterView(Context context) {
        super(context);
    }

    public BasketFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasketFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BasketFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        sumTextView = (CostTextView) findViewById(R.id.footer_basket_sum);
        deliveryTextView = (CostTextView) findViewById(R.id.footer_basket_dost);
        totalTextView = (CostTextView) findViewById(R.id.footer_basket_total);
        discountTextView = (CostTextView) findViewById(R.id.footer_basket_discount);
        pickupSwitch = (Switch) findViewById(R.id.footer_basket_pickup_switch);

        discountGroup = findViewById(R.id.footer_basket_discount_group);
        deliveryGroup = findViewById(R.id.footer_basket_delivery_group);
        pickupGroup = findViewById(R.id.footer_basket_pickup_group);

        // Reacts to user clicks only; calling setChecked from code would not refresh the fields or
        // notify the listener.
        pickupSwitch.setOnClickListener(v -> {
            refreshFields();
            listenerOptional.ifPresent(changeListener -> changeListener.onChangePickupMode(pickupSwitch.isChecked()));
        });
    }

    public void populate(Basket basket, RegionalSettings regionalSettings, Listener listener) {
        this.basket = basket;
        this.listenerOptional = Optional.ofNullable(listener);

        // The food-only sum does not depend on pickup mode, so it is animated here and is left out
        // of refreshFields.
        NumberAnimation.animationNumber(sumTextView, sumManager.getTotalPriceOnlyFood(basket));
        refreshPickupField(regionalSettings);
        refreshFields();
        // Reports the initial switch state so the host's own mode flag starts in step with the
        // footer.
        listenerOptional.ifPresent(changeListener -> changeListener.onChangePickupMode(pickupSwitch.isChecked()));
    }

    private void refreshFields() {
        refreshTotalField();
        refreshDeliveryField();
        refreshDiscountField();
    }

    private void refreshTotalField() {
        NumberAnimation.animationNumber(totalTextView,
                sumManager.getTotalPriceWithDeliveryAndDiscount(getContext(), basket, pickupSwitch.isChecked()));
    }

    private void refreshPickupField(RegionalSettings regionalSettings) {
        // TextUtils.isEmpty treats both null and an empty address as missing, so the pickup row is
        // hidden in either case.
        if (TextUtils.isEmpty(regionalSettings.getPickupAddress())) {
            pickupGroup.setVisibility(View.GONE);
        } else {
            pickupGroup.setVisibility(View.VISIBLE);
        }
    }

    private void refreshDiscountField() {
        float pickupDiscount = discountManager.getDiscountPickup(getContext());
        int totalDiscount = discountManager.getDiscountTotal(getContext());
        // With neither discount configured, the row is hidden whatever the mode.
        if (pickupDiscount == 0 && totalDiscount == 0) {
            discountGroup.setVisibility(View.GONE);
        } else {
            // With no pickup discount, the total discount is shown in both modes.
            if (pickupDiscount == 0) {
                discountGroup.setVisibility(View.VISIBLE);
                String discountText = String.format(getContext().getString(R.string.discount_format),
                        String.valueOf(totalDiscount));
                discountTextView.setText(discountText);
            } else if (pickupSwitch.isChecked()) {
                DiscountType discountType = discountManager.getDiscountPickupType(getContext());
                // Discounts are combined only when the summation setting is on and the total
                // discount is positive; otherwise only the pickup discount is shown.
                if (discountManager.isSummation(getContext()) && totalDiscount > 0) {
                    if (discountType == DiscountType.PERCENT) {
                        discountGroup.setVisibility(View.VISIBLE);
                        String discountText;
                        // Percentages are added and the sum is truncated, e.g. a total discount of
                        // 10 plus a pickup discount of 5.5 gives 15.5, displayed as 15.
                        double newPercent = totalDiscount + pickupDiscount;
                        discountText = String.format(getContext().getString(R.string.discount_format),
                                String.valueOf((int) newPercent));
                        discountTextView.setText(discountText);
                    } else {
                        discountGroup.setVisibility(View.VISIBLE);
                        String discountText = String.format(getContext().getString(R.string.discount_format), String.valueOf(totalDiscount));
                        // A fixed pickup amount cannot be added to a percentage, so it is appended
                        // as a formatted cost after " + ", with its fraction dropped by the int
                        // cast.
                        discountText = discountText + " + " + CostFormatUtility.getInstance(getContext()).getFormattingString((int) pickupDiscount);
                        discountTextView.setText(discountText);
                    }
                } else {
                    if (discountType == DiscountType.PERCENT) {
                        discountGroup.setVisibility(View.VISIBLE);
                        String discountText = String.format(getContext().getString(R.string.discount_format),
                                String.valueOf((int) (pickupDiscount)));
                        discountTextView.setText(discountText);
                    } else {
                        discountGroup.setVisibility(View.VISIBLE);
                        // A fixed pickup discount alone is shown as a cost rather than through the
                        // percent format.
                        discountTextView.setCost(pickupDiscount);
                    }
                }
            } else {
                // In delivery mode the pickup discount is ignored and only a non-zero total
                // discount is shown.
                if (totalDiscount == 0) {
                    discountGroup.setVisibility(View.GONE);
                } else {
                    discountGroup.setVisibility(View.VISIBLE);
                    String discountText = String.format(getContext().getString(R.string.discount_format),
                            String.valueOf(totalDiscount));
                    discountTextView.setText(discountText);
                }
            }
        }
    }

    private void refreshDeliveryField() {
        // The delivery row is shown only when delivery is not free in the settings and pickup is
        // off.
        if (deliveryManager.isNotFreeDelivery(getContext()) && !pickupSwitch.isChecked()) {
            deliveryGroup.setVisibility(View.VISIBLE);

            int deliveryCost = sumManager.getDeliveryPrice(getContext(), basket);
            // Even when delivery is not free in general, the computed price for this basket can be
            // zero, which is shown as the free label rather than a zero cost.
            if (deliveryCost == 0) {
                deliveryTextView.setText(R.string.general_free);
            } else {
                deliveryTextView.setCost(deliveryCost);
            }
        } else {
            deliveryGroup.setVisibility(View.GONE);
        }
    }
}
