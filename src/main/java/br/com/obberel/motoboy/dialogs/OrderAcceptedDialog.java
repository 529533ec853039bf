/*
 * Shows a transparent, title-less dialog telling the current courier that an order was accepted,
 * with their profile picture, first name, the upper-cased order id and a ten-second countdown.
 * onCreateDialog inflates the layout, binds its views through ButterKnife, fills them from
 * ParseUser and the arguments, then starts the timer. The timer and the start button share
 * mCountDownTimer. The dialog closes when the courier taps the button, which cancels the timer
 * first, or when the countdown ends.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

public class OrderAcceptedDialog extends DialogFragment {

    @InjectView(R.id.start_order_courier_picture)
    ImageView mCourierPicture;
    @InjectView(R.id.nice_courier)
    TextView mNiceCourier;
    @InjectView(R.id.start_order_countdown)
    TextView mStartOrderCountDown;
    @InjectView(R.id.os_number)
    TextView mOsNumer;
    /**
     * Created in onCreateDialog right after the button gets its listener, so it is already set by
     * the time a click can arrive.
     */
    CountDownTimer mCountDownTimer;

    public OrderAcceptedDialog() {}

    public OrderAcceptedDialog(String orderId) {
        // Kept in the arguments, so a dialog recreated by the system shows the same order.
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Transparent);

        View v = getActivity().getLayoutInflater().inflate(R.layout.order_accepted_dialog, null);
        ButterKnife.inject(this, v);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        ParseUser user = ParseUser.getCurrentUser();

        // Loading is skipped when the user has no profile file, and the layout's own image stays
        // in place.
        if (user.getParseFile("profilePicture") != null) {
            Picasso.with(getActivity())
                    .load(user.getParseFile("profilePicture").getUrl())
                    .into(mCourierPicture);
        }

        mNiceCourier.setText("Boa, " + user.getString("firstName"));
        // Needs arguments holding orderId, as the one-argument constructor stores them; for
        // example, an id abc12 shows as #ABC12.
        mOsNumer.setText("#" + getArguments().getString("orderId").toUpperCase());
        mCountDownTimer = new CountDownTimer(10000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so a tick with 4,300 ms left shows 4.
                mStartOrderCountDown.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                mStartOrderCountDown.setText("0");
                // Only dismisses while the dialog is still showing. dismissAllowingStateLoss does
                // not throw if the activity has already saved its state.
                if (dialog.isShowing()) {
                    dismissAllowingStateLoss();
                }
            }
        }.start();
        return dialog;
    }

    @OnClick(R.id.start_order_btn)
    void startOrder() {
        mCountDownTimer.cancel();
        dismiss();

    }
}
