/*
 * Shows an alert that loops a warning sound while the OK button counts down for ten seconds, after
 * which the button reads OK and is enabled. Pressing OK dismisses the dialog, stops the sound and
 * cancels a pending alarm aimed at LocationAlarmBroadcastReceiver. onDestroyView stops the timer
 * and frees the player if OK has not already done so.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.service.LocationAlarmBroadcastReceiver;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class CustomerCancelDialog extends DialogFragment {
    @InjectView(R.id.customerCancelOkBtn)
    Button mOkBtn;

    MediaPlayer mediaPlayer;
    CountDownTimer mCountDownTimer;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.customer_cancel_dialog, null);
        ButterKnife.inject(this, v);
        builder.setView(v);
        builder.setCancelable(false);

        // The countdown starts after injection because its ticks write to mOkBtn.
        startButtonCountdown();
        mediaPlayer = MediaPlayer.create(getActivity(),R.raw.warning);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        Dialog d = builder.create();
        d.setCancelable(false);
        return d;
    }

    void startButtonCountdown() {
        // Ticks every second for ten seconds; onTick shows the whole seconds left by integer
        // division, so 9,400 ms remaining shows 9, and onFinish puts in the OK text and enables
        // the button.
        mCountDownTimer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
                mOkBtn.setText(""+millisUntilFinished/1000);
            }

            public void onFinish() {
                mOkBtn.setText(getString(R.string.ok));
                mOkBtn.setEnabled(true);
            }
        }.start();
    }

    @OnClick(R.id.customerCancelOkBtn)
    void okBtnClicked() {
        dismiss();
        // The player is released and nulled here, so onDestroyView, which runs after the dismiss,
        // skips a second release.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Intent myIntent = new Intent(getActivity(), LocationAlarmBroadcastReceiver.class);
        // cancel removes any alarm whose PendingIntent has an equal intent to this receiver and
        // the same request code; FLAG_UPDATE_CURRENT does not change which alarm matches.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 2, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * The sound and the countdown belong to this dialog's views: a recreated dialog starts its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCountDownTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
