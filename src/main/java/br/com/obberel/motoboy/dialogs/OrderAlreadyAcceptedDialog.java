package br.com.obberel.motoboy.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

/**
 * Shows the courier name given to the constructor as the title and closes only through its
 * button, whose label counts down for ten seconds.
 */
public class OrderAlreadyAcceptedDialog extends DialogFragment {

    CountDownTimer mCountDownTimer;

    @InjectView(R.id.already_accepted_title)
    TextView mAlreadyAcceptedTitle;
    @InjectView(R.id.see_all_orders_button)
    Button mOkBtn;

    /**
     * This form has no arguments, so the title is set to null unless the system restored them.
     */
    public OrderAlreadyAcceptedDialog() {
    }

    public OrderAlreadyAcceptedDialog(String courierName) {
        // Kept in the arguments, so a dialog recreated by the system shows the same title.
        Bundle args = new Bundle();
        args.putString("courierName", courierName);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Transparent);

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.order_already_accepted_dialog, null);

        ButterKnife.inject(this, v);
        mAlreadyAcceptedTitle.setText(getArguments() == null ? null : getArguments().getString("courierName"));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        // The fragment itself receives the dismiss callback.
        dialog.setOnDismissListener(this);
        // Back presses and outside touches do not close this dialog. Set on the fragment, which
        // applies it to the dialog once created (a value set on the dialog alone is overwritten).
        setCancelable(false);

        // The countdown starts when the dialog is on screen, not when it is built.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                startButtonCountdown();
            }
        });


        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The timer exists only after the dialog was shown. Cancelling it keeps ticks from
        // touching mOkBtn, and getString from running, after detach.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    void startButtonCountdown() {
        mCountDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 7500 ms left shows "7".
                mOkBtn.setText("" + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mOkBtn.setText(getString(R.string.see_all_orders));
                mOkBtn.setEnabled(true);
            }
        }.start();
    }

    @OnClick(R.id.see_all_orders_button)
    void okBtnClicked() {
        dismiss();
    }
}
