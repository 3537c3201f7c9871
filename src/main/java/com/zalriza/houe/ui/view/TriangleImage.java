/*
 * Draws a filled triangle whose apex is at the top center and whose base is the bottom edge, in a
 * resource color by default or in the color given to setBgColor.
 */
package com.zalriza.houe.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zalriza.houe.R;

public class TriangleImage extends View {

	private int width;
	float      triangle_height;
	Paint rectPaint = null;

	public TriangleImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setup();
	}
	public TriangleImage(Context context) {

		this(context, null);

	}

	public TriangleImage(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	//初始化三角形画笔颜色
	private void setup() {
		int bgColor = getResources().getColor(R.color.black_000000);
		rectPaint = new Paint();
		rectPaint.setColor(bgColor);
	}

	public void setBgColor(int bgColor) {
		// reset drops any earlier paint settings before the new color, and invalidate redraws with
		// it.
		rectPaint.reset();
		rectPaint.setColor(bgColor);
		invalidate();
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Vertices come from the current size on every draw: a 101x40 view gives apex (50,0),
		// since width/2 is integer division, and base (0,40) to (101,40).
		width = this.getWidth();
		triangle_height = this.getHeight();
		Path path = new Path();
		path.moveTo(width / 2, 0);// 此点为多边形的起点
		path.lineTo(0, triangle_height);
		path.lineTo(width, triangle_height);
		path.close(); // 使这些点构成封闭的多边形
		canvas.drawPath(path, rectPaint);
	}
}
