/*
 * Shows one message thread. It loads the thread's entries by the id from the arguments, renders
 * them as question or reply rows in mess_layout, and posts replies. One ExchangeBean is reused for
 * both requests, which are told apart by the action "view" or "add". A successful "add" calls load
 * again, so the thread is redrawn including the new reply. The view is built once and reused
 * across onCreateView calls.
 */
package com.elvomex.galaxy360.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.Mess;
import com.elvomex.galaxy360.bean.MessList;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述:消息详情
 */
public class MessDetailsFragmentActivity extends BaseFragment {

	private View v;
	private TextView title_text;
	private RelativeLayout back_layout;
	private Button arrow_left_bcak_btn;
	private RelativeLayout bg_rl;
	private ExchangeBean exchangeBean;
	private FragmentManager fm;
	private LinearLayout mess_layout;
	/**
	 * Thread id taken from the "id" argument and sent with both the load and the reply requests.
	 */
	private String id;
	private LayoutInflater mLayoutInflater;
	private EditText commit_edittext;
	private Button recipt_btn;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On later calls the cached view is detached from its old parent so Android accepts it
		// being added again.
		if (v == null) {
			v = inflater.inflate(R.layout.mess_details_layout, null);
			title_text = (TextView) v.findViewById(R.id.title_text);
			bg_rl = (RelativeLayout) v.findViewById(R.id.rl);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			mess_layout = (LinearLayout) v.findViewById(R.id.mess_layout);
			commit_edittext = (EditText) v.findViewById(R.id.commit_edittext);
			recipt_btn = (Button) v.findViewById(R.id.recipt_btn);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			bg_rl.setEnabled(false);
			title_text.setText("留言详情");
			// Created once and reused: load and addMess overwrite its url, content and action
			// before each start.
			exchangeBean = new ExchangeBean();
			Bundle b = getArguments();
			id = b.getString("id");
			mLayoutInflater = LayoutInflater.from(getActivity());
			back_layout.setOnClickListener(new mOnClickListener());
			bg_rl.setOnClickListener(new mOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			recipt_btn.setOnClickListener(new mOnClickListener());
			load();
		} else {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}
	
	/**
	 * 获取所有留言
	 */
	public void load(){
		exchangeBean.setUrl("https://server.example/apps/viewMess?");
		exchangeBase.setRequestType("3");
		exchangeBean.setPostContent("token="+Galaxy360Application.token+"&id="+id);
		exchangeBean.setAction("view");
		exchangeBase.start(this, exchangeBean);
	}
	
	/**
	 * 回复留言
	 */
	public void addMess(){
		exchangeBean.setUrl("https://server.example/apps/addMess?");
		exchangeBase.setRequestType("3");
		// The reply text is URL-encoded because free text may contain &, = or non-ASCII characters
		// that would corrupt the form body.
		exchangeBean.setPostContent("token="+Galaxy360Application.token+"&id="+id+"&content="+encode(commit_edittext.getText().toString()));
		exchangeBean.setAction("add");
		exchangeBase.start(this, exchangeBean);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("-----------------------"+result.getCallBackContent());
		if (result.getAction().equals("view")) {
			JosnCommon.getMessageDetails(result);
		}else if (result.getAction().equals("add")) {
			JosnCommon.getMessage(result);
		}
	}
	
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result.getAction().equals("view")) {
			MessList messlist=(MessList)result.getParseBeanClass();
			// Error "0" with a non-null list redraws the thread. Every other error code shows the
			// server message.
			if (messlist.getError().equals("0")) {
				ArrayList<Mess> list=messlist.getMesslist();
				if (list!=null) {
					addView(mess_layout,list);
				}
			}else {
				ToastUtils.showTextToast(getActivity(),messlist.getMessage());
			}
		}else if (result.getAction().equals("add")) {
			HashMap<String, String> map=(HashMap<String, String>) result.getParseBeanClass();
			// After a successful reply the whole thread is fetched again rather than appending the
			// new entry locally.
			if (map.get("error").equals("0")) {
				load();
			}else {
				ToastUtils.showTextToast(getActivity(),map.get("message"));
			}
		}
	}
	
	/**
	 * Clears existing rows first so a reload after replying does not duplicate them. An entry with
	 * uptime not "0" becomes a question row. An entry with uptime "0" and returned not "0" becomes
	 * a reply row, and one with both "0" is skipped.
	 */
	private void addView( LinearLayout layout,ArrayList<Mess> list) {
		mess_layout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			Mess m = list.get(i);
			if (!m.getUptime().equals("0")) {
				View view = mLayoutInflater.inflate(R.layout.message_quiz_layout, null);
				TextView content_text = (TextView) view.findViewById(R.id.content_text);
				TextView date_text = (TextView) view.findViewById(R.id.date_text);
				content_text.setText(m.getTitle());
				date_text.setText(m.getAddtime());
				layout.addView(view);
			}else {
				if (!m.getReturned().equals("0")) {
					View view = mLayoutInflater.inflate(R.layout.message_reply, null);
					TextView content_text = (TextView) view.findViewById(R.id.content_text);
					TextView date_text = (TextView) view.findViewById(R.id.date_text);
					content_text.setText(m.getTitle());
					date_text.setText(m.getAddtime());
					layout.addView(view);
				}
			}
		}
	}
	
	private class mOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.recipt_btn:
				// An empty reply shows a toast and returns from onClick without sending anything.
				if (MathUtils.isNull(commit_edittext.getText().toString())) {
					ToastUtils.showTextToast(getActivity(), "回复内容不能为空！");
					return;
				}else {
					addMess();
				}
				break;
			default:
				break;
			}
		}
	}
}
