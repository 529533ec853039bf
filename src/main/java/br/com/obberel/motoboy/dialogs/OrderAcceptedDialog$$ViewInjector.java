/*
 * Binds the views of an OrderAcceptedDialog's inflated layout to its fields and sends clicks on
 * its start button to startOrder. inject looks up each id through the given finder in a fixed
 * order, casting and assigning each view as it goes, and stops with an IllegalStateException at
 * the first id it cannot find. reset nulls the four view fields again.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class OrderAcceptedDialog$$ViewInjector {
    /**
     * source is the root the finder searches; OrderAcceptedDialog passes its inflated layout view.
     * Because a missing id throws partway through, fields assigned before it stay set and the
     * later ones are left untouched.
     */
    public static void inject(ButterKnife.Finder finder, final OrderAcceptedDialog target, Object source) {
        View view;
        view = finder.findById(source, R.id.start_order_courier_picture);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.start_order_courier_picture + "' for field 'mCourierPicture' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast expects the layout to declare this id as an ImageView; a view of another type
        // fails here with a ClassCastException.
        target.mCourierPicture = (ImageView) view;
        view = finder.findById(source, R.id.nice_courier);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.nice_courier + "' for field 'mNiceCourier' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mNiceCourier = (TextView) view;
        view = finder.findById(source, R.id.start_order_countdown);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.start_order_countdown + "' for field 'mStartOrderCountDown' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mStartOrderCountDown = (TextView) view;
        view = finder.findById(source, R.id.os_number);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.os_number + "' for field 'mOsNumer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mOsNumer = (TextView) view;
        // The button is not kept in any field. It only gets the listener below, which reads target
        // at click time, so target is declared final for the anonymous class.
        view = finder.findById(source, R.id.start_order_btn);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.start_order_btn + "' for method 'startOrder' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.startOrder();
                    }
                }
        );
    }

    /**
     * Clears only the view fields. The button's listener stays on its view, and mCountDownTimer
     * and the order id in the arguments are untouched.
     */
    public static void reset(OrderAcceptedDialog target) {
        target.mCourierPicture = null;
        target.mNiceCourier = null;
        target.mStartOrderCountDown = null;
        target.mOsNumer = null;
    }
}
