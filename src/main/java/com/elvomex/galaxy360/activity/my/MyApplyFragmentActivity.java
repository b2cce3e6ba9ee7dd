/*
 * Shows the payment method page inside the current tab and routes its taps. The back controls pop
 * the page. The QR code button pushes TwoDimensionCodeFragmentActivity onto the current tab's
 * fragment stack, and the message button starts AlitlePayActivity. A listener registered on attach
 * handles a result forwarded to this page by popping it and passing RESULT_OK on.
 */
package com.elvomex.galaxy360.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;

/**
 * 支付方式
 */
public class MyApplyFragmentActivity extends BaseFragment {
	private Button qr_code_pay_btn, message_pay_btn, arrow_left_bcak_btn;
	private RelativeLayout back_layout, rl;

	private View v;

	private FragmentManager fm;
	private FragmentTransaction ft;

	@Override
	public void onAttach(Activity activity) {
		setFragmentListener(new mOnfragmentListener());
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = this.getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once, and later calls reuse it, so the buttons and their listeners
		// persist while this fragment object lives.
		if (v == null) {
			v = inflater.inflate(R.layout.pay_layout, null);
			qr_code_pay_btn = (Button) v.findViewById(R.id.qr_code_pay_btn);
			message_pay_btn = (Button) v.findViewById(R.id.message_pay_btn);
			arrow_left_bcak_btn = (Button) v
					.findViewById(R.id.arrow_left_bcak_btn);
			rl = (RelativeLayout) v.findViewById(R.id.rl);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			rl.setEnabled(false);

			back_layout.setOnClickListener(new MOnClickListener());
			qr_code_pay_btn.setOnClickListener(new MOnClickListener());
			message_pay_btn.setOnClickListener(new MOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new MOnClickListener());
			rl.setOnClickListener(new MOnClickListener());
		} else {
			// A view can have only one parent, so the cached view is detached from its previous
			// container before it is returned for reattachment.
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}

		return v;
	}

	private class MOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.qr_code_pay_btn:
				Bundle bundle = new Bundle();
				bundle.putString("tag", "1");

				// The new page is pushed onto the stack of whichever tab is current, then read
				// back as that stack's current fragment to receive the bundle and be added to
				// content_framelayout. The arguments are set before commit, while the fragment is
				// not yet added.
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray
						.get(MainActivity.mTabHost.getCurrentTab())
						.pushfragment(new TwoDimensionCodeFragmentActivity());
				MainActivity.fragmentStackArray
						.get(MainActivity.mTabHost.getCurrentTab())
						.currentfragment().setArguments(bundle);
				ft.add(R.id.content_framelayout,
						MainActivity.fragmentStackArray
								.get(MainActivity.mTabHost.getCurrentTab())
								.currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				// Recording the transaction lets a back press undo the add.
				ft.addToBackStack(null);
				ft.commit();

				break;
			case R.id.message_pay_btn:
				MyApplyFragmentActivity.this.startActivity(new Intent(
						MyApplyFragmentActivity.this.getActivity(),
						AlitlePayActivity.class));
				break;
			}
		}
	}

	private class mOnfragmentListener implements OnfragmentListener {

		@Override
		public void mListener(Object... object) {
			// The arguments are expected as requestCode, resultCode and Intent, in that order; a
			// shorter array or other types would throw.
			int requestCode = (Integer) object[0];
			int resultCode = (Integer) object[1];
			Intent intent = (Intent) object[2];
			// Only RESULT_OK is handled; any other result code leaves the page as it is.
			switch (resultCode) {
			case Activity.RESULT_OK:
				MainActivity.popBackStack();

				// After this page is popped, the result is handed on with request code 0 and an
				// empty Intent, but only if the host activity supplies a listener.
				OnfragmentListener mListener = MainActivity
						.onBackListener(MyApplyFragmentActivity.this.getActivity());
				if (mListener != null) {
					mListener.mListener(0, Activity.RESULT_OK, new Intent());
				}
				break;
			}

		}
	}
}
