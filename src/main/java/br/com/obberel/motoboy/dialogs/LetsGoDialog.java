/*
 * Shows a ten-second prompt that greets the current Parse user by first name under a visible
 * countdown. The listener given to the constructor is called only when the go button is pressed;
 * the cancel button or the countdown running out just closes the dialog. onCreateDialog binds the
 * views and starts the timer, so cancel() and letsGo() rely on it having run.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.parse.ParseUser;

public class LetsGoDialog extends DialogFragment {


    @InjectView(R.id.lets_go_title)
    TextView mLetsGoTitle;

    @InjectView(R.id.lest_go_countdown)
    TextView mLetsGoCountdown;

    CountDownTimer mCountDownTimer;

    LetsGoListener mLetsGoListener;

    public LetsGoDialog() {}

    /**
     * The only way to attach a listener; letsGo() calls it without a check, which holds because
     * onCreate closes any instance built without one.
     */
    public LetsGoDialog(LetsGoListener letsGoListener) {
        mLetsGoListener = letsGoListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system through the no-arg constructor, it has no listener: it closes
        // instead of showing.
        if (mLetsGoListener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Transparent);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.lets_go_dialog, null);
        ButterKnife.inject(this, v);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        // A current Parse user must exist here; its firstName fills the placeholder in the
        // are_you_ready string.
        ParseUser user = ParseUser.getCurrentUser();
        mLetsGoTitle.setText(String.format(getString(R.string.are_you_ready), user.getString("firstName")));

        // 10000 ms in all with 1000 ms ticks; onTick shows whole seconds left, truncated, so 8400
        // ms remaining shows '8'.
        mCountDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mLetsGoCountdown.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // Ticks rarely land exactly on zero, so the final value is written here.
                mLetsGoCountdown.setText("0");
                // The user may already have closed the dialog, so it is dismissed only while still
                // showing. Allows state loss, as the countdown may end after the activity saved its
                // state.
                if(dialog.isShowing()) {
                    dismissAllowingStateLoss();
                }
            }
        }.start();
        return dialog;
    }

    @OnClick(R.id.lets_go_cancel_btn)
    void cancel() {
        mCountDownTimer.cancel();
        dismiss();
    }

    @OnClick(R.id.lets_go_btn)
    void letsGo() {
        // The timer is stopped first so its onFinish cannot later act on a closed dialog; the
        // listener runs before the dismiss.
        mCountDownTimer.cancel();
        mLetsGoListener.letsGo();
        dismiss();
    }

    public interface LetsGoListener {
        public void letsGo();
    }
}
