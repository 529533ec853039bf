/*
 * Shows a themed loading dialog with an optional title and text, a frame animation and, when a
 * finish callback is given, a countdown. With a callback, the timer starts in onShow, writes the
 * whole seconds left on each tick, then calls the callback and closes the dialog. onDismiss
 * cancels the timer, so it cannot fire after an early close. Theme, strings, callback and timing
 * live in fields set by the constructors.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class LoadingDialog extends DialogFragment implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    @InjectView(R.id.loading_text)
    TextView mText;

    @InjectView(R.id.loading_title)
    TextView mTitle;

    @InjectView(R.id.countdown_text)
    TextView mCountDownText;

    /**
     * Defaults used by the three-argument constructor: 60000 ms in all, one tick per 1000 ms; the
     * six-argument constructor replaces both, in milliseconds.
     */
    private long mCountdownTotal = 60 * 1000; // 1min

    private long mCountdownTick = 1000;// 1s

    @InjectView(R.id.loading_img)
    ImageView mLoadingImg;

    String mTitleStr;
    String mTextStr;
    int mTheme;
    private OnCountDownFinished mOnCountDownFinished;

    CountDownTimer mCountDownTimer;

    public LoadingDialog() {}

    public LoadingDialog(String title, String text, int theme) {
        mTitleStr = title;
        mTextStr = text;
        mTheme = theme;
    }

    public LoadingDialog(String title, String text, int theme, OnCountDownFinished onCountDownFinished, long countDownTotal, long countdownTick) {
        mTitleStr = title;
        mTextStr = text;
        mTheme = theme;
        mOnCountDownFinished = onCountDownFinished;
        mCountdownTotal = countDownTotal;
        mCountdownTick = countdownTick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the system uses the no-arg constructor, to recreate a shown dialog, and whoever
        // showed it dismisses the instance it holds: the recreated one closes instead of showing.
        if (mTheme == 0) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), mTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.loading_dialog, null);
        ButterKnife.inject(this, v);
        // Title and text are made visible only when given; a null leaves the view as the layout
        // declares it.
        if(mTitleStr != null) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(mTitleStr);
        }
        if(mTextStr != null) {
            mText.setVisibility(View.VISIBLE);
            mText.setText(mTextStr);
        }

        mLoadingImg.setVisibility(View.VISIBLE);
        // loading_anim must be an AnimationDrawable, since the background is cast to one and
        // started by hand.
        mLoadingImg.setBackgroundResource(R.drawable.loading_anim);
        AnimationDrawable anim = (AnimationDrawable) mLoadingImg.getBackground();
        anim.start();

        // Without a callback the show listener is never set, so no timer is created and the
        // countdown view is never written.
        if(mOnCountDownFinished != null) {
            dialog.setOnShowListener(this);
            dialog.setOnDismissListener(this);
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        mCountDownTimer = new CountDownTimer(mCountdownTotal, mCountdownTick) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, truncated: 59400 ms left shows '59'.
                mCountDownText.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                // The callback runs before the close, which allows state loss because the timer
                // may end after the activity saved its state.
                mOnCountDownFinished.onFinished();
                dismissAllowingStateLoss();
            }
        }.start();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The super call keeps DialogFragment's own dismiss handling; the timer is null if the
        // dialog closed before it was ever shown.
        super.onDismiss(dialogInterface);

        if(mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public interface OnCountDownFinished {
        public void onFinished();
    }
}
