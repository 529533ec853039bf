/*
 * A ListView sized like ExpandedListView: the row count times the first child's height. The height
 * is capped just under two rows, so longer lists scroll inside it.
 */
package br.com.obberel.motoboy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandedListViewWithLimitOfTwo extends ListView {
	
	/**
	 * Item count seen at the last resize; a resize happens only when this differs from getCount().
	 */
	private int old_count = 0;
	private ViewGroup.LayoutParams params;

	public ExpandedListViewWithLimitOfTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {

			if (getCount() != old_count) {
				old_count = getCount();	
				params = getLayoutParams();
				// The uncapped height is computed first, and the cap below applies only when it
				// exceeds two rows.
				params.height = getCount() * (old_count > 0 ? getChildAt(0).getHeight() : 0);

                try {
                    int twoItemsHeight = getChildAt(0).getHeight() * 2;
                    // For example, 80px rows with 5 items give 400px, which exceeds 160px, so the
                    // height becomes 160 − 20 = 140px. With 2 items the height stays 160px.
                    params.height = params.height > twoItemsHeight ? twoItemsHeight - getChildAt(0).getHeight() / 4 : params.height;
                }
                catch (IndexOutOfBoundsException e) {
                }

				setLayoutParams(params);
			}
		} catch (Exception e) {}

		super.onDraw(canvas);
	}
}
