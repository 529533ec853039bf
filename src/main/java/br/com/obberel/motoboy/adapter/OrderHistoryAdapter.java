package br.com.obberel.motoboy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.model.Order;

import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Represents an adapter that has the higher-level view of a history of orders, showing
 * the date, time and checkpoints of each one.
 */
public class OrderHistoryAdapter extends ArrayAdapter<Order> {

    LayoutInflater mLayoutInflater;
    Context mContext;
    /**
     * Keyed by Order, so lookups depend on Order's equals and hashCode. Nothing in this class
     * removes entries, so it grows with each distinct order shown.
     */
    HashMap<Order, CheckPointAdapter> checkPointAdapterHashMap = new HashMap<>();

    /**
     * Creates a new OrderHistoryAdapter.
     * @param context Context to be used to inflate the views.
     * @param objects A <code>list</code> of <code>Order</code>s that will be shown
     *                in the screen.
     */
    public OrderHistoryAdapter(Context context, List<Order> objects) {
        super(context, R.layout.order_history_row, objects);
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.order_history_row, parent, false);
        }

        Order order = getItem(position);
        CheckPointAdapter checkPointAdapter;

        //saves in memory the adapters already created
        if (checkPointAdapterHashMap.containsKey(order)){
            checkPointAdapter = checkPointAdapterHashMap.get(order);
        } else {
            // true makes each checkpoint show its full address.
            checkPointAdapter = new CheckPointAdapter(mContext, order.getCheckpoints(), true);
            checkPointAdapterHashMap.put(order, checkPointAdapter);
        }

        ListView listViewCheckPoints = ButterKnife.findById(convertView, R.id.historyCheckPointListView);
        // Set on every bind, because a recycled row's inner list may still hold another order's
        // adapter.
        listViewCheckPoints.setAdapter(checkPointAdapter);

        Date d = order.getCreatedAt();
        // Date and time come from the same createdAt value and are formatted separately in the
        // default time zone. createdAt must not be null.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(d);
        String time = new SimpleDateFormat("HH:mm").format(d);
        TextView txtOrderDate = ButterKnife.findById(convertView, R.id.orderDate);
        txtOrderDate.setText(date);
        TextView txtOrderTime = ButterKnife.findById(convertView, R.id.orderTime);
        txtOrderTime.setText(time);

        return convertView;
    }
}
