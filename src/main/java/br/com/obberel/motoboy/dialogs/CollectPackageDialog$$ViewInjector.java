/*
 * Connects a CollectPackageDialog to its inflated layout: inject looks up each view by id in
 * source, stores the three text views in the dialog's fields and routes clicks on the picture
 * button to onTakePicturePressed, and reset clears those fields again.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class CollectPackageDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CollectPackageDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.arrivedCheckPointAddress);

    // A missing required view stops injection at once with IllegalStateException, rather than
    // leaving a null field for onCreateDialog to fail on later.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558547' for field 'checkPointAddress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkPointAddress = (android.widget.TextView) view;

    view = finder.findById(source, R.id.arrivedCheckPointInfo);

    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558548' for field 'checkPointInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkPointInfo = (android.widget.TextView) view;

    view = finder.findById(source, R.id.arrivedViewCheckPointLetter);

    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558546' for field 'checkPointLetter' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkPointLetter = (android.widget.TextView) view;

    view = finder.findById(source, R.id.takeOrderPicture);

    // The picture button is optional: if the layout lacks it, no handler is attached and no error
    // is raised.
    if (view != null) {
      view.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          
          target.onTakePicturePressed();
        }
      });
    }
  }

  /**
   * Drops only the dialog's references; any click listener stays on the button view.
   */
  public static void reset(CollectPackageDialog target) {
    target.checkPointAddress = null;
    target.checkPointInfo = null;
    target.checkPointLetter = null;
  }
}
