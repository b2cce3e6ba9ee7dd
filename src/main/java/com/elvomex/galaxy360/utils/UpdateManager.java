/*
 * Drives an in-app update. checkUpdate parses the server JSON and compares versionCode with the
 * installed package; if it is newer, a dialog offers downloadApk. That method shows a progress
 * dialog, starts progressTask polling on the handler, and downloads on a new thread. The result is
 * posted back to the handler, which clears downloading, dismisses the dialog and either launches
 * the installer or toasts a failure.
 */
package com.elvomex.galaxy360.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.elvomex.galaxy360.R;

import java.io.File;

import org.json.JSONObject;

/**
 * 版本更新：比较update?接口返回的版本与本应用版本，有新版本时提示下载安装。
 * 接口返回：{"error":"0","message":"...","versionCode":2,"versionName":"1.1","url":"http://.../Galaxy360.apk"}
 */
public class UpdateManager {

	/**
	 * Used for both the download target and the install path, so the two always match.
	 */
	private static final String APK_NAME = "Galaxy360.apk";

	private Context mContext;
	/**
	 * Bound to the looper of the thread that constructs this object, so it must be created on a
	 * looper thread such as the UI thread, where the dialogs run.
	 */
	private Handler handler = new Handler();
	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * Cleared on the handler thread when the download ends, which stops progressTask from
	 * rescheduling itself.
	 */
	private boolean downloading;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdate(String serverData) {
		try {
			JSONObject json = new JSONObject(serverData);
			// A missing or non-numeric versionCode throws, and the catch shows the failure toast.
			// Example: server 2 against installed 1 opens the dialog.
			int versionCode = json.getInt("versionCode");
			int currentCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
			if (versionCode > currentCode) {
				// optString gives "" when versionName is absent, but url is required, since
				// getString throws without it.
				showNoticeDialog(json.optString("versionName"),
						json.getString("url"));
			} else {
				ToastUtils.showTextToast(mContext, "已经是最新版本");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showTextToast(mContext, "版本号获取失败");
		}
	}

	/**
	 * 提示有新版本
	 */
	private void showNoticeDialog(String versionName, final String url) {
		new AlertDialog.Builder(mContext)
				.setTitle("软件更新")
				.setMessage("发现新版本 V" + versionName + "，是否下载更新？")
				.setPositiveButton("立即更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								downloadApk(url);
							}
						}).setNegativeButton("以后再说", null).show();
	}

	/**
	 * 后台下载安装包，显示下载进度，完成后打开安装
	 */
	private void downloadApk(final String url) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("正在更新")
				.setView(v).show();
		downloading = true;
		// Polling starts before the thread, so the bar updates from the first tick.
		handler.post(progressTask);
		new Thread() {
			@Override
			public void run() {
				// Computed on the worker thread and captured, so install uses the same directory
				// the file was written to.
				final String path = FileUtils.createSDDirALL(
						FileUtils.SD_BASE_PATH).toString();
				boolean success = false;
				try {
					// Any exception, as well as a false return, counts as a failed download.
					success = HttpDownloader.downFile(url, path, APK_NAME);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean result = success;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Cleared before dismissing; a progressTask run already queued may still
						// execute once, but it will not repost.
						downloading = false;
						downloadDialog.dismiss();
						if (result) {
							installApk(new File(path, APK_NAME));
						} else {
							ToastUtils.showTextToast(mContext, "下载失败");
						}
					}
				});
			}
		}.start();
	}

	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			// Reads a static field that the download thread updates, every 200 ms while
			// downloading stays true.
			mProgress.setProgress(HttpDownloader.downLoadFilePercent);
			if (downloading) {
				handler.postDelayed(this, 200);
			}
		}
	};

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		// Needed because mContext may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

}
