/*
 * Shows a captured package photo and lets the user either retake it or upload it as a collected
 * package for a checkpoint. The bitmap, checkpoint, order and callback arrive through the
 * constructor, and onCreateDialog binds the views and displays the bitmap. Choosing the picture
 * runs a chain of background saves. First the JPEG bytes are saved as a ParseFile while the
 * percent is shown, then a Package pointing at that file and the checkpoint is saved. Mixpanel
 * events are tracked at the start and after the Package save, and every outcome of the chain
 * dismisses the dialog.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.OrderNavigationActivity;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.model.CheckPoint;
import br.com.obberel.motoboy.model.Order;
import br.com.obberel.motoboy.model.Package;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ProgressCallback;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;

public class PackagePictureDialog extends DialogFragment {

  /**
   * JPEG quality on the 0 to 100 scale of Bitmap.compress. Lower values give smaller uploads and a
   * poorer image.
   */
  private static final int COMPRESSION_QUALITY = 70;
  @InjectView(R.id.package_picture)
  ImageView mPackagePictureImageView;
  @InjectView(R.id.package_picture_upload_percent)
  TextView  mPackagePictureUploadPercent;
  @InjectView(R.id.package_picture_upload_container)
  View      mPackagePictureUploadContainer;
  /**
   * Set in onCreateDialog by casting the host activity, so showing this dialog from any other
   * activity throws ClassCastException.
   */
  private OrderNavigationActivity mActivity;
  private Bitmap                  mPackagePictureBitmap;
  private CheckPoint              mCurrentCheckPoint;
  private Order                   mCurrentOrder;
  private OnPackageCollected      mOnPackageCollected;

  public PackagePictureDialog() {}

  public PackagePictureDialog(Bitmap bmp, CheckPoint checkPoint, Order order, OnPackageCollected onPackageCollected) {
    mPackagePictureBitmap = bmp;
    mCurrentCheckPoint = checkPoint;
    mCurrentOrder = order;
    mOnPackageCollected = onPackageCollected;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Recreated by the system without its picture, checkpoint, order and listener: it closes.
    if (mPackagePictureBitmap == null) {
      setShowsDialog(false);
      dismiss();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    mActivity = (OrderNavigationActivity) getActivity();

    LayoutInflater layoutInflater = getActivity().getLayoutInflater();

    Dialog dialog = new Dialog(getActivity(), R.style.Theme_Transparent);
    View v = layoutInflater.inflate(R.layout.package_picture, null);
    ButterKnife.inject(this, v);

    mPackagePictureImageView.setImageBitmap(mPackagePictureBitmap);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(v);
    // DialogFragment implements OnDismissListener, so dismissing the window also runs the
    // fragment's onDismiss.
    dialog.setOnDismissListener(this);

    // Swallow touches while the upload overlay is shown
    mPackagePictureUploadContainer.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
      }
    });

    return dialog;
  }

  @OnClick(R.id.take_another_picture)
  void takeAnotherPicture() {
    this.dismiss();
    // The dialog is dismissed first. The camera result returns to the activity,
    // not to this dialog.
    mActivity.startCameraIntent(OrderNavigationActivity.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
  }

  @OnClick(R.id.choose_this_picture)
  void savePackage() {
    // The overlay becomes visible before any compression or upload starts, and it stays visible
    // until the dialog dismisses.
    mPackagePictureUploadContainer.setVisibility(View.VISIBLE);
    App.getInstance().getMixpanel().track("Send package picture", App.getInstance().orderToJSON(mCurrentOrder));
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // The whole bitmap is compressed in memory on the calling thread, and its bytes become the
    // file's content.
    mPackagePictureBitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESSION_QUALITY, stream);
    // packagePic is final so that the callback below can attach this same file to the Package.
    final ParseFile packagePic = new ParseFile("package.jpg", stream.toByteArray());
    packagePic.saveInBackground(new SaveCallback() {
      @Override
      public void done(ParseException e) {
        // A failed file upload shows an error toast and closes the dialog. No Package is created
        // and no error event is tracked.
        if (e != null) {
          Toast.makeText(getActivity(), R.string.collect_package_error, Toast.LENGTH_LONG).show();
          PackagePictureDialog.this.dismiss();
        } else {
          Package pack = new Package();
          pack.setPicture(packagePic);
          pack.setCheckPoint(mCurrentCheckPoint);
          // The battery level at collect time is stored on the Package, next to the picture and
          // the checkpoint.
          pack.put("batteryLevelOnCollect", App.getInstance().getBatteryLevel());
          pack.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
              if (e == null) {
                App.getInstance().getMixpanel().track("Package picture sent",
                                                       App.getInstance().orderToJSON(mCurrentOrder));
                // The listener runs only on success, and before the dismiss below.
                mOnPackageCollected.onPackageCollected();
              } else {
                App.getInstance().getMixpanel().track("Package picture error",
                                                       App.getInstance().orderToJSON(mCurrentOrder));
                Toast.makeText(getActivity(), R.string.collect_package_error, Toast.LENGTH_LONG).show();
              }
              // Runs on both outcomes, so a failed Package save also closes the dialog, after its
              // toast.
              PackagePictureDialog.this.dismiss();
            }
          });
        }
      }
    }, new ProgressCallback() {
      @Override
      public void done(Integer percentDone) {
        // Shown as a whole percent with a sign: 42 becomes "42%".
        mPackagePictureUploadPercent.setText(percentDone + "%");
      }
    });
  }

  /**
   * Implemented by the caller passed to the constructor, and invoked only after both the file and
   * the Package are saved.
   */
  public static interface OnPackageCollected {
    public void onPackageCollected();
  }
}
