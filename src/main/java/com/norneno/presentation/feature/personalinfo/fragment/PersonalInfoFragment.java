/*
 * Runs the order-sending step of the personal-info screen: it picks up the basket, hands it to a
 * PersonalInfoFragmentView, and turns that view's send requests into calls on norneNoController.
 * There are two paths. A cash order ends in a sent or not-sent message. A web order first returns
 * a transaction id, then opens a payment web dialog whose result picks the message. Network
 * failures that arrive as SpiceException offer a resend that repeats the same request. Other
 * failures show the not-sent message. Confirming the sent message clears the basket and asks the
 * optional Listener to go to order history.
 */
package com.norneno.presentation.feature.personalinfo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.analytics.eventprovider.OrderEvents;
import com.norneno.data.dto.delivery.Payment;
import com.norneno.data.ws.response.SendOrderResponse;
import com.norneno.data.ws.response.SendWebOrderResponse;
import com.norneno.domain.Basket;
import com.norneno.domain.Globals;
import com.norneno.domain.background.ErrorLoadListener;
import com.norneno.domain.background.NorneNoEndpoint;
import com.norneno.presentation.base.dialog.MessageDialog;
import com.norneno.presentation.base.fragment.BaseFragment;
import com.norneno.presentation.feature.personalinfo.dialog.OrderWebViewDialog;
import com.norneno.presentation.feature.personalinfo.dialog.ResendingDialog;
import com.norneno.presentation.feature.personalinfo.fragmentview.PersonalInfoFragmentView;
import com.octo.android.robospice.persistence.exception.SpiceException;

public class PersonalInfoFragment extends BaseFragment {

    private static final String KEY_BASKET = "KEY_BASKET";
    private static final String EXTRA_PICKUP_MODE = "EXTRA_PICKUP_MODE";

    public static final String TAG = PersonalInfoFragment.class.getCanonicalName();

    /**
     * Taken from the application's Globals on first creation. After recreation it is restored from
     * the saved state under KEY_BASKET.
     */
    private Basket basket;

    private PersonalInfoFragmentView personalInfoFragmentView;

    /**
     * Empty until setListener is called, so the go-to-history step is simply skipped when no
     * listener is set.
     */
    private Optional<Listener> listenerOptional = Optional.empty();

    public static PersonalInfoFragment getInstance(boolean isPickupModeActive) {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_PICKUP_MODE, isPickupModeActive);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a PersonalInfoFragmentView, because onViewCreated casts the
        // inflated view to it.
        return inflater.inflate(R.layout.fragment_pers_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState == null) {
            basket = ((Globals) getActivity().getApplication()).getBasket();
        } else {
            basket = (Basket) savedInstanceState.getSerializable(KEY_BASKET);
        }

        // Defaults to delivery mode when the fragment was created without arguments, not through
        // getInstance.
        boolean isPickupModeActive = false;
        if (getArguments() != null) {
            isPickupModeActive = getArguments().getBoolean(EXTRA_PICKUP_MODE);
        }

