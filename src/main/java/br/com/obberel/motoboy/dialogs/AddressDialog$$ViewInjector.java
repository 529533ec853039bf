/*
 * Binds the three address views of an AddressDialog by looking each id up through the ButterKnife
 * finder in source and casting it into the matching field of the target. inject fails fast with an
 * IllegalStateException naming the field when a lookup returns null, and reset clears the same
 * three fields to null so the views can be released.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class AddressDialog$$ViewInjector {
  /**
   * Views are bound in the order street, number, landmark; a missing view stops injection partway,
   * leaving the earlier fields already set.
   */
  public static void inject(ButterKnife.Finder finder, final br.com.obberel.motoboy.dialogs.AddressDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.registerAddressStreet);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558540' for field 'mAddressStreetText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAddressStreetText = (TextView) view;
    view = finder.findById(source, R.id.registerAddressNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558541' for field 'mAddressNumberText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAddressNumberText = (EditText) view;
    view = finder.findById(source, R.id.registerAddressLandmark);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558542' for field 'mAddressLandmarkText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAddressLandmarkText = (EditText) view;
  }

  public static void reset(br.com.obberel.motoboy.dialogs.AddressDialog target) {
    target.mAddressStreetText = null;
    target.mAddressNumberText = null;
    target.mAddressLandmarkText = null;
  }
}
