/*
 * Completes a registration reached from a scanned code: the recommender text is cut from the
 * "result" argument after its last '=' and shown on screen. It is then sent as the username
 * together with the entered phone, login password and payment password. The register button checks
 * the fields in a fixed order and only then calls load, which fills the shared ExchangeBean and
 * starts the request. onParseDataRun passes the reply to JosnCommon.getcodeAndRegiter, and
 * onAfterUIRun reads the parsed map; on success it opens LoginActivity, pops the back stack and
 * notifies the listener from MainActivity. The main footer is hidden in onCreate and shown again
 * in onDestroy, which also notifies the listener.
 */
package com.elvomex.galaxy360.activity.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.LoginActivity;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class TwoDimensionCodeRegisterFragmentActivity extends BaseFragment {
	private View v;
	/**
	 * Recommender text taken from the argument; load sends it as the username field.
	 */
	private String phone;
	private TextView recommend_phone_number,title_text;
	private Button register_btn,arrow_left_bcak_btn;
	private EditText my_phone_edit,password_edittext,pay_password_edittext;
	private CheckBox password_checkbox_btn,pay_password_btn;
	private RelativeLayout rl, back_layout;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private TelephonyManager telephonyManager;// 获取手机运营商类
	private ExchangeBean exchangeBean;

	
	public TwoDimensionCodeRegisterFragmentActivity() {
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
		// Paired with the call in onDestroy that shows the footer again, so the footer stays
		// hidden for the fragment's whole lifetime, not only while its view exists.
		MainActivity.setMainFootisVisibility(false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (v == null) {
			v = inflater.inflate(R.layout.two_dimension_code_register,null);
			title_text = (TextView) v.findViewById(R.id.title_text);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			rl = (RelativeLayout) v.findViewById(R.id.rl);
			recommend_phone_number = (TextView) v.findViewById(R.id.recommend_phone_number);
			password_checkbox_btn = (CheckBox) v.findViewById(R.id.password_checkbox_btn);
			pay_password_btn = (CheckBox) v.findViewById(R.id.pay_password_btn);
			password_edittext = (EditText) v.findViewById(R.id.password_edittext);
			pay_password_edittext = (EditText) v.findViewById(R.id.pay_password_edittext);
			register_btn = (Button) v.findViewById(R.id.register_btn);
			my_phone_edit = (EditText) v.findViewById(R.id.my_phone_edit);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			
			// Requires arguments that hold a non-null "result" string, because the substring below
			// depends on it.
			String result = getArguments().getString("result");
			
			// Keeps the text after the last '=': for "a=1&ref=42" lastIndexOf gives 7, the start
			// is 8 and phone is "42". With no '=' the index is -1, the start becomes 0 and the
			// whole string is kept.
			phone = result.substring(result.lastIndexOf("=")+1, result.length());
			
			title_text.setText("二维码注册");
			recommend_phone_number.setText("  推荐人       "+phone);
			
			telephonyManager =(TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			// Pre-fills the phone field from the line number when MathUtils.isNull does not flag
			// it. In both branches the field stays editable, and when the number cannot be read a
			// toast asks for manual entry.
			if (!MathUtils.isNull(telephonyManager.getLine1Number())) {
				my_phone_edit.setText(telephonyManager.getLine1Number());
				my_phone_edit.setEnabled(true);
			}else {
				my_phone_edit.setEnabled(true);
				ToastUtils.showTextToast(getActivity(),"无法读取到本机号码,请直接输入！");
			}
			
			back_layout.setOnClickListener(new mOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			rl.setOnClickListener(new mOnClickListener());
			register_btn.setOnClickListener(new mOnClickListener());
			
			password_checkbox_btn.setOnCheckedChangeListener(new mOnCheckedChangeListener());
			pay_password_btn.setOnCheckedChangeListener(new mOnCheckedChangeListener());
			exchangeBean = new ExchangeBean();
			
			rl.setEnabled(false);
			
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
	
	
	//-------------------------------------------------------------------------------------------点击事件
	private class mOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
	
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.register_btn:
					// Checks stop at the first failure, each with its own toast, in this order:
					// phone empty, login password empty, login password under 6 characters, pay
					// password empty, pay password under 6. A 5-character password is rejected and
					// a 6-character one is accepted.
					if(MathUtils.isNull(my_phone_edit.getText().toString())){
						ToastUtils.showTextToast(getActivity(),"请输入用户名");
					}else if(MathUtils.isNull(password_edittext.getText().toString())){//判断登陆密码是否为空
						ToastUtils.showTextToast(getActivity(),"请输入登陆密码");
					}else if(password_edittext.getText().toString().length() < 6){//判断用户登陆密码
						ToastUtils.showTextToast(getActivity(),"登陆密码不能少于6位");
					}else if(MathUtils.isNull(pay_password_edittext.getText().toString())){//判断支付密码是否为空
						ToastUtils.showTextToast(getActivity(),"请输入支付密码");
					}else if(pay_password_edittext.getText().toString().length() < 6){//判断支付密码长度
						ToastUtils.showTextToast(getActivity(),"支付密码不能少于6位");
					}else{
						load();
					}
				break;
				}
			}

	}
	
	public void load() {
		
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://api.example/apps/reg?");
		// Each field is URL-encoded separately; the recommender text goes in as username and the
		// typed phone goes in as mobile.
		exchangeBean.setPostContent("pwd="+urlEncode(password_edittext.getText().toString())+"&paypwd="+urlEncode(pay_password_edittext.getText().toString())+"&username="+urlEncode(phone)+"&mobile="+urlEncode(my_phone_edit.getText().toString())+"&token="+urlEncode(Galaxy360Application.token));
		// Recorded on the bean so that onAfterUIRun acts only on registration replies.
		exchangeBean.setAction("reg");
		exchangeBase.start(this, exchangeBean);
	}

	/**
	 * String.valueOf turns null into "null" before encoding; UTF-8 is a charset Java must support,
	 * so the catch that returns the raw text is only a formal fallback.
	 */
	private static String urlEncode(Object value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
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
			
			if(exchangeBean.getAction().equals("reg") ){
				
				// Success means an "error" value of exactly "0"; both branches toast the server's
				// "message".
				if(map.get("error").equals("0")){
					
					ToastUtils.showTextToast(getActivity(), map.get("message"));
					// On success this starts the login screen and pops the back stack. If
					// MainActivity returns a listener for this activity, that listener receives
					// code 0 with RESULT_OK.
					startActivity(new Intent(getActivity(),LoginActivity.class));
					MainActivity.popBackStack();
					BaseFragment.OnfragmentListener mListener = MainActivity.onBackListener(getActivity());
					if(mListener!=null){
						mListener.mListener(0, Activity.RESULT_OK, new Intent());
					}

				}else{
					
					ToastUtils.showTextToast(getActivity(),map.get("message"));
				}
				
			}
					
	}
	
	
	@Override
	public void onDestroy() {
		// Restores the footer that onCreate hid before the fragment goes away.
		MainActivity.setMainFootisVisibility(true);
		BaseFragment.OnfragmentListener mListener = MainActivity.onBackListener(getActivity());
		if (mListener!=null) {
			// When a listener exists, result code 6 is sent on each destroy whether or not
			// registration succeeded, so a listener can receive both the RESULT_OK from
			// onAfterUIRun and this 6.
			mListener.mListener(0, 6, new Intent());
		}
		super.onDestroy();
	}
	
	
	//====================checke更改============================================
	private class mOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			
			switch (buttonView.getId()) {
			// When checked, HideReturnsTransformationMethod shows the password as plain text; when
			// unchecked, PasswordTransformationMethod masks it again.
			case R.id.password_checkbox_btn: // 点击密码按钮和取消密码显示的设置
				if (isChecked) {
					password_edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					password_edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
			// The same show and mask toggle, applied to the payment password field.
			case R.id.pay_password_btn: // 点击密码按钮和取消密码显示的设置
				if (isChecked) {
					pay_password_edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					pay_password_edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
			}
		}
	
	}

	
	//验证是否有sim卡 
	public boolean isCanUseSim() {  
        // Returns true only for SIM_STATE_READY. Any other state returns false, and so does any
        // exception, such as a missing activity when the fragment is detached, after its stack
        // trace is printed.
        try {  
            TelephonyManager mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);  
            if(TelephonyManager.SIM_STATE_READY== mgr.getSimState()){
                return true;
            }else {
                return false;
            }
            
        } catch (Exception e) {  
            e.printStackTrace();  
            return false;  
        }  
  
    }

}
