/*
 * Shows payment methods in a spinner and forwards the chosen Payment to an optional listener.
 * setPayments stores the list and gives the spinner a matching adapter. On selection, the spinner
 * position indexes that stored list, so the adapter and list must describe the same items in the
 * same order. The spinner is bound in onFinishInflate, so setPayments needs it to have run first.
 */
package com.norneno.presentation.feature.personalinfo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.dto.delivery.Payment;
import com.norneno.presentation.feature.personalinfo.adapter.PaymentMethodsAdapter;

import java.util.List;

public class SelectedPaymentView extends LinearLayout {

    private List<Payment> payments;
    /**
     * Optional, so with no listener (or a null one) selections are simply ignored.
     */
    private Optional<Listener> listenerOptional = Optional.empty();

    private Spinner spinner;

    public interface Listener {
        void onSelectedPayment(Payment payment);
    }

    public SelectedPaymentView(Context context) {
        super(context);
    }

    public SelectedPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedPaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectedPaymentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        spinner = findViewById(R.id.selected_payment_method);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also calls this for the spinner's initial selection once an adapter is
                // set. The position is used directly as an index into payments.
                listenerOptional.ifPresent(value -> value.onSelectedPayment(payments.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setPayments(List<Payment> payments) {
        // Keeps the caller's list reference, so later changes to that list affect the lookup
        // above.
        this.payments = payments;
        spinner.setAdapter(new PaymentMethodsAdapter(getContext(), payments));
    }

    public void setListener(Listener listener) {
        // Passing null clears the listener.
        listenerOptional = Optional.ofNullable(listener);
    }
}
