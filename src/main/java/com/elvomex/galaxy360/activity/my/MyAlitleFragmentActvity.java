/*
 * Shows the account menu: it inflates a menu layout once, wires each row and button to one shared
 * click listener, and sends three token-carrying requests for balance, merchant status and
 * profile. Each reply passes first through onParseDataRun, which hands it to a JosnCommon parser
 * chosen by its action name. It then passes through onAfterUIRun, which reads the parsed map and
 * updates views and Galaxy360Application fields. Most clicks push a new fragment onto entry 3 of
 * MainActivity.fragmentStackArray and add it through the child fragment manager saved in onCreate.
 * A listener set in onAttach re-requests balance or profile depending on a result code.
 */
package com.elvomex.galaxy360.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.activity.navigation.NavigationFragmentRegisterActivity;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.FileUtils;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.HashMap;

public class MyAlitleFragmentActvity extends BaseFragment {
	private View v;
	private RelativeLayout my_scan_rl, my_commm_rl, add_money_rl, apply_rl, money_deatil_rl, get_money_now_rl, my_order_rl, answer_rl, my_card_rl, about_rl, log_out_rl, gathering_rl, tuijian_layout;
	private Button my_scan_btn, my_commm_btn, recharge_btn, apply_btn, money_deatil_btn, get_money_now_btn, order_btn, answer_btn, my_card_btn, about_btn, log_out_btn, gathering_btn, tuijian_btn;
	private TextView phone_number_textview, shop_iocn_textview, money_textview, last_money_textview;
	private ImageView head_imgeview;
	/**
	 * Child fragment manager obtained in onCreate; every navigation click starts its transaction
	 * from it, so it must be set before any click arrives.
	 */
	private FragmentManager fm;
	/**
	 * Reassigned on each navigation click, so it only ever holds the latest transaction.
	 */
	private FragmentTransaction ft;
	/**
	 * one, two and three are shown in the user tab and fire in the merchant tab; the click handler
	 * toggles them as opposite groups.
	 */
	LinearLayout one, two, three, fire;
	private TextView user, shangjia;
	/**
	 * Divider made visible only when the merchant check succeeds, together with the merchant tab.
	 */
	private View gone;
	private RelativeLayout set;
	private Button set_btn;
	private ImageSpecialLoader imageSpecialLoader;
	/**
	 * Static, so the value is shared by every instance and outlives this fragment; it starts as
	 * "1" and is replaced by the "shouyinyuan" entry when the merchant check succeeds, which is
	 * null if the parsed map lacks that key.
	 */
	public static String flagCashier = "1";
	
	
	/**
	 * Installs the result listener before delegating to the base class, so results routed through
	 * BaseFragment reach mOnfragmentListener.
	 */
	public void onAttach(Activity activity) {
		this.setFragmentListener(new mOnfragmentListener());
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = this.getChildFragmentManager();
		// Hands the child manager to stack entry 3, the same entry every navigation click pushes
		// onto, so that stack and this fragment share one manager.
		MainActivity.fragmentStackArray.get(3).setFragmentManager(fm);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in v; on later calls the same view is returned after being
		// detached from its old parent, because Android refuses to add a view that already has a
		// parent, and the three requests are not sent again.
		if (v == null) {
			v = inflater.inflate(R.layout.left_muen_layout, null);
			my_scan_rl = (RelativeLayout) v.findViewById(R.id.my_scan_rl);
			my_commm_rl = (RelativeLayout) v.findViewById(R.id.my_commm_rl);
			add_money_rl = (RelativeLayout) v.findViewById(R.id.add_money_rl);
			apply_rl = (RelativeLayout) v.findViewById(R.id.apply_rl);
			money_deatil_rl = (RelativeLayout) v
					.findViewById(R.id.money_deatil_rl);
			get_money_now_rl = (RelativeLayout) v
					.findViewById(R.id.get_money_now_rl);
			my_order_rl = (RelativeLayout) v.findViewById(R.id.my_order_rl);
			answer_rl = (RelativeLayout) v.findViewById(R.id.answer_rl);
			my_card_rl = (RelativeLayout) v.findViewById(R.id.my_card_rl);
			about_rl = (RelativeLayout) v.findViewById(R.id.about_rl);
			log_out_rl = (RelativeLayout) v.findViewById(R.id.log_out_rl);
			gathering_rl = (RelativeLayout) v.findViewById(R.id.gathering_rl);
			tuijian_layout = (RelativeLayout) v.findViewById(R.id.tuijian_layout);
			fire = (LinearLayout) v.findViewById(R.id.fire);
			gone = (View) v.findViewById(R.id.gone);
			user = (TextView) v.findViewById(R.id.user);
			shangjia = (TextView) v.findViewById(R.id.shangjia);
			phone_number_textview = (TextView) v.findViewById(R.id.phone_number_textview);
			set = (RelativeLayout) v.findViewById(R.id.set);
			one = (LinearLayout)  v.findViewById(R.id.one);
			two = (LinearLayout)  v.findViewById(R.id.two);
			three = (LinearLayout)  v.findViewById(R.id.three);
			shop_iocn_textview = (TextView) v
					.findViewById(R.id.shop_iocn_textview);
			money_textview = (TextView) v.findViewById(R.id.money_textview);
			last_money_textview = (TextView) v
					.findViewById(R.id.last_money_textview);
			head_imgeview = (ImageView) v.findViewById(R.id.head_imgeview);
			my_scan_btn = (Button) v.findViewById(R.id.my_scan_btn);
			my_commm_btn = (Button) v.findViewById(R.id.my_commm_btn);
			recharge_btn = (Button) v.findViewById(R.id.recharge_btn);
			apply_btn = (Button) v.findViewById(R.id.apply_btn);
			money_deatil_btn = (Button) v.findViewById(R.id.money_deatil_btn);
			get_money_now_btn = (Button) v.findViewById(R.id.get_money_now_btn);
			order_btn = (Button) v.findViewById(R.id.order_btn);
			answer_btn = (Button) v.findViewById(R.id.answer_btn);
			my_card_btn = (Button) v.findViewById(R.id.my_card_btn);
			about_btn = (Button) v.findViewById(R.id.about_btn);
			log_out_btn = (Button) v.findViewById(R.id.log_out_btn);
			gathering_btn = (Button) v.findViewById(R.id.gathering_btn);
			tuijian_btn = (Button) v.findViewById(R.id.tuijian_btn);
			set_btn = (Button) v.findViewById(R.id.set_btn);
			// After logout the username is "" rather than null, so the label is set to empty text.
			if(Galaxy360Application.username != null){
				phone_number_textview.setText(Galaxy360Application.username);
			}
			// Loader used only for the avatar, with file path index 3 from FileUtils.
			imageSpecialLoader = new ImageSpecialLoader(getActivity(), FileUtils.getImgPath(3));
			mOnClickListener click = new mOnClickListener();
			my_scan_rl.setOnClickListener(click);
			my_commm_rl.setOnClickListener(click);
			add_money_rl.setOnClickListener(click);
			apply_rl.setOnClickListener(click);
			money_deatil_rl.setOnClickListener(click);
			get_money_now_rl.setOnClickListener(click);
			my_order_rl.setOnClickListener(click);
			answer_rl.setOnClickListener(click);
			my_card_rl.setOnClickListener(click);
			about_rl.setOnClickListener(click);
			log_out_rl.setOnClickListener(click);
			my_scan_btn.setOnClickListener(click);
			my_commm_btn.setOnClickListener(click);
			recharge_btn.setOnClickListener(click);
			money_deatil_btn.setOnClickListener(click);
			get_money_now_btn.setOnClickListener(click);
			order_btn.setOnClickListener(click);
			answer_btn.setOnClickListener(click);
			my_card_btn.setOnClickListener(click);
			apply_btn.setOnClickListener(click);
			about_btn.setOnClickListener(click);
			log_out_btn.setOnClickListener(click);
			gathering_rl.setOnClickListener(click);
			gathering_btn.setOnClickListener(click);
			tuijian_layout.setOnClickListener(click);
			tuijian_btn.setOnClickListener(click);
			head_imgeview.setOnClickListener(click);
			set.setOnClickListener(click);
			set_btn.setOnClickListener(click);
			user.setOnClickListener(click);
			shangjia.setOnClickListener(click);
			// The three requests share exchangeBase and are told apart on return by their action
			// string, not by the order they were started.
			load();
			isPartner();
			getInfo();
		} else {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}
	
	/**
	 * Posts the token to the money endpoint; the "money" action routes the reply to
	 * JosnCommon.getLastMoney and then to the balance branch of onAfterUIRun.
	 */
	public void load(){
		ExchangeBean bean = new ExchangeBean();
		// Request type is set on the shared exchangeBase before each start, so each of the three
		// request methods sets it again.
		exchangeBase.setRequestType("3");
		bean.setUrl("https://server.app.example/apps/money?");
		bean.setPostContent("token=" + Galaxy360Application.token);
		bean.setAction("money");
		exchangeBase.start(this, bean);
	}
	//判断用户是否是商家
	private boolean isPartner = false;
	public void isPartner(){
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://server.app.example/apps/is_partner?");
		bean.setPostContent("token=" + Galaxy360Application.token);
		bean.setAction("ispartner");
		exchangeBase.start(this, bean);
	}
	/**
	 * Holds the avatar URL from the latest successful profile reply.
	 */
	private String pic;
	public void getInfo(){
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://server.app.example/apps/getinfo?");
		bean.setPostContent("token=" + Galaxy360Application.token);
		bean.setAction("info");
		exchangeBase.start(this, bean);
	}

	/**
	 * Runs each reply through the parser matching its action; a reply with any other action is
	 * left unparsed here.
	 */
	@Override
	public void onParseDataRun(ExchangeBean result) {
		System.out.println("---------------------" + result.getCallBackContent());
		super.onParseDataRun(result);
		if (result.getAction().equals("money")) {
			JosnCommon.getLastMoney(result);
		} else if(result.getAction().equals("ispartner")){
			JosnCommon.getPartner(result);
		}else if(result.getAction().equals("info")){
			JosnCommon.getInfo(result);
		}
		
	}

	/**
	 * Each branch casts the parsed bean to a string map and treats an "error" value of "0" as
	 * success, so the parser must always put an "error" key, since equals is called on it
	 * directly.
	 */
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result.getAction().equals("money")) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
			// On success the "money" value goes to last_money_textview, "lockmoney" to
			// money_textview and "integral" to shop_iocn_textview; balance and integral are also
			// cached in the application for later clicks such as withdrawal.
			if (map.get("error").equals("0")) {
				last_money_textview.setText(map.get("money"));
				money_textview.setText(map.get("lockmoney"));
				shop_iocn_textview.setText(map.get("integral"));
				Galaxy360Application.balance = map.get("money");
				Galaxy360Application.integral = map.get("integral");
			} else {
				ToastUtils.showTextToast(getActivity(), map.get("message"));
			}
		}else if(result.getAction().equals("ispartner")){
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
			// Success shows the merchant tab and divider and marks the user tab with manage_b; any
			// other error code hides both and gives each tab manage_a.
			if (map.get("error").equals("0")) {
				shangjia.setVisibility(View.VISIBLE);
				gone.setVisibility(View.VISIBLE);
				user.setBackgroundResource(R.drawable.manage_b);
				isPartner = true;
				flagCashier = map.get("shouyinyuan");
				Log.e("=====flagCashier======>>", "==========>>" + flagCashier);
			}else{
				shangjia.setVisibility(View.GONE);
				user.setBackgroundResource(R.drawable.manage_a);
				shangjia.setBackgroundResource(R.drawable.manage_a);
				gone.setVisibility(View.GONE);
			}
		}else if(result.getAction().equals("info")){
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
			if (map.get("error").equals("0")) {
				pic = map.get("pic");
				// The avatar is loaded into a square whose side is the layout_x_80 dimension
				// converted to pixels and truncated to int.
				imageSpecialLoader.loadImage(head_imgeview, map.get("pic"),
						(int)getResources().getDimension(R.dimen.layout_x_80), (int)getResources().getDimension(R.dimen.layout_x_80));
			} else {
				ToastUtils.showTextToast(getActivity(), map.get("message"));
			}
		}
	}

	/**
	 * A single instance serves every row and button; each row and its button share a case, so
	 * tapping either does the same thing.
	 */
	public class mOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Merchant tab: highlights itself, dims the user tab, hides one, two and three, and
			// shows fire; the user case below does the reverse.
			case R.id.shangjia:
				//我的商家
				shangjia.setBackgroundResource(R.drawable.manage_b);
				user.setBackgroundResource(R.drawable.manage_a);
				one.setVisibility(View.GONE);
				two.setVisibility(View.GONE);
				three.setVisibility(View.GONE);
				fire.setVisibility(View.VISIBLE);
				break;
			case R.id.user:
				//我的用户
				shangjia.setBackgroundResource(R.drawable.manage_a);
				user.setBackgroundResource(R.drawable.manage_b);
				one.setVisibility(View.VISIBLE);
				two.setVisibility(View.VISIBLE);
				three.setVisibility(View.VISIBLE);
				fire.setVisibility(View.GONE);
				break;
			case R.id.set:
			case R.id.set_btn:
				// Each navigation case follows this order: push a new fragment onto stack 3, then
				// add currentfragment(), now that new fragment, into content_framelayout with a
				// fade and a back-stack entry so Back removes it. The push must come before the
				// add because the add reads currentfragment().
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new MyDetailFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			// Tapping the avatar opens the same detail screen as the settings row.
			case R.id.head_imgeview:
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new MyDetailFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.tuijian_layout:
			case R.id.tuijian_btn:
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new NavigationFragmentRegisterActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.my_scan_rl:
			case R.id.my_scan_btn:
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new MyCodeFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.my_commm_rl:
			case R.id.my_commm_btn:
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new RecommendAndDetailFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.add_money_rl:
			case R.id.recharge_btn:
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new MyAddMoneyFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.apply_rl:
			case R.id.apply_btn:
				
					//商家申请
					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(3).pushfragment(new MyApplyFragmentActivity());
					ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
				
				break;
			case R.id.money_deatil_rl:
			case R.id.money_deatil_btn:
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new MoveMoneyFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.get_money_now_rl:
			case R.id.get_money_now_btn:
				// If no balance has been cached yet, the balance is requested again instead of
				// opening the screen; the user has to tap once more after the reply fills
				// Galaxy360Application.balance.
				if(MathUtils.isNull(Galaxy360Application.balance)){
					 load();
				}else{
					Bundle b = new Bundle();
					b.putString("money", Galaxy360Application.balance);
					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(3).pushfragment(new GetMoneyNowFragmentActivity());
					// Arguments are attached before the fragment is added, so the new screen can
					// read the cached balance under the key "money".
					MainActivity.fragmentStackArray.get(3).currentfragment().setArguments(b);
					ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
				}
				break;
			case R.id.my_order_rl:
			case R.id.order_btn:
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new MyOrderFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.answer_rl:
			case R.id.answer_btn:
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new MyRecordFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.my_card_rl:
			case R.id.my_card_btn:
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new MyBankCardFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.about_rl:
			case R.id.about_btn:
				// About opens as a separate activity, not as a fragment on stack 3.
				startActivity(new Intent(getActivity(), AboutActivity.class));
				break;
			case R.id.log_out_rl:
			case R.id.log_out_btn:
				// Logout clears the token and username in memory and in shared preferences; commit
				// writes synchronously, so the stored values are empty before MainActivity is
				// restarted. CLEAR_TOP finishes activities above an existing MainActivity.
				Galaxy360Application.token = "";
				Galaxy360Application.username = "";
				Galaxy360Application.sp.edit().putString("token", "").putString("username", "").commit();
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.gathering_rl:
			case R.id.gathering_btn:
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new GatheringFragmentActvity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			default:
				break;
			}
		}

	}
	/**
	 * 移除fragment
	 */
	public void removeFragment(){
			for(int i = 0; i < MainActivity.fragmentStackArray.get(0).getFragmentSize();i++){
				MainActivity.fragmentStackArray.get(0).popfragment(MainActivity.fragmentStackArray.get(3).currentfragment());
			}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private class mOnfragmentListener implements OnfragmentListener {

		@Override
		public void mListener(Object... object) {
			// The first element is the request code and the second the result code, both unboxed
			// from Integer; the request code is only printed, and dispatch uses the result code
			// alone.
			int requestCode = (Integer) object[0];
			int resultCode = (Integer) object[1];
			System.out.println("----------------------"+requestCode);
			// -1 reloads the balance, 10 reloads the user info
			switch (resultCode) {
			case Activity.RESULT_OK:
					load();
				break;
			case 10:
				getInfo();
				break;
			default:
				break;
			}
		}
	}
}
