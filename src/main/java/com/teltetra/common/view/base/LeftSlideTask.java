/*
 * Background animation that steps the content's left margin toward the left menu's bounds, pushing
 * each step to the UI thread. When a bound is reached, it records whether the left menu is visible
 * and clears the sliding flag.
 */
package com.teltetra.common.view.base;

import android.os.AsyncTask;

/**
 * 用于滑动左侧布局的异步任务。
 * 
 */
final class LeftSlideTask extends AsyncTask<Integer, Integer, Integer> {
	
	private BidirSlidingLayout slidingLayout;
	
	LeftSlideTask(BidirSlidingLayout slidingLayout) {
		super();
		this.slidingLayout = slidingLayout;
	}
	
	@Override
	protected Integer doInBackground(Integer... speed) {
		int leftMargin = slidingLayout.contentLayoutParams.leftMargin;
		// 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
		while (true) {
			// Speed must be nonzero for the loop to reach a bound. With width 300, start 0 and
			// speed -40, the steps run -40 to -280, then -320 is clamped to -300.
			leftMargin = leftMargin + speed[0];
			if (leftMargin < -slidingLayout.leftMenuLayoutParams.width) {
				leftMargin = -slidingLayout.leftMenuLayoutParams.width;
				break;
			}
			if (leftMargin > 0) {
				leftMargin = 0;
				break;
			}
			publishProgress(leftMargin);
			// 每次循环使线程睡眠15毫秒，这样肉眼才能够看到滚动动画。
			BidirSlidingLayout.sleep(slidingLayout, 15);
		}
		if (speed[0] > 0) {
			slidingLayout.isLeftMenuVisible = false;
		} else {
			slidingLayout.isLeftMenuVisible = true;
			
		}
		BidirSlidingLayout.setSliding(slidingLayout, false);
		return leftMargin;
	}
	
	@Override
	protected void onProgressUpdate(Integer... leftMargin) {
		slidingLayout.contentLayoutParams.leftMargin = leftMargin[0];
		slidingLayout.contentLayout.setLayoutParams(slidingLayout.contentLayoutParams);
		slidingLayout.updateMenuVisibility();
	}
	
	@Override
	protected void onPostExecute(Integer leftMargin) {
		// Needed because the clamped final value is never published by the loop.
		slidingLayout.contentLayoutParams.leftMargin = leftMargin;
		slidingLayout.contentLayout.setLayoutParams(slidingLayout.contentLayoutParams);
	}
}
