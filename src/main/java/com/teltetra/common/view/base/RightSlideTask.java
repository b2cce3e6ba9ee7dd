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
		// Despite its name, this holds the content's right margin; every value goes back into
		// rightMargin.
		int leftMargin = slidingLayout.contentLayoutParams.rightMargin;
		// 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
		while (true) {
			leftMargin = leftMargin + speed[0];
			// The margin stays in [-menu width, 0]. With width 300, margin -290 and speed -20, it
			// reaches -310, is clamped to -300, and the loop ends.
			if (leftMargin < -slidingLayout.rightMenuLayoutParams.width) {
				leftMargin = -slidingLayout.rightMenuLayoutParams.width;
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
		// A positive speed hides the right menu and a negative one shows it.
		if (speed[0] > 0) {
			slidingLayout.isRightMenuVisible = false;
		} else {
			slidingLayout.isRightMenuVisible = true;
			
		}
		BidirSlidingLayout.setSliding(slidingLayout, false);
		return leftMargin;
	}
	
	@Override
	protected void onProgressUpdate(Integer... leftMargin) {
		slidingLayout.contentLayoutParams.rightMargin = leftMargin[0];
		slidingLayout.contentLayout.setLayoutParams(slidingLayout.contentLayoutParams);
		slidingLayout.updateMenuVisibility();
	}
	
	@Override
	protected void onPostExecute(Integer leftMargin) {
		slidingLayout.contentLayoutParams.rightMargin = leftMargin;
		slidingLayout.contentLayout.setLayoutParams(slidingLayout.contentLayoutParams);
	}
}
