/*
 * Shows the user's order history as a paged list. Each start clears the list and fetches a first
 * page sized by the wrapper's visible threshold, and older pages are then requested as the user
 * scrolls, anchored on the id of the order the wrapper passes. A failed or empty first load swaps
 * the list for an empty panel. Pull-to-refresh reruns the first load. Tapping an order opens its
 * details for a result, and an OK result is forwarded to the optional listener as a basket
 * request.
 */
package com.norneno.presentation.feature.history.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.analytics.eventprovider.EmptyScreenEvents;
import com.norneno.analytics.eventprovider.OrderEvents;
import com.norneno.data.dto.history.Order;
import com.norneno.data.ws.response.OrderHistoryResponse;
import com.norneno.domain.background.ErrorLoadListener;
import com.norneno.presentation.base.fragment.BaseMainFragment;
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity;
import com.norneno.presentation.feature.history.adapter.HistoryOrderAdapter;
import com.norneno.presentation.feature.history.view.LoadingItemView;
import com.norneno.uikit.endlesslist.EndlessAdapterWrapper;
import com.norneno.uikit.endlesslist.LoadingStatusHolder;
import com.octo.android.robospice.persistence.exception.SpiceException;

public class HistoryFragment extends BaseMainFragment {
    private static final int REQUEST_CODE_HISTORY_DETAILS_ORDER = 1;
    /**
     * Held as an Optional so listener calls are skipped when none is set; setListener turns a null
     * argument into an empty Optional.
     */
    private Optional<Listener> listenerOptional;

    private RecyclerView recyclerView;

    private EndlessAdapterWrapper<Order, HistoryOrderAdapter.OrderHolder> adapterWrapper;

    private View emptyView;
    private TextView emptyTextView;
    private View emptyImage;
    private View emptyButton;

    private SwipeRefreshLayout swipeRefreshLayout;

    private View progressView;

    public static HistoryFragment getInstance() {
        return new HistoryFragment();
    }

    public HistoryFragment() {
        super();
        // Starts empty so button taps or activity results arriving before setListener do nothing
        // instead of failing.
        listenerOptional = Optional.empty();
    }

    @Override
    public int getTitleResId() {
        return R.string.title_order_history;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.history_swipe_refresh_layout);
        int color = ResourcesCompat.getColor(getResources(), R.color.color_primary, null);
        swipeRefreshLayout.setColorSchemeColors(color);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.history_order_list);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Refresh is allowed only while the first row is fully shown, so a downward drag
                // mid-list scrolls instead of reloading; when no row is fully visible the position
                // is -1, which also disables it.
                swipeRefreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(() -> {
            OrderEvents.updateHistory(getActivity());
            // loadFirstItems clears the wrapper again as its first step, so the list is empty
            // before the new request either way.
            adapterWrapper.clearAll();
            loadFirstItems();
        });

        HistoryOrderAdapter adapter = new HistoryOrderAdapter();
        // The request code passed here is the one onActivityResult checks to recognise the details
        // screen's answer.
        adapter.setListener(order -> HistoryOrderDetailsActivity.startActivityForResult(getActivity(), order, REQUEST_CODE_HISTORY_DETAILS_ORDER));

        LoadingItemView loadingItemView = (LoadingItemView) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_loading, recyclerView, false);
        // The wrapper owns the loading footer row inflated above and shows it while more items are
        // being fetched.
        adapterWrapper = new EndlessAdapterWrapper<>(adapter, recyclerView, new LoadingStatusHolder(loadingItemView));
        // A null item is taken as "no anchor" and ends paging in loadMoreItem.
        adapterWrapper.setOnLoadMoreListener(order -> loadMoreItem(order));
        recyclerView.setAdapter(adapterWrapper);

        emptyView = view.findViewById(R.id.empty_view_history);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_history);
        emptyImage = view.findViewById(R.id.empty_image_history);
        emptyButton =  view.findViewById(R.id.history_go_to_menu);
        emptyButton.setOnClickListener(v -> {
            EmptyScreenEvents.goToMenuFromHistory(getActivity());
            listenerOptional.ifPresent(Listener::onGoToMenu);
        });

        progressView = view.findViewById(R.id.progress_view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen refetches page one and drops any older
        // pages already loaded.
        loadFirstItems();
    }

    private void loadFirstItems() {
        adapterWrapper.clearAll();
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        showProgress();
        // The first page has no anchor id; its size equals the wrapper's visible threshold.
        norneNoController.getHistory(adapterWrapper.getVisibleThreshold(), new ErrorLoadListener<OrderHistoryResponse>(getActivity()) {
            @Override
            public void onFailure(Exception exception) {
                super.onFailure(exception);
                hideProgress();
                // Only SpiceException failures show the error panel, without image or menu button;
                // other failures just hide the progress and leave the cleared list showing.
                if (exception instanceof SpiceException) {
                    showEmptyTextView(R.string.error_loading_history, false);
                }
            }

            @Override
            public void onSuccess(OrderHistoryResponse answer) {
                hideProgress();
                // An empty first page hides the swipe layout itself, so the empty panel cannot be
                // pulled to refresh; it becomes visible again only after a later non-empty first
                // load.
                if (!answer.getData().isEmpty()) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    adapterWrapper.addFirstItems(answer.getData());
                } else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    showEmptyTextView(R.string.history_order_empty, true);
                }
            }
        });
    }

    /**
     * Called by the wrapper's load-more listener; a null order marks the list complete, so no
     * further requests are made.
     */
    final void loadMoreItem(Order order) {
        if (order == null) {
            adapterWrapper.setLastItemLoaded(true);
        } else {
            // Asks for the next page after the given order's id, again sized by the visible
            // threshold.
            norneNoController.getHistory(order.getId(), adapterWrapper.getVisibleThreshold(), new ErrorLoadListener<OrderHistoryResponse>(getActivity()) {
                @Override
                public void onFailure(Exception exception) {
                    super.onFailure(exception);
                    if (exception instanceof SpiceException) {
                        // Load errors for later pages appear in the footer row, keeping the orders
                        // already shown.
                        adapterWrapper.setLoadingError(getActivity().getString(R.string.error_loading));
                    }
                }

                @Override
                public void onSuccess(OrderHistoryResponse answer) {
                    // Items are appended as older entries with no empty check here; paging stops
                    // only when the wrapper later hands loadMoreItem a null order.
                    adapterWrapper.addOldItems(answer.getData());
                }
            });
        }
    }

    /**
     * isShowingImage also controls the menu button: true for an empty history, false for a load
     * error, so the jump to the menu is offered only when there are truly no orders.
     */
    private void showEmptyTextView(int stringResId, boolean isShowingImage) {
        recyclerView.setVisibility(View.GONE);
        emptyImage.setVisibility(isShowingImage ? View.VISIBLE : View.GONE);
        emptyButton.setVisibility(isShowingImage ? View.VISIBLE : View.GONE);
        emptyTextView.setText(stringResId);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // Both the pull spinner and the full-screen progress are cleared here, since the refresh
        // path and the onStart path end in the same callbacks.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result from the details screen is ignored; other request codes go to the
        // superclass.
        if (requestCode == REQUEST_CODE_HISTORY_DETAILS_ORDER) {
            if (resultCode == Activity.RESULT_OK) {
                listenerOptional.ifPresent(Listener::onGoToBasket);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setListener(Listener listener) {
        listenerOptional = Optional.ofNullable(listener);
    }

    /**
     * Lets the host switch screens: onGoToMenu follows the empty-state button, onGoToBasket an OK
     * result from order details.
     */
    public interface Listener {
        void onGoToMenu();

        void onGoToBasket();
    }
}
