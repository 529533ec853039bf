/*
 * Binds the delivery dialog's receiver-name field and package picture from a source to a
 * PackageToDeliverDialog and wires the signature button. Each lookup throws IllegalStateException
 * when its id is missing, which stops before later fields are set. reset clears only the two
 * fields.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class PackageToDeliverDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PackageToDeliverDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.package_receiver_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558823" + "' for field 'mPackageReceiverNameTxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPackageReceiverNameTxt = (android.widget.EditText) view;
    view = finder.findById(source, R.id.package_picture_to_deliver);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558819" + "' for field 'mPackagePicture' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPackagePicture = (android.widget.ImageView) view;
    // collect_signature_button has no field and is looked up only to attach the listener. Each
    // click calls collectSignature, which trims the name and checks its length.
    view = finder.findById(source, R.id.collect_signature_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558821" + "' for method 'collectSignature' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.collectSignature();
        }
      });
  }

  public static void reset(PackageToDeliverDialog target) {
    target.mPackageReceiverNameTxt = null;
    target.mPackagePicture = null;
  }
}
