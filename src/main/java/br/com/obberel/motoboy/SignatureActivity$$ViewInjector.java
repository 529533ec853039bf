/*
 * Binds SignatureActivity's three view fields and wires its three buttons. inject finds each id
 * through the Finder on source and throws IllegalStateException, naming the field or method, when
 * one is missing. Otherwise it either casts the view into the field or sets a click listener that
 * calls the matching activity method. reset nulls only the fields, so the listeners stay on the
 * buttons.
 */
package br.com.obberel.motoboy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.obberel.motoboy.views.SquareSignatureView;

import butterknife.ButterKnife;

public class SignatureActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can call its methods on each click, long after
   * inject returns.
   */
  public static void inject(ButterKnife.Finder finder, final SignatureActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.signature_view_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558880' for field 'mSignatureViewContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSignatureViewContainer = (ViewGroup) view;
    view = finder.findById(source, R.id.signature_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558876' for field 'mSignatureView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The view is cast to SquareSignatureView, so a layout element of another class with this id
    // throws ClassCastException.
    target.mSignatureView = (SquareSignatureView) view;
    view = finder.findById(source, R.id.signature_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558881' for field 'mSignatureText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSignatureText = (TextView) view;
    view = finder.findById(source, R.id.save_signature_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558879' for method 'signatureOkClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The save button's listener calls signatureOkClicked, which decides between the
    // empty-signature dialog and returning the drawing.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.signatureOkClicked();
        }
      });
    view = finder.findById(source, R.id.cancel_signature_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558877' for method 'cancelSignature' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.cancelSignature();
        }
      });
    view = finder.findById(source, R.id.erase_signature_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558878' for method 'cleanSignature' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.cleanSignature();
        }
      });
  }

  /**
   * The button views are never stored in fields, so there is nothing else to clear here, while
   * their listeners still reference target.
   */
  public static void reset(SignatureActivity target) {
    target.mSignatureViewContainer = null;
    target.mSignatureView = null;
    target.mSignatureText = null;
  }
}
