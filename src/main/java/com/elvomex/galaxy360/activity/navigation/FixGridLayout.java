/*
 * Lays out children in a grid of fixed-size cells, filling each row from left to right before
 * starting the next. onMeasure forces each child to exactly the cell size and sets the height from
 * the row count. onLayout places child i by its index alone. The cell width must be set above zero
 * before measuring, because it is a divisor.
 */
package com.elvomex.galaxy360.activity.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按固定大小的格子排列子控件的布局，一行排满后换行
 * 
 */
public class FixGridLayout extends ViewGroup {
	private int mCellWidth; // 格子宽
	private int mCellHeight; // 格子高

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmCellWidth(int w) {
		mCellWidth = w;
		requestLayout();
	}

	public void setmCellHeight(int h) {
		mCellHeight = h;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY));
		}
		// With width 500 and cell width 120 there are 4 columns; 10 children then need (10+3)/4 =
		// 3 rows. Math.max keeps at least one column when a cell is wider than the space.
		int columns = Math.max(1, width / mCellWidth);
		int rows = (count + columns - 1) / columns;
		setMeasuredDimension(width, rows * mCellHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columns = Math.max(1, (r - l) / mCellWidth);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With 4 columns, child 6 goes to column 2 of row 1, offset by 2 cell widths and 1
			// cell height.
			int x = (i % columns) * mCellWidth;
			int y = (i / columns) * mCellHeight;
			child.layout(x, y, x + mCellWidth, y + mCellHeight);
		}
	}

}
