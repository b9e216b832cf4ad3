/*
 * Base for menu screens. onCreate takes the shared basket from the application. Subclasses call
 * the three-argument onViewCreated, which either hides the header and footer for an embedded
 * sub-fragment or binds them. On each resume updateData refreshes the footer total from the basket
 * through SumManager and hides the footer when the basket is empty. checkIsClosed warns when
 * DeliveryManager reports the shop as not working, or offers pre-order mode when the regional
 * settings allow it.
 */
package com.norneno.presentation.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.SettingsPrefs;
import com.norneno.data.db.DataBaseHelper;
import com.norneno.data.dto.RegionalSettings;
import com.norneno.domain.Basket;
import com.norneno.domain.Globals;
import com.norneno.domain.managers.DeliveryManager;
import com.norneno.domain.managers.SumManager;
import com.norneno.presentation.animation.NumberAnimation;
import com.norneno.presentation.base.dialog.MessageDialog;
import com.norneno.presentation.base.view.CostTextView;
import com.norneno.presentation.feature.menu.view.HeaderMenuView;
import com.norneno.presentation.utils.SnackBarManagers;
import com.norneno.uikit.snakbar.ExtendedSnackBar;

public abstract class BaseMenuFragment extends BaseMainFragment {
    protected Basket basket;
    protected DeliveryManager deliveryManager = new DeliveryManager();

    private View footerView;
    /**
     * Empty until setListener gets a non-null listener; passing null resets it to empty.
     */
    protected Optional<Listener> listenerOptional = Optional.empty();

    private CostTextView footerText;

    private SumManager sumManager = new SumManager();

    /**
     * Set only in the three-argument onViewCreated; while it is false, updateFooter relies on
     * footerView and footerText having been bound there.
     */
    private boolean isSubFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basket = ((Globals) getActivity().getApplication()).getBasket();
    }

    /**
     * Subclasses must call this variant rather than the plain onViewCreated, or the footer views
     * stay null and a later updateFooter fails.
     */
    protected void onViewCreated(View view, Bundle savedInstanceState, boolean isSubFragment) {
        super.onViewCreated(view, savedInstanceState);

        this.isSubFragment = isSubFragment;

        if (isSubFragment) {
            view.findViewById(R.id.menu_footer).setVisibility(View.GONE);
            view.findViewById(R.id.menu_header).setVisibility(View.GONE);
        } else {
            initFooterView(view);
            initHeaderView(view);
        }


    }


    private void initFooterView(View root) {
        footerView = root.findViewById(R.id.menu_footer);

        footerText = (CostTextView) root.findViewById(R.id.menu_footer_text);


    }

    private void initHeaderView(View root) {
        HeaderMenuView headerMenuView = (HeaderMenuView) root.findViewById(R.id.menu_header);
        headerMenuView.update(deliveryManager);
    }


    /**
     * The total includes delivery and discount as computed by SumManager and is animated into the
     * footer text rather than set directly.
     */
    protected void updateFooter() {
        if (basket.isEmpty()) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
            double totalPrice = sumManager.getTotalPriceWithDeliveryAndDiscount(getActivity(), basket);
            NumberAnimation.animationNumber(footerText, totalPrice);
        }
    }


    protected void checkIsClosed() {
        // Regional settings are loaded only when the shop is reported as not working. With
        // pre-order allowed the user is offered pre-order mode; otherwise a short snackbar says
        // the shop is closed.
        if (deliveryManager.checkInNotWork(getActivity())) {
            RegionalSettings regionalSettings = DataBaseHelper.getInstance(getActivity()).getSettingsDao().getRegionalSettings();

            if (regionalSettings.isPreOrder()) {
                showEnabledPreOrderDialog();
            } else {
                ExtendedSnackBar extendedSnackBar = new ExtendedSnackBar(getActivity(), R.string.error_shop_closed, Snackbar.LENGTH_SHORT);
                SnackBarManagers.show(extendedSnackBar.getSnackBar());
            }
        }
    }

    private void showEnabledPreOrderDialog() {
        // The dialog appears only while pre-order mode is still off, so it is not offered again
        // once enabled; its onClose callback switches the mode on.
        if (!SettingsPrefs.isPreOrderMode(getActivity())) {
            MessageDialog messageDialog = new MessageDialog(getActivity(), R.string.dialog_close_and_enable_pre_order);
            messageDialog.setListener(new MessageDialog.Listener() {
                @Override
                public void onClose(Context context) {
                    SettingsPrefs.setIsPreOrderMode(context, true);
                }
            });
            messageDialog.show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public void updateData() {
        // basket is null until onCreate has run, and sub-fragments have no footer, so both cases
        // skip the update.
        if (!isSubFragment && basket != null)
            updateFooter();
    }


    public void setListener(Listener listener) {
        this.listenerOptional = Optional.ofNullable(listener);
    }


    @Override
    public int getTitleResId() {
        return R.string.title_menu;
    }

    public interface Listener {
        void onGoToBasket();
    }
}
