/*
 * Shows a list of collection items from the server and lets the user take a payment for the chosen
 * item in one of three ways. The first is a direct form that posts "rec". The second is an SMS
 * order: "rec" creates a trade, "rec_sms" sends a code, and "rec_do" confirms it. The third is a
 * QR code: "rec_code" creates a trade, the image is downloaded on a worker thread, and UIThread
 * triggers "checkorder" every 10 seconds through mHandler. Requests go through the inherited
 * exchangeBase, tagged with an action string; onParseDataRun parses each reply and onAfterUIRun
 * acts on it. The flows share gathering, flagCashier, trade_no and t_trade_no.
 */
package com.elvomex.galaxy360.activity.my;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.adapter.my.GatheringAdapter;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.Gathering;
import com.elvomex.galaxy360.bean.GatheringList;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * A single page whose list, direct-payment form and non-direct form (SMS and QR panels) are shown
 * one at a time by toggling visibility, not by swapping fragments.
 */
public class GatheringFragmentActvity extends BaseFragment {

	/**
	 * The inflated root, built once and reused, so field values survive the page being shown
	 * again.
	 */
	private View v;
	private Button arrow_left_bcak_btn;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private TextView title_text;// 标题
	private TextView cashier_text;// 收银
	private TextView gathering_text;// 收款
	private TextView detail_text;// 详情
	private RelativeLayout rl;// 占位布局
	private ListView gathering_lsitview;// 展示收款项目的列表
	private GatheringAdapter gatheringAdapter;// 收款项目列表的适配器
	private RelativeLayout cash_gathering_layout;// 现结的收款输入界面
	private RelativeLayout back_layout;
	private EditText pay_id_edit_text;// pay id
	private EditText money_edit_text;// money edittext
	private EditText remark_edit_text;// remark edittext
	private Button recipt_btn;//收款按钮
	private TextView text2;//数量
	private LinearLayout money_layout;
	private TextView money_text;
	/**
	 * The current polling thread; at most one thread is kept here, and replacing it flags the old
	 * one to stop.
	 */
	private UIThread mThread;  
	/**
	 * Trade number from a successful "rec_code" reply; checkOrder polls this trade.
	 */
	private String t_trade_no;
	/**
	 * Trade number from a successful "rec" reply in the SMS flow; recSms and commitRec both send
	 * it, so the code can only be confirmed after rec has succeeded.
	 */
	private String trade_no;
	
	/**
	 * Stays null until a list row is tapped; both submit buttons check it before validating.
	 */
	private Gathering gathering;//当前选中的收款项目

	private ScrollView notcash_gathering_layout;// 非现结的输入界面
	private Button message_btn;//短信订单button
	private Button code_btn;//二维码设置支付button
	private RelativeLayout message_layout;//发短信订单输入布局
	private EditText mes_pay_id_edit_text;//短信订单pay id
	private EditText mes_money_edit_text;//短信订单money edittext
	private EditText auth_edit_text;//短信验证码
	private EditText mes_remark_edit_text;//短信订单remark edittext
	private TextView mes_money_text;
	private TextView mes_text2;
	private LinearLayout mes_money_layout;
	private Button get_code_btn;
	private Button mes_recipt_btn;
	
