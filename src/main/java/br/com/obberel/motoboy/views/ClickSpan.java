package br.com.obberel.motoboy.views;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable piece of text that tells its listener when it is clicked.
 */
public class ClickSpan extends ClickableSpan {

	private OnClickListener mListener;

	public ClickSpan(OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View widget) {
		mListener.onClick();
	}

	public interface OnClickListener {
		void onClick();
	}
}
