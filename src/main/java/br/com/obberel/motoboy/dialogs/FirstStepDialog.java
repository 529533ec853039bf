/*
 * Shows the order-start layout in a plain Dialog with the transparent theme and no title, and
 * closes it when the round OK button is pressed.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class FirstStepDialog extends DialogFragment implements DialogInterface.OnDismissListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Transparent);
        View v = getActivity().getLayoutInflater().inflate(R.layout.order_navigation_start, null);
        ButterKnife.inject(this, v);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        return dialog;
    }

    @OnClick(R.id.round_ok_btn)
    void startOrder() {
        dismiss();
    }
}
