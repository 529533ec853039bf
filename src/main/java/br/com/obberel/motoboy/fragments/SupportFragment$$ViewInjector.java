/*
 * Binds the support screen's view pager into SupportFragment and makes the contact button call
 * sendEmail on each click. A missing view throws IllegalStateException, and reset clears only the
 * pager field.
 */
package br.com.obberel.motoboy.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class SupportFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SupportFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.supportViewPager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.supportViewPager
          + "' for field 'mTutoStepsViewPager' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.mTutoStepsViewPager = (ViewPager) view;
    
    // The button itself is not stored on the fragment; only the click listener set on it refers
    // back to the target.
    view = finder.findById(source, R.id.contactSupportBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.contactSupportBtn
          + "' for method 'sendEmail' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendEmail();
        }
      });
    
  }

  public static void reset(SupportFragment target) {
    target.mTutoStepsViewPager = null;
  }
}
