/*
 * A form for creating (type "1") or editing (type "2") a delivery address. Province, city and
 * county are chosen in that order. Tapping a field sets flag and requests the children of the
 * parent area id. The reply builds an AreaPopupWindow for that level, and the popup reports the
 * chosen id back through mHandler, which also clears the lower labels. saveAddress checks the
 * fields in order and posts exp_save. On success the fragment pops the back stack and notifies the
 * listener returned by MainActivity.onBackListener.
 */
package com.elvomex.galaxy360.activity.surprised;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.elvomex.galaxy360.bean.Area;
import com.elvomex.galaxy360.bean.AreaList;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;
import com.elvomex.galaxy360.view.base.AreaPopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新增保存地址，修改地址界面
 */
public class AddressFragmentActivity extends BaseFragment
{
	private View view;
	private Button save_btn, arrow_left_bcak_btn;
	private String type;
	private String areaId;
	private String expId;

	private TextView province_text, city_text, county_text;
	private EditText detail_address_edit, postcode_edit, user_name_edit, phone_edit, remark_edit;
	/**
	 * Level of the last area request (1 province, 2 city, 3 county). onAfterUIRun reads it when
	 * the reply arrives to decide which popup to build.
	 */
	private int flag = 1;
	private RelativeLayout back_layout;
	private AreaPopupWindow<?> provincePopupWindow, cityPopupWindow, countyPopupWindow;
	private String provinceId, cityId, countyId;
	private ArrayList<Area> areaList;
	private FragmentManager fm;
	private FragmentTransaction ft;

	/**
	 * Receives selections from the area popups: msg.what is the level and msg.obj is the chosen
	 * area id.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				// Choosing a province clears the city id and both lower labels; countyId and
				// areaId are not reset here.
				provinceId = msg.obj.toString();
				cityId = "";
				city_text.setText("");
				county_text.setText("");
				break;

			case 2:
				// Choosing a city clears only the county label; countyId keeps any earlier value.
				cityId = msg.obj.toString();
				county_text.setText("");
				break;
			case 3:
				// The county id goes into both fields: countyId is sent when creating and areaId
				// when editing.
				countyId = areaId = msg.obj.toString();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		fm = getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Same cached-view pattern: fields and listeners are set up once, and later calls only
		// detach the view from its old parent.
		if (view == null)
		{
			view = inflater.inflate(R.layout.address_layout, null);
			province_text = (TextView) view.findViewById(R.id.province_text);
			city_text = (TextView) view.findViewById(R.id.city_text);
			county_text = (TextView) view.findViewById(R.id.county_text);
			detail_address_edit = (EditText) view.findViewById(R.id.detail_address_edit);
			postcode_edit = (EditText) view.findViewById(R.id.postcode_edit);
			user_name_edit = (EditText) view.findViewById(R.id.user_name_edit);
			phone_edit = (EditText) view.findViewById(R.id.phone_edit);
			remark_edit = (EditText) view.findViewById(R.id.remark_edit);
			save_btn = (Button) view.findViewById(R.id.save_btn);
			arrow_left_bcak_btn = (Button) view.findViewById(R.id.arrow_left_bcak_btn);
			back_layout = (RelativeLayout) view.findViewById(R.id.back_layout);
			areaList = new ArrayList<Area>();
			// type 1 === 保存地址
			// type 2=== 修改地址
			Bundle bundle = getArguments();
			type = bundle.getString("type");
			// Edit mode fills the form from the arguments; provinceId and cityId are not set from
			// the bundle.
			if (type.equals("2"))
			{
				postcode_edit.setText(bundle.getString("code"));
				user_name_edit.setText(bundle.getString("name"));
				phone_edit.setText(bundle.getString("phone"));
				expId = bundle.getString("expid");

				province_text.setText(bundle.getString("province"));
				city_text.setText(bundle.getString("city"));
				String county = bundle.getString("county");
				county_text.setText(county);
				String address = bundle.getString("address");
				areaId = bundle.getString("areaId");
				// The detail part is everything after the county name in the full address: with
				// address "ABCounty9 Road" and county "County", indexOf gives 2, plus 6 is 8, so
				// the detail is "9 Road". If the county is not found, indexOf returns -1 and the
				// cut starts at county.length() - 1.
				detail_address_edit.setText(address.substring(address.indexOf(county) + county.length()));
			}
			// Each view gets its own listener instance; the listener holds no state, so the
			// instances behave the same.
			province_text.setOnClickListener(new mOnClickListener());
			city_text.setOnClickListener(new mOnClickListener());
			county_text.setOnClickListener(new mOnClickListener());
			save_btn.setOnClickListener(new mOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			back_layout.setOnClickListener(new mOnClickListener());

		}
		else
		{
			// 防止重复添加界面 导致崩溃
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
			{
				parent.removeView(view);
			}

		}
		return view;
	}

	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Requests the child areas of the given id; "1" is passed for the top-level province list.
	 */
	private void area(String id)
	{
		exchangeBase.setRequestType("3");
		ExchangeBean bean = new ExchangeBean();
		bean.setUrl("https://server.shop.example/apps/area?");
		bean.setPostContent("areaid=" + id);
		bean.setAction("area");
		exchangeBase.start(this, bean);

	}

