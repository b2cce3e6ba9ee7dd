/*
 * Shows items in rows built from the homeadapter layout, each with a picture, a shortened title
 * and a gift-coin price. The first use of a row inflates the layout and caches its views in a
 * Holder tag, and a recycled row reads that tag back. Pictures come from the shared
 * ImageSpecialLoader, and until setList supplies a list getCount reports zero rows.
 */
package com.elvomex.galaxy360.adapter.surprised;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.Thing;

import java.util.ArrayList;

public class HomeThingAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Thing> list;
	private ImageSpecialLoader imageSpecialLoader;

	public HomeThingAdapter(Context context,
			ImageSpecialLoader imageSpecialLoader) {
		this.context = context;
		this.imageSpecialLoader = imageSpecialLoader;
	}

	public void setList(ArrayList<Thing> list) {
		this.list = list;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
			// A recycled row is reset to the placeholder before the new picture loads, so the old
			// item's image does not linger.
			holder.head_iamgeview.setImageResource(R.drawable.nopic2);
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.homeadapter, null);
			holder = new Holder();
			holder.head_iamgeview = (ImageView) convertView.findViewById(R.id.head_iamgeview);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.price_textview = (TextView) convertView.findViewById(R.id.price_textview);
			convertView.setTag(holder);
		}
		Thing t = list.get(position);
		// The position is passed to the loader along with the target view and URL.
		imageSpecialLoader.loadImage(position, holder.head_iamgeview,t.getPicurl());
		// The title is cut at the first "hg"; for example, "Lamphgsmall" becomes "Lamp", and a
		// title without "hg" stays whole.
		holder.textView1.setText(t.getPictitle().split("hg")[0]);
		// The integral value is shown after a fixed gift-coin label.
		holder.price_textview.setText("礼品币："+t.getIntegral());
		System.out.println("========ddddd=====>>" + t.getPicurl());
		return convertView;
	}

	class Holder {
		RelativeLayout life_thing_rel;
		ImageView head_iamgeview;
		TextView textView1;
		TextView price_textview;
	}
}
