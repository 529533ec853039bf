/*
 * Binds the package picture dialog's image, upload-percent text and upload overlay from a source
 * to a PackagePictureDialog, and attaches the two button handlers. Lookups run in order, and the
 * first missing id throws IllegalStateException, leaving any later field unset. reset nulls the
 * three fields only. The two buttons have no fields and keep their listeners.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class PackagePictureDialog$$ViewInjector {
  /**
   * Each view is cast to its field's type, so an id bound to a view of another class throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final PackagePictureDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.package_picture);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558811" + "' for field 'mPackagePictureImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPackagePictureImageView = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.package_picture_upload_percent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558815" + "' for field 'mPackagePictureUploadPercent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPackagePictureUploadPercent = (android.widget.TextView) view;
    view = finder.findById(source, R.id.package_picture_upload_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558814" + "' for field 'mPackagePictureUploadContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPackagePictureUploadContainer = view;
    // take_another_picture is looked up only to attach a listener that calls takeAnotherPicture on
    // each click.
    view = finder.findById(source, R.id.take_another_picture);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558812" + "' for method 'takeAnotherPicture' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.takeAnotherPicture();
        }
      });
    // A click on choose_this_picture calls savePackage, which starts the upload chain.
    view = finder.findById(source, R.id.choose_this_picture);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558813" + "' for method 'savePackage' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.savePackage();
        }
      });
  }

  /**
   * Clears only the fields that inject assigned.
   */
  public static void reset(PackagePictureDialog target) {
    target.mPackagePictureImageView = null;
    target.mPackagePictureUploadPercent = null;
    target.mPackagePictureUploadContainer = null;
  }
}
