/*
 * Renders each payment the courier has made as a list row showing its payment date and formatted
 * value. getView inflates the payments_done_row layout only when the list hands it no recycled
 * row, then fills the date and value text views from the item at that position.
 */
package br.com.obberel.motoboy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.model.CourierPaymentsDone;

import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter that is responsible for showing that information at the courier payments-done-screen.
 */
public class CourierPaymentsDoneAdapter extends ArrayAdapter<CourierPaymentsDone> {

    LayoutInflater mLayoutInflater;

    /**
     * Create a new CourierPaymentsDoneAdapter.
     * @param context Context to be used.
     * @param objects List of CourierPaymentsDone objects.
     */
    public CourierPaymentsDoneAdapter(Context context, List<CourierPaymentsDone> objects) {
        super(context, R.layout.payments_done_row, objects);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already contains both text views, so inflation happens only for new rows;
        // passing parent with false takes layout params from the list without attaching the row.
        if (convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.payments_done_row, parent, false);
        }

        CourierPaymentsDone payment = getItem(position);
        Date d = payment.getPaidAt();
        // The pattern pads day and month to two digits, so day 5 of month 3 shows as 05/03
        // followed by the four-digit year.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(d);

        TextView txtDate = ButterKnife.findById(convertView, R.id.paymentsBillDate);
        txtDate.setText(date);
        TextView txtValue = ButterKnife.findById(convertView, R.id.paymentsValue);
        txtValue.setText(payment.getFormattedValue());

        return convertView;
    }
}
