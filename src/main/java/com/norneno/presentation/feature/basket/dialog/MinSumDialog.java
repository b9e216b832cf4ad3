/*
 * Builds an alert telling the user how much the order still lacks to reach the minimum sum, with
 * buttons to go back to the menu or close. The message is computed once in the constructor from
 * the basket and the pickup mode, so it does not follow later basket changes. Button presses go to
 * the listener set at that moment, if any.
 */
package com.norneno.presentation.feature.basket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.dto.CartItem;
import com.norneno.domain.Basket;
import com.norneno.domain.managers.DeliveryManager;
import com.norneno.domain.managers.SumManager;
import com.norneno.domain.utility.CostFormatUtility;

public class MinSumDialog {

    private Dialog dialog;
    private Optional<Listener> listenerOptional = Optional.empty();

    public MinSumDialog(Context context, Basket basket, boolean isPickupModeActive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        builder.setTitle(R.string.app_name);
        builder.setMessage(getMessage(context, basket, isPickupModeActive));
        builder.setPositiveButton(R.string.basket_go_to_menu, (dialogInterface, i) -> listenerOptional.ifPresent(listener -> listener.onGoMenu()));
        builder.setNegativeButton(R.string.general_close, (dialogInterface, i) -> listenerOptional.ifPresent(listener -> listener.onCloseDialog()));
        dialog = builder.create();
    }

    private String getMessage(Context context, Basket basket, boolean isPickupModeActive) {
        // Collects names as "A, B, " with a trailing separator that is trimmed below.
        String foods = "";
        for (CartItem cartItem : basket.getItems()) {
            // Only items for which isInPrice returns false are named in the message.
            if (!cartItem.isInPrice()) {
                String name = cartItem.getFood().getName();
                foods = foods.concat(name.concat(", "));
            }
        }
        double minSum = new DeliveryManager().getMinSum(context);
        double clearSum = new SumManager().getClearPriceFoodWithDiscount(context, basket, isPickupModeActive);
        // The amount still needed: a minimum of 500 and a discounted food sum of 320 give 180,
        // which is formatted and shown.
        double sum = minSum - clearSum;
        String sumStr = CostFormatUtility.getInstance(context).getFormattingString(sum);
        String message;
        // With no items named, the plain message carries only the sum; otherwise the other variant
        // also lists the foods.
        if (TextUtils.isEmpty(foods)) {
            message = String.format(context.getString(R.string.basket_min_sum_error), sumStr);
        } else {
            // drop the trailing ", "
            foods = foods.substring(0, foods.length() - 2);
            // For items A and B, foods is "A, B" here and is passed before the formatted sum.
            message = String.format(context.getString(R.string.basket_min_sum_error_in_price), foods, sumStr);
        }
        return message;
    }

    public void show() {
        dialog.show();
    }

    public void setListener(Listener listener) {
        // A null listener leaves both buttons with nothing to call beyond closing the dialog.
        listenerOptional = Optional.ofNullable(listener);
    }

    public interface Listener {
        void onGoMenu();
        void onCloseDialog();
    }
}
