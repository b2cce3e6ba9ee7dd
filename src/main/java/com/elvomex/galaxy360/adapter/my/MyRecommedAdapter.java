/*
 * Lists Recommend entries in my_recommed_item rows, showing each person's name, whether a partner
 * is linked, and that partner's name. The list is supplied with setList and is null until then,
 * which getCount treats as no rows.
 */
package com.elvomex.galaxy360.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.Recommend;
import com.elvomex.galaxy360.utils.MathUtils;

import java.util.ArrayList;

/**
 * 
 * 功能: 我的推荐适配器</br>
 */
public class MyRecommedAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<Recommend> list;

	public MyRecommedAdapter(Context context)
	{
		super();
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_recommed_item, null);
			holder.apply_person_textview = (TextView) convertView.findViewById(R.id.apply_person_textview);
			holder.is_shops_text = (TextView) convertView.findViewById(R.id.is_shops_text);
			holder.shops_name_text = (TextView) convertView.findViewById(R.id.shops_name_text);

			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		
		Recommend r=list.get(position);
		// The nickname is appended in parentheses only when MathUtils.isNull returns false for it;
		// otherwise the plain name is shown.
		if(MathUtils.isNull(r.getNikename())){
			holder.apply_person_textview.setText(r.getName());
		}else{
			holder.apply_person_textview.setText(r.getName()+"("+r.getNikename()+")");
		}
	
		// A partner given as the text "null" is treated the same as a missing one, giving "否" (no)
		// and an empty shop name; any other value gives "是" (yes) and the partner name.
		if(MathUtils.isNull(r.getPartner())||r.getPartner().equals("null")){
			holder.is_shops_text.setText("否");
			// Clearing the shop name is needed because a recycled row may still show an earlier
			// partner.
			holder.shops_name_text.setText("");
		}else{
			holder.is_shops_text.setText("是");
			holder.shops_name_text.setText(r.getPartner());
		}
	
		return convertView;
	}

	public void setList(ArrayList<Recommend> list)
	{
		this.list = list;
	}

	class Holder
	{
		TextView apply_person_textview,is_shops_text, shops_name_text;

	}
}