	private RelativeLayout code_layout;//二维码设置支付layout
	private LinearLayout code_money_layout;//二维码money_layout
	private TextView code_money_text;
	private TextView code_text2;
	private TextView tip_text1;
	private TextView tip_text2;
	private EditText code_money_edit_text;//二维码money edittext
	private EditText code_remark_edit_text;//二维码remark edittext
	private Button code_recipt_btn;//二维码收款按钮
	private ImageView code_img;//二维码图片
	/**
	 * Chooses which form's fields rec reads and what happens after rec succeeds (open details, or
	 * send the SMS). Set by the row tap; get_code_btn resets it to 0.
	 */
	private int flagCashier=0;//1为现结，0为非现结
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Kept for the transactions that open the cashier and details pages.
		fm = getFragmentManager();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view hierarchy, listeners and first load are set up only when no cached view exists.
		if (v == null) {
			v = inflater.inflate(R.layout.gathering_layout, null);
			
			arrow_left_bcak_btn = (Button) v
					.findViewById(R.id.arrow_left_bcak_btn);
			title_text = (TextView) v.findViewById(R.id.title_text);
			cashier_text = (TextView) v.findViewById(R.id.cashier_text);
			gathering_text = (TextView) v.findViewById(R.id.gathering_text);
			detail_text = (TextView) v.findViewById(R.id.detail_text);
			rl = (RelativeLayout) v.findViewById(R.id.rl);
			gathering_lsitview = (ListView) v.findViewById(R.id.gathering_lsitview);
			
			cash_gathering_layout=(RelativeLayout) v.findViewById(R.id.cash_gathering_layout);
			pay_id_edit_text=(EditText) v.findViewById(R.id.pay_id_edit_text);
			money_edit_text=(EditText) v.findViewById(R.id.money_edit_text);
			remark_edit_text=(EditText) v.findViewById(R.id.remark_edit_text);
			recipt_btn=(Button) v.findViewById(R.id.recipt_btn);
			text2=(TextView) v.findViewById(R.id.text2);
			money_layout=(LinearLayout) v.findViewById(R.id.money_layout);
			money_text=(TextView) v.findViewById(R.id.money_text);
			notcash_gathering_layout=(ScrollView) v.findViewById(R.id.notcash_gathering_layout);
			
			message_btn=(Button) v.findViewById(R.id.message_btn);
			code_btn=(Button) v.findViewById(R.id.code_btn);
			message_layout=(RelativeLayout) v.findViewById(R.id.message_layout);
			mes_pay_id_edit_text=(EditText) v.findViewById(R.id.mes_pay_id_edit_text);
			mes_money_edit_text=(EditText) v.findViewById(R.id.mes_money_edit_text);
			auth_edit_text=(EditText) v.findViewById(R.id.auth_edit_text);
			mes_remark_edit_text=(EditText) v.findViewById(R.id.mes_remark_edit_text);
			mes_money_text=(TextView) v.findViewById(R.id.mes_money_text);
			mes_text2=(TextView) v.findViewById(R.id.mes_text2);
			mes_money_layout=(LinearLayout) v.findViewById(R.id.mes_money_layout);
			get_code_btn=(Button) v.findViewById(R.id.get_code_btn);
			mes_recipt_btn=(Button) v.findViewById(R.id.mes_recipt_btn);
			
			code_layout=(RelativeLayout) v.findViewById(R.id.code_layout);
			code_money_layout=(LinearLayout) v.findViewById(R.id.code_money_layout);
			code_money_text=(TextView) v.findViewById(R.id.code_money_text);
			code_text2=(TextView) v.findViewById(R.id.code_text2);
			tip_text1=(TextView) v.findViewById(R.id.tip_text1);
			tip_text2=(TextView) v.findViewById(R.id.tip_text2);
			code_money_edit_text=(EditText) v.findViewById(R.id.code_money_edit_text);
			code_remark_edit_text=(EditText) v.findViewById(R.id.code_remark_edit_text);
			code_recipt_btn=(Button) v.findViewById(R.id.code_recipt_btn);
			code_img=(ImageView) v.findViewById(R.id.code_img);
			back_layout=(RelativeLayout) v.findViewById(R.id.back_layout);
			
			// The same title text that tapping gathering_text restores when returning to the list.
			title_text.setText("\u6536\u94f6");
			rl.setEnabled(false);
			gatheringAdapter=new GatheringAdapter(getActivity());
			gathering_lsitview.setAdapter(gatheringAdapter);
			
			// Each view gets its own listener instance, but they all share the id switch in
			// mOnClickListener, so a new clickable view also needs a case there.
			get_code_btn.setOnClickListener(new mOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());//左上角返回按钮
			cashier_text.setOnClickListener(new mOnClickListener());//收银text
			gathering_text.setOnClickListener(new mOnClickListener());//收款
			detail_text.setOnClickListener(new mOnClickListener());//详情
			rl.setOnClickListener(new mOnClickListener());//占位
			recipt_btn.setOnClickListener(new mOnClickListener());//收款
			message_btn.setOnClickListener(new mOnClickListener());//短信订单button
			code_btn.setOnClickListener(new mOnClickListener());//二维码设置支付button
			code_recipt_btn.setOnClickListener(new mOnClickListener());
			mes_recipt_btn.setOnClickListener(new mOnClickListener());
			back_layout.setOnClickListener(new mOnClickListener());
			
			// All three amount fields share the same trimming rule.
			money_edit_text.addTextChangedListener(new mTextWatcher());
			mes_money_edit_text.addTextChangedListener(new mTextWatcher());
			code_money_edit_text.addTextChangedListener(new mTextWatcher());
			
			gathering_lsitview.setOnItemClickListener(new mOnItemClickListener());
			
			// Runs only on first creation, so the item list is fetched once per cached view, not
			// on every return to the page.
			load();
			
		}else{
			// A view can only have one parent, so the cached root is detached from its old
			// container before being returned for reuse.
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops QR polling when the page leaves the foreground. Polling resumes only after another
		// successful "rec_code", because startThread has no other caller.
		stopThread();

	}
	/**
	 * Flags any running poller first so two loops never post checks at once. The old thread exits
	 * once its current sleep ends.
	 */
	private void startThread(){                             
        if(mThread != null){
        	mThread.isStop = true;
        }
        mThread = new UIThread();   
        mThread.start();       
	}    
	/**
	 * Only sets the flag. The thread sees it after its sleep wakes and leaves the loop without
	 * posting again.
	 */
	private void stopThread(){
        if(mThread != null){
        	mThread.isStop = true;
        }
	}
	
