/*
 * Root layout of the personal-info screen, between the order form and the fragment. Once inflated,
 * it wires the toolbar's navigation click to onBackClick and finds the progress overlay and the
 * content container. setPickupModeActive then builds either a pickup or a delivery form, logs
 * which was chosen, adds it to the container and fills it from the basket. The form's send
 * callbacks are passed up through the Listener. Because listenerOptional is read when an event
 * fires, the listener can be set before or after the form is built.
 */
package com.norneno.presentation.feature.personalinfo.fragmentview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.analytics.eventprovider.OrderEvents;
import com.norneno.data.dto.delivery.Payment;
import com.norneno.domain.Basket;
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoPickupView;
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoView;

public class PersonalInfoFragmentView extends RelativeLayout {

    private View progressView;
    private LinearLayout content;

    /**
     * Package-private and empty by default, so toolbar and form events are dropped until
     * setListener supplies a listener.
     */
    Optional<Listener> listenerOptional = Optional.empty();

    public PersonalInfoFragmentView(Context context) {
        super(context);
    }

    public PersonalInfoFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalInfoFragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PersonalInfoFragmentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        // The views below are looked up here, so showProgress, hideProgress and
        // setPickupModeActive work only after inflation has finished.
        super.onFinishInflate();

        Toolbar toolbar = (Toolbar) findViewById(R.id.personal_toolbar);
        toolbar.setNavigationOnClickListener(v -> listenerOptional.ifPresent(listener -> listener.onBackClick()));

        progressView = findViewById(R.id.progress_view);
        content = (LinearLayout) findViewById(R.id.personal_content);
    }

    public void showProgress() {
        // The overlay is shown by visibility alone. The form underneath stays in the hierarchy.
        progressView.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        progressView.setVisibility(GONE);
    }

    public void setListener(Listener listener) {
        this.listenerOptional = Optional.ofNullable(listener);
    }

    public void setPickupModeActive(boolean pickupModeActive, Basket basket) {
        PersonalInfoView personalInfoView;
        // The pickup form is a PersonalInfoPickupView, a kind of PersonalInfoView, so both
        // branches share one listener and populate call.
        if (pickupModeActive) {
            personalInfoView = new PersonalInfoPickupView(getContext());
            OrderEvents.selectPickup(getContext());
        } else {
            personalInfoView = new PersonalInfoView(getContext());
            OrderEvents.selectDelivery(getContext());
        }
        // Each callback renames the form's event into this view's Listener method and passes the
        // order string and UrlBack through unchanged.
        personalInfoView.setListener(new PersonalInfoView.Listener() {
                                    @Override
                                    public void onSendOrderRequest(String order) {
                                        listenerOptional.ifPresent(listener -> listener.onSendOrderRequest(order));
                                    }

                                    @Override
                                    public void onSendWebOrder(String order, Payment.UrlBack urlBack) {
                                        listenerOptional.ifPresent(listener -> listener.onSendWebOrderRequest(order, urlBack));
                                    }
                                });
        // Every call adds another form to the content container. The form is attached before
        // populate fills it from the basket.
        content.addView(personalInfoView);
        personalInfoView.populate(basket);
    }

    public interface Listener {
        void onBackClick();

        void onSendOrderRequest(String order);

        void onSendWebOrderRequest(String order, Payment.UrlBack urlBack);
    }
}
