/*
 * Shows the arrival screen for one checkpoint of an order. The two-argument constructor stores the
 * checkpoint and the order, and onCreateDialog inflates the layout, binds its views with
 * ButterKnife and fills in the address, the info and the checkpoint's letter. A press on the
 * optional picture button goes to whatever listener was set through setOnTakePictureButtonPressed.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.model.CheckPoint;
import br.com.obberel.motoboy.model.Order;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

public class CollectPackageDialog  extends DialogFragment {

    @InjectView(R.id.arrivedCheckPointAddress)
    TextView checkPointAddress;
    @InjectView(R.id.arrivedCheckPointInfo)
    TextView checkPointInfo;
    @InjectView(R.id.arrivedViewCheckPointLetter)
    TextView checkPointLetter;

    private CheckPoint mCheckPoint;

    private Order mOrder;

    private OnTakePictureButtonPressed mOnTakePictureButtonPressed;

    /**
     * Leaves the checkpoint and order null; only the two-argument constructor makes a dialog that
     * can be shown.
     */
    public CollectPackageDialog() {}

    public CollectPackageDialog(CheckPoint checkPoint, Order order) {
        mCheckPoint = checkPoint;
        mOrder = order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system through the no-arg constructor, it has no checkpoint: it closes
        // instead of showing.
        if (mCheckPoint == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.arrived_view, null);
        // Binding must come before the setText calls below, because they write to the injected
        // fields.
        ButterKnife.inject(this, v);
        builder.setView(v);
        checkPointAddress.setText(mCheckPoint.getAddress().toString());
        checkPointInfo.setText(mCheckPoint.getInfo());

        // The letter follows the checkpoint's position in the order, found by indexOf and so by
        // CheckPoint equality: the third checkpoint gives index 2 and App.Letters[2]. The
        // checkpoint must be in the list, since indexOf returns -1 otherwise.
        int checkPointIndex = mOrder.getCheckpoints().indexOf(mCheckPoint);
        checkPointLetter.setText(App.Letters[checkPointIndex]);

        return builder.create();
    }

    @Optional
    @OnClick(R.id.takeOrderPicture)
    void onTakePicturePressed() {
        // With no listener set, the press does nothing.
        if (mOnTakePictureButtonPressed != null) {
            mOnTakePictureButtonPressed.onTakePicturePressed();
        }
    }

    public void setOnTakePictureButtonPressed(OnTakePictureButtonPressed onTakePictureButtonPressed) {
        mOnTakePictureButtonPressed = onTakePictureButtonPressed;
    }

    public interface OnTakePictureButtonPressed {
        void onTakePicturePressed();
   }
}