	// 每10秒查询一次二维码订单的支付状态
	private class UIThread extends Thread{    
	    /**
	     * Read by the loop both in its condition and at the top of each pass.
	     */
	    boolean isStop = false;    
	    @Override    
	    public void run() {
	    	super.run();
	    	// The first check is posted at once, then one every 10,000 ms (1000*10). The message
	    	// only asks mHandler to call checkOrder on its own thread.
	    	while(!isStop){    
				if(this.isStop){
					return;
				}
		        mHandler.sendEmptyMessage(3);
	            try {    
	            	sleep(1000*10);    
		        } catch (InterruptedException e) {    
		               e.printStackTrace();    
				}
	        }    
	    }
	}

	
	private class mOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Falls through, so the back layout and the arrow button share one action.
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn://左上角的按钮
				MainActivity.popBackStack();
				break;
			case R.id.cashier_text://收银
				// Access depends on a static string in another fragment; only "0" opens the
				// cashier page, and any other value shows a toast.
				if(MyAlitleFragmentActvity.flagCashier.equals("0")){
					// Pattern used for every page change here: pop the current page, push the new
					// fragment on stack 3, then add that stack's current fragment to
					// content_framelayout with a fade, on the back stack.
					MainActivity.popBackStack();
					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(3).pushfragment(new CashierFragmentActvity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(3)
									.currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
				}else{
					ToastUtils.showTextToast(getActivity(), "\u60a8\u6ca1\u6709\u6743\u9650\uff0c\u65e0\u6cd5\u8bbf\u95ee");
				}
				break;
			// Hides both input forms and shows the list again; field contents are kept.
			case R.id.gathering_text:
				notcash_gathering_layout.setVisibility(View.GONE);
				cash_gathering_layout.setVisibility(View.GONE);
				gathering_lsitview.setVisibility(View.VISIBLE);
				title_text.setText("\u6536\u94f6");
				break;
			case R.id.detail_text:
				MainActivity.popBackStack();
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new GatheringDetailsFragmentActivity());
				ft.add(R.id.content_framelayout ,
						MainActivity.fragmentStackArray.get(3)
								.currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			// Checks run in this order: pay id, then amount field, then its format. With a
			// non-zero fee the field is a quantity and must pass isNumeric; with fee "0" it is a
			// money amount.
			case R.id.recipt_btn://收款
				if(gathering!=null){
					if(MathUtils.isNull(pay_id_edit_text.getText().toString())){
						ToastUtils.showTextToast(getActivity(), "\u8bf7\u8f93\u5165\u6536\u6b3e\u8d26\u53f7");
					}else{
						if(MathUtils.isNull(money_edit_text.getText().toString())){
							if(!gathering.getFee().equals("0")){
								ToastUtils.showTextToast(getActivity(), "\u8bf7\u8f93\u5165\u6570\u91cf");
							}else{
								ToastUtils.showTextToast(getActivity(), "\u8bf7\u8f93\u5165\u91d1\u989d");
							}
							
						}else{
							if(!gathering.getFee().equals("0")){
								if(MathUtils.isNumeric(money_edit_text.getText().toString())){
									rec(gathering);
								}else{
									ToastUtils.showTextToast(getActivity(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6570\u91cf");
								}
							}else{
								// Rejects a trailing dot. For "12." the dot index 2 equals
								// length-1 (2), so a toast is shown; for "12.5" the index 2 is
								// below 3 and rec runs. Input with no dot goes straight to rec.
								if(money_edit_text.getText().toString().contains(".")){
									int n = money_edit_text.getText().toString().indexOf(".");
									if(n>=money_edit_text.getText().toString().length()-1){
										ToastUtils.showTextToast(getActivity(), "\u91d1\u989d\u5fc5\u987b\u4e3a\u6b63\u6574\u6570\u6216\u5c0f\u6570");
									}else{
										rec(gathering);
									}
								}else{
									rec(gathering);
								}
							}
						}
					}
				}
				break;
			case R.id.message_btn:
				message_layout.setVisibility(View.VISIBLE);
				code_layout.setVisibility(View.GONE);
				break;
			case R.id.code_btn:
				message_layout.setVisibility(View.GONE);
				code_layout.setVisibility(View.VISIBLE);
				break;
			// Setting flagCashier to 0 makes rec read the SMS form fields, and on success
			// onAfterUIRun takes the branch that stores trade_no and calls recSms.
			case R.id.get_code_btn:
				flagCashier=0;
				rec(gathering);
				break;
			case R.id.mes_recipt_btn:
				// Sends the typed code with trade_no from the last successful "rec" reply.
				commitRec();
				break;
			case R.id.code_recipt_btn:
				// Same amount checks as recipt_btn but without a pay id, ending in rec_code
				// instead of rec.
				if(gathering!=null){
					if(MathUtils.isNull(code_money_edit_text.getText().toString())){
						if(!gathering.getFee().equals("0")){
							ToastUtils.showTextToast(getActivity(), "\u8bf7\u8f93\u5165\u6570\u91cf");
						}else{
							ToastUtils.showTextToast(getActivity(), "\u8bf7\u8f93\u5165\u91d1\u989d");
						}
						
					}else{
						if(!gathering.getFee().equals("0")){
							if(MathUtils.isNumeric(code_money_edit_text.getText().toString())){
								rec_code(gathering);
							}else{
								ToastUtils.showTextToast(getActivity(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6570\u91cf");
							}
						}else{
							if(code_money_edit_text.getText().toString().contains(".")){
								int n = code_money_edit_text.getText().toString().indexOf(".");
								if(n>=code_money_edit_text.getText().toString().length()-1){
									ToastUtils.showTextToast(getActivity(), "\u91d1\u989d\u5fc5\u987b\u4e3a\u6b63\u6574\u6570\u6216\u5c0f\u6570");
								}else{
									rec_code(gathering);
								}
							}else{
								rec_code(gathering);
							}
						}
					}
				}
				break;
			}
		}
		
	}
	
	private class mOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stored for the submit handlers and for rec/rec_code, which read its fee and id.
			gathering = (Gathering) gatheringAdapter.getItem(position);

			title_text.setText(gathering.getName());
			// Only "1" and "0" change the layout; any other value updates the title and gathering
			// but leaves the visible panel as it was.
			if(gathering.getIs_xianxia().equals("1")){//现结
				flagCashier=1;
				gathering_lsitview.setVisibility(View.GONE);
				cash_gathering_layout.setVisibility(View.VISIBLE);
				notcash_gathering_layout.setVisibility(View.GONE);
				
				// A non-zero fee is a unit price shown in money_text, and the field asks for a
				// quantity; fee "0" hides the price and the field asks for an amount.
				if(!gathering.getFee().equals("0")){//金额不为0時
					money_layout.setVisibility(View.VISIBLE);
					text2.setText("\u6570 \u91cf");
					money_text.setText(gathering.getFee());
				}else{
					money_layout.setVisibility(View.GONE);
					text2.setText("\u91d1 \u989d");
				}
				
			}else if (gathering.getIs_xianxia().equals("0")) {//非现结
				flagCashier=0;
				gathering_lsitview.setVisibility(View.GONE);
				cash_gathering_layout.setVisibility(View.GONE);
				notcash_gathering_layout.setVisibility(View.VISIBLE);
				
				// Only this branch clears the SMS and QR inputs and hides the old QR image and
				// tips; in the fee "0" branch, earlier input stays.
				if(!gathering.getFee().equals("0")){//金额不为0時
					
					mes_money_layout.setVisibility(View.VISIBLE);
					mes_text2.setText("\u6570 \u91cf");
					mes_money_text.setText(gathering.getFee());
					mes_money_edit_text.setText("");
					mes_pay_id_edit_text.setText("");
					mes_remark_edit_text.setText("");
					auth_edit_text.setText("");
					
					code_money_edit_text.setText("");
					code_img.setVisibility(View.GONE);
					code_remark_edit_text.setText("");
					tip_text1.setVisibility(View.GONE);
					tip_text2.setVisibility(View.GONE);
					
					code_money_layout.setVisibility(View.VISIBLE);
					code_text2.setText("\u6570 \u91cf");
					code_money_text.setText(gathering.getFee());
				}else{
					mes_money_layout.setVisibility(View.GONE);
					mes_text2.setText("\u91d1 \u989d");
					
					code_money_layout.setVisibility(View.GONE);
					code_text2.setText("\u91d1 \u989d");
				}
				
			}
		}
		
	}
	
	
	
