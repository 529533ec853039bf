/*
 * Binds an OrderAdapter.AddressViewHolder's letter and address fields to the text views of one
 * address row, and clears them again. inject looks up each id through the finder on source and
 * casts the result to TextView; reset sets both fields back to null.
 */
package br.com.obberel.motoboy.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class OrderAdapter$AddressViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final br.com.obberel.motoboy.adapter.OrderAdapter.AddressViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.order_row_address_letter);
    // A missing required view throws IllegalStateException at binding time rather than failing
    // later on a null field.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558543' for field 'letter' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.letter = (TextView) view;
    view = finder.findById(source, R.id.order_row_address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558544' for field 'address' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.address = (TextView) view;
  }

  public static void reset(br.com.obberel.motoboy.adapter.OrderAdapter.AddressViewHolder target) {
    target.letter = null;
    target.address = null;
  }
}
