/*
 * A review screen for one store. The store's name and id come from the fragment arguments.
 * Submitting non-empty text posts a form body to comment_add through the inherited exchangeBase.
 * The reply is parsed in onParseDataRun, and onAfterUIRun then shows the server message. When
 * "error" is "0", it also goes back and notifies the back listener.
 */
package com.elvomex.galaxy360.activity.discount;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class CommentFragmentActivity extends BaseFragment{
	private View v ;
	private Button arrow_left_bcak_btn;
	private Button recipt_btn;
	private TextView title_text;
	private EditText commit_edittext;
	private RelativeLayout bg_rl;
	private RelativeLayout back_layout;
	private String id;
	private TextView address_name_text;
	private FragmentManager fm;
	private FragmentTransaction ft;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getFragmentManager();

	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On later calls the cached view is reused. The else branch detaches it from its old
		// parent, because Android refuses to add a view that already has a parent.
		if (v == null) {
			v = inflater.inflate(R.layout.dianpin_recipt_layout, null);
			commit_edittext = (EditText) v.findViewById(R.id.commit_edittext);
			recipt_btn = (Button) v.findViewById(R.id.recipt_btn);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			title_text = (TextView) v.findViewById(R.id.title_text);
			bg_rl = (RelativeLayout) v.findViewById(R.id.bg_rl);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			address_name_text = (TextView) v.findViewById(R.id.address_name_text);
			// Requires arguments with "name" and "id" to be set before the fragment is shown; id
			// is read once here and used by load().
			address_name_text.setText("对" + getArguments().getString("name") +"点评");
			id =  getArguments().getString("id");
			back_layout.setOnClickListener(new MOnClickListener());
			bg_rl.setOnClickListener(new MOnClickListener());
			recipt_btn.setOnClickListener(new MOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new MOnClickListener());
			title_text.setText("评论");
		} else {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}
	
	private void load() {
		exchangeBase.setRequestType("3");
		ExchangeBean bean = new ExchangeBean();
		bean.setUrl("https://server.api.example/apps/comment_add?");
		// Produces a body such as "id=12&type=Mall&score=0&content=...&token=...", with score
		// always 0. Only the content value is URL-encoded.
		StringBuffer sBuffer=new StringBuffer();
		sBuffer.append("id=");
		sBuffer.append(id);
		sBuffer.append("&type=");
		// Mall 门店
		sBuffer.append("Mall");
		sBuffer.append("&score=");
		sBuffer.append(0);
		sBuffer.append("&content=");
		// Encoding turns a space into "+" and "&" into %26, so the user's text cannot split the
		// form fields.
		sBuffer.append(encodeParam(commit_edittext.getText().toString()));
		sBuffer.append("&token=");
		sBuffer.append(Galaxy360Application.token);
		bean.setPostContent(sBuffer.toString());
		exchangeBase.start(CommentFragmentActivity.this,bean);
	}
	
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java runtime supports UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("-----------------"+result.getCallBackContent());
		// onAfterUIRun later reads result.getParseBeanClass() as a String map with "error" and
		// "message" keys.
		JosnCommon.getChangePassword(result);
	}
	
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		@SuppressWarnings("unchecked")
		HashMap<String, String> map=(HashMap<String, String>) result.getParseBeanClass();
		// "0" means success: the message is shown, the screen pops, and any registered listener
		// receives (0, 5, null). Otherwise only the message is shown and the typed text stays.
		if (map.get("error").equals("0")) {
			ToastUtils.showTextToast(getActivity(), map.get("message"));
			MainActivity.popBackStack();
			OnfragmentListener mListener=MainActivity.onBackListener(getActivity());
			if(mListener!=null){
				mListener.mListener(0, 5, null);
			} 
		}else {
			ToastUtils.showTextToast(getActivity(), map.get("message"));
		}
	}
	
	/**
	 * @描述: 点击事件
	 */
	private class MOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.recipt_btn:
				//发表评论
				if (MathUtils.isNull(commit_edittext.getText().toString())) {
					ToastUtils.showTextToast(getActivity(), "请输入评论内容!");
				}else {
					load();
				}
			break;
			default:
				break;
			}
		}

	}
}
