/*
 * Shows a courier's payment history as two lists, payments done and payments received, on the two
 * pages of a view flipper that a pair of checkboxes switches between. onCreateView binds the
 * views, disables the done checkbox, and starts two Parse queries for the current courier, newest
 * first. The query callbacks fill the lists when results arrive. The queries are registered with
 * the parent class so that they are cancelled on stop, and analytics events mark when the screen
 * starts and stops.
 */
package br.com.obberel.motoboy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.FragmentBackKeyPressed;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.adapter.CourierPaymentsDoneAdapter;
import br.com.obberel.motoboy.adapter.CourierPaymentsReceivedAdapter;
import br.com.obberel.motoboy.model.CourierPaymentsDone;
import br.com.obberel.motoboy.model.CourierPaymentsReceived;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.List;

public class PaymentsFragment extends ParseQueryFragment implements FragmentBackKeyPressed {

    @InjectView(R.id.payments_empty_done) TextView mEmptyPaymentsDone;
    @InjectView(R.id.payments_empty_received) TextView mEmptyPaymentsReceived;
    @InjectView(R.id.paymentsViewFlipper) ViewFlipper mPaymentsViewFlipper;
    @InjectView(R.id.paymentsDoneBtn) CheckBox mPaymentsDoneBtn;
    @InjectView(R.id.paymentsReceivedBtn) CheckBox mPaymentsReceivedBtn;
    @InjectView(R.id.donePaymentsListView) ListView donePaymentsListView;
    @InjectView(R.id.receivedPaymentsListView) ListView receivedPaymentsListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.payments, viewGroup, false);
        // Injection has to come before any use of the annotated fields, and a view missing from
        // the layout throws here.
        ButterKnife.inject(this, v);
        mPaymentsDoneBtn.setEnabled(false);
        setupPaymentsAdapters();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        App.getInstance().getMixpanel().track("Payments shown", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.getInstance().getMixpanel().track("Payments hidden", null);
    }

    @OnCheckedChanged({R.id.paymentsDoneBtn})
    void goToDonePayments(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The handler only acts while the received page (index 1) is showing, so re-checking
            // on the done page does nothing. It then locks this checkbox, unchecks and unlocks the
            // other, and flips back to index 0. Unchecking received calls goToReceivedPayments
            // with false, which that handler ignores.
            if (mPaymentsViewFlipper.getDisplayedChild() == 1) {
                mPaymentsDoneBtn.setEnabled(false);
                mPaymentsReceivedBtn.setChecked(false);
                mPaymentsReceivedBtn.setEnabled(true);
                mPaymentsViewFlipper.showPrevious();
            }
        }
    }

    @OnCheckedChanged({R.id.paymentsReceivedBtn})
    void goToReceivedPayments(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Mirror of goToDonePayments: from index 0 it locks this checkbox, frees the done
            // checkbox and advances to index 1.
            if (mPaymentsViewFlipper.getDisplayedChild() == 0) {
                mPaymentsReceivedBtn.setEnabled(false);
                mPaymentsDoneBtn.setChecked(false);
                mPaymentsDoneBtn.setEnabled(true);
                mPaymentsViewFlipper.showNext();
            }
        }
    }

    void setupPaymentsAdapters() {
        ParseQuery<CourierPaymentsDone> courierPaymentsDoneQuery = ParseQuery.getQuery(CourierPaymentsDone.class);
        // Matches only records whose courier field equals the app's current courier; sorting
        // paidAt in descending order puts the latest payment first.
        courierPaymentsDoneQuery.whereEqualTo("courier", App.getInstance().getCourier());
        courierPaymentsDoneQuery.orderByDescending("paidAt");
        courierPaymentsDoneQuery.findInBackground(new FindCallback<CourierPaymentsDone>() {
            @Override
            public void done(List<CourierPaymentsDone> courierPaymentsDone, ParseException e) {
                // Results are used only when the query succeeded and returned a list. An empty
                // list reveals the done-empty label, and the adapter is still set, so the list
                // shows no rows.
                if (e == null && courierPaymentsDone != null) {
                    // A NullPointerException thrown while binding, for example when views or the
                    // activity are gone by the time the callback runs, is discarded and the list
                    // is left as it was.
                    try {
                        if (courierPaymentsDone.size() == 0)
                            mEmptyPaymentsDone.setVisibility(View.VISIBLE);
                        CourierPaymentsDoneAdapter courierPaymentsDoneAdapter = new CourierPaymentsDoneAdapter(getActivity(), courierPaymentsDone);
                        donePaymentsListView.setAdapter(courierPaymentsDoneAdapter);
                    } catch (NullPointerException npe) {}
                }
            }
        });
        // Registered once findInBackground has started, so ParseQueryFragment's onStop can cancel
        // it if it is still pending.
        mParseQueries.add(courierPaymentsDoneQuery);

        ParseQuery<CourierPaymentsReceived> courierPaymentsReceivedParseQuery = ParseQuery.getQuery(CourierPaymentsReceived.class);
        courierPaymentsReceivedParseQuery.whereEqualTo("courier", App.getInstance().getCourier());
        courierPaymentsReceivedParseQuery.orderByDescending("receivedAt");
        courierPaymentsReceivedParseQuery.findInBackground(new FindCallback<CourierPaymentsReceived>() {
            @Override
            public void done(List<CourierPaymentsReceived> courierPaymentsReceived, ParseException e) {
                if (e == null && courierPaymentsReceived != null) {
                    try {
                        // Unlike the done list, the received label is only hidden when results
                        // exist. Otherwise it is left in whatever state the layout gave it.
                        if (courierPaymentsReceived.size() > 0)
                            mEmptyPaymentsReceived.setVisibility(View.GONE);
                        CourierPaymentsReceivedAdapter courierPaymentsReceivedAdapter = new CourierPaymentsReceivedAdapter(getActivity(), courierPaymentsReceived);
                        receivedPaymentsListView.setAdapter(courierPaymentsReceivedAdapter);
                    } catch (NullPointerException npe) {}
                }
            }
        });
        mParseQueries.add(courierPaymentsReceivedParseQuery);

    }

    @Override
    public boolean onBackKeyPressed() {
        // Removes this fragment in a new transaction and returns true to report the key as
        // handled.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        return true;
    }
}
