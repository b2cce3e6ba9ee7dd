/*
 * Fills a grid with images for ImgUrlBean entries, one navigation_img_item cell per entry. The
 * list and an ImageSpecialLoader are both fixed in the constructor, and there is no setter to
 * replace them. getView reuses cells through a Holder in the view tag and passes each cell's
 * position, its ImageView and the entry's img string to the loader's loadImage.
 */
package com.elvomex.galaxy360.adapter.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.ImgUrlBean;

import java.util.ArrayList;

/**
 * @describe 导航页广告图片grid适配器
 */
public class NavigationImgAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<ImgUrlBean> list;
	private ImageSpecialLoader imageSpecialLoader;

	public NavigationImgAdapter(Context context, ArrayList<ImgUrlBean> list, ImageSpecialLoader imageSpecialLoader)
	{
		super();
		this.context = context;
		this.list = list;
		this.imageSpecialLoader = imageSpecialLoader;
	}

	@Override
	public int getCount()
	{
		// A null list passed to the constructor gives an empty grid rather than an error.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.navigation_img_item, null);
			holder = new Holder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		imageSpecialLoader.loadImage(position, holder.img, list.get(position).getImg());
		return convertView;
	}

	class Holder
	{
		ImageView img;
	}

}
