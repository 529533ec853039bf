/*
 * Binds the rating dialog's views from a source to the fields of an OrderRatingDialog, wires two
 * click handlers, and can clear those fields again. inject looks up seven field views and one
 * extra button by resource id through the finder, casting each to its field's type. The first
 * missing id throws IllegalStateException, so fields assigned before it stay set and those after
 * it stay untouched. reset nulls the seven fields but leaves the click listeners on their views.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class OrderRatingDialog$$ViewInjector {
  /**
   * OrderRatingDialog reaches this method through ButterKnife.inject(this, v), with the inflated
   * dialog layout as source. Each view is cast to its field's declared type, so an id whose view
   * has another class throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final OrderRatingDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.order_rating_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558637" + "' for field 'mCustomerRatingBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCustomerRatingBar = (android.widget.RatingBar) view;
    view = finder.findById(source, R.id.order_rating_customer_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558636" + "' for field 'mCustomerName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCustomerName = (android.widget.TextView) view;
    view = finder.findById(source, R.id.order_rating_customer_picture);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558635" + "' for field 'mCustomerPicture' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCustomerPicture = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.order_rating_write_comment_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558638" + "' for field 'mWriteComment' and method 'writeOrderRatingComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mWriteComment = view;
    // The anonymous listener captures target, so each click on the write-comment button calls
    // writeOrderRatingComment on that same dialog instance.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.writeOrderRatingComment();
        }
      });
    view = finder.findById(source, R.id.order_rating_comment_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558639" + "' for field 'mCommentContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCommentContainer = view;
    view = finder.findById(source, R.id.order_rating_comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558640" + "' for field 'mCommentText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCommentText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.customer_rating_rootview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558634" + "' for field 'mCustomerRatingRootView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCustomerRatingRootView = (android.view.ViewGroup) view;
    // order_rating_button has no field. It is looked up only to attach the listener that calls
    // customerReviewFinish, so reset has nothing to clear for it.
    view = finder.findById(source, R.id.order_rating_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558641" + "' for method 'customerReviewFinish' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.customerReviewFinish();
        }
      });
  }

  /**
   * Nulls exactly the seven fields that inject assigned. Listeners set on the views are not
   * removed.
   */
  public static void reset(OrderRatingDialog target) {
    target.mCustomerRatingBar = null;
    target.mCustomerName = null;
    target.mCustomerPicture = null;
    target.mWriteComment = null;
    target.mCommentContainer = null;
    target.mCommentText = null;
    target.mCustomerRatingRootView = null;
  }
}
