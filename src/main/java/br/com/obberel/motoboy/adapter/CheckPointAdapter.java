package br.com.obberel.motoboy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.model.CheckPoint;

import butterknife.ButterKnife;

import java.util.List;

/**
 * Adapter that lists checkpoints of an order, each one showing detailed information.
 */
public class CheckPointAdapter extends ArrayAdapter<CheckPoint> {

    LayoutInflater mInflater;
    private boolean mShowFullAddress = false;

    /**
     * Creates a new CheckPointAdapter.
     * @param context Context to use to inflate layout.
     * @param objects List of checkpoints to show.
     * @param showFullAddress Flag indicating if the full address of the checkpoint
     *                        should be shown instead of the partial one.
     */
    public CheckPointAdapter(Context context, List<CheckPoint> objects, boolean showFullAddress) {
        // The row layout is also passed to the superclass, but getView below inflates
        // checkpoint_row itself.
        super(context, R.layout.checkpoint_row, objects);
        mShowFullAddress = showFullAddress;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Each field is set below on every call, so no text from
        // an earlier checkpoint remains.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.checkpoint_row, parent, false);
        }

        CheckPoint checkPoint = getItem(position);

        TextView checkPointLetter = ButterKnife.findById(convertView, R.id.checkPointLetter);
        // Letters are indexed by list position, so the list must not hold more checkpoints than
        // App.Letters has entries. Otherwise this index throws.
        checkPointLetter.setText(App.Letters[position]);

        // Full mode shows the address's toString(). Otherwise only the partial address is shown.
        if (mShowFullAddress) {
            TextView checkPointAddress = ButterKnife.findById(convertView, R.id.checkPointAddress);
            checkPointAddress.setText(checkPoint.getAddress().toString());
        } else {
            TextView checkPointAddress = ButterKnife.findById(convertView, R.id.checkPointAddress);
            checkPointAddress.setText(checkPoint.getAddress().getPartialAddress());
        }

        TextView checkPointInfo = ButterKnife.findById(convertView, R.id.checkPointInfo);
        checkPointInfo.setText(checkPoint.getInfo());

        return convertView;
    }
}
