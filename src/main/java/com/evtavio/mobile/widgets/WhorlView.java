package com.evtavio.mobile.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading spinner: an arc that turns between start() and stop().
 */
public class WhorlView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private boolean running;
	private int angle;

	public WhorlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(Color.rgb(0xE4, 0x39, 0x3C));
	}

	public void start() {
		running = true;
		invalidate();
	}

	public void stop() {
		running = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!running)
			return;
		bounds.set(6, 6, getWidth() - 6, getHeight() - 6);
		canvas.drawArc(bounds, angle, 270, false, paint);
		angle = (angle + 12) % 360;
		postInvalidateDelayed(30);
	}
}
