/*
 * Mirror of the left-slide task for the right side. It steps the content's right margin toward the
 * right menu's bounds and updates the layout each step, then sets whether the right menu is
 * visible and clears the sliding flag.
 */
package com.teltetra.common.view.base;

import android.os.AsyncTask;

/**
 * 用于滑动右侧布局的异步任务。
 * 
 */
final class RightSlideTask extends AsyncTask<Integer, Integer, Integer> {
	
	private BidirSlidingLayout slidingLayout;
	
	RightSlideTask(BidirSlidingLayout slidingLayout) {
		super();
		this.slidingLayout = slidingLayout;
	}
	
	@Override
	protected Integer doInBackground(Integer... speed) {
		// This holds the content's right margin, and every value goes back into
		// rightMargin.
		int rightMargin = slidingLayout.contentLayoutParams.rightMargin;
		// 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
		while (true) {
			rightMargin = rightMargin + speed[0];
			if (rightMargin < -slidingLayout.rightMenuLayoutParams.width) {
				rightMargin = -slidingLayout.rightMenuLayoutParams.width;
				break;
			}
			if (rightMargin > 0) {
				rightMargin = 0;
				break;
			}
			publishProgress(rightMargin);
			// 每次循环使线程睡眠15毫秒，这样肉眼才能够看到滚动动画。
			BidirSlidingLayout.sleep(slidingLayout, 15);
		}
		// The sign of the speed alone decides visibility: a positive step marks the right menu
		// hidden, and zero or a negative step marks it shown.
		if (speed[0] > 0) {
			slidingLayout.isRightMenuVisible = false;
		} else {
			slidingLayout.isRightMenuVisible = true;
			
		}
		BidirSlidingLayout.setSliding(slidingLayout, false);
		return rightMargin;
	}
	
	@Override
	protected void onProgressUpdate(Integer... rightMargin) {
		slidingLayout.contentLayoutParams.rightMargin = rightMargin[0];
		slidingLayout.contentLayout.setLayoutParams(slidingLayout.contentLayoutParams);
		slidingLayout.updateMenuVisibility();
	}
	
	@Override
	protected void onPostExecute(Integer rightMargin) {
		// Applies the clamped bound, which the loop exits before publishing; for example, it
		// applies 0 after a positive step overshoots.
		slidingLayout.contentLayoutParams.rightMargin = rightMargin;
		slidingLayout.contentLayout.setLayoutParams(slidingLayout.contentLayoutParams);
	}
}
