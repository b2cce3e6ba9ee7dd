/*
 * Lays out three children as a left menu, a right menu and a content view drawn over them, and
 * shows only the menu that the content's negative margin uncovers. onLayout binds the children and
 * their layout params on the first changed layout. updateMenuVisibility reads those fields, so it
 * must not run before that first layout. The static helpers let slide code pause the calling
 * thread and set the sliding flag.
 */
package com.teltetra.common.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 双向滑动布局：第一个子View为leftMenu，第二个为rightMenu，第三个为内容。
 * 内容宽度固定为布局宽度，LeftSlideTask改内容的leftMargin(向左移出，露出leftMenu)，
 * RightSlideTask改内容的rightMargin(向右移出，露出rightMenu)。
 */
public class BidirSlidingLayout extends RelativeLayout {

	View leftMenuLayout;
	View rightMenuLayout;
	View contentLayout;
	RelativeLayout.LayoutParams leftMenuLayoutParams;
	RelativeLayout.LayoutParams rightMenuLayoutParams;
	RelativeLayout.LayoutParams contentLayoutParams;
	boolean isLeftMenuVisible;
	boolean isRightMenuVisible;
	/** 是否正在滑动 */
	boolean isSliding;

	public BidirSlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once: the null check keeps later layout passes from re-reading children or
		// resetting the width. With fewer than three children, getChildAt returns null and the
		// getLayoutParams call fails.
		if (changed && contentLayout == null) {
			leftMenuLayout = getChildAt(0);
			rightMenuLayout = getChildAt(1);
			contentLayout = getChildAt(2);
			leftMenuLayoutParams = (RelativeLayout.LayoutParams) leftMenuLayout
					.getLayoutParams();
			rightMenuLayoutParams = (RelativeLayout.LayoutParams) rightMenuLayout
					.getLayoutParams();
			contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout
					.getLayoutParams();
			// Fixing the width to the parent's, e.g. 1080 for l=0 and r=1080, makes a negative
			// margin shift the whole content sideways instead of resizing it.
			contentLayoutParams.width = r - l;
			contentLayout.setLayoutParams(contentLayoutParams);
			updateMenuVisibility();
		}
	}

	/**
	 * 只显示内容移开后露出的菜单；rightMargin生效需要内容靠右对齐
	 */
	void updateMenuVisibility() {
		boolean left = contentLayoutParams.leftMargin < 0;
		boolean right = contentLayoutParams.rightMargin < 0;
		// A rightMargin only moves the content while it is anchored to the parent's right edge.
		// Once that margin is zero or positive, the rule is dropped so leftMargin positions it
		// again.
		if (right) {
			contentLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		} else {
			contentLayoutParams.removeRule(ALIGN_PARENT_RIGHT);
		}
		leftMenuLayout.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
		rightMenuLayout.setVisibility(right ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 使当前线程睡眠指定的毫秒数
	 */
	static void sleep(BidirSlidingLayout layout, long millis) {
		// An interrupt is printed and swallowed, so the caller resumes early with the thread's
		// interrupt flag cleared.
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置是否正在滑动
	 */
	static void setSliding(BidirSlidingLayout layout, boolean sliding) {
		layout.isSliding = sliding;
	}

}
