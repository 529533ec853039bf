/*
 * Collects a typed cancellation reason. A watcher makes the OK button follow the text field's
 * contents, and pressing OK sends the fixed canceled_because string as the message, together with
 * the typed text, to OnCourierCancelReasonFinish.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class CourierCancelReasonDialog extends DialogFragment {
    private OnCourierCancelReasonFinish mOnCourierCancelReasonFinish;
    @InjectView(R.id.courierCancelReason)
    EditText mCourierCancelReason;
    @InjectView(R.id.courierCancelOkBtn)
    Button mOkBtn;

    /**
     * Only afterTextChanged acts: it enables OK whenever the field holds at least one character,
     * spaces included, and disables it when the field is emptied. It runs only on edits, so before
     * the first keystroke the button keeps whatever state it already had.
     */
    TextWatcher mCancelReasonTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mCourierCancelReason.getText().length() > 0) {
                mOkBtn.setEnabled(true);
            } else {
                mOkBtn.setEnabled(false);
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.courier_cancel_reason_dialog, null);
        ButterKnife.inject(this, v);
        builder.setView(v);
        builder.setCancelable(false);

        // The watcher is added after injection because it reads both injected fields.
        mCourierCancelReason.addTextChangedListener(mCancelReasonTextWatcher);

        return builder.create();
    }

    @OnClick(R.id.courierCancelOkBtn)
    void okBtnClicked() {
        // Calls the listener without a null check, so setOnCourierCancelReasonFinish must run
        // before OK is pressed; CourierCancelDialog sets it right after show.
        mOnCourierCancelReasonFinish.onFinish(getResources().getString(R.string.canceled_because), mCourierCancelReason.getText().toString());
    }

    public void setOnCourierCancelReasonFinish(OnCourierCancelReasonFinish onCourierCancelReasonFinish) {
        mOnCourierCancelReasonFinish = onCourierCancelReasonFinish;
    }

    public interface OnCourierCancelReasonFinish {
        public abstract void onFinish(String message, String reason);
    }
}
