package com.evtavio.mobile.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check box drawn by itself: a tap toggles it and tells its listener;
 * setChecked from code tells nobody.
 */
public class TouchCheckBox extends View {
	public interface OnCheckedChangeListener {
		void onCheckedChanged(View buttonView, boolean isChecked);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean checked;
	private OnCheckedChangeListener listener;

	public TouchCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	@Override
	public boolean performClick() {
		setChecked(!checked);
		if (listener != null)
			listener.onCheckedChanged(this, checked);
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 2f - 2;
		paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(checked ? Color.rgb(0xE4, 0x39, 0x3C) : Color.GRAY);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
	}
}
