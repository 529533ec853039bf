package br.com.obberel.motoboy.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import br.com.obberel.motoboy.R;

/**
 * Tells the courier the battery is too low to take an order.
 */
public class BatteryLowDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.battery_low_message);
        builder.setNeutralButton(R.string.ok, null);
        return builder.create();
    }
}
