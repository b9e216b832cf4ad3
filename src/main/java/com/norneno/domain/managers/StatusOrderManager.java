/*
 * Turns an order status code from the server into a localized display string. The eleven known
 * codes each map to one string resource. Any other non-empty code shows the "not" status text, and
 * a null or empty code gives an empty string without any resource lookup. The class holds only
 * constants and one static method, and the private constructor stops instances.
 */
package com.norneno.domain.managers;

import android.content.Context;
import android.text.TextUtils;

import com.norneno.R;

public class StatusOrderManager {

    /**
     * Status codes as they arrive from the server. The prefixes IN_ and WAIT_ in the constant
     * names do not appear in the values; for example, STATUS_IN_DONE is "done".
     */
    private static final String STATUS_NOT = "not";
    private static final String STATUS_CONFIRMED = "confirmed";
    private static final String STATUS_CANCELED = "canceled";
    private static final String STATUS_IN_KITCHEN = "in_kitchen";
    private static final String STATUS_IN_COOKED = "cooked";
    private static final String STATUS_IN_TRANSIT = "in_transit";
    private static final String STATUS_IN_DONE = "done";

    private final static String STATUS_IN_ASSEMBLY = "assembly";
    private final static String STATUS_IN_WAIT_REMADE = "wait_remade";
    private final static String STATUS_IN_READY_TO_TRANSIT = "ready_to_transit";
    private final static String STATUS_WAIT_TO_KITCHEN = "wait_to_kitchen";

    /**
     * Private, so the class is used only through normalizeName.
     */
    private StatusOrderManager() {
    }

    public static String normalizeName(Context context, String orderStatus) {
        // A null status is handled here too, because TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(orderStatus)) return "";

        int resIdStatus;
        // The switch compares strings with equals, so matching is case-sensitive. "Done" is not
        // "done" and falls through to the default text.
        switch (orderStatus) {
            case STATUS_NOT:
                resIdStatus = R.string.order_status_not;
                break;
            case STATUS_CONFIRMED:
                resIdStatus = R.string.order_status_confirmed;
                break;
            case STATUS_CANCELED:
                resIdStatus = R.string.order_status_canceled;
                break;
            case STATUS_WAIT_TO_KITCHEN:
                resIdStatus = R.string.order_status_wait_to_kitchen;
                break;
            case STATUS_IN_KITCHEN:
                resIdStatus = R.string.order_status_in_kitchen;
                break;
            case STATUS_IN_COOKED:
                resIdStatus = R.string.order_status_cooked;
                break;
            case STATUS_IN_ASSEMBLY:
                resIdStatus = R.string.order_status_assembly;
                break;
            case STATUS_IN_WAIT_REMADE:
                resIdStatus = R.string.order_status_wait_remade;
                break;
            case STATUS_IN_READY_TO_TRANSIT:
                resIdStatus = R.string.order_status_ready_to_transit;
                break;
            case STATUS_IN_TRANSIT:
                resIdStatus = R.string.order_status_in_transit;
                break;
            case STATUS_IN_DONE:
                resIdStatus = R.string.order_status_done;
                break;
            default:
                // An unknown code such as "delayed" shows the same text as "not", so new server
                // statuses still display something.
                resIdStatus = R.string.order_status_not;
        }

        return context.getString(resIdStatus);
    }


}
