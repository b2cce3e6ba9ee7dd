package com.elvomex.galaxy360.utils;

import android.os.AsyncTask;

/**
 * <p>
 * Title: Android Thread Task 线程操作
 * </p>
 * <p>
 * Description: 实现OnThreadTask 接口，将运行于线程中的耗时操作及运行于UI中的操作独立开来。 <br/>
 * 运行：<strong> ThreadTask.start</strong>(new OnThreadTask{
 * 
 * ...略
 * 
 * });
 * </p>
 */
public final class ThreadTask {

	/**
	 * 异步方式 拉起 Task线程，<code>OnThreadTask</code>
	 * 
	 * @param ott
	 */
	public static void start(OnThreadTask ott) {
		// AsyncTask must be created and executed on the UI thread, and each wrapper instance runs
		// only once.
		new SyncTaskSimpleWrap(ott).execute();
	}

	public static class SyncTaskSimpleWrap extends AsyncTask<Void, Void, Void> {

		private OnThreadTask thread;

		public SyncTaskSimpleWrap(OnThreadTask thread) {
			this.thread = thread;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before background work starts.
			thread.beforeThreadRun();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Exceptions from onThreadRun are logged and swallowed, so onAfterUIRun still runs
			// afterwards.
			try {
				thread.onThreadRun();
			} catch (Exception e) {
				LogUtil.e("SyncTaskSimpleWrap", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void val) {
			// Runs on the UI thread after onThreadRun returns or fails.
			thread.onAfterUIRun();
		}

	}
}
