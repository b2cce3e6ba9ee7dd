/*
 * Makes a ListView or GridView nested in a ScrollView show all its rows by measuring adapter views
 * and writing their total into the view's layout height.
 */
package com.elvomex.galaxy360.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ScrollView中嵌套ListView/GridView时，按内容计算其高度
 */
public class ListViewUtils {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Measure specs of 0 are UNSPECIFIED, so each item reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three items of 100px with a 2px divider give 300 + 2 × 2 = 304.
		params.height = totalHeight + listView.getDividerHeight()
				* (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		// The floor of 1 keeps the step below positive, so the loop always advances.
		int columns = Math.max(gridView.getNumColumns(), 1);
		int totalHeight = 0;
		// Only the first item of each row is measured. Example: 7 items in 3 columns visits 0, 3
		// and 6, giving three rows.
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(0, 0);
			// Vertical spacing is added once per row, including the last.
			totalHeight += item.getMeasuredHeight()
					+ gridView.getVerticalSpacing();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}

}
