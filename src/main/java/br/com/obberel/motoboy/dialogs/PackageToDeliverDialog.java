package br.com.obberel.motoboy.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.obberel.motoboy.OrderNavigationActivity;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.model.Package;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

/**
 * Shows the photo of the package being delivered and asks who is receiving it.
 */
public class PackageToDeliverDialog extends DialogFragment {

  @InjectView(R.id.package_receiver_name)
  EditText mPackageReceiverNameTxt;
  @InjectView(R.id.package_picture_to_deliver)
  ImageView        mPackagePicture;
  private Package  mPackageToDeliver;
  private OrderNavigationActivity mActivity;

  /**
   * This constructor leaves mPackageToDeliver null. onCreateDialog reads its picture, so only the
   * other constructor prepares a usable dialog; one recreated by the system closes in onCreate.
   */
  public PackageToDeliverDialog() {

  }

  public PackageToDeliverDialog(Package packageToDeliver) {
    mPackageToDeliver = packageToDeliver;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (mPackageToDeliver == null) {
      setShowsDialog(false);
      dismiss();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    mActivity = (OrderNavigationActivity) getActivity();

    LayoutInflater layoutInflater = getActivity().getLayoutInflater();

    Dialog dialog = new Dialog(getActivity(), R.style.Theme_Transparent);
    // Resize mode lets the keyboard shrink the window instead of covering the name field.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    View v = layoutInflater.inflate(R.layout.package_to_deliver_dialog, null);
    ButterKnife.inject(this, v);

    Picasso.with(mActivity).load(mPackageToDeliver.getPicture().getUrl()).into(mPackagePicture);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(v);

    return dialog;
  }

  @OnClick(R.id.collect_signature_button)
  void collectSignature() {
    String packageReceiverName = mPackageReceiverNameTxt.getText().toString().trim();
    // Length is checked after trimming, so spaces around the name do not count. Under 5
    // characters, nothing happens and no message is shown.
    if (packageReceiverName.length() >= 5) {
      mActivity.collectSignature(packageReceiverName);
      dismiss();
    }
  }
}
