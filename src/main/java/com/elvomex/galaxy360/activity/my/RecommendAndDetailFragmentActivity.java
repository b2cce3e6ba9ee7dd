/*
 * Shows a recommendation list, fetched with only the token when the view is first built. The
 * response is parsed in onParseDataRun into a RecommendList. onAfterUIRun then appends its rows to
 * recList, which backs myRecommedAdapter, advances pager and may set isEnd. The back controls pop
 * this screen through MainActivity.
 */
package com.elvomex.galaxy360.activity.my;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.adapter.my.MyRecommedAdapter;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.Recommend;
import com.elvomex.galaxy360.bean.RecommendList;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 我的推荐
 * */
public class RecommendAndDetailFragmentActivity extends BaseFragment {
	/**
	 * Cached root view, so a rebuilt fragment view reuses the list and the rows already loaded.
	 */
	private View view;
	private ListView my_recommed_lsitview;
	private RelativeLayout bg_rl;
	private ArrayList<Recommend> recList;
	private MyRecommedAdapter myRecommedAdapter;
	/**
	 * Created once in onCreateView and reused by each load() call.
	 */
	private ExchangeBean exchangeBean;
	private FragmentManager fm;
	private TextView title_text;
	private RelativeLayout back_layout;
	private Button arrow_left_bcak_btn;
	private FragmentTransaction ft;
	// 当前页数
	private int pager = 1;
	// 每页的数目
	private int pagerSize = 10;
	/**
	 * Starts false; only load() reads it, and it becomes true after a response that leaves recList
	 * short of (pager - 1) * pagerSize rows.
	 */
	private boolean isEnd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and wired only on the first call; afterwards the cached view is detached from
		// its old parent so it can go into the new container.
		if (view == null) {
			view = inflater.inflate(R.layout.my_recommend_layout, null);
			my_recommed_lsitview = (ListView) view
					.findViewById(R.id.my_recommed_lsitview);
			bg_rl = (RelativeLayout) view.findViewById(R.id.bg_rl);
			arrow_left_bcak_btn = (Button) view
					.findViewById(R.id.arrow_left_bcak_btn);
			title_text = (TextView) view.findViewById(R.id.title_text);
			back_layout = (RelativeLayout) view.findViewById(R.id.back_layout);
			recList = new ArrayList<Recommend>();
			myRecommedAdapter = new MyRecommedAdapter(getActivity());
			myRecommedAdapter.setList(recList);
			my_recommed_lsitview.setAdapter(myRecommedAdapter);
			title_text.setText("我的推荐");
			exchangeBean = new ExchangeBean();
			// 返回按钮的点击事件
			back_layout.setOnClickListener(new MOnClickListener());
			bg_rl.setOnClickListener(new MOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new MOnClickListener());
			// 添加listview的item点击事件
			my_recommed_lsitview.setOnItemClickListener(new mOnItemClickListener());
			load();

		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/**
	 * Private and called only from the first onCreateView; the body carries the token but no page
	 * number, so pager does not change what is requested.
	 */
	private void load() {
		// 判断是否已经到最底部
		if (!isEnd) {
			exchangeBean.setUrl("https://api.store.example/apps/userlist?");
			exchangeBase.setRequestType("3");
			// 加上token
			exchangeBean.setPostContent("token=" + Galaxy360Application.token);
			exchangeBase.start(RecommendAndDetailFragmentActivity.this,
					exchangeBean);
		}
	}

	// 数据解析，这里解析出来的json数据会成为javabean
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("====================" + result.getCallBackContent());
		JosnCommon.getRecommend(result);
	}

	// 这里获得javabean并应用于adapter
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		// The parsed bean is read as a RecommendList; an error code other than "0" shows the
		// server's message and leaves the list untouched.
		RecommendList reList = (RecommendList) result.getParseBeanClass();
		if (reList.getError().equals("0")) {
			if (reList.getReList() != null) {
				ArrayList<Recommend> list = reList.getReList();
				for (int i = 0; i < list.size(); i++) {
					recList.add(list.get(i));
				}
				myRecommedAdapter.notifyDataSetChanged();
				// 页数加一
				pager++;
				// After pager becomes 2, 10 rows in recList gives 10 < 10, false, while 6 rows
				// gives 6 < 10 and sets isEnd.
				if (recList.size() < ((pager - 1) * pagerSize)) {
					isEnd = true;
				}

			}
		} else {
			ToastUtils.showTextToast(getActivity(), reList.getMessage());
		}
	}

	// 按钮监听器，这里用来处理返回
	private class MOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both back controls pop this screen; clicks on bg_rl fall to default and do nothing.
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			default:
				break;
			}
		}
	}

	// listview item的点击事件
	private class mOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
		}

		
	}
}
