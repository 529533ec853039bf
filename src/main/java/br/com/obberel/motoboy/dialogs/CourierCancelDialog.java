/*
 * Offers a courier a set of reasons for cancelling and reports the choice through
 * OnCourierCancelFinish as a message and a reason. Three buttons report their own label at once
 * with an empty reason. The unforeseen button first asks, through one or two nested yes/no alerts,
 * whether to open the dialer on one of two numbers from the string resources. The canceled-because
 * button hands off to CourierCancelReasonDialog for free text.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class CourierCancelDialog extends DialogFragment {
    /**
     * Receives every outcome; the reason handlers call it without a null check, so it must be set
     * before any reason button is pressed.
     */
    private OnCourierCancelFinish mOnCourierCancelFinish;
    @InjectView(R.id.cancelReasonUnforeseen)
    Button buttonCancelReasonUnforeseen;
    @InjectView(R.id.cancelReasonNotInPlace)
    Button buttonCancelReasonNotInPlace;
    @InjectView(R.id.cancelReasonRefuse)
    Button buttonCancelReasonRefuse;
    @InjectView(R.id.cancelReasonWaitMore)
    Button buttonCancelReasonWaitMore;
    @InjectView(R.id.cancelReasonCanceledBecause)
    Button buttonCancelReasonCanceledBecause;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.courier_order_cancel, null);
        ButterKnife.inject(this, v);
        builder.setView(v);
        builder.setCancelable(false);
        return builder.create();
    }

    public void setOnCourierCancelFinish(OnCourierCancelFinish onCourierCancelFinish) {
        mOnCourierCancelFinish = onCourierCancelFinish;
    }

    @OnClick(R.id.cancelReasonUnforeseen)
    void unforeseen() {
        // The first alert asks whether this is an emergency: yes reports the unforeseen label and
        // opens the dialer on the fire-department number, and no opens a second alert.
        AlertDialog.Builder dBuilder1 = new AlertDialog.Builder(getActivity());
        dBuilder1.setMessage("É um emergência? (Ligar para Bombeiros)");
        dBuilder1.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Every branch of the unforeseen flow reports the same label with an empty reason;
                // the branches differ only in which number, if any, is dialled.
                mOnCourierCancelFinish.onFinish(buttonCancelReasonUnforeseen.getText().toString(), "");
                // ACTION_DIAL only puts the number into the dialer; the courier still has to place
                // the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + getResources().getText(R.string.tel_fire_dept)));
                startActivity(dialIntent);
            }
        });
        dBuilder1.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Second alert: yes dials the number in tel_easy_deliver, and no only reports the
                // cancellation.
                AlertDialog.Builder dBuilder2 = new AlertDialog.Builder(getActivity());
                dBuilder2.setMessage("Ligar para Easy Deliver?");
                dBuilder2.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        mOnCourierCancelFinish.onFinish(buttonCancelReasonUnforeseen.getText().toString(), "");
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + getResources().getText(R.string.tel_easy_deliver)));
                        startActivity(dialIntent);
                    }
                });
                dBuilder2.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        mOnCourierCancelFinish.onFinish(buttonCancelReasonUnforeseen.getText().toString(), "");
                    }
                });
                dBuilder2.show();
            }
        });
        // show returns at once; the result arrives later through the button callbacks above.
        dBuilder1.show();
    }

    @OnClick(R.id.cancelReasonNotInPlace)
    void reasonNotInPlace() {
        // These three report their button's text as the message, so the listener receives whatever
        // label the layout gives each button.
        mOnCourierCancelFinish.onFinish(buttonCancelReasonNotInPlace.getText().toString(), "");
    }

    @OnClick(R.id.cancelReasonRefuse)
    void reasonRefuse() {
        mOnCourierCancelFinish.onFinish(buttonCancelReasonRefuse.getText().toString(), "");
    }

    @OnClick(R.id.cancelReasonWaitMore)
    void waitMore() {
        mOnCourierCancelFinish.onFinish(buttonCancelReasonWaitMore.getText().toString(), "");
    }

    @OnClick(R.id.cancelReasonCanceledBecause)
    void cancelReason() {
        // The nested dialog's callback dismisses only that dialog and forwards its message and
        // typed reason unchanged; this dialog is not dismissed here.
        final CourierCancelReasonDialog courierCancelReasonDialog = new CourierCancelReasonDialog();
        courierCancelReasonDialog.show(getActivity().getSupportFragmentManager(), "courier_cancel_reason_dialog");
        // The callback is set right after show; the nested dialog's views are created later, so
        // the callback is in place before its OK button can be pressed.
        courierCancelReasonDialog.setOnCourierCancelReasonFinish(new CourierCancelReasonDialog.OnCourierCancelReasonFinish() {
            @Override
            public void onFinish(String message, String reason) {
                courierCancelReasonDialog.dismiss();
                mOnCourierCancelFinish.onFinish(message, reason);
            }
        });
    }

    @OnClick(R.id.dontCancel)
    void dontCancel(){
        // Closes without calling the finish listener, so no cancellation is reported.
        this.dismiss();
    }

    public interface OnCourierCancelFinish {
        public abstract void onFinish(String message, String reason);
    }
}
