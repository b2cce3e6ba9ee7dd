/*
 * Changes the login password and the payment password in one request. The commit button checks
 * that the old and new login passwords are non-empty, then load() posts all four fields,
 * URL-encoded, together with the token. JosnCommon.getChangePassword parses the reply into a map,
 * and onAfterUIRun shows its message and leaves the screen when error is "0". Two checkboxes
 * switch each pair of fields between masked and plain text.
 */
package com.elvomex.galaxy360.activity.my;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 更改密码页面
 */
public class ChangePasswordFragmentActivity extends BaseFragment {

	private Button arrow_left_bcak_btn, commit_btn;
	private TextView title_text;
	private CheckBox rember_posswrod_checkbox, rember_apply_posswrod_checkbox;
	private EditText old_password_edit, new_password_edit,
			old_apply_password_edit, new_apply_password_edit;
     private RelativeLayout back_layout,back_xiugai;
	private String message;
	private View v;
	private RelativeLayout rl;
    private FragmentManager fm;
    private FragmentTransaction ft;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm=getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept in v. Later calls only detach it from its old parent,
		// so typed values and listeners survive.
		if (v == null) {
			v = inflater.inflate(R.layout.change_password_layout, null);
			title_text = (TextView) v.findViewById(R.id.title_text);
			rl = (RelativeLayout) v.findViewById(R.id.rl);
			old_password_edit = (EditText) v
					.findViewById(R.id.old_password_edit);
			new_password_edit = (EditText) v
					.findViewById(R.id.new_password_edit);
			old_apply_password_edit = (EditText) v
					.findViewById(R.id.old_apply_password_edit);
			new_apply_password_edit = (EditText) v
					.findViewById(R.id.new_apply_password_edit);
			rember_apply_posswrod_checkbox = (CheckBox) v
					.findViewById(R.id.rember_apply_posswrod_checkbox);
			rember_posswrod_checkbox = (CheckBox) v
					.findViewById(R.id.rember_posswrod_checkbox);
			commit_btn = (Button) v.findViewById(R.id.commit_btn);
			arrow_left_bcak_btn = (Button) v
					.findViewById(R.id.arrow_left_bcak_btn);

			title_text = (TextView) v.findViewById(R.id.title_text);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			back_xiugai = (RelativeLayout) v.findViewById(R.id.back_xiugai);
			// back_xiugai gets its own listener and pops directly, without running the checkbox
			// masking logic in MOnClickListener.
			back_xiugai.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MainActivity.popBackStack();
				}
			});
			rl.setEnabled(false);
			commit_btn.setOnClickListener(new MOnClickListener());
			rl.setOnClickListener(new MOnClickListener());
			// Both checkboxes use the shared listener, so tapping either one re-applies the
			// masking state of both field pairs.
			rember_posswrod_checkbox.setOnClickListener(new MOnClickListener());
			rember_apply_posswrod_checkbox
					.setOnClickListener(new MOnClickListener());
			back_layout.setOnClickListener(new MOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new MOnClickListener());
			title_text.setText("修改密码");
		} else {
			// 复用已创建的视图前先从旧父容器中移除
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}

	/**
	 * 修改密码
	 */
	public void load() {
		// The payment password fields are sent even when empty, as empty values. Only the login
		// fields are checked, and that check is done by the caller.
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://server.example/apps/pwd?");
		// Each password is URL-encoded so that characters such as & or = cannot split the form
		// body. For example, "a&b" is sent as "a%26b". The token is appended as it is.
		exchangeBean.setPostContent("pwd="
				+ encode(new_password_edit.getText().toString()) + "&oldpwd="
				+ encode(old_password_edit.getText().toString()) + "&paypwd="
				+ encode(new_apply_password_edit.getText().toString()) + "&oldpaypwd="
				+ encode(old_apply_password_edit.getText().toString()) + "&token="
				+ Galaxy360Application.token);
		exchangeBase.start(this, exchangeBean);
	}

	/**
	 * Java platforms always support UTF-8, so the checked exception is not expected here and is
	 * rethrown unchecked.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);

		System.out.println("========================"
				+ result.getCallBackContent());
		// Every reply goes to the password parser without checking the action, since load() is the
		// only request this fragment sends.
		JosnCommon.getChangePassword(result);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		Map<String, String> map = new HashMap<String, String>();
		map = (HashMap<String, String>) result.getParseBeanClass();
		// The server's message is shown for both success and failure. Only an error of "0" also
		// pops the screen.
		ToastUtils.showTextToast(getActivity(), map.get("message"));

		if (map.get("error").equals("0")) {
			MainActivity.popBackStack();
		}
		System.out.println("===============" + result.getCallBackContent());
	}

	private class MOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// 根据复选框切换密码明文/密文显示
			if (rember_posswrod_checkbox.isChecked()) {
				old_password_edit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());

				new_password_edit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());

			} else {
				old_password_edit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				new_password_edit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}

			if (rember_apply_posswrod_checkbox.isChecked()) {
				old_apply_password_edit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());

				new_apply_password_edit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());

			} else {
				old_apply_password_edit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				new_apply_password_edit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			switch (v.getId()) {
			case R.id.back_layout:
				MainActivity.popBackStack();
				break;
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.commit_btn:
				// length() counts the characters in the field. An empty old password shows the 原
				// message. An old password of "x" with an empty new one shows the 新 message. Only
				// when both are filled is load() called.
				if (old_password_edit.length() > 0) {
					if (new_password_edit.length() > 0) {
						load();
					} else {
						ToastUtils.showTextToast(getActivity(), "新登入密码不能为空");

					}
				} else {
					ToastUtils.showTextToast(getActivity(), "原登入密码不能为空");
				}
				break;
			}
		}
	}

}
