/*
 * An adapter that always reports zero rows and builds no views: getItem returns null and getView
 * hands back whatever convertView it was given.
 */
package com.elvomex.galaxy360.adapter.surprised;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * @describe 商品分类适配器。只作为未使用的字段类型出现，没有调用者给它数据，所以总是空的。
 */
public class GoodsTypeAdapter extends BaseAdapter
{
	@Override
	public int getCount()
	{
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return convertView;
	}

}
