/*
 * A ListView that sets its own height to fit all its rows. Whenever the item count has changed
 * since the last draw, the height becomes the count times the first visible child's height.
 */
package br.com.obberel.motoboy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandedListView extends ListView {
	
	private int old_count = 0;
	private ViewGroup.LayoutParams params;

	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {

			// Recomputing only on a count change avoids requesting a new layout on every draw.
			if (getCount() != old_count) {
				old_count = getCount();	
				params = getLayoutParams();
				// For example, 5 items with an 80px first row give a height of 400px.
				params.height = getCount() * (old_count > 0 ? getChildAt(0).getHeight() : 0);
				setLayoutParams(params);
			}
		} catch (Exception e) {}

		super.onDraw(canvas);
	}
}
