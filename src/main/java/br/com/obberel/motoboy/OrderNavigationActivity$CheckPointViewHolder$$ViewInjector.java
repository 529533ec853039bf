/*
 * Binds the four text views of one checkpoint page into
 * OrderNavigationActivity.CheckPointViewHolder. The holder's constructor calls
 * ButterKnife.inject(this, v) with the inflated page as source. Each id is required, and a missing
 * one throws IllegalStateException naming the field. reset nulls the same four fields.
 */
package br.com.obberel.motoboy;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class OrderNavigationActivity$CheckPointViewHolder$$ViewInjector {
  /**
   * Runs before the holder fills any text, so the page layout must contain all four ids or the
   * page cannot be built.
   */
  public static void inject(final ButterKnife.Finder finder, final OrderNavigationActivity.CheckPointViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.checkpoint_address_number_and_details);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558570' for field 'mAdressNumberAndDetailsTxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAdressNumberAndDetailsTxt = (TextView) view;
    view = finder.findById(source, R.id.checkpoint_district_and_city);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558571' for field 'mDistrictAndCity' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDistrictAndCity = (TextView) view;
    view = finder.findById(source, R.id.checkpoint_info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558563' for field 'mInfoTxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mInfoTxt = (TextView) view;
    view = finder.findById(source, R.id.checkpoint_payment_here);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558572' for field 'mPaymentHereTxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPaymentHereTxt = (TextView) view;
  }

  public static void reset(OrderNavigationActivity.CheckPointViewHolder target) {
    target.mAdressNumberAndDetailsTxt = null;
    target.mDistrictAndCity = null;
    target.mInfoTxt = null;
    target.mPaymentHereTxt = null;
  }
}
