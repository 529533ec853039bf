/*
 * Asks for the package receiver's name in an AlertDialog and passes it on when the signature
 * button is pressed. onCreateDialog inflates and binds the layout. collectSignature checks the
 * name and calls the listener set through setOnCollectSignaturePressed.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class PackageReceiverDialog extends DialogFragment {


  @InjectView(R.id.receiverName)
  EditText mReceiverName;
  @InjectView(R.id.receiverEmail)
  EditText mReceiverEmail;

  /**
   * Must be set before the button is pressed with a non-empty name, because collectSignature calls
   * it without a null check.
   */
  private OnCollectSignaturePressed mOnCollectSignaturePressed;

  @Override
  public Dialog onCreateDialog (Bundle savedInstanceState) {
    // Use the Builder class for convenient dialog construction
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    // Get the layout inflater
    LayoutInflater inflater = getActivity().getLayoutInflater();

    // Inflate and set the layout for the dialog
    // Pass null as the parent view because its going in the dialog layout
    View view = inflater.inflate(R.layout.package_receiver_dialog, null);
    ButterKnife.inject(this, view);

    builder.setView(view);
    return builder.create();
  }

  @OnClick(R.id.receiverCollectSignature)
  void collectSignature() {
    // Only a zero-length name is refused. A name made of spaces passes and is sent as typed,
    // without trimming.
    if(mReceiverName.getText().toString().isEmpty()){
      Toast.makeText(getActivity(), "O nome não pode ficar em branco", Toast.LENGTH_LONG).show();
    } else {
      String receiverName = mReceiverName.getText().toString();
      mOnCollectSignaturePressed.onCollectSignature(receiverName);
      // dismiss runs after the listener, so the listener is called while the dialog is still
      // showing.
      dismiss();
    }
  }

  public void setOnCollectSignaturePressed(OnCollectSignaturePressed onCollectSignaturePressed) {
    mOnCollectSignaturePressed = onCollectSignaturePressed;
  }

  public static interface OnCollectSignaturePressed {
    public void onCollectSignature(String name);
  }
}
