package br.com.obberel.motoboy.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Asks the courier to accept or decline an order and reports the answer to the callback given in
 * the constructor.
 */
public class OrderConfirmationDialog extends DialogFragment {

    private OnOrderConfirm mOnOrderConfirm;

    public OrderConfirmationDialog() {}

    public OrderConfirmationDialog(OnOrderConfirm onOrderConfirm) {
        mOnOrderConfirm = onOrderConfirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system without its callback: it closes instead of showing.
        if (mOnOrderConfirm == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View v = inflater.inflate(R.layout.order_confirmation, null);
        // Binds no fields here, only the two click handlers.
        ButterKnife.inject(this, v);
        builder.setView(v);
        return builder.create();
    }

    /**
     * Gets the courier's answer. Each button click runs exactly one of these methods.
     */
    public interface OnOrderConfirm {
        void onConfirm();
        void onReject();
    }

    @OnClick(R.id.lets_go_btn)
    void letsGo() {
        // mOnOrderConfirm must be non-null. Confirm notifies before dismissing, while reject
        // notifies after.
        mOnOrderConfirm.onConfirm();
        dismiss();
    }

    @OnClick(R.id.not_right_now_btn)
    void nope() {
        dismiss();
        mOnOrderConfirm.onReject();
    }
}
