/*
 * Lets the user pan with one finger and pinch to zoom by editing a Matrix applied as the image
 * matrix. The matrix is created lazily on the first touch; the ScaleGestureDetector handles zoom,
 * and onTouchEvent handles drags only while no scale is in progress.
 */
package com.elvomex.galaxy360.view.base;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可以拖动和缩放的ImageView
 * 
 */
public class TouchImageView extends ImageView {
	/**
	 * Null until the first touch; onScale relies on onTouchEvent creating it before the detector
	 * is fed.
	 */
	private Matrix matrix; // 拖动缩放后的图片矩阵
	/**
	 * Updated on every event, including down, so the first move is measured from the touch-down
	 * point.
	 */
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scaling about the gesture's focal point keeps the spot between the fingers
				// fixed.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Copying the current image matrix before switching to MATRIX keeps the image from jumping
		// on the first touch.
		if (matrix == null) {
			// 第一次触摸时从当前显示的位置开始
			matrix = new Matrix(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		scaleDetector.onTouchEvent(event);
		// Skipped during a pinch so zoom and pan do not stack; getX and getY track the first
		// pointer.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
		}
		lastX = event.getX();
		lastY = event.getY();
		super.onTouchEvent(event);// 保留点击事件
		// Returning true keeps later move events coming to this view.
		return true;
	}

}
