package br.com.obberel.motoboy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.obberel.motoboy.fragments.OrderFragment;
import br.com.obberel.motoboy.model.Order;

import java.util.List;

/**
 * A <code>FragmentStatePagerAdapter</code> that is used for loading each {@link Order} Screen,
 * this way you can swipe to see every available {@link Order}.
 */
public class OrderPageAdapter extends FragmentStatePagerAdapter {

    List<Order> mOrders;
    FragmentManager mFragmentManager;

    /**
     * Creates a new OrderPageAdapter.
     * @param fm FragmentManager to be used.
     * @param orders List of Orders to be shown in the pager.
     */
    public OrderPageAdapter(FragmentManager fm, List<Order> orders) {
        super(fm);
        // Kept so it can be passed to each OrderFragment.
        mFragmentManager = fm;
        mOrders = orders;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created for each requested page. FragmentStatePagerAdapter saves and
        // restores the state of pages it destroys.
        return new OrderFragment(mOrders.get(position), mFragmentManager);
    }

    @Override
    public int getItemPosition(Object object) {
        // The pager asks with a page, whose order may no longer be in the list, and then the page
        // is dropped. MainActivity.showOrder asks with an order.
        if (object instanceof OrderFragment) {
            int position = mOrders.indexOf(((OrderFragment) object).getOrder());
            return position >= 0 ? position : POSITION_NONE;
        }
        return mOrders.indexOf(object);
    }

    @Override
    public int getCount(){
        return mOrders.size();
    }

    /**
     * Sets the <code>mOrders</code> attribute.
     * @param orders Orders to be set.
     */
    public void setOrders(List<Order> orders) {
        // Only the reference is replaced. Callers must call notifyDataSetChanged afterwards,
        // because ViewPager requires it whenever getCount changes.
        this.mOrders = orders;
    }

    /**
     * Gets the <code>mOrders</code> attribute.
     * @return Orders assigned to this Adapter.
     */
    public List<Order> getOrders(){
        return mOrders;
    }
}
