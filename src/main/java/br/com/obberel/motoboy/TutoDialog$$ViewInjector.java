/*
 * Binds TutoDialog's ViewPager field and attaches listeners that make the login and register
 * buttons call showLoginDialog and showRegisterDialog. A missing id throws IllegalStateException
 * and stops the bind, and reset clears only the pager field.
 */
package br.com.obberel.motoboy;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

public class TutoDialog$$ViewInjector {
  /**
   * source here is the dialog's own inflated view passed from onCreateDialog, so the lookups
   * search that view tree.
   */
  public static void inject(ButterKnife.Finder finder, final TutoDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.tutoStepsViewPager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558665' for field 'mTutoStepsViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The pager is assigned first because setupViewPager, called right after binding, needs it.
    target.mTutoStepsViewPager = (ViewPager) view;
    view = finder.findById(source, R.id.startLoginBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558664' for method 'showLoginDialog' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.showLoginDialog();
        }
      });
    view = finder.findById(source, R.id.startRegisterBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558663' for method 'showRegisterDialog' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.showRegisterDialog();
        }
      });
  }

  public static void reset(TutoDialog target) {
    target.mTutoStepsViewPager = null;
  }
}
