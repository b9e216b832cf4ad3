/*
 * Builds an order form from the regional settings stored in the local database. populate adds one
 * input per configured field, then a payment selector if there is more than one payment method, an
 * optional pre-order picker, and a "change" field that is shown only for cash. Each input is
 * tracked in a list of models and in a map from field name to view. The submit button passes both
 * to TextDataManager for validation. On valid input the user is saved, the time is checked against
 * working hours and pre-order settings, and the order string from OrderManager goes to the
 * listener as either a web or a plain order. populate must run before the submit button is
 * pressed, because the collections, the payment method and the order manager are created there.
 */
package com.norneno.presentation.feature.personalinfo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.analytics.eventprovider.OrderEvents;
import com.norneno.data.SharedPrefUtil;
import com.norneno.data.db.DataBaseHelper;
import com.norneno.data.db.dto.User;
import com.norneno.data.dto.RegionalSettings;
import com.norneno.data.dto.TextData;
import com.norneno.data.dto.delivery.Payment;
import com.norneno.domain.Basket;
import com.norneno.domain.managers.DeliveryManager;
import com.norneno.domain.managers.OrderManager;
import com.norneno.domain.managers.TextDataManager;
import com.norneno.presentation.feature.history.view.HistoryDetailsInfoView;
import com.norneno.presentation.feature.personalinfo.model.TextDataModel;
import com.norneno.presentation.feature.personalinfo.model.TextDataModelMapper;
import com.norneno.presentation.feature.personalinfo.model.TextDataModelName;
import com.norneno.presentation.utils.SnackBarManagers;
import com.norneno.uikit.snakbar.ExtendedSnackBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("Duplicates")
public class PersonalInfoView extends LinearLayout {

    /**
     * Starts empty, so sendOrderRequest delivers nothing until setListener supplies a listener.
     */
    private Optional<Listener> listenerOptional = Optional.empty();
    /**
     * Loaded from the database in init. It is rewritten on submit and again whenever any field
     * loses focus.
     */
    private User user;
    /**
     * Field models in the order they were added by createTextFieldItem, so the list also holds the
     * "change" field.
     */
    private List<TextDataModel> currFields;
    /**
     * Maps a field name to its input view. A duplicate name replaces the earlier view, while
     * currFields keeps both models.
     */
    protected Map<TextDataModelName, PersonalTextFieldView> currValues;

    private TextDataManager textDataManager = new TextDataManager();
    private DeliveryManager deliveryManager = new DeliveryManager();

    protected LinearLayout fieldsGroup;
    private PreOrderView preOrderView;

    /**
     * Kept as a field so the payment selector's callback can show or hide it when the method
     * changes.
     */
    private View cashTextDataView;
    /**
     * Set to the first payment in initPaymentsField and replaced by the selector. It is read when
     * the order is built and sent.
     */
    protected Payment currentPaymentMethod;
    protected HistoryDetailsInfoView pickupAddressView;
    protected OrderManager orderManager;

    public PersonalInfoView(Context context) {
        super(context);
        init();
    }

    public PersonalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PersonalInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The layout must be inflated into this view before the findViewById lookups can find the
     * children. Every constructor calls this.
     */
    private void init() {
        inflate(getContext(), R.layout.personal_info_view, this);
        user = DataBaseHelper.getInstance(getContext()).getUserDao().getUser(getContext());
        fieldsGroup = (LinearLayout) findViewById(R.id.all_fields_group);
        pickupAddressView = (HistoryDetailsInfoView) findViewById(R.id.personal_pickup_address);
        setListeners();
    }

    private void setListeners() {
        // Validation runs first. The user is saved, and the order sent, only when TextDataManager
        // accepts the fields.
        findViewById(R.id.send_order).setOnClickListener(v ->

                {
                    if (textDataManager.checkInputDataFields(currFields, currValues)) {
                        saveAllUserData();
                        sendOrder();
                    } else {
                        ExtendedSnackBar extendedSnackBar = new ExtendedSnackBar(fieldsGroup,
                                getContext().getString(R.string.error_wrong_info), Snackbar.LENGTH_SHORT);
                        SnackBarManagers.show(extendedSnackBar.getSnackBar());
                    }
                }
        );
    }

    private void sendOrder() {
        if (listenerOptional != null) {
            if (checkCorrectTime())
                sendOrderRequest(preOrderView != null && preOrderView.isEnabled() ?
                        preOrderView.getCurrentDateTime() : null);
        }
    }

    /**
     * Returns true when deliveryManager does not report the shop as closed. When it is closed, the
     * result is false and a message is shown, unless pre-ordering is allowed and the picker is
     * enabled; in that case the picker's own time check decides.
     */
    private boolean checkCorrectTime() {
        boolean isCorrect = true;
        if (deliveryManager.checkInNotWork(getContext())) {
            isCorrect = false;
            RegionalSettings regionalSettings = DataBaseHelper.getInstance(getContext())
                    .getSettingsDao().getRegionalSettings();
            if (!regionalSettings.isPreOrder())
                showMessage(R.string.general_close);
            else
                if (!preOrderView.isEnabled())
                    showMessage(R.string.error_wrong_pre_order);
                else {
                    isCorrect = preOrderView.checkCorrectTimePreOrder();
                }
        }

        return isCorrect;
    }

    private void showMessage(int messageId) {
        ExtendedSnackBar extendedSnackBar = new ExtendedSnackBar(this,
                getResources().getString(messageId), Snackbar.LENGTH_SHORT);
        SnackBarManagers.show(extendedSnackBar.getSnackBar());
    }

