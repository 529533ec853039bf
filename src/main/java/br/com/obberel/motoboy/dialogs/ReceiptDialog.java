/*
 * Builds a receipt dialog on a transparent theme. It shows an order's price, the customer name, a
 * short order code and the current time, along with the signed-in Parse user's profile picture.
 * The order comes from the one-argument constructor, and the send button forwards to a callback
 * set through setOnConfirmPaymentPressed.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.model.Order;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReceiptDialog extends DialogFragment {

  private Order mOrder;
  private OnConfirmPaymentPressed mOnConfirmPaymentPressed;

  @InjectView(R.id.receipt_text)
  TextView mReceiptText;

  @InjectView(R.id.receipt_courier_picture)
  CircularImageView mCourierPicture;

  public ReceiptDialog() {}

  public ReceiptDialog(Order order) {
    mOrder = order;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Recreated by the system without its order and listener: it closes instead of showing.
    if (mOrder == null) {
      setShowsDialog(false);
      dismiss();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.Theme_Transparent);

    View v = getActivity().getLayoutInflater().inflate(R.layout.receipt_dialog, null);

    ButterKnife.inject(this, v);

    dialog.setContentView(v);

    // Date and time are taken at the moment the dialog is built, not from the order.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    String orderDate = dateFormat.format(new Date());

    SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    String orderHour = hourMinuteFormat.format(new Date());

    // The format string receives five arguments in this order: bold price, name, code, hour, date.
    // The bold tag is rendered by Html.fromHtml. The code is '#' plus the first seven characters
    // of the object id in upper case; for example, id abc1234xyz gives #ABC1234. An id shorter
    // than seven characters throws StringIndexOutOfBoundsException.
    String receiptMessage = String.format(
      getString(R.string.receipt_message),
      "<b>" + mOrder.getFormattedFullPrice() + "</b>",
      mOrder.getUserFullName(),
      "#" + mOrder.getObjectId().substring(0, 7).toUpperCase(),
      orderHour,
      orderDate);

    mReceiptText.setText(Html.fromHtml(receiptMessage));


    // Any exception while loading the picture is swallowed, and the image view keeps what the
    // layout gave it.
    if (ParseUser.getCurrentUser().has("profilePicture")) {
      try {
        Picasso.with(getActivity())
          .load(ParseUser.getCurrentUser().getParseFile("profilePicture").getUrl())
          .into(mCourierPicture);
      } catch (Exception e) {
      }
    }

    return dialog;
  }

  @Optional
  @OnClick(R.id.send_receipt_button)
  void onConfirmPaymentPressed() {
    // Presses made before a callback is set are ignored.
    if (mOnConfirmPaymentPressed != null) {
      mOnConfirmPaymentPressed.onConfirmPaymentPressed();
    }
  }

  public void setOnConfirmPaymentPressed(OnConfirmPaymentPressed onConfirmPaymentPressed) {
    this.mOnConfirmPaymentPressed = onConfirmPaymentPressed;
  }

  public static interface OnConfirmPaymentPressed {
    void onConfirmPaymentPressed();
  }
}
