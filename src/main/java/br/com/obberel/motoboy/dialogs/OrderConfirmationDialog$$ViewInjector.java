/*
 * Sends clicks on the two buttons of an OrderConfirmationDialog layout to letsGo and nope without
 * storing either view in a field. inject throws an IllegalStateException when an id is missing; if
 * only the second is missing, the first button already has its listener.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class OrderConfirmationDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderConfirmationDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.lets_go_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.lets_go_btn + "' for method 'letsGo' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.letsGo();
        }
      });
    view = finder.findById(source, R.id.not_right_now_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.not_right_now_btn + "' for method 'nope' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.nope();
        }
      });
  }

  /**
   * Empty because inject assigns no fields, so there is nothing to clear.
   */
  public static void reset(OrderConfirmationDialog target) {
  }
}