        personalInfoFragmentView = (PersonalInfoFragmentView) view;
        // This builds the pickup or delivery form from the basket, so basket must be set first.
        personalInfoFragmentView.setPickupModeActive(isPickupModeActive, basket);
        personalInfoFragmentView.setListener(new PersonalInfoFragmentView.Listener() {
            @Override
            public void onBackClick() {
                getActivity().finish();
            }

            @Override
            public void onSendOrderRequest(String order) {
                PersonalInfoFragment.this.sendOrderRequest(order);
            }

            @Override
            public void onSendWebOrderRequest(String order, Payment.UrlBack urlBack) {
                PersonalInfoFragment.this.sendOrderWebRequest(order, urlBack);
            }
        });
    }

    /**
     * The online-payment path. Success here does not record a finished order. That happens only
     * when the payment dialog reports the authorization result.
     */
    private void sendOrderWebRequest(final String order, final Payment.UrlBack urlBack) {
        personalInfoFragmentView.showProgress();
        OrderEvents.clickOrderingOnline(getActivity());
        norneNoController.sendWebOrder(order, new ErrorLoadListener<SendWebOrderResponse>(getActivity()) {
            @Override
            public void onFailure(Exception exception) {
                // The base ErrorLoadListener handling runs before the screen-specific reaction
                // below.
                super.onFailure(exception);
                OrderEvents.finishOrderFailure(getActivity());
                personalInfoFragmentView.hideProgress();
                // A SpiceException is offered as retryable. Any other exception goes straight to
                // the not-sent message.
                if (exception instanceof SpiceException) {
                    showResendWebDialog(order, urlBack);
                } else {
                    showSentFailDialog();
                }
            }

            @Override
            public void onSuccess(SendWebOrderResponse answer) {
                // A transaction id of 42, for example, opens the payments page for transaction 42
                // on the current endpoint.
                showWebDialog(answer.getTransactionId(), urlBack);
                personalInfoFragmentView.hideProgress();
            }
        });
    }

    private void showResendWebDialog(final String order, final Payment.UrlBack urlBack) {
        ResendingDialog dialog = new ResendingDialog(getActivity());
        dialog.setListener(() -> {
            OrderEvents.clickResend(getActivity());
            // A retry goes through the full send again, so the online-order click event is logged
            // a second time along with the resend event.
            sendOrderWebRequest(order, urlBack);
        });
        dialog.show();
    }

    private void showWebDialog(int transactionId, Payment.UrlBack urlBack) {
        NorneNoEndpoint norneNoEndpoint = new NorneNoEndpoint(getActivity());
        // Builds the endpoint base URL followed by "/payments/?transaction_id=" and the id. For id
        // 42 this ends in "/payments/?transaction_id=42".
        String url = norneNoEndpoint.getUrl() + "/payments/?transaction_id=" + transactionId;

        OrderWebViewDialog dialog = OrderWebViewDialog.newInstance(url, urlBack, new OrderWebViewDialog.Listener() {
            @Override
            public void onAuthorizationFailed() {
                OrderEvents.finishOrderFailure(getActivity());
                showSentFailDialog();
            }

            @Override
            public void onAuthorizationCompleted() {
                OrderEvents.finishOrderSuccess(getActivity());
                showSentSuccessDialog();
            }
        });
        dialog.showDialog(getFragmentManager());
    }

    /**
     * The cash path. Its response carries an error flag that is checked even after a successful
     * network call.
     */
    private void sendOrderRequest(final String order) {
        personalInfoFragmentView.showProgress();
        OrderEvents.clickOrderingCash(getActivity());
        norneNoController.sendOrder(order, new ErrorLoadListener<SendOrderResponse>(getActivity()) {
            @Override
            public void onFailure(Exception exception) {
                super.onFailure(exception);
                OrderEvents.finishOrderFailure(getActivity());
                personalInfoFragmentView.hideProgress();
                if (exception instanceof SpiceException) {
                    showResendDialog(order);
                } else {
                    showSentFailDialog();
                }
            }

            @Override
            public void onSuccess(SendOrderResponse sendOrderResponse) {
                // Logged on every network success, before the error flag is checked.
                OrderEvents.finishOrderSuccess(getActivity());
                personalInfoFragmentView.hideProgress();
                // A response the server marks as an error shows the not-sent message, even though
                // no exception occurred.
                if (sendOrderResponse.isError()) {
                    showSentFailDialog();
                } else {
                    showSentSuccessDialog();
                }
            }
        });
    }

    private void showResendDialog(final String order) {
        ResendingDialog dialog = new ResendingDialog(getActivity());
        dialog.setListener(() -> {
            OrderEvents.clickResend(getActivity());
            // Re-sends the same order string, with the same progress, event and failure handling
            // as the first attempt.
            sendOrderRequest(order);
        });
        dialog.show();
    }

    private void showSentFailDialog() {
        MessageDialog dialog = new MessageDialog(getActivity(), R.string.personal_info_order_not_sent);
        dialog.show();
    }

    private void showSentSuccessDialog() {
        MessageDialog dialog = new MessageDialog(getActivity(), R.string.personal_info_order_sent);
        // The basket is cleared only when the user acts on the sent message, not when the order
        // succeeds.
        dialog.setListener(context -> {
            basket.clear();
            // After a recreation basket is the restored copy, so the application's basket is
            // cleared too.
            ((Globals) getActivity().getApplication()).getBasket().clear();
            listenerOptional.ifPresent(listener -> listener.onGoToOrderHistory());
        });
        dialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the basket so that onViewCreated can restore this copy after recreation instead
        // of re-reading the application's basket.
        outState.putSerializable(KEY_BASKET, basket);
    }

    public void setListener(Listener listener) {
        // Passing null resets the field to empty, which turns off the history navigation.
        this.listenerOptional = Optional.ofNullable(listener);
    }

    public interface Listener {
        void onGoToOrderHistory();
    }
}
