/*
 * Lets the user post a message with a title and body, and shows their earlier messages as a paged
 * list. Both requests go through the inherited exchangeBase with a fresh ExchangeBean each. The
 * bean's action, "mess" for a post or "list" for a page, routes onParseDataRun to the matching
 * JosnCommon parser and onAfterUIRun to the matching branch. loadList() sends the current page, a
 * list response appends rows and advances pager, and isEnd and isLoading gate the further requests
 * made when the list is scrolled to the bottom. A successful post resets paging and reloads from
 * page 1, and tapping a row opens MessDetailsFragmentActivity with that message's id.
 */
package com.elvomex.galaxy360.activity.my;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.adapter.my.MessageAdapter;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.Mess;
import com.elvomex.galaxy360.bean.MessList;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.receiver.NetworkBroadcastReceiver;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的留言
 * */
public class MyRecordFragmentActivity extends BaseFragment {
		private RelativeLayout bg_rl;
		private Button arrow_left_bcak_btn;
		private EditText title_edittext,commit_edittext;
		private Button recipt_btn;
		/**
		 * Cached root view, so the typed text and loaded rows survive the fragment's view being
		 * rebuilt.
		 */
		private View v;
		private ListView record_listview;
		private FragmentManager fm;
		private MessageAdapter messageAdapter;
		private TextView title_text;
		private RelativeLayout back_layout;
		private FragmentTransaction ft;
		/**
		 * Shared with messageAdapter; list responses append to it, and it is emptied only after a
		 * successful post.
		 */
		private ArrayList<Mess> messList;
		/**
		 * Each post or list request gets a new bean, and its action field ("mess" or "list") tells
		 * the callbacks which response they are handling.
		 */
		private ExchangeBean exchangeBean;
		//当前页数
		private int pager = 1;
		//每页的数目
		private int pagerSize = 10;
		/**
		 * Set once a list page comes back short; reset only after a successful post.
		 */
		private boolean isEnd = false;
		// 请求中的页未返回前不再请求
		private boolean isLoading = false;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			fm = getFragmentManager();
		}
		
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Built once; a later call detaches the cached view from its previous parent before
			// handing it back.
			if(v==null){
				v = inflater.inflate(R.layout.my_record_layout, null);
				title_text =(TextView) v.findViewById(R.id.title_text);
				commit_edittext = (EditText) v.findViewById(R.id.commit_edittext);
				title_edittext = (EditText)v.findViewById(R.id.title_edittext);
				record_listview = (ListView) v.findViewById(R.id.record_listview);
				recipt_btn = (Button) v.findViewById(R.id.recipt_btn);
				arrow_left_bcak_btn = (Button) v
						.findViewById(R.id.arrow_left_bcak_btn);
				bg_rl =(RelativeLayout) v.findViewById(R.id.bg_rl);
				back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
				messList = new ArrayList<Mess>();
				messageAdapter = new MessageAdapter(getActivity());
				messageAdapter.setList(messList);
				record_listview.setAdapter(messageAdapter);
				back_layout.setOnClickListener(new MOnClickListener());
				arrow_left_bcak_btn.setOnClickListener(new MOnClickListener());
				recipt_btn.setOnClickListener(new MOnClickListener());
				bg_rl.setOnClickListener(new MOnClickListener());
				record_listview.setOnScrollListener(new mListOnScrollListener());
				record_listview.setOnItemClickListener(new mOnItemClickListener());
				title_text.setText("留言");
				exchangeBean = new ExchangeBean();
				loadList();
			}else{
				ViewGroup p =(ViewGroup) v.getParent();
				if(p!=null){
					p.removeView(v);
				}
			}
			return v;
		}
		
		/**
		 * Posts without the isEnd/isLoading guard; title and content are URL-encoded so characters
		 * such as & or = in the text cannot split the form body.
		 */
		public void load(){		
			exchangeBean = new ExchangeBean();
			exchangeBean.setUrl("https://api.store.example/apps/createMess?");
			exchangeBase.setRequestType("3");
			exchangeBean.setPostContent("token="+Galaxy360Application.token+"&title="+encode(title_edittext.getText().toString())+"&content="+encode(commit_edittext.getText().toString()));
			exchangeBean.setAction("mess");
			exchangeBase.start(MyRecordFragmentActivity.this, exchangeBean);
		}

		/**
		 * UTF-8 is a charset every Java platform must support, so the checked exception is
		 * rethrown unchecked instead of being declared.
		 */
		private static String encode(String value) {
			try {
				return URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		
		
		public void loadList(){
			// Skips while the last page is known or a page is pending; isLoading is set only when
			// network_state is not -1, so an offline attempt leaves it false and a later scroll
			// retries the same page.
			if(!isEnd && !isLoading){
			exchangeBean = new ExchangeBean();
			exchangeBean.setUrl("https://api.store.example/apps/messlist?");
			exchangeBase.setRequestType("3");
			exchangeBean.setPostContent("token="+Galaxy360Application.token+"&page="+pager);
			exchangeBean.setAction("list");
			exchangeBase.start(MyRecordFragmentActivity.this, exchangeBean);
			isLoading = NetworkBroadcastReceiver.network_state != -1;// 断网时请求未发出
		}
		}
		
		@Override
		public void onParseDataRun(ExchangeBean result) {
			super.onParseDataRun(result);
			System.out.println("-----------------------"+result.getCallBackContent());
			// The action set by load() or loadList() picks the parser; any other action is left
			// unparsed.
			if(result.getAction().equals("mess")){
				JosnCommon.getMessage(result);
			} else if(result.getAction().equals("list")){
				JosnCommon.getMessageList(result);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onAfterUIRun(ExchangeBean result) {
			super.onAfterUIRun(result);
			if(result.getAction().equals("mess")){
				HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
				// On success the form is cleared and paging restarts: isEnd false, pager 1, rows
				// removed, then page 1 requested. The list stays disabled until a list response
				// with rows re-enables it. The server's message is toasted whether or not the post
				// succeeded.
				if(map.get("error").equals("0")){
					title_edittext.setText("");
					commit_edittext.setText("");
					isEnd=false;
					pager=1;
					messList.clear();
					loadList();
					record_listview.setEnabled(false);
				}
				ToastUtils.showTextToast(getActivity(),
						map.get("message"));
			}else if(result.getAction().equals("list")){
				// Cleared only here, since only loadList() sets it.
				isLoading = false;
				MessList messlist = (MessList)result.getParseBeanClass();
				if(messlist.getError().equals("0")){
					if(messlist.getMesslist()!=null){
						ArrayList<Mess> list = messlist.getMesslist();
						for(int i=0;i<list.size();i++){
							messList.add(list.get(i));
						}
						messageAdapter.notifyDataSetChanged();
						record_listview.setEnabled(true);
						// pager now names the next page, so (pager - 1) * pagerSize rows would
						// fill every page so far; pages of 10 then 4 rows give 14 < 20 and end
						// paging.
						pager++;
						if(messList.size()<((pager-1)*pagerSize)){
							isEnd = true;
						}
					}
				}else{
					ToastUtils.showTextToast(getActivity(), messlist.getMessage());
				}
			}
		}
		
		
		private class MOnClickListener implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back_layout:
				case R.id.arrow_left_bcak_btn:
					MainActivity.popBackStack();
					break;
				case R.id.recipt_btn:
				
					// Title is checked before content, so only the first empty field is reported,
					// and load() runs only when both pass.
					if(MathUtils.isNull(title_edittext.getText().toString())){
						ToastUtils.showTextToast(getActivity(),
								"请输入留言标题！");
						return;
					}else if(MathUtils.isNull(commit_edittext.getText().toString())){
						ToastUtils.showTextToast(getActivity(),
								"请输入留言内容！");
						return;
					}
					load();
					break;
				}
			}
			
		}
		
		private class mListOnScrollListener implements AbsListView.OnScrollListener{

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page when scrolling stops with the last row on screen; loadList()
				// drops the call if paging is done or a page is pending.
				switch (scrollState) {
				//当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					//判断滚动到底部
					if(view.getLastVisiblePosition() == view.getCount()-1){
						loadList();
					}
					break;
				default:
					break;
				}
			}
		}
		
		private class mOnItemClickListener implements AdapterView.OnItemClickListener{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row's Mess comes from messageAdapter by position, and only its id is passed
				// on.
				Mess m = (Mess) messageAdapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("id", m.getId());
				// Pushes MessDetailsFragmentActivity onto the current tab's stack, gives the
				// stack's current fragment the id bundle and adds it to content_framelayout on the
				// back stack, so back removes it.
				ft= fm.beginTransaction();
				MainActivity.fragmentStackArray.get(MainActivity.mTabHost.getCurrentTab())
				.pushfragment(new MessDetailsFragmentActivity());
				
				MainActivity.fragmentStackArray.get(MainActivity.mTabHost.getCurrentTab()).currentfragment().setArguments(bundle);
				//加载MessDetailsFragmentActivity到内容区域
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(MainActivity.mTabHost.getCurrentTab()).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();		
			}
			
		}
	}
