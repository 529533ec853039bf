/*
 * Binds LoadingDialog's four views from its inflated layout, storing each in the matching field
 * after a cast, and aborts with IllegalStateException if one is missing. No click handlers are
 * wired; reset nulls every field set here.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class LoadingDialog$$ViewInjector {
  /**
   * Runs from ButterKnife.inject right after inflation, and must, because onCreateDialog changes
   * these views' visibility, text and background straight afterwards.
   */
  public static void inject(ButterKnife.Finder finder, final LoadingDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.loading_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558680' for field 'mText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mText = (TextView) view;
    view = finder.findById(source, R.id.loading_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558679' for field 'mTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTitle = (TextView) view;
    view = finder.findById(source, R.id.countdown_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558681' for field 'mCountDownText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCountDownText = (TextView) view;
    view = finder.findById(source, R.id.loading_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558682' for field 'mLoadingImg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLoadingImg = (ImageView) view;
  }

  public static void reset(LoadingDialog target) {
    target.mText = null;
    target.mTitle = null;
    target.mCountDownText = null;
    target.mLoadingImg = null;
  }
}