    /**
     * Web payments pass the payment's return data together with the order. Other methods send only
     * the order string.
     */
    private void sendOrderRequest(Calendar preOrderCalendar) {
        String order = getStringOrder(preOrderCalendar);
        if (currentPaymentMethod.isWeb()) {
            listenerOptional.ifPresent(listener -> {
                listener.onSendWebOrder(order, currentPaymentMethod.getUrlBack());
            });
        } else {
            listenerOptional.ifPresent(listener -> {
                listener.onSendOrderRequest(order);
            });
        }
    }

    /**
     * Protected so subclasses can change how the order string is built. The final argument is
     * always false here.
     */
    protected String getStringOrder(Calendar preOrderCalendar) {
        return orderManager.getOrder(getContext(), currValues, currentPaymentMethod, preOrderCalendar, false);
    }

    /**
     * Copies the current field values into the user and stores it, so the next populate can
     * prefill the fields.
     */
    private void saveAllUserData() {
        user = textDataManager.saveDataInUser(user, currValues, currFields);
        DataBaseHelper.getInstance(getContext()).getUserDao().addUser(getContext(), user);
    }

    /**
     * Rebuilds the whole form on each call. Without regional settings it clears the stored
     * location and settings and adds no fields. initPaymentsField must run before initChangeField,
     * which reads currentPaymentMethod. Saved user data is applied only after all fields exist.
     */
    public void populate(Basket basket) {
        currFields = new ArrayList<>();
        currValues = new HashMap<>();

        orderManager = new OrderManager(basket);
        RegionalSettings regionalSettings = DataBaseHelper.getInstance(getContext()).getSettingsDao().getRegionalSettings();
        if (regionalSettings == null) SharedPrefUtil.clearLocationAndSettings(getContext());
        else {

            fieldsGroup.removeAllViews();
            preOrderView = null;
            // Cleared so that initPaymentsField picks the first payment as the default again.
            currentPaymentMethod = null;
            currFields.clear();
            currValues.clear();

            addingFields(regionalSettings.getFields());
            initPaymentsField(regionalSettings);
            initPreOrderField(regionalSettings);
            initChangeField();

            if (user != null) {
                textDataManager.setDataInEditText(currValues, currFields, user);
            }

            updatePickupView(regionalSettings);
        }
    }

    /**
     * Always hides the pickup address. Subclasses may override this to show it.
     */
    protected void updatePickupView(RegionalSettings regionalSettings) {
        pickupAddressView.setVisibility(GONE);
    }

    protected void addingFields(List<TextData> textDataList) {
        for (int i = 0; i < textDataList.size(); i++) {
            TextData textData = textDataList.get(i);
            // Only the first field (i == 0) requests focus.
            fieldsGroup.addView(createTextFieldItem(textData, fieldsGroup, (i == 0)));
        }
    }

    protected View createTextFieldItem(final TextData textData, final LinearLayout parent, boolean isRequestFocus) {
        PersonalTextFieldView item = (PersonalTextFieldView) LayoutInflater.from(getContext()).inflate(R.layout.list_item_pers, parent, false);

        TextDataModel model = TextDataModelMapper.map(getContext(), textData);
        // Each field writes its value into the user and the database when it loses focus,
        // independent of submission.
        item.populate(model, isRequestFocus, ((name, value) -> {
            user.setData(name, value);
            DataBaseHelper.getInstance(getContext()).getUserDao().addUser(getContext(), user);
        }));

        currFields.add(model);
        currValues.put(model.getName(), item);

        return item;
    }

    private void initPaymentsField(RegionalSettings regionalSettings) {
        List<Payment> payments = regionalSettings.getPayments();
        // Because populate clears currentPaymentMethod, the first payment always becomes the
        // default. With a single method no selector is added.
        if (payments.size() == 1 || currentPaymentMethod == null)
            currentPaymentMethod = payments.get(0);

        if (payments.size() > 1) {
            SelectedPaymentView paymentMethodView = (SelectedPaymentView)
                    LayoutInflater.from(getContext()).inflate(R.layout.spinner_payment_method_view, fieldsGroup, false);
            paymentMethodView.setPayments(payments);
            paymentMethodView.setListener(payment -> {
                currentPaymentMethod = payment;
                OrderEvents.chosenPayment(getContext(), payment.getName());
                // Shows the change field only while the chosen payment is cash.
                cashTextDataView.setVisibility(payment.isCash() ? VISIBLE : GONE);
            });
            fieldsGroup.addView(paymentMethodView);
        }
    }

    private void initPreOrderField(RegionalSettings regionalSettings) {
        if (regionalSettings.isPreOrder()) {
            preOrderView = (PreOrderView) LayoutInflater.from(getContext())
                    .inflate(R.layout.pickers_pre_order_view, fieldsGroup, false);
            fieldsGroup.addView(preOrderView);
        }
    }

    /**
     * The optional "change" field goes through createTextFieldItem, so it is tracked in currFields
     * and currValues like the configured fields. It is visible only when the current payment is
     * cash.
     */
    private void initChangeField() {
        TextData changeTextData = new TextData();
        changeTextData.setRequired(false);
        changeTextData.setName("change");
        cashTextDataView = createTextFieldItem(changeTextData, fieldsGroup, false);
        fieldsGroup.addView(cashTextDataView);
        cashTextDataView.setVisibility(currentPaymentMethod.isCash() ? VISIBLE : GONE);
    }

    public void setListener(Listener listener) {
        // A null listener resets this to empty, so later orders are not delivered.
        listenerOptional = Optional.ofNullable(listener);
    }

    public interface Listener {

        void onSendOrderRequest(String order);

        void onSendWebOrder(String stringOrder, Payment.UrlBack urlBack);
    }
}
