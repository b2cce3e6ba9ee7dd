/*
 * Shows gift items in rows with a picture, a shortened title and a gift-coin price. Rows are
 * recycled: the first use of a row inflates life_thing_items and caches its views in a Holder tag,
 * and later uses read that tag back. The picture is loaded by the shared ImageSpecialLoader, and
 * setList must supply the items before getCount reports any rows.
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

public class GiftAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<Thing>list;
	private ImageSpecialLoader imageSpecialLoader;
	public GiftAdapter(Context context,ImageSpecialLoader imageSpecialLoader) {
		this.context=context;
		this.imageSpecialLoader=imageSpecialLoader;
	}
	public void setList(ArrayList<Thing> list) {
		this.list = list;
	}
	public int getCount() {
		return list==null?0:list.size();
	}
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView!=null) {
			holder=(Holder)convertView.getTag();
			// A reused row first gets the placeholder so it does not show the previous item's
			// picture while the new one loads.
			holder.head_iamgeview.setImageResource( R.drawable.nopic2);
		}else {
			convertView=LayoutInflater.from(context).inflate(R.layout.life_thing_items, null);
			holder=new Holder();
			holder.head_iamgeview=(ImageView)convertView.findViewById(R.id.head_iamgeview);
			holder.textView1=(TextView)convertView.findViewById(R.id.textView1);
			holder.price_textview=(TextView)convertView.findViewById(R.id.price_textview);
			convertView.setTag(holder);
		}
		Thing t=list.get(position);
		// The loader receives the position as well as the view and URL.
		imageSpecialLoader.loadImage(position, holder.head_iamgeview,t.getPicurl());
		// Only the text before the first "hg" is kept; for example, "Teapothgblue" shows as
		// "Teapot", and a title with no "hg" is shown whole.
		holder.textView1.setText(t.getPictitle().split("hg")[0]);
		// The price is the integral value after a fixed gift-coin label.
		holder.price_textview.setText("礼品币："+t.getIntegral());
		System.out.println("========ddddd=====>>"+t.getPicurl());
		return convertView;
	}
	class Holder{
		RelativeLayout life_thing_rel;
		ImageView head_iamgeview;
		TextView textView1;
		TextView price_textview;
	}
}
