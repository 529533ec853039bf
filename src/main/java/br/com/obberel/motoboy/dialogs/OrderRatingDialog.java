/*
 * Shows a dialog where an order's customer is rated, with an optional comment, and then closes
 * that order through Parse saves. The order comes in through the constructor and the finish
 * listener through setOnCustomerReviewFinish. onCreateDialog inflates the layout, binds views with
 * ButterKnife and fills in the customer's name and picture. The write-comment button opens
 * OrderRatingCommentDialog, and a non-empty comment replaces that button with the comment text.
 * Once a rating is chosen, the finish button saves a CustomerRating, marks the order finished,
 * clears the stored current order and calls the listener.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.model.CustomerRating;
import br.com.obberel.motoboy.model.Order;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.parse.ParseException;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

public class OrderRatingDialog extends DialogFragment {

  @InjectView(R.id.order_rating_bar)
  RatingBar mCustomerRatingBar;
  @InjectView(R.id.order_rating_customer_name)
  TextView mCustomerName;
  @InjectView(R.id.order_rating_customer_picture)
  ImageView mCustomerPicture;
  @InjectView(R.id.order_rating_write_comment_btn)
  View      mWriteComment;
  @InjectView(R.id.order_rating_comment_container)
  View      mCommentContainer;
  @InjectView(R.id.order_rating_comment)
  TextView  mCommentText;
  @InjectView(R.id.customer_rating_rootview)
  ViewGroup mCustomerRatingRootView;
  /**
   * Set only by the one-argument constructor. onCreate dismisses the dialog when it is null,
   * before onCreateDialog and the save chain read it.
   */
  Order mOrder;
  /**
   * While this is null, the finish button does nothing at all: no toast and no save.
   */
  private OnCustomerReviewFinish mOnCustomerReviewFinish;
  // Made at the first finish tap and kept, so a retry after a failed order save saves this rating
  // again instead of a second one.
  private CustomerRating mCustomerRating;

  public OrderRatingDialog() {}

  public OrderRatingDialog(Order order) {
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
    View v = getActivity().getLayoutInflater().inflate(R.layout.customer_rating_dialog, null);
    // Binds the @InjectView fields and both @OnClick methods through
    // OrderRatingDialog$$ViewInjector. Every bound view must exist in customer_rating_dialog, or
    // this throws IllegalStateException.
    ButterKnife.inject(this, v);

    // Must come before setContentView, because Android rejects window features requested after
    // content is added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(v);

    mCustomerName.setText(mOrder.getUserFullName());

    // The picture is requested only when the order's user has a profilePicture value. Picasso then
    // loads it asynchronously into the image view.
    if (mOrder.getUser().has("profilePicture")) {
      try {
        Picasso.with(getActivity()).load(mOrder.getUser()
                                               .getParseFile("profilePicture")
                                               .getUrl())
                                               .into(mCustomerPicture);
      } catch (Exception e) {
      }
    }

    return dialog;
  }

  @OnClick(R.id.order_rating_button)
  void customerReviewFinish() {
    if (mOnCustomerReviewFinish != null) {
      // A RatingBar reports 0 when no star is selected, so finishing is blocked with a long toast
      // until some rating is chosen.
      if (mCustomerRatingBar.getRating() == 0) {
        Toast.makeText(getActivity(), "Sua avaliação sobre o pedido e o cliente é muito importante para melhorarmos o nosso serviço", Toast.LENGTH_LONG).show();
        return;
      }

      // Shown before the saves start and dismissed on each of the three outcomes in the callbacks
      // below.
      final LoadingDialog loadingDialog = new LoadingDialog(getString(R.string.finishing_order), null, R.style.Theme_Transparent);
      loadingDialog.show(getFragmentManager(), "finishing order dialog");

      if (mCustomerRating == null) {
        mCustomerRating = new CustomerRating();
      }
      // The bar's float is widened to double, so 3.5f becomes 3.5. On a retry these setters
      // overwrite the kept object, so the latest bar value and comment are what get saved.
      mCustomerRating.setRating((double) mCustomerRatingBar.getRating());
      mCustomerRating.setOrder(mOrder);
      // The comment shown here, "" when none was written.
      mCustomerRating.setComment(mCommentText.getText().toString());
      // Saves happen in order: the rating, then the order as "finished" with the battery level.
      // A failure closes the loading dialog and shows a toast, so this dialog stays open.
      mCustomerRating.saveInBackground(new SaveCallback() {
        @Override
        public void done(ParseException e) {
          if (e == null) {
            mOrder.setStage("finished");
            mOrder.put("batteryLevelOnFinish", App.getInstance().getBatteryLevel());
            mOrder.saveInBackground(new SaveCallback() {
              @Override
              public void done(ParseException e) {
                if (e == null) {
                  loadingDialog.dismiss();
                  // currentOrder is removed only after the order save succeeds, so it stays stored
                  // when either save fails.
                  App.getInstance().getSecurePreferences().removeValue("currentOrder");
                  // Runs only after both saves succeed. Nothing in this method dismisses the
                  // rating dialog itself.
                  mOnCustomerReviewFinish.onFinish();
                } else {
                  loadingDialog.dismiss();
                  Toast.makeText(getActivity(), R.string.finish_order_error, Toast.LENGTH_LONG).show();
                }
              }
            });
          } else {
            loadingDialog.dismiss();
            Toast.makeText(getActivity(), R.string.finish_order_error, Toast.LENGTH_LONG).show();
          }
        }
      });
    }
  }

  public void setOnCustomerReviewFinish(OnCustomerReviewFinish onCustomerReviewFinish) {
    mOnCustomerReviewFinish = onCustomerReviewFinish;
  }

  @OnClick(R.id.order_rating_write_comment_btn)
  void writeOrderRatingComment() {
    OrderRatingCommentDialog orderRatingCommentDialog = new OrderRatingCommentDialog(new OrderRatingCommentDialog.OnCommentListener() {
      @Override
      public void onComment(String comment) {
        // An empty comment leaves every view as it was.
        if (comment.length() > 0) {
          mWriteComment.setVisibility(View.GONE);
          mCommentContainer.setVisibility(View.VISIBLE);
          mCommentText.setText(comment);
        }
      }
    });
    // After a non-empty comment the write button is GONE, so the comment dialog cannot be opened
    // again from this screen.
    orderRatingCommentDialog.show(getFragmentManager(), "order_rating_comment");
  }

  /**
   * Implemented by whoever shows this dialog. onFinish runs once the rating and the finished order
   * are both saved.
   */
  public static interface OnCustomerReviewFinish {
    public void onFinish();
  }
}
