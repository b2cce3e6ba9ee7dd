/*
 * Shows the user's shopping cart and shipping addresses, lets the user delete cart items or
 * addresses, open an address editor, and place an order. Each request builds an ExchangeBean
 * tagged with an action name and hands it to the shared exchangeBase. Replies come back first
 * through onParseDataRun, which picks a JosnCommon parser by that action, then through
 * onAfterUIRun, which updates the lists, adapters and totals for the same action. New screens are
 * pushed onto the third stack in MainActivity.fragmentStackArray and added to content_framelayout
 * with a fade and a back-stack entry.
 */
package com.elvomex.galaxy360.activity.surprised;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.adapter.surprised.AddressAdapter;
import com.elvomex.galaxy360.adapter.surprised.ShoppingCartAdapter;
import com.elvomex.galaxy360.bean.Address;
import com.elvomex.galaxy360.bean.AddressList;
import com.elvomex.galaxy360.bean.Cart;
import com.elvomex.galaxy360.bean.CartList;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.FileUtils;
import com.elvomex.galaxy360.utils.ListViewUtils;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoppingCartFragmentActivity extends BaseFragment {
	private View view;
	private RelativeLayout back_layout, new_address_rl;
	private Button arrow_left_bcak_btn;
	private ImageSpecialLoader imageSpecialLoader;
	private ArrayList<Cart> cartList;
	private ArrayList<Address> addressList;
	private ShoppingCartAdapter shoppingCartAdapter;
	private AddressAdapter addressAdapter;
	private ListView shopping_cart_listview, address_listview;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private RelativeLayout bg_rl;
	/**
	 * deleteID comes from the tapped row's tag; delete() sends it, and the cartdel reply uses it
	 * again to drop matching items. expid is set when an address delete is tapped.
	 */
	private String deleteID, expid;// 删除ＩＤ, 删除地址ID
	private TextView total_prices_text, postage_text, expense_text;
	// 提交订单,继续购物
	private Button commit_order_btn, continue_shopping_btn;

	@Override
	public void onAttach(Activity activity) {
		// Registers the handler for results sent back to this fragment by screens pushed on top of
		// it, such as the address editor.
		setFragmentListener(new mOnfragmentListener());
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the fragment transactions that open the remind and address screens.
		fm = getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so inflating, wiring listeners and both initial requests
		// happen only on the first call. Later calls detach the cached view from its old parent,
		// because a view can have only one parent, and the lists keep their contents.
		if (null == view) {
			view = inflater.inflate(R.layout.shopping_cart_layout, null);
			bg_rl = (RelativeLayout) view.findViewById(R.id.bg_rl);
			back_layout = (RelativeLayout) view.findViewById(R.id.back_layout);
			new_address_rl = (RelativeLayout) view.findViewById(R.id.new_address_rl);
			arrow_left_bcak_btn = (Button) view.findViewById(R.id.arrow_left_bcak_btn);
			shopping_cart_listview = (ListView) view.findViewById(R.id.shopping_cart_listview);
			address_listview = (ListView) view.findViewById(R.id.address_listview);
			commit_order_btn = (Button) view.findViewById(R.id.commit_order_btn);
			continue_shopping_btn = (Button) view.findViewById(R.id.continue_shopping_btn);

			total_prices_text = (TextView) view.findViewById(R.id.total_prices_text);
			postage_text = (TextView) view.findViewById(R.id.postage_text);
			expense_text = (TextView) view.findViewById(R.id.expense_text);

			addressList = new ArrayList<Address>();
			cartList = new ArrayList<Cart>();
			// The scroll listener locks and unlocks this loader around scrolling.
			imageSpecialLoader = new ImageSpecialLoader(getActivity(),
					FileUtils.getImgPath(3));
			Log.e("====path=======", FileUtils.getImgPath(3));
			shoppingCartAdapter = new ShoppingCartAdapter(getActivity(),
					cartList, imageSpecialLoader, new mOnClickListener());
			shopping_cart_listview.setAdapter(shoppingCartAdapter);
			// No list is passed here; the address list is handed over later through setmList when
			// the exp reply arrives.
			addressAdapter = new AddressAdapter(
					ShoppingCartFragmentActivity.this.getActivity(),
					new mOnClickListener());
			address_listview.setAdapter(addressAdapter);

			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			back_layout.setOnClickListener(new mOnClickListener());
			bg_rl.setOnClickListener(new mOnClickListener());
			commit_order_btn.setOnClickListener(new mOnClickListener());
			continue_shopping_btn.setOnClickListener(new mOnClickListener());
			new_address_rl.setOnClickListener(new mOnClickListener());
			shopping_cart_listview.setOnScrollListener(new mListOnScrollListener());
			// Both requests start together; their results arrive independently through the
			// callbacks below.
			load();
			getAddressList();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (null != parent) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/**
	 * The total sums number × integral for each item with both fields set: two units at 50 plus
	 * one at 30 gives 130.0. Postage sums expfee only for items that also have number and
	 * integral, so expfee 5 and 8 give 13.0. Any item missing a field adds nothing.
	 */
	private void setTotalPricesText() {
		double totalPrices = 0.00;
		double expfee = 0.00;
		if (null != cartList) {
			Cart c;
			for (int i = 0; i < cartList.size(); i++) {
				c = cartList.get(i);
				if (!MathUtils.isNull(c.getNumber())
						&& !MathUtils.isNull(c.getIntegral())) {
					totalPrices += Double.parseDouble(c.getNumber())
							* Double.parseDouble(c.getIntegral());
				}
			}
			for (int i = 0; i < cartList.size(); i++) {
				c = cartList.get(i);
				if (!MathUtils.isNull(c.getNumber())
						&& !MathUtils.isNull(c.getIntegral())
						&& !MathUtils.isNull(c.getExpfee())) {
					expfee += Double.parseDouble(c.getExpfee());
				}
			}
		}
		total_prices_text.setText("总计礼品币：" + totalPrices);
		postage_text.setText("运费：" + expfee);
	}

	/**
	 * Every request method sets request type "3" on the shared exchangeBase and tags the bean with
	 * the action name that both callbacks switch on.
	 */
	public void load() {// 购物车列表
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://api.shop.example/apps/cartlist?");
		bean.setPostContent("token=" + Galaxy360Application.token);
		bean.setAction("cartlist");
		exchangeBase.start(this, bean);
	}

	/**
	 * Expects deleteID to have been set by the delete_text click before it is called.
	 */
	public void delete() {// 删除
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://api.shop.example/apps/cartdel?");
		bean.setPostContent("id=" + deleteID + "&" + "token="
				+ Galaxy360Application.token);
		bean.setAction("cartdel");
		exchangeBase.start(this, bean);
	}

	public void getAddressList() {// 用户地址接口
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://api.shop.example/apps/exp?");
		bean.setPostContent("token=" + Galaxy360Application.token);
		bean.setAction("exp");
		exchangeBase.start(this, bean);
	}

	/**
	 * expId is the id of the address selected in the address adapter when the order button is
	 * tapped.
	 */
	public void createOrder(String expId) {// 创建订单
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://api.shop.example/apps/create_order?");
		bean.setPostContent("token=" + Galaxy360Application.token + "&expid="
				+ expId);
		bean.setAction("create_order");
		exchangeBase.start(this, bean);
	}

	private void deleteAddress(String expid) {
		ExchangeBean bean = new ExchangeBean();// 删除地址接口
		exchangeBase.setRequestType("3");
		bean.setUrl("https://api.shop.example/apps/exp_del?");
		bean.setPostContent("token=" + Galaxy360Application.token + "&expid="
				+ expid);
		bean.setAction("exp_del");
		exchangeBase.start(this, bean);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		System.out.println("---------------------" + result.getCallBackContent());
		super.onParseDataRun(result);
		if (result.getAction().equals("cartlist")) {
			JosnCommon.getCartList(result);
		} else if (result.getAction().equals("cartdel")) {
			JosnCommon.getChangePassword(result);
		} else if (result.getAction().equals("exp")) {
			JosnCommon.getAddressList(result);
		} else if (result.getAction().equals("exp_del")) {
			JosnCommon.getMessage(result);
		} else if (result.getAction().equals("create_order")) {
			JosnCommon.createOrder(result);
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result.getAction().equals("cartlist")) {
			CartList clist = (CartList) result.getParseBeanClass();
			if (clist.getError().equals("0")) {
				// Parsed items are appended to cartList, the same list the cart adapter was built
				// with, so notifying the adapter is enough to show them.
				ArrayList<Cart> list = clist.getCartList();
				if (null != list) {
					for (int i = 0; i < list.size(); i++) {
						cartList.add(list.get(i));
					}
					shoppingCartAdapter.notifyDataSetChanged();
					ListViewUtils.setListViewHeightBasedOnChildren(shopping_cart_listview);
					setTotalPricesText();
				}
			} else {
				ToastUtils.showTextToast(getActivity(), clist.getMessage());
			}
		} else if (result.getAction().equals("cartdel")) {
			HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
			if (map.get("error").equals("0")) {// 删除成功
				// Removes every cart entry whose id matches the deleteID sent with the request,
				// then refreshes the rows, list height and totals.
				for (int i = 0; i < cartList.size(); i++) {
					Cart c = cartList.get(i);
					if (c.getId().equals(deleteID)) {
						cartList.remove(i);
					}
				}
				shoppingCartAdapter.notifyDataSetChanged();
				ListViewUtils.setListViewHeightBasedOnChildren(shopping_cart_listview);
				setTotalPricesText();
			} else {// 删除失败
				ToastUtils.showTextToast(getActivity(), map.get("message"));
			}
		} else if (result.getAction().equals("exp")) {// 获取地址列表
			// The old list is emptied and the selection reset to 0 before the reply is checked, so
			// a failed reply leaves no addresses shown.
			addressList.clear();
			addressAdapter.setIndex(0);
			addressAdapter.notifyDataSetChanged();
			AddressList list = (AddressList) result.getParseBeanClass();
			if (list.getError().equals("0")) {// 获取地址成功
				System.out.println("=====come in come in=====>>");
				// On success addressList is replaced by the parsed list and shared with the
				// adapter, so positions from row tags index into the same list.
				addressList = list.getAddressList();
				addressAdapter.setmList(addressList);
				addressAdapter.notifyDataSetChanged();
				ListViewUtils.setListViewHeightBasedOnChildren(address_listview);
			}
		} else if (result.getAction().equals("exp_del")) {
			HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
			if (map.get("error").equals("0")) {// 删除成功
				ToastUtils.showTextToast(getActivity(), map.get("message"));
				// After a successful delete, addresses are fetched again rather than removed
				// locally.
				getAddressList();
			} else {// 删除失败
				ToastUtils.showTextToast(getActivity(), map.get("message"));
			}
		} else if (result.getAction().equals("create_order")) {
			HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
			if (map.get("error").equals("0")) {// 提交成功
				// A successful order opens the remind screen, passing trade_no, the integral value
				// as "money", and express_fee as arguments.
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(2).pushfragment(
						new RemindFragmentActivity());
				Bundle b = new Bundle();
				b.putString("trade_no", map.get("trade_no"));
				b.putString("money", map.get("integral"));
				b.putString("express_fee", map.get("express_fee"));
				MainActivity.fragmentStackArray.get(2).currentfragment()
						.setArguments(b);
				ft.add(R.id.content_framelayout,
						MainActivity.fragmentStackArray.get(2).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
			} else {// 提交失败
				ToastUtils.showTextToast(getActivity(), map.get("message"));
			}
		}
	}

	/**
	 * click listener for the page buttons and list items
	 */
	private class mOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// One listener class serves the page buttons and the row views from both adapters,
			// telling them apart by view id.
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.delete_address_text:
				// Address row views carry their list position as an Integer tag.
				int pos = (Integer) v.getTag();
				expid = addressList.get(pos).getId();
				deleteAddress(expid);
				break;
			case R.id.edit_address_text:
				int position = (Integer) v.getTag();
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(2).pushfragment(
						new AddressFragmentActivity());
				Bundle bundle = new Bundle();
				// Type "2" opens the editor on an existing address; the new-address path below
				// uses type "1".
				bundle.putString("type", "2");
				// The address child list must hold at least three entries, read in order as
				// province, city and county.
				String province = addressList.get(position).getAddressChildList().get(0)
						.getName();
				String city = addressList.get(position).getAddressChildList().get(1)
						.getName();
				String county = addressList.get(position).getAddressChildList().get(2)
						.getName();
				bundle.putString("address", addressList.get(position).getAddress());
				bundle.putString("phone", addressList.get(position).getMobile());
				bundle.putString("name", addressList.get(position).getName());
				bundle.putString("code", addressList.get(position).getCode());
				bundle.putString("expid", addressList.get(position).getId());
				bundle.putString("areaId", addressList.get(position).getAreaid());
				bundle.putString("province", province);
				bundle.putString("city", city);
				bundle.putString("county", county);
				MainActivity.fragmentStackArray.get(2).currentfragment()
						.setArguments(bundle);
				ft.add(R.id.content_framelayout,
						MainActivity.fragmentStackArray.get(2).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.new_address_rl:
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(2).pushfragment(
						new AddressFragmentActivity());
				Bundle b = new Bundle();
				b.putString("type", "1");
				MainActivity.fragmentStackArray.get(2).currentfragment()
						.setArguments(b);
				ft.add(R.id.content_framelayout,
						MainActivity.fragmentStackArray.get(2).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.commit_order_btn:
				// An order needs at least one address and a selected index above -1; each address
				// load resets the index to 0.
				if (addressList.size() > 0) {
					if (addressAdapter.getIndex() > -1) {
						createOrder(addressList.get(addressAdapter.getIndex()).getId());
					} else {
						ToastUtils.showTextToast(getActivity(), "你还没有选择地址");
					}
				} else {
					ToastUtils.showTextToast(getActivity(), "你没有可用的地址");
				}
				break;
			case R.id.delete_text:
				// Cart row delete views carry the item id as a String tag, not a position.
				deleteID = (String) v.getTag();
				delete();
				break;
			case R.id.continue_shopping_btn:
				// Pops this fragment, then sends RESULT_OK with request code 0 to the listener of
				// the fragment now showing.
				MainActivity.popBackStack();
				OnfragmentListener mListener = MainActivity
						.onBackListener(getActivity());
				if (null != mListener) {
					mListener.mListener(0, Activity.RESULT_OK, new Intent());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * set listener to back fragment
	 */
	private class mOnfragmentListener implements OnfragmentListener {

		@Override
		public void mListener(Object... object) {
			// Expects object[0] and object[1] to be Integers. RESULT_OK also pops this fragment,
			// so an OK from a child screen closes this one too; resultCode 2 means addresses
			// changed and the list is reloaded.
			int requestCode = (Integer) object[0];
			int resultCode = (Integer) object[1];
			switch (resultCode) {
			case Activity.RESULT_OK:
				MainActivity.popBackStack();
				break;
			case 2:// 地址已更改，重新加载
				getAddressList();
				break;
			}
		}
	}

	/**
	 * AbsListView onScroller Listener
	 */
	private class mListOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Image loading is locked while the list is touched or flung. When scrolling stops,
			// the loader is unlocked and rows are redrawn so images held back during the scroll
			// can load.
			switch (scrollState) {
			case SCROLL_STATE_FLING:
				imageSpecialLoader.lock();
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				imageSpecialLoader.lock();
				break;
			case SCROLL_STATE_IDLE:
				imageSpecialLoader.unlock();
				shoppingCartAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}
}
