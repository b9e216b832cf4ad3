/*
 * A personal-info form for pickup orders. It shows the regional pickup address, builds text fields
 * from every TextData whose group is not "address", and builds the order string with the
 * orderManager's final argument set to true. The fields, views and state it uses come from
 * PersonalInfoView.
 */
package com.norneno.presentation.feature.personalinfo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.norneno.R;
import com.norneno.data.dto.RegionalSettings;
import com.norneno.data.dto.TextData;

import java.util.Calendar;
import java.util.List;

public class PersonalInfoPickupView extends PersonalInfoView {
    /**
     * Compared with equalsIgnoreCase, so "Address" is also excluded.
     */
    private static final String EXCLUDE_GROUP_NAME = "address";

    public PersonalInfoPickupView(Context context) {
        super(context);
    }

    public PersonalInfoPickupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalInfoPickupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PersonalInfoPickupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void updatePickupView(RegionalSettings regionalSettings) {
        pickupAddressView.setVisibility(VISIBLE);
        pickupAddressView.populate(R.string.personal_info_address_pickup, regionalSettings.getPickupAddress());
    }

    @Override
    protected void addingFields(List<TextData> textDataList) {
        for (int i = 0; i < textDataList.size(); i++) {
            TextData textData = textDataList.get(i);
            if (!textData.getGroup().equalsIgnoreCase(EXCLUDE_GROUP_NAME)) {
                // The i == 0 flag refers to the item's position in the full list. If the first
                // item is in the address group, no field added here gets true.
                fieldsGroup.addView(createTextFieldItem(textData, fieldsGroup, i == 0));
            }
        }
    }

    @Override
    protected String getStringOrder(Calendar preOrderCalendar) {
        // Same call with the current form values and payment method; only the final argument is
        // fixed at true for pickup.
        return orderManager.getOrder(
                getContext(),
                currValues,
                currentPaymentMethod,
                preOrderCalendar,
                true);
    }

}