	private void saveAddress()
	{
		// Checks run in this order. The first empty field shows its toast and nothing is sent.
		if (MathUtils.isNull(province_text.getText().toString()))
		{
			ToastUtils.showTextToast(getActivity(), "省份不能为空！");
		}
		else if (MathUtils.isNull(city_text.getText().toString()))
		{
			ToastUtils.showTextToast(getActivity(), "城市不能为空！");
		}
		else if (MathUtils.isNull(county_text.getText().toString()))
		{
			ToastUtils.showTextToast(getActivity(), "区不能为空！");
		}
		else if (MathUtils.isNull(detail_address_edit.getText().toString()))
		{
			ToastUtils.showTextToast(getActivity(), "详细地址不能为空！");
		}
		else if (MathUtils.isNull(user_name_edit.getText().toString()))
		{
			ToastUtils.showTextToast(getActivity(), "姓名不能为空！");
		}
		else if (MathUtils.isNull(postcode_edit.getText().toString()))
		{
			ToastUtils.showTextToast(getActivity(), "邮编不能为空！");
		}
		else if (MathUtils.isNull(phone_edit.getText().toString()))
		{
			ToastUtils.showTextToast(getActivity(), "手机号码不能为空！");
		}
		else if (phone_edit.length() != 11)
		{
			ToastUtils.showTextToast(getActivity(), "请输入11位手机号码");
		}
		else
		{
			// Creating sends the remark as tel and countyId as areaid. Editing sends an empty tel,
			// areaId and expid. Both modes send the four address parts joined and URL-encoded,
			// while mobile and code are sent without encoding.
			if (type.equals("1"))
			{
				exchangeBase.setRequestType("3");
				ExchangeBean bean = new ExchangeBean();
				bean.setUrl("https://server.shop.example/apps/exp_save?");
				bean.setPostContent("token=" + Galaxy360Application.token + "&name=" + encode(user_name_edit.getText().toString()) + "&tel="
						+ encode(remark_edit.getText().toString()) + "&mobile=" + phone_edit.getText().toString() + "&areaid=" + countyId + "&address="
						+ encode(province_text.getText().toString() + city_text.getText().toString() + county_text.getText().toString()
						+ detail_address_edit.getText().toString()) + "&code=" + postcode_edit.getText().toString());
				bean.setAction("exp_save");
				exchangeBase.start(this, bean);
			}
			else
			{
				exchangeBase.setRequestType("3");
				ExchangeBean bean = new ExchangeBean();
				bean.setUrl("https://server.shop.example/apps/exp_save?");
				bean.setPostContent("token=" + Galaxy360Application.token + "&name=" + encode(user_name_edit.getText().toString()) + "&tel=&mobile="
						+ phone_edit.getText().toString() + "&areaid=" + areaId + "&address=" + encode(province_text.getText().toString() + city_text.getText().toString()
						+ county_text.getText().toString() + detail_address_edit.getText().toString()) + "&code=" + postcode_edit.getText().toString()
						+ "&expid=" + expId);
				bean.setAction("exp_save");
				exchangeBase.start(this, bean);
			}
		}
	}

