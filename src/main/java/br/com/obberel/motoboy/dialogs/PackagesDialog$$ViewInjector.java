/*
 * Binds the grid view of a PackagesDialog from a layout, and clears it again. inject finds
 * packageGridView in the given source and throws IllegalStateException if it is absent; reset
 * nulls the field.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class PackagesDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final br.com.obberel.motoboy.dialogs.PackagesDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.packageGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558807' for field 'mPackageGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPackageGridView = (android.widget.GridView) view;
  }

  public static void reset(br.com.obberel.motoboy.dialogs.PackagesDialog target) {
    target.mPackageGridView = null;
  }
}
