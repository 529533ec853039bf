/*
 * Binds the receipt dialog's text and picture views from a layout and throws IllegalStateException
 * if either is missing. It wires the send button to onConfirmPaymentPressed only when that button
 * exists. reset clears the two fields but leaves any click listener in place.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class ReceiptDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final br.com.obberel.motoboy.dialogs.ReceiptDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.receipt_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558837' for field 'mReceiptText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mReceiptText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.receipt_courier_picture);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558836' for field 'mCourierPicture' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCourierPicture = (com.mikhaellopez.circularimageview.CircularImageView) view;
    view = finder.findById(source, R.id.send_receipt_button);
    // The button is optional. Without it, no exception is raised and no click handler is set.
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View p0
          ) {
            target.onConfirmPaymentPressed();
          }
        }
      );
    }
  }

  public static void reset(br.com.obberel.motoboy.dialogs.ReceiptDialog target) {
    target.mReceiptText = null;
    target.mCourierPicture = null;
  }
}
