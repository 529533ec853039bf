/*
 * Asks for a free-text comment in a transparent, title-less dialog, hands the text to an
 * OnCommentListener when the button is tapped, then closes. The listener comes through the
 * constructor and is held only in a field, so a recreated fragment lacks it and onCreate closes it
 * before any dialog is built.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class OrderRatingCommentDialog extends DialogFragment {

    OnCommentListener mOnCommentListener;
    @InjectView(R.id.order_rating_comment_text)
    EditText mOrderRatingComment;

    /**
     * This form leaves mOnCommentListener null, and comment() needs a listener, so a dialog
     * recreated by the system closes in onCreate.
     */
    public OrderRatingCommentDialog() {
    }
    public OrderRatingCommentDialog(OnCommentListener onComment) {
        mOnCommentListener = onComment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mOnCommentListener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Transparent);
        // Resizes the window when the soft keyboard opens, so the text field and the button stay
        // visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View v = getActivity().getLayoutInflater().inflate(R.layout.order_rating_comment_dialog, null);
        ButterKnife.inject(this, v);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        // Puts focus on the text field so typing can start without a tap.
        mOrderRatingComment.requestFocus();

        return dialog;
    }

    @OnClick(R.id.order_rating_comment_btn)
    void comment() {
        // Passes the text exactly as typed; an empty field yields an empty string.
        mOnCommentListener.onComment(mOrderRatingComment.getText().toString());
        dismiss();
    }

    public interface OnCommentListener {
        public void onComment(String comment);
    }
}
