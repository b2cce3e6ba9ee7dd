/*
 * Grabs one camera frame, decodes a QR code from it with ZXing, and opens the next page on the
 * current tab. For tag "1" the code text is split into arguments for ScanApplyFargmentActivity.
 * For any other tag the whole text goes to TwoDimensionCodeRegisterFragmentActivity under
 * "result". Tapping the preview grabs and decodes a fresh frame. When a later page reports
 * RESULT_OK to this page's fragment listener, this page pops itself and passes RESULT_OK on.
 */
package com.elvomex.galaxy360.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.activity.navigation.TwoDimensionCodeRegisterFragmentActivity;
import com.elvomex.galaxy360.utils.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 扫一扫：tag "1" 扫码支付（码中为 tag=1&addtime=..&money=..&pratner=..&subject=..&no=..，值经URL编码），
 * tag "2" 二维码注册（整段文字交给二维码注册页）
 */
public class TwoDimensionCodeFragmentActivity extends BaseFragment {
	private View v;
	private ImageView preview_view;
	private TextView title_text;
	private Button arrow_left_bcak_btn;
	private RelativeLayout back_layout;
	private CameraManager cameraManager;
	/**
	 * Holds "1" for scan payment; any other value means QR registration. It is read once from the
	 * arguments when the view is first built.
	 */
	private String tag;
	private FragmentManager fm;
	private FragmentTransaction ft;

	@Override
	public void onAttach(Activity activity) {
		this.setFragmentListener(new mOnfragmentListener());
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment manager is taken once here and reused for every transaction in
		// handleDecode.
		fm = getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (v == null) {
			v = inflater.inflate(R.layout.two_dimension, null);
			preview_view = (ImageView) v.findViewById(R.id.preview_view);
			title_text = (TextView) v.findViewById(R.id.title_text);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			// A "tag" argument is required; without it, the equals call on the next line has no
			// string to work on.
			tag = getArguments().getString("tag");
			title_text.setText(tag.equals("1") ? "扫码支付" : "二维码注册");
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			back_layout.setOnClickListener(new mOnClickListener());
			preview_view.setOnClickListener(new mOnClickListener());
			cameraManager = new CameraManager(getActivity());
			// The first scan runs as soon as the view is built, so the user does not need to tap
			// first.
			scan();
		} else {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}

	// 取一帧画面并识别二维码
	private void scan() {
		Bitmap bitmap = cameraManager.takePicture();
		// A null frame means the camera gave nothing. This is reported with a toast, and no decode
		// is tried.
		if (bitmap == null) {
			ToastUtils.showTextToast(getActivity(), "无法获取相机画面");
			return;
		}
		preview_view.setImageBitmap(bitmap);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// getPixels fills ARGB ints row by row with stride w, which is the layout
		// RGBLuminanceSource expects.
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(w, h, pixels)))).getText();
			handleDecode(text);
		} catch (Exception e) {
			ToastUtils.showTextToast(getActivity(), "未识别到二维码，请点击画面重新扫描");
		}
	}

	private void handleDecode(String text) throws UnsupportedEncodingException {
		Bundle bundle = new Bundle();
		BaseFragment next;
		if (tag.equals("1")) {
			// For example, "tag=1&money=12.50&subject=a%20b" gives tag "1", money "12.50" and
			// subject "a b". Pairs with no "=" or with an empty key (i == 0) are skipped, and a
			// repeated key keeps its last value.
			for (String pair : text.split("&")) {
				int i = pair.indexOf("=");
				if (i > 0) {
					bundle.putString(pair.substring(0, i),
							URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
			next = new ScanApplyFargmentActivity();
		} else {
			bundle.putString("result", text);
			next = new TwoDimensionCodeRegisterFragmentActivity();
		}
		next.setArguments(bundle);
		ft = fm.beginTransaction();
		// Besides the fragment transaction, the new page is pushed onto MainActivity's stack for
		// the current tab.
		MainActivity.fragmentStackArray.get(MainActivity.mTabHost.getCurrentTab()).pushfragment(next);
		// Using add rather than replace leaves this scanner page in place beneath the new one.
		ft.add(R.id.content_framelayout, next);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();
	}

	private class mOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.preview_view:
				scan();
				break;
			}
		}
	}

	private class mOnfragmentListener implements OnfragmentListener {
		@Override
		public void mListener(Object... object) {
			// object[1] is the result code. Any code other than RESULT_OK leaves the scanner open.
			int resultCode = (Integer) object[1];
			// 支付或注册成功：关闭扫描页并通知上一页
			if (resultCode == Activity.RESULT_OK) {
				MainActivity.popBackStack();
				OnfragmentListener mListener = MainActivity.onBackListener(getActivity());
				if (mListener != null) {
					mListener.mListener(0, Activity.RESULT_OK, new Intent());
				}
			}
		}
	}
}
