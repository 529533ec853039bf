/*
 * Binds the letter, street and district text views and the background view of one address row to
 * an OrderFragment.AddressViewHolder. inject looks up each id under the row through the finder and
 * throws IllegalStateException naming the field when one is missing. reset nulls all four fields.
 */
package br.com.obberel.motoboy.fragments;

import android.view.View;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class OrderFragment$AddressViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final br.com.obberel.motoboy.fragments.OrderFragment.AddressViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.order_alert_address_letter);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558755' for field 'letter' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.letter = (TextView) view;
    view = finder.findById(source, R.id.order_alert_address_street);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558756' for field 'street' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.street = (TextView) view;
    view = finder.findById(source, R.id.order_alert_address_district);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558757' for field 'district' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.district = (TextView) view;
    // fancyBg is kept as a plain View with no cast, because the fragment only toggles its
    // visibility.
    view = finder.findById(source, R.id.fancy_bg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558754' for field 'fancyBg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fancyBg = view;
  }

  /**
   * Clears the holder's references so the row views can be released. Nothing is rebound
   * afterwards.
   */
  public static void reset(br.com.obberel.motoboy.fragments.OrderFragment.AddressViewHolder target) {
    target.letter = null;
    target.street = null;
    target.district = null;
    target.fancyBg = null;
  }
}