	/**
	 * Every Java platform must support UTF-8, so the checked exception is only rethrown as an
	 * unchecked one.
	 */
	private static String encode(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onParseDataRun(ExchangeBean result)
	{
		super.onParseDataRun(result);
		System.out.println("===========>>" + result.getCallBackContent());
		if (result.getAction().equals("area"))
		{
			JosnCommon.getArea(result);
		}
		else if (result.getAction().equals("exp_save"))
		{
			JosnCommon.getMessage(result);
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result)
	{
		super.onAfterUIRun(result);

		if (result.getAction().equals("area"))
		{
			AreaList arealist = (AreaList) result.getParseBeanClass();
			// The list is cleared first. On an error reply it stays empty and no popup is shown;
			// on success it is replaced by the reply's list.
			areaList.clear();

			if (arealist.getError().equals("0"))
			{
				areaList = arealist.getAreaList();
				// flag is read when the reply arrives, not when the request was sent.
				if (flag == 1)
				{
					// The popup gets the text view to fill, its level and the list; the chosen id
					// returns through mHandler.
					provincePopupWindow = new AreaPopupWindow<>(getActivity(), new mOnClickListener(), province_text, 1, areaList);
					provincePopupWindow.setmHandler(mHandler);
					provincePopupWindow.showAsDropDown(province_text);
				}
				else if (flag == 2)
				{
					cityPopupWindow = new AreaPopupWindow<>(getActivity(), new mOnClickListener(), city_text, 2, areaList);
					cityPopupWindow.setmHandler(mHandler);
					cityPopupWindow.showAsDropDown(city_text);
				}
				else if (flag == 3)
				{
					countyPopupWindow = new AreaPopupWindow<>(getActivity(), new mOnClickListener(), county_text, 3, areaList);
					countyPopupWindow.setmHandler(mHandler);
					countyPopupWindow.showAsDropDown(county_text);
				}
			}
		}
		else if (result.getAction().equals("exp_save"))

		{
			HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
			if (map.get("error").equals("0"))
			{
				ToastUtils.showTextToast(getActivity(), map.get("message"));

				// The back stack is popped first, and then the returned listener, if any, is
				// called with 0, 2 and an empty Intent.
				MainActivity.popBackStack();
				OnfragmentListener mListener = MainActivity.onBackListener(getActivity());
				if (mListener != null)
				{
					mListener.mListener(0,2, new Intent());
				}
			}
			else
			{
				ToastUtils.showTextToast(getActivity(), map.get("message"));
			}
		}
	}

	/**
	 * 内部点击事件
	 */
	private class mOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				System.out.println("== CONE========>>");
				MainActivity.popBackStack();
				break;
			case R.id.province_text:
				// Provinces are always requested fresh under parent id "1".
				flag = 1;
				area("1");
				break;
			case R.id.city_text:
				// flag is set before the check, so it changes even when only the toast is shown.
				flag = 2;
				if (MathUtils.isNull(provinceId))
				{
					ToastUtils.showTextToast(getActivity(), "请先选择省份");
				}
				else
				{
					area(provinceId);
				}

				break;

			case R.id.county_text:
				flag = 3;
				if (MathUtils.isNull(cityId))
				{
					ToastUtils.showTextToast(getActivity(), "请先选择城市");
				}
				else
				{
					area(cityId);
				}
				break;

			case R.id.save_btn:
				saveAddress();
				break;
			}
		}
	}

}
