/*
 * Shows the earnings menu screen as a fragment that inflates its layout once, keeps it in a field
 * and reattaches it on later view creations. Clicks from the registered views go to one listener
 * type, which either pops the main back stack or pushes an earnings-details fragment onto the
 * fragment stack at index 1 of MainActivity and adds it to the content frame.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;

public class NavigationFragmentMyEarningsActivity extends BaseFragment {
	private RelativeLayout a_navigation_earnings,a_discount_earnings,a_plenty_earnings;
	private View v;
	private RelativeLayout recommend_earnings_rl;
	private Button arrow_left_bcak_btn;
	private FragmentManager fm;
	private FragmentTransaction ft;
    private TextView title_text;
	private RelativeLayout rl;
	private RelativeLayout back_layout;
	public NavigationFragmentMyEarningsActivity() {
		super();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the click listener, which opens a fresh transaction from this manager on each
		// click, so it has to be set before any click can arrive.
		fm = getFragmentManager();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view lives in the field v across view recreations, so widget lookups and
		// listener registration happen only on the first call; later calls reuse the same widgets
		// and handlers.
		if (v == null) {
			v = inflater.inflate(R.layout.my_earnings,null);

			recommend_earnings_rl = (RelativeLayout) v.findViewById(R.id.recommend_earnings_rl);
			a_navigation_earnings = (RelativeLayout) v.findViewById(R.id.a_navigation_earnings);
			a_discount_earnings = (RelativeLayout) v.findViewById(R.id.a_discount_earnings);
			a_plenty_earnings = (RelativeLayout) v.findViewById(R.id.a_plenty_earnings);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			title_text = (TextView) v.findViewById(R.id.title_text);
			rl = (RelativeLayout) v.findViewById(R.id.rl);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			rl.setEnabled(false);
			title_text.setText("我的收益");
			
			back_layout.setOnClickListener(new MonClickListener());
			arrow_left_bcak_btn.setOnClickListener(new MonClickListener());
			recommend_earnings_rl.setOnClickListener(new MonClickListener());
			a_navigation_earnings.setOnClickListener(new MonClickListener());
			a_discount_earnings.setOnClickListener(new MonClickListener());
			a_plenty_earnings.setOnClickListener(new MonClickListener());
			rl.setOnClickListener(new MonClickListener());//注册控件 点击事件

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
	

	
	private class MonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The back button and the back layout share one branch; both return through
			// MainActivity.popBackStack().
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.recommend_earnings_rl:

					// A committed FragmentTransaction cannot be committed again, so each click
					// begins a new one and overwrites ft.
					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(1).pushfragment(new EarningsDetailsFragmentActivity());
					// Uses add rather than replace, so this screen's fragment stays in the
					// container under the details screen, and addToBackStack lets the back key
					// undo the add.
					ft.add(R.id.content_framelayout,MainActivity.fragmentStackArray.get(1).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();

				break;
			}
		}

	}

	
}
