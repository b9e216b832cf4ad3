/*
 * Lets the user opt into a pre-order and choose its date and time. When the layout is inflated,
 * the view binds a checkbox and two text fields. The checkbox shows or hides the date/time group
 * and reports each toggle to OrderEvents. Each text field opens a picker that applies its fields
 * to a copy of the shared currentCalendar. The copy replaces the selection only if
 * checkCorrectIntervalAndShowMessage accepts it, and then both labels are redrawn. Callers can
 * re-run the same check through checkCorrectTimePreOrder. All other members use views bound in
 * onFinishInflate, so they need it to have run first.
 */
package com.norneno.presentation.feature.personalinfo.view;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norneno.R;
import com.norneno.analytics.eventprovider.OrderEvents;
import com.norneno.domain.managers.DeliveryManager;
import com.norneno.presentation.utils.SnackBarManagers;
import com.norneno.uikit.snakbar.ExtendedSnackBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PreOrderView extends LinearLayout {

    /**
     * Latest allowed pre-order is 7 days after now, which is 604,800,000 ms.
     */
    private static final long MAX_INTERVAL = TimeUnit.DAYS.toMillis(7);
    /**
     * Earliest allowed pre-order is 2 hours after now (7,200,000 ms). The initial offset is a
     * quarter of an hour more.
     */
    private static final long MIN_INTERVAL = TimeUnit.HOURS.toMillis(2);
    /**
     * Static, so every instance shares it, and its locale is fixed when the class loads.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM", Locale.getDefault());

    private TextView timeTextView;
    private TextView dateTextView;
    private View dateTimeGroup;

    /**
     * Holds the selected pre-order moment and is shared by the pickers, the labels and the check.
     * It starts at construction time and is moved forward in onFinishInflate.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    private CheckBox isEnabledCheckBox;

    private DeliveryManager deliveryManager = new DeliveryManager();

    public PreOrderView(Context context) {
        super(context);
    }

    public PreOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PreOrderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        timeTextView = findViewById(R.id.pre_order_time_select);
        dateTextView = findViewById(R.id.pre_order_date_select);
        dateTimeGroup = findViewById(R.id.pre_order_data_time_group);
        isEnabledCheckBox = findViewById(R.id.pre_order_enabled_checkbox);

        isEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on unchecking as well as checking, so both choices are reported.
                OrderEvents.chosenPreOrder(getContext(), isChecked);
                // GONE also removes the group from the layout, not just from view.
                dateTimeGroup.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });

        timeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog();
            }
        });
        dateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        // Starts the selection a quarter of an hour beyond MIN_INTERVAL, so it still passes the
        // check, which compares against a fresh now, when the order is sent minutes later.
        currentCalendar.setTimeInMillis(currentCalendar.getTimeInMillis() + MIN_INTERVAL + TimeUnit.MINUTES.toMillis(15));
        updateTextField();
    }

    private void showTimePickerDialog() {
        final TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), getDialogStyle(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Edits a copy, so a rejected pick leaves currentCalendar unchanged. The date,
                // seconds and milliseconds carry over from the current selection.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentCalendar.getTime());
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);

                if (checkCorrectIntervalAndShowMessage(calendar.getTimeInMillis())) {
                    currentCalendar.setTime(calendar.getTime());
                    updateTextField();
                }
            }
        }, currentCalendar.get(Calendar.HOUR_OF_DAY), currentCalendar.get(Calendar.MINUTE), true);

        timePickerDialog.show();
    }

    private void showDatePickerDialog() {
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), getDialogStyle(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The copy keeps the selected time of day, and only the date fields change.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentCalendar.getTime());
                calendar.set(Calendar.YEAR, year);
                // DatePicker months are zero-based like Calendar.MONTH, so the value is passed
                // unchanged.
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                if (checkCorrectIntervalAndShowMessage(calendar.getTimeInMillis())) {
                    currentCalendar.setTime(calendar.getTime());
                    updateTextField();
                }
            }
        }, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    private int getDialogStyle() {
        // Below Lollipop it passes 0, so the dialog falls back to the default dialog theme of the
        // context.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.style.DialogStyle : 0;
    }

    private void updateTextField() {
        timeTextView.setText(timeFormat.format(currentCalendar.getTime()));
        dateTextView.setText(dateFormat.format(currentCalendar.getTime()));
    }

    @Override
    public boolean isEnabled() {
        // Overridden to report whether pre-order is chosen, not the usual enabled state of the
        // view.
        return isEnabledCheckBox.isChecked();
    }

    public Calendar getCurrentDateTime() {
        // Returns the live instance, not a copy, so a caller that changes it changes the view's
        // selection without a redraw.
        return currentCalendar;
    }

    public boolean checkCorrectTimePreOrder() {
        // Re-checks against a fresh clock, because a pick that was valid earlier can fail now. On
        // failure it also shows a snackbar.
        return checkCorrectIntervalAndShowMessage(currentCalendar.getTimeInMillis());
    }

    /**
     * Rules are tried in order and only the first failure shows a message. For example, with now
     * at 12:00, a pick of 11:00 is "before", 13:30 fails the minimum (13:30 − 2h = 11:30 < 12:00),
     * and 14:00 passes it exactly. A pick 8 days ahead fails the maximum, while exactly 7 days
     * ahead passes.
     */
    private boolean checkCorrectIntervalAndShowMessage(long selectedTime) {
        long currentTime = System.currentTimeMillis();
        boolean isCorrect = false;
        if (selectedTime < currentTime) {
            showMessage(R.string.pre_order_error_time_before);
        } else if (selectedTime - MIN_INTERVAL < currentTime) {
            showMessage(R.string.pre_order_error_min_interval);
        } else if (currentTime + MAX_INTERVAL < selectedTime) {
            showMessage(R.string.pre_order_error_max_interval);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedTime);
            // The time is still rejected here if checkInNotWork returns true for it.
            if (deliveryManager.checkInNotWork(getContext(), calendar)) {
                showMessage(R.string.pre_order_error_check_is_work);
            } else {
                isCorrect = true;
            }
        }
        return isCorrect;
    }

    private void showMessage(int resId) {
        // Anchored to the date/time group, so the snackbar attaches from within this view.
        ExtendedSnackBar extendedSnackBar = new ExtendedSnackBar(dateTimeGroup, getContext().getString(resId), Snackbar.LENGTH_SHORT);
        SnackBarManagers.show(extendedSnackBar.getSnackBar());
    }
}
