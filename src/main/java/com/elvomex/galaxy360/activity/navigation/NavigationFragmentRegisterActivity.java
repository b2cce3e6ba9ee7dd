/*
 * Lets a user recommend a new registration by phone number: one button requests a verification
 * code and another submits the phone and code. Both requests reuse the single ExchangeBean created
 * with the view, writing its URL, post body and action before passing it to exchangeBase.start.
 * onParseDataRun hands the reply to JosnCommon.getcodeAndRegiter, and onAfterUIRun reads the
 * parsed map and branches on the action stored on that shared bean. A successful registration pops
 * the back stack and pushes a recommendation-detail fragment onto the current tab's stack.
 */
package com.elvomex.galaxy360.activity.navigation;

import android.app.Activity;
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
import com.elvomex.galaxy360.activity.my.RecommendAndDetailFragmentActivity;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class NavigationFragmentRegisterActivity extends BaseFragment{
	private RelativeLayout bg_rl; // 界面背景布局
	private View v;
	private EditText phone_name_edittext,security_code_edittext;
	private Button  gain_security_code_btn,affirm_btn,arrow_left_bcak_btn;
	private TextView title_text;
	private RelativeLayout back_layout;
	private FragmentManager fm;
	/**
	 * Shared by getCode and load, so its action field holds whichever request was started last,
	 * and onAfterUIRun uses that value to decide how to treat the reply.
	 */
	private ExchangeBean exchangeBean;
	private FragmentTransaction ft;
	
	
	public NavigationFragmentRegisterActivity() {
		super();
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getFragmentManager();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On the first call only, this finds the widgets, wires the listeners and creates the
		// ExchangeBean; a reused view keeps all of these.
		if (v == null) {
			v = inflater.inflate(R.layout.register_layout, null);
			phone_name_edittext = (EditText) v.findViewById(R.id.phone_name_edittext);
			security_code_edittext = (EditText) v.findViewById(R.id.security_code_edittext);
			gain_security_code_btn = (Button) v.findViewById(R.id.gain_security_code_btn);
			affirm_btn = (Button) v.findViewById(R.id.affirm_btn);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			
			title_text = (TextView) v.findViewById(R.id.title_text);
			bg_rl = (RelativeLayout) v.findViewById(R.id.rl);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			
			title_text.setText("推荐注册");

			back_layout.setOnClickListener(new MonClickListener());
			bg_rl.setOnClickListener(new MonClickListener());
			arrow_left_bcak_btn.setOnClickListener(new MonClickListener());
			phone_name_edittext.setOnClickListener(new MonClickListener());
			security_code_edittext.setOnClickListener(new MonClickListener());
			gain_security_code_btn.setOnClickListener(new MonClickListener());
			affirm_btn.setOnClickListener(new MonClickListener());
			exchangeBean = new ExchangeBean();
		} else {
			
			// 因为共享太多次使用这个view则出现下面错误
			// The specified child already has a parent. You must call
			// removeView() on the child's parent first.
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}

		return v;
	}
	
	
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		
		 System.out.println("-----------------"+result.getCallBackContent());
		
		JosnCommon.getcodeAndRegiter(result);//解析json
		
		
	}
	
	
	
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
			
			// Branches on the action written by load ("reg") or getCode ("code"); any other action
			// falls through with no toast.
			if(exchangeBean.getAction().equals("reg") ){
				
				// An "error" value of "0" counts as success and any other string takes the failure
				// branch; both show the server's "message" text.
				if(map.get("error").equals("0")){
					
					ToastUtils.showTextToast(getActivity(), map.get("message"));//注册成功
					// Runs the same back-stack pop as the back button, then pushes the detail
					// fragment onto the stack of whichever tab is current rather than a fixed
					// index.
					MainActivity.popBackStack();
					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(MainActivity.mTabHost.getCurrentTab()).pushfragment(new RecommendAndDetailFragmentActivity());
					ft.add(R.id.content_framelayout,MainActivity.fragmentStackArray.get(MainActivity.mTabHost.getCurrentTab()).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
					
				}else{
					
					ToastUtils.showTextToast(getActivity(), map.get("message"));//注册失败
				}
			
			}else if(exchangeBean.getAction().equals("code")){//验证码
				
				if (map.get("error").equals("0")) {

					ToastUtils.showTextToast(getActivity(), map.get("message"));// 验证码获取成功
					
					
					
				}else{
					
					ToastUtils.showTextToast(getActivity(), map.get("message"));// 验证码获取失败
				}
			}

	}
	
	
	
	private class MonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.gain_security_code_btn:
				// EditText.length() counts raw characters, so a single space passes this check;
				// only an empty field is stopped here.
				if(phone_name_edittext.length() > 0 ){
					
					getCode();
					
				}else{
					ToastUtils.showTextToast(getActivity(), "手机号码不能为空");
				}
				break;
			case R.id.affirm_btn://注册按钮
				
				// The phone is checked before the code, so an empty phone field is reported even
				// when the code field is also empty.
				if(phone_name_edittext.length() > 0 ){
					
					if(security_code_edittext.length() > 0){
						
						load();
						
					}else{
						ToastUtils.showTextToast(getActivity(), "验证码不能为空");
					}
					
				}else{
					ToastUtils.showTextToast(getActivity(), "手机号码不能为空");
				}
				
				break;
			}
		}

	}

	
	private void load() {
		
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://api.example/apps/reg?");
		// Each value is URL-encoded before it is joined with & and =, so spaces or & in the input
		// cannot split the body; for example "a b&c" becomes "a+b%26c".
		exchangeBean.setPostContent("token="+urlEncode(Galaxy360Application.token)+"&mobile="+urlEncode(phone_name_edittext.getText().toString())+"&code="+urlEncode(security_code_edittext.getText().toString()));
		// Recorded on the bean so that onAfterUIRun can tell this reply apart from a code reply.
		exchangeBean.setAction("reg");
		exchangeBase.start(this, exchangeBean);

	}
	
	 

	
	public void getCode(){//获取验证码
		
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://api.example/apps/code?");
		// Uses the same body format as load without the code field; Galaxy360Application.token is
		// read at the moment of the call.
		exchangeBean.setPostContent("mobile="+urlEncode(phone_name_edittext.getText().toString())+"&token="+urlEncode(Galaxy360Application.token));
		exchangeBean.setAction("code");
		exchangeBase.start(this, exchangeBean);
		
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding. UTF-8 is a charset every
	 * Java platform must support, so the catch that returns the raw text only satisfies the
	 * checked exception.
	 */
	private static String urlEncode(Object value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
