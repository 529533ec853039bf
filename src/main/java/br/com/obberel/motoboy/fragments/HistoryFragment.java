/*
 * Lists the current courier's finished orders, newest first, and tracks when the screen is shown
 * or hidden. The view is inflated and bound in onCreateView, which then starts a background query;
 * its callback fills the list view through an adapter or reveals an empty-history label. Pressing
 * back removes this fragment directly.
 */
package br.com.obberel.motoboy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.FragmentBackKeyPressed;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.adapter.OrderHistoryAdapter;
import br.com.obberel.motoboy.dialogs.HistoryDetailDialog;
import br.com.obberel.motoboy.model.Order;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.List;

public class HistoryFragment extends ParseQueryFragment implements FragmentBackKeyPressed {
  @InjectView(R.id.orderHistoryListView)  ListView mOrderHistoryList;
  @InjectView(R.id.empty_history)         TextView emptyHistory;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.history, container, false);
    // Binding must happen before loadOrders so that the callback can reach both injected views.
    ButterKnife.inject(this, v);

    loadOrders();
    return v;
  }

  @Override public void onStart() {
    super.onStart();
    App.getInstance().getMixpanel().track("History shown", null);
  }

  @Override public void onStop() {
    super.onStop();
    App.getInstance().getMixpanel().track("History hidden", null);
  }

  void loadOrders() {
    ParseQuery<Order> query = ParseQuery.getQuery(Order.class);
    query.whereEqualTo("courier", App.getInstance().getCourier());
    query.whereEqualTo("stage", "finished");
    // Fetches each checkpoint's address in the same request, so the adapter does not need further
    // queries.
    query.include("checkpoints.address");
    query.orderByDescending("createdAt");
    query.findInBackground(new FindCallback<Order>() {
      public void done(List<Order> orders, ParseException e) {
        // If the query fails, nothing on screen changes.
        if (e == null && orders != null) {
          try {
            // With zero orders the label is shown, but an adapter is still set with the empty
            // list; this code never hides the label again.
            if (orders.size() == 0) {
              emptyHistory.setVisibility(View.VISIBLE);
            }

            setupOrderAdapter(orders);
          } catch (NullPointerException ex){}
        }
      }
    });
    // The query is added to the inherited mParseQueries list after the request has already
    // started.
    mParseQueries.add(query);
  }

  void setupOrderAdapter(List<Order> orders) {
    OrderHistoryAdapter orderHistoryAdapter = new OrderHistoryAdapter(getActivity(), orders);
    mOrderHistoryList.setAdapter(orderHistoryAdapter);
  }

  void showHistoryDetailDialog() {
    HistoryDetailDialog historyDetailDialog = new HistoryDetailDialog();
    historyDetailDialog.show(getActivity().getSupportFragmentManager(), "history-detail");
  }

  @Override public boolean onBackKeyPressed() {
    // Removes this fragment, and returning true marks the key as handled.
    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    return true;
  }
}
