/*
 * Shows a QR code for the signed-in user. On first creation it encodes a registration address that
 * carries Galaxy360Application.username into a 400 by 400 bitmap and sets it on the image view. If
 * encoding throws WriterException, the stack trace is printed and the image stays empty. Both back
 * controls pop the current page.
 */
package com.elvomex.galaxy360.activity.my;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 我的二维码：好友扫描后以我为推荐人注册（二维码注册取最后一个"="后的用户名）
 */
public class MyCodeFragmentActivity extends BaseFragment {
	private View v;
	private ImageView my_code_img;
	private TextView title_text;
	private Button arrow_left_bcak_btn;
	private RelativeLayout back_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and reused. On reuse it is detached from its previous parent so
		// it can be attached again.
		if (v == null) {
			v = inflater.inflate(R.layout.my_code_layout, null);
			my_code_img = (ImageView) v.findViewById(R.id.my_code_img);
			title_text = (TextView) v.findViewById(R.id.title_text);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			title_text.setText("我的二维码");
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			back_layout.setOnClickListener(new mOnClickListener());
			try {
				my_code_img.setImageBitmap(createCode("https://api.example/apps/reg?username="
						+ Galaxy360Application.username));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		} else {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}

	// 生成二维码图片
	private Bitmap createCode(String text) throws WriterException {
		// The size is requested as 400x400, but width and height are read back from the matrix so
		// the pixel array matches what the writer actually produced.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Pixels are stored row by row, so module (x, y) goes to index y*w + x; with w
				// 400, module (3, 2) lands at index 803.
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	private class mOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			MainActivity.popBackStack();
		}
	}
}
