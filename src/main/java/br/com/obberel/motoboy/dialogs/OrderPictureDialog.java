/*
 * Shows a photo of an order in an AlertDialog with two buttons, one to send it to the customer and
 * one to take another. The Bitmap comes through the constructor and the callbacks through
 * setOrderPictureListener. Both are held only in fields, so neither survives the fragment being
 * recreated, and onCreate closes it in that case. Each button forwards its click to the listener
 * when one is set, and the AlertDialog closes itself after either button.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.ImageView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class OrderPictureDialog extends DialogFragment {
    private Bitmap mOrderPicture;
    /**
     * May be null. Both button handlers check it, so a click without a listener just closes the
     * dialog.
     */
    private OrderPictureListener mOrderPictureListener;

    public OrderPictureDialog() {}

    public OrderPictureDialog(Bitmap orderPicture) {
        mOrderPicture = orderPicture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, it has neither its picture nor its listener: it closes instead.
        if (savedInstanceState != null) {
            // setShowsDialog(false) stops the fragment from creating and showing its dialog, and
            // dismiss then removes the fragment.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        ImageView imageView = (ImageView) inflater.inflate(R.layout.order_picture, null);
        // This class declares no @InjectView or @OnClick members, so the view is set up by hand
        // below.
        ButterKnife.inject(this, imageView);

        // Without a picture, the ImageView keeps whatever the layout shows.
        if (mOrderPicture != null) {
            imageView.setImageBitmap(mOrderPicture);
        }

        builder.setView(imageView)
                // Add action buttons
                .setPositiveButton(R.string.send_picture_to_customer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (mOrderPictureListener != null) {
                            mOrderPictureListener.sendPicture();
                        }
                    }
                })
                .setNegativeButton(R.string.take_another_picture, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (mOrderPictureListener != null) {
                            mOrderPictureListener.takeAnotherPicture();
                        }
                    }
                });
        return builder.create();
    }

    public void setOrderPictureListener(OrderPictureListener orderPictureListener) {
        mOrderPictureListener = orderPictureListener;
    }

    public interface OrderPictureListener {
        void sendPicture();

        void takeAnotherPicture();
    }
}
