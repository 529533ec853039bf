/*
 * Binds the receiver dialog's name and email fields from a source to a PackageReceiverDialog and
 * wires its signature button. Lookups run in order, and the first missing id throws
 * IllegalStateException. reset clears the two fields, while the button keeps its listener.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class PackageReceiverDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PackageReceiverDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.receiverName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558816" + "' for field 'mReceiverName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mReceiverName = (android.widget.EditText) view;
    view = finder.findById(source, R.id.receiverEmail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558817" + "' for field 'mReceiverEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mReceiverEmail = (android.widget.EditText) view;
    // receiverCollectSignature has no field. It is looked up only so that each click calls
    // collectSignature.
    view = finder.findById(source, R.id.receiverCollectSignature);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558818" + "' for method 'collectSignature' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.collectSignature();
        }
      });
  }

  public static void reset(PackageReceiverDialog target) {
    target.mReceiverName = null;
    target.mReceiverEmail = null;
  }
}
