/*
 * Builds a plain Dialog whose content is the loading_dialog layout.
 */
package com.elvomex.galaxy360.view.base;

import android.app.Dialog;
import android.content.Context;

import com.elvomex.galaxy360.R;

/**
 * 加载中对话框
 * 
 */
public class LoadingProgressDialog extends Dialog {

	public LoadingProgressDialog(Context context) {
		super(context);
	}

	public static LoadingProgressDialog createDialog(Context context) {
		LoadingProgressDialog dialog = new LoadingProgressDialog(context);
		// The content view is set before returning, so callers only need show().
		dialog.setContentView(R.layout.loading_dialog);
		return dialog;
	}

}
