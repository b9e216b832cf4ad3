/*
 * Adapts a list of Payment objects for a selection widget, showing each as one TextView row from
 * list_item_payment in both the closed view and the drop-down list. Row text comes from
 * getShowingPaymentName, which maps three known payment names to localized strings and passes any
 * other name through unchanged. Rows are recycled through convertView, and the cast to TextView
 * needs the layout's root view to be a TextView.
 */
package com.norneno.presentation.feature.personalinfo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norneno.R;
import com.norneno.data.dto.delivery.Payment;

import java.util.List;

public class PaymentMethodsAdapter extends ArrayAdapter<Payment> {

    public PaymentMethodsAdapter(Context context, List<Payment> objects) {
        super(context, R.layout.list_item_payment, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_payment, parent, false);
        }
        ((TextView) convertView).setText(getShowingPaymentName(getItem(position)));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_payment, parent, false);
            // The transparent background is set only when a row is inflated. Recycled drop-down
            // rows already carry it.
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        ((TextView) convertView).setText(getShowingPaymentName(getItem(position)));
        return convertView;
    }

    private String getShowingPaymentName(final Payment payment) {
        final String paymentName;
        // Matching is exact and case-sensitive, so "cash" misses the first case and is shown as
        // "cash". A null name throws NullPointerException from the string switch.
        switch (payment.getName()) {
            case "Cash":
                paymentName = getContext().getString(R.string.payment_cash);
                break;
            case "Visa/MasterCard(Courier)":
                paymentName = getContext().getString(R.string.payment_card_courier);
                break;
            case "Visa/MasterCard(Online)":
                paymentName = getContext().getString(R.string.payment_card_online);
                break;
            // Any other name, such as a new payment type, is shown exactly as received.
            default:
                paymentName = payment.getName();
                break;
        }
        return paymentName;
    }
}
