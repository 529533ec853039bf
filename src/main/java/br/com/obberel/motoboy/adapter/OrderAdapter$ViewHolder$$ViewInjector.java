/*
 * Binds an OrderAdapter.ViewHolder's price, cargoType and addressListContainer fields to the views
 * of one order row, and clears them again. inject looks up each id in turn through the finder on
 * source, throws IllegalStateException as soon as one is absent, and casts it to the field's type;
 * reset sets all three fields to null.
 */
package br.com.obberel.motoboy.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class OrderAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final br.com.obberel.motoboy.adapter.OrderAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.order_row_service_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558793' for field 'price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.price = (TextView) view;
    view = finder.findById(source, R.id.order_row_cargo_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558795' for field 'cargoType' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cargoType = (TextView) view;
    view = finder.findById(source, R.id.order_row_address_list_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558796' for field 'addressListContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The container is cast to ViewGroup because OrderAdapter walks its children to attach and
    // show the address rows.
    target.addressListContainer = (ViewGroup) view;
  }

  public static void reset(br.com.obberel.motoboy.adapter.OrderAdapter.ViewHolder target) {
    target.price = null;
    target.cargoType = null;
    target.addressListContainer = null;
  }
}
