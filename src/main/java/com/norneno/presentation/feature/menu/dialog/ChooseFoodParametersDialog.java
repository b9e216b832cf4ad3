/*
 * Shows a list dialog of food parameter descriptions and reports the tapped index to a listener
 * that is set after construction.
 */
package com.norneno.presentation.feature.menu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.norneno.R;
import com.norneno.data.dto.foods.FoodParameter;

import java.util.List;

public class ChooseFoodParametersDialog {
    private Optional<Listener> listenerOptional = Optional.empty();
    private Dialog dialog;

    public ChooseFoodParametersDialog(Context context, List<FoodParameter> foodParameters) {
        // The descriptions keep the order of foodParameters, so the index passed to onSelected
        // also indexes that list.
        String[] descriptions = Stream.of(foodParameters)
                .map(foodParameter -> foodParameter.getDescription())
                .collect(Collectors.toList())
                .toArray(new String[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);

        // A tap that comes before setListener is called is dropped, because the Optional is still
        // empty.
        builder.setItems(descriptions, (dialogInterface, which) -> listenerOptional.ifPresent(listener -> listener.onSelected(which)));
        // builder.show() both creates and displays the dialog, so it is already on screen when the
        // constructor returns.
        dialog = builder.show();
    }

    public void show() {
        dialog.show();
    }

    public void setListener(Listener listener) {
        listenerOptional = Optional.ofNullable(listener);
    }

    public interface Listener {
        void onSelected(int position);
    }
}
