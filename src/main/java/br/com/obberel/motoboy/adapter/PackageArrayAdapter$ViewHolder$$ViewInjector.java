/*
 * Binds a PackageArrayAdapter.ViewHolder's imageView and progressBar fields to the views of one
 * package grid item, and clears them again. inject finds each id through the finder on source,
 * throws IllegalStateException if either is absent, and casts it.
 */
package br.com.obberel.motoboy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class PackageArrayAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final br.com.obberel.motoboy.adapter.PackageArrayAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.packageGridItem);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558808' for field 'imageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageView = (ImageView) view;
    // The progress bar is needed because the adapter shows it while a picture loads and hides it
    // afterwards.
    view = finder.findById(source, R.id.packageProgressBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558809' for field 'progressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressBar = (ProgressBar) view;
  }

  public static void reset(br.com.obberel.motoboy.adapter.PackageArrayAdapter.ViewHolder target) {
    target.imageView = null;
    target.progressBar = null;
  }
}
