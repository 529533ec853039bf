package br.com.obberel.motoboy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.model.Address;
import br.com.obberel.motoboy.model.CheckPoint;
import br.com.obberel.motoboy.model.Order;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

/**
 * Represents an adapter that renders on-screen information about a list of
 * {@link br.com.obberel.motoboy.model.Order} objects.
 */
public class OrderAdapter extends ArrayAdapter<Order> {
    Context mContext;
    LayoutInflater mLayoutInflater;

    /**
     * Creates a new OrderAdapter.
     * @param context Context to be used to inflate item views.
     * @param resource Resource ID of the layout that will be inflated.
     * @param objects List of objects that will be shown by using this Adapter.
     */
    public OrderAdapter(Context context, int resource, List<Order> objects) {
        // The resource is handed to the superclass, but getView always inflates order_list_row.
        super(context, resource, objects);

        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Order order = getItem(position);
        ViewHolder viewHolder;

        //trying to find views that have already been inflated in instead of using a new one for
        //performance optimization
        if (convertView == null){
            // Holders are built once per inflated row. The checkpoint slots are the fixed children
            // of addressListContainer, and each child keeps its own AddressViewHolder as its tag.
            convertView = mLayoutInflater.inflate(R.layout.order_list_row, parent, false);

            viewHolder = new ViewHolder(convertView);

            //create a new viewholder for each child on this holder
            int addressCount = viewHolder.addressListContainer.getChildCount();

            for (int i = 0; i < addressCount; i++){
                View child = viewHolder.addressListContainer.getChildAt(i);
                child.setTag(new AddressViewHolder(child));
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //initialize all children views as GONE
        int addressCount = viewHolder.addressListContainer.getChildCount();

        // Every slot is hidden first, because a recycled row may still show slots for an order
        // with more checkpoints.
        for (int i = 0; i < addressCount; i++){
            viewHolder.addressListContainer.getChildAt(i).setVisibility(View.GONE);
        }

        //show the views in use (and update values)
        int addressChildIndex = 0;

        List<CheckPoint> checkPoints = order.getCheckpoints();
        System.out.println("os checkpoints"+ order.getCheckpoints());
        System.out.println("quantidade " + checkPoints.size());

        // An order must not have more checkpoints than the container has children or App.Letters
        // has entries. Beyond that, getChildAt returns null and the tag lookup fails.
        for(CheckPoint checkPoint : checkPoints){
            Address address = checkPoint.getAddress();
            View addressView = viewHolder.addressListContainer.getChildAt(addressChildIndex);
            System.out.println("O address view"+ addressView);
            AddressViewHolder addressViewHolder = (AddressViewHolder) addressView.getTag();

            // Slot index and letter index are the same, so the first checkpoint gets the first
            // letter.
            addressViewHolder.letter.setText(App.Letters[addressChildIndex]);
            addressViewHolder.address.setText(address.getPartialAddress());

            addressView.setVisibility(View.VISIBLE);
            addressChildIndex++;
        }

        viewHolder.price.setText(order.getServicePrice().toString());
        // Shows the cargo type's name_br value.
        viewHolder.cargoType.setText(order.getCargoType().getString("name_br"));

        // Backgrounds alternate by position, with position 0 using the even background. The
        // background is set on every call because recycled rows keep the old one.
        if (position % 2 == 0){
            convertView.setBackgroundResource(R.drawable.order_row_even_bg);
        } else {
            convertView.setBackgroundResource(R.drawable.order_row_bg);
        }

        return convertView;
    }

    /**
     * This class is a ViewHolder, it will be used to bind Views to a field so it's easily accessed
     * instead of calling 'findViewById()' method for every request.
     */
    static class ViewHolder {
        @InjectView(R.id.order_row_service_price)public TextView price;
        @InjectView(R.id.order_row_cargo_type)public TextView cargoType;
        @InjectView(R.id.order_row_address_list_container)public ViewGroup addressListContainer;

        public ViewHolder(View v){
            ButterKnife.inject(this, v);

        }

    }

    /**
     * This class is a ViewHolder, it will be used to bind Views to a field so it's easily accessed
     * instead of calling 'findViewById()' method for every request.
     *
     * <p>
     * It will be used for the checkpoints part of the layout (which is inflated as children of
     * <code>viewHolder.addressListContainer</code>
     * </p>
     */
    static class AddressViewHolder {
        @InjectView(R.id.order_row_address_letter)public TextView letter;
        @InjectView(R.id.order_row_address)public TextView address;

        public AddressViewHolder(View v){
            ButterKnife.inject(this, v);
        }
    }
}