	// 小数点开头时清空，小数点后最多保留两位
	private class mTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit to the three amount fields, including the edit it makes
			// itself; a second pass finds nothing to trim.
			String temp = s.toString();
			// Only a lone dot is cleared; ".5" is two characters and stays.
			if (temp.length() == 1 && temp.contains(".")) {
				s.delete(0, temp.length());
			} else if (temp.contains(".")) {
				int posDot = temp.indexOf(".");
				// Keeps two digits after the dot. For "3.456", posDot is 1 and 5-1=4>2, so
				// characters from index 4 on are deleted, giving "3.45". For "3.4", 3-1=2 is not
				// >2, so nothing changes.
				if (temp.length() - posDot > 2) {
					s.delete(posDot + 3, temp.length());
				}
			}
		}
		
	}
	
	//发送短信验证码
	private void recSms(String trade_no) {
		// Posts token and trade_no; the reply returns through onParseDataRun and onAfterUIRun
		// under the "rec_sms" action.
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://api.pay-service.example/apps/rec_sms?");
		exchangeBean.setPostContent("token="
				+ Galaxy360Application.token
				+ "&trade_no="+trade_no);
		exchangeBean.setAction("rec_sms");
		exchangeBase.start(this, exchangeBean);
	}
	
	//提交收款（现结或短信订单）
	private void rec(Gathering g) {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://api.pay-service.example/apps/rec?");
		System.out.println("========fee====>>"+g.getFee());
		// A non-zero fee sends the item price as fee and the typed text as number, e.g. price "20"
		// and quantity "3" give "&fee=20&number=3". Fee "0" sends the typed amount as fee and
		// number=0.
		if(!g.getFee().equals("0")){
			// flagCashier 1 reads the direct form's fields; otherwise the SMS form's fields are
			// read.
			if(flagCashier==1){
				// username and subject are URL-encoded because they are free text; the numeric
				// fields are appended as typed.
				exchangeBean.setPostContent("username="
						+ encode(pay_id_edit_text.getText().toString()) 
						+ "&subject="
						+ encode(remark_edit_text.getText().toString())
						+ "&fee="+g.getFee()
						+ "&number="
						+ money_edit_text.getText().toString()
						+ "&mid="
						+ g.getId()
						+ "&token="
						+ Galaxy360Application.token);
			}else{
				exchangeBean.setPostContent("username="
						+ encode(mes_pay_id_edit_text.getText().toString()) 
						+ "&subject="
						+ encode(mes_remark_edit_text.getText().toString())
						+ "&fee="+g.getFee()
						+ "&number="
						+ mes_money_edit_text.getText().toString()
						+ "&mid="
						+ g.getId()
						+ "&token="
						+ Galaxy360Application.token);
			}
		}else{
			if(flagCashier==1){
				exchangeBean.setPostContent("username="
						+ encode(pay_id_edit_text.getText().toString()) 
						+ "&subject="
						+ encode(remark_edit_text.getText().toString())
						+ "&fee="
						+ money_edit_text.getText().toString()
						+ "&number=0"
						+ "&mid="
						+ g.getId()
						+ "&token="
						+ Galaxy360Application.token);
			}else{
				exchangeBean.setPostContent("username="
						+ encode(mes_pay_id_edit_text.getText().toString()) 
						+ "&subject="
						+ encode(mes_remark_edit_text.getText().toString())
						+ "&fee="
						+ mes_money_edit_text.getText().toString()
						+ "&number=0"
						+ "&mid="
						+ g.getId()
						+ "&token="
						+ Galaxy360Application.token);
			}
		}
		exchangeBean.setAction("rec");
		exchangeBase.start(this, exchangeBean);
	}
	//二维码设置支付收款
	private void rec_code(Gathering g) {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://api.pay-service.example/apps/rec?");
		// Same fee/number rule as rec, but the username is empty and the QR form's fields are
		// used; the reply is routed by the "rec_code" action.
		if(!g.getFee().equals("0")){
			exchangeBean.setPostContent("username="
					+ "" 
					+ "&subject="
					+ encode(code_remark_edit_text.getText().toString())
					+ "&fee="+g.getFee()
					+ "&number="
					+ code_money_edit_text.getText().toString()
					+ "&mid="
					+ g.getId()
					+ "&token="
					+ Galaxy360Application.token);
		}else{
			exchangeBean.setPostContent("username="
					+ "" 
					+ "&subject="
					+ encode(code_remark_edit_text.getText().toString())
					+ "&fee="
					+ code_money_edit_text.getText().toString()
					+ "&number=0"
					+ "&mid="
					+ g.getId()
					+ "&token="
					+ Galaxy360Application.token);
		}
		exchangeBean.setAction("rec_code");
		exchangeBase.start(this, exchangeBean);
	}

	/**
	 * Java requires every platform to support UTF-8, so the checked exception is not expected; it
	 * is rethrown unchecked so callers need no try block.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	public void getQrcCode(final String trade_no) {
		// Runs off the main thread because Android rejects network I/O there. The result goes back
		// through mHandler, which updates the views.
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL("https://api.pay-service.example/apps/rec_qrcode?trade_no="+trade_no+"&token="
							+ Galaxy360Application.token);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// Connect timeout of 6000 ms; no read timeout is set here.
					conn.setConnectTimeout(6000);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					InputStream is = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					// A stream that does not decode to an image posts nothing, so no image and no
					// error toast appear.
					if (bitmap != null) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = bitmap;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Shared by getQrcCode's worker thread and UIThread. Message 1 carries the QR bitmap, 2
	 * signals a download failure, and 3 triggers a payment check.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bitmap bitmap = (Bitmap) msg.obj;
				code_img.setImageBitmap(bitmap);
				break;
			case 2:
				ToastUtils.showTextToast(getActivity(), "\u751f\u4ea7\u5931\u8d25");
				break;
			case 3:
				checkOrder();
				break;
			}
		}
	};

	private void load() {
		// Fetches the item list with the session token; onAfterUIRun fills the adapter from the
		// "ordermd" reply.
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://api.pay-service.example/apps/ordermd?");
		exchangeBean.setPostContent("token=" + Galaxy360Application.token);
		exchangeBean.setAction("ordermd");
		exchangeBase.start(this, exchangeBean);
	}
	
	private void commitRec(){
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://api.pay-service.example/apps/rec_do?");
		// The SMS code is appended as typed, together with trade_no from the SMS flow's "rec"
		// reply.
		exchangeBean.setPostContent("token=" + Galaxy360Application.token+"&code="+auth_edit_text.getText().toString()+"&trade_no="+trade_no);
		exchangeBean.setAction("rec_do");
		exchangeBase.start(this, exchangeBean);
	}
	
	private void checkOrder(){
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://api.pay-service.example/apps/checkorder?");
		// Uses t_trade_no, which is set before startThread so that the first, immediate check
		// already has a trade number.
		exchangeBean.setPostContent("token=" + Galaxy360Application.token+"&trade_no="+t_trade_no);
		exchangeBean.setAction("checkorder");
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		// Logs each raw reply to stdout before parsing.
		System.out.println("---------------------" + result.getCallBackContent());
		super.onParseDataRun(result);
		// onAfterUIRun casts result.getParseBeanClass(), so each parser here must leave the type
		// expected there: a GatheringList for "ordermd" and a String map for every other action.
		if (result.getAction().equals("ordermd")) {
			JosnCommon.getGatheringList(result);
		}else if(result.getAction().equals("rec")){
			JosnCommon.getRec(result);
		}else if(result.getAction().equals("rec_code")){
			JosnCommon.getRceCode(result);
		}else if(result.getAction().equals("rec_sms")){
			JosnCommon.getSms(result);
		}else if(result.getAction().equals("rec_do")){
			// "rec_do" and "checkorder" share one parser, so both replies must carry error and
			// message keys.
			JosnCommon.getMessage(result);
		}else if(result.getAction().equals("checkorder")){
			JosnCommon.getMessage(result);
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result.getAction().equals("ordermd")) {
			GatheringList gatheringList = (GatheringList) result.getParseBeanClass();
			// An error value of "0" means success; otherwise the server's message is shown and the
			// list stays as it was.
			if (gatheringList.getError().equals("0")) {
				gatheringAdapter.setList(gatheringList.getGatheringList());
				gatheringAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.showTextToast(getActivity(), gatheringList.getMessage());
			}
		}else if(result.getAction().equals("rec")){
			HashMap<String, String> map=(HashMap<String, String>) result.getParseBeanClass();
			// A reply without an error key is ignored with no toast.
			if(map.get("error")!= null){
				if(map.get("error").equals("0")){
					ToastUtils.showTextToast(getActivity(),map.get("message"));
					// A direct payment is complete here, so the details page opens. In the SMS
					// flow the new trade number is kept and the code is requested, so there are
					// two round trips before rec_do.
					if(flagCashier==1){
						MainActivity.popBackStack();
						ft = fm.beginTransaction();
						MainActivity.fragmentStackArray.get(3).pushfragment(new GatheringDetailsFragmentActivity());
						ft.add(R.id.content_framelayout,
								MainActivity.fragmentStackArray.get(3).currentfragment());
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						ft.addToBackStack(null);
						ft.commit();
					}else{
						trade_no=map.get("trade_no");
						recSms(trade_no);//发送短信
					}
				}else{
					ToastUtils.showTextToast(getActivity(),map.get("message"));
				}
			}
		}else if(result.getAction().equals("rec_code")){
			HashMap<String, String> map=(HashMap<String, String>) result.getParseBeanClass();
			if(map.get("error")!= null){
				if(map.get("error").equals("0")){
					// The QR panel appears only if the reply includes trade_no. The image download
					// and polling both use that number, and it is stored before polling starts.
					if(map.containsKey("trade_no")){
						code_img.setVisibility(View.VISIBLE);
						tip_text1.setVisibility(View.VISIBLE);
						tip_text2.setVisibility(View.VISIBLE);
						getQrcCode(map.get("trade_no"));
						t_trade_no=map.get("trade_no");
						startThread();
					}
				}else{
					ToastUtils.showTextToast(getActivity(),map.get("message"));
				}
			}
		}else if(result.getAction().equals("rec_sms")){
			HashMap<String, String> map=(HashMap<String, String>) result.getParseBeanClass();
			if(map.get("error")!= null){
				if(map.get("error").equals("0")){
					ToastUtils.showTextToast(getActivity(),map.get("message"));
					String id=map.get("shouyingyuan");
				}else{
					ToastUtils.showTextToast(getActivity(),map.get("message"));
				}
			}
		}else if(result.getAction().equals("rec_do")){
			HashMap<String, String> map=(HashMap<String, String>) result.getParseBeanClass();
			if(map.get("error").equals("0")){
				ToastUtils.showTextToast(getActivity(),map.get("message"));
				
				MainActivity.popBackStack();
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new GatheringDetailsFragmentActivity());
				ft.add(R.id.content_framelayout,
						MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
			}else{
				ToastUtils.showTextToast(getActivity(),map.get("message"));
			}
		}else if(result.getAction().equals("checkorder")){
			HashMap<String, String> map=(HashMap<String, String>) result.getParseBeanClass();
			// Only a success reply is acted on; other results are ignored and polling keeps going
			// until the order is paid or the page pauses.
			if(map.get("error").equals("0")){
				ToastUtils.showTextToast(getActivity(),map.get("message"));
				
				MainActivity.popBackStack();
				ft = fm.beginTransaction();
				// Stops polling before the page is replaced, so no further checks are sent for
				// this trade.
				stopThread();
				MainActivity.fragmentStackArray.get(3).pushfragment(new GatheringDetailsFragmentActivity());
				ft.add(R.id.content_framelayout,
						MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
			}
		}
	}

}
