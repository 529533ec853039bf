/*
 * Binds the comment text field of an OrderRatingCommentDialog layout and sends clicks on the send
 * button to comment, without keeping the button in a field. inject throws an IllegalStateException
 * at the first id it cannot find. reset nulls only the text field, which is the one field inject
 * assigns.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;
import android.widget.EditText;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class OrderRatingCommentDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderRatingCommentDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.order_rating_comment_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.order_rating_comment_text + "' for field 'mOrderRatingComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOrderRatingComment = (EditText) view;
    view = finder.findById(source, R.id.order_rating_comment_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.order_rating_comment_btn + "' for method 'comment' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener calls comment on target, which reads the text field bound above at click time.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.comment();
        }
      });
  }

  public static void reset(OrderRatingCommentDialog target) {
    target.mOrderRatingComment = null;
  }
}
