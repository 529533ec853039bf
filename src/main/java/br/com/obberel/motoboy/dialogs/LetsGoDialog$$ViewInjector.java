/*
 * Binds LetsGoDialog's views from an inflated layout. Each id is looked up through the ButterKnife
 * Finder, and a missing view aborts with IllegalStateException. The title and countdown views go
 * into the dialog's fields, and the two buttons get listeners that call cancel() and letsGo().
 * reset drops the stored references afterwards.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class LetsGoDialog$$ViewInjector {
  /**
   * source is the root view passed by ButterKnife.inject(this, v); the single view variable is
   * reused for each lookup, so each null check tests the lookup just above it.
   */
  public static void inject(ButterKnife.Finder finder, final LetsGoDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.lets_go_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558675' for field 'mLetsGoTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLetsGoTitle = (TextView) view;
    view = finder.findById(source, R.id.lest_go_countdown);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558677' for field 'mLetsGoCountdown' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLetsGoCountdown = (TextView) view;
    view = finder.findById(source, R.id.lets_go_cancel_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558674' for method 'cancel' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.cancel();
        }
      });
    view = finder.findById(source, R.id.lets_go_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558676' for method 'letsGo' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.letsGo();
        }
      });
  }

  /**
   * Nulls only the two TextView fields; the buttons were never stored in fields, so there is
   * nothing else to clear.
   */
  public static void reset(LetsGoDialog target) {
    target.mLetsGoTitle = null;
    target.mLetsGoCountdown = null;
  }
}
