/*
 * Serves a fixed array of already-built views to a ViewPager, one page per array slot. The pager
 * adds a page's view to its container when it needs it and removes it when it lets it go.
 */
package br.com.obberel.motoboy.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A <code>PagerAdapter</code> over views already inflated by the caller, one page per view.
 */
public class CustomPageAdapter extends PagerAdapter {

    View[] mViews;

    public CustomPageAdapter(View[] views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, so a plain identity check matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews[position]);
        return mViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
