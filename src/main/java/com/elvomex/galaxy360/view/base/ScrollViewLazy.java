/*
 * Reports each scroll change to a listener as bottom, top or in between, judged by comparing the
 * scroll offset with the content child's measured height.
 */
package com.elvomex.galaxy360.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滑动到顶部或底部时通知监听器的ScrollView
 * 
 */
public class ScrollViewLazy extends ScrollView {
	private View view; // ScrollView里的内容
	private OnScrollListener onScrollListener;

	public ScrollViewLazy(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 取得ScrollView里的内容
	public void getView() {
		// Must be called after the child is laid out and before any scroll, because
		// onScrollChanged reads view.
		view = getChildAt(0);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The bottom test runs first, so content no taller than the view reports bottom even at t
		// = 0. Example: t = 600 with height 800 against content 1400 is bottom. A listener must be
		// set before scrolling.
		if (t + getHeight() >= view.getMeasuredHeight()) {
			onScrollListener.onBottom();// 到底部
		} else if (t == 0) {
			onScrollListener.onTop();// 到顶部
		} else {
			onScrollListener.onScroll();
		}
	}

	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();
	}

}
