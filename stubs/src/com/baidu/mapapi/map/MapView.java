// Stand-in for the Baidu Map SDK's MapView: no map tiles here; it draws a marker in its middle and
// shows the centre point it is given as text (latitude, longitude in degrees).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final MapController controller = new MapController(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(230, 236, 222));
		if (controller.center == null) {
			return;
		}
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setColor(Color.RED);
		canvas.drawCircle(cx, cy - 20, 14, paint);
		canvas.drawLine(cx, cy - 20, cx, cy, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(controller.center.getLatitudeE6() / 1e6 + ", "
				+ controller.center.getLongitudeE6() / 1e6, cx, cy + 40, paint);
	}
}
