/*
 * Draws a yellow filled circle centered on the screen that keeps growing and fading. A Handler
 * tick every 50 ms widens the radius by a fixed step, lowers alpha by 5 and invalidates, and each
 * onDraw schedules the next tick. When alpha reaches 0, the circle resets to radius 50 and alpha
 * 250, and the cycle starts over.
 */
package com.lanvaria.qushixi.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 扩散动画范例　
 *
 */

public class RippleSearch extends View {

	private Paint paint;
	private int radius;
	private int screenWidth;
	private int screenHeight;
	private int radius_shade_value;

	public RippleSearch(Context context) {
		super(context);
		setPaint();

		DisplayMetrics dm =getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Step is two fifths of the screen width spread over 50 ticks, using integer division;
		// e.g. a width of 1080 gives 1080/5=216, then *2=432, then /50=8 pixels per tick. Alpha
		// falls by 5 from 250, which is exactly 50 ticks, so each cycle grows by about two fifths
		// of the width.
		radius_shade_value = screenWidth/5*2/50;
	}

	public RippleSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPaint();

		DisplayMetrics dm =getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		radius_shade_value = screenWidth/5*2/50;
	}

	//　使用handler定时增大半径、降低透明度并重绘
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			radius = radius+radius_shade_value;
			paint.setStrokeWidth(radius);
			int alpha = paint.getAlpha();
			// Alpha falls in steps of 5 from 250, so it lands exactly on 0 and triggers the reset
			// in onDraw.
			alpha = alpha-5;
			paint.setAlpha(alpha);
			invalidate();
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		// Each draw schedules the next tick unless one is already pending, so a redraw for another
		// reason starts no second tick chain; the animation runs only while the view keeps being
		// drawn.
		if (paint.getAlpha()>0) {
			canvas.drawCircle(screenWidth/2, screenHeight/2, radius, paint);
			if (!handler.hasMessages(0)) {
				handler.sendEmptyMessageDelayed(0, 50);
			}
		}

		// Reached once a cycle has faded out; the reset draws the first circle of the next cycle
		// and schedules its first tick directly.
		if(paint.getAlpha()== 0){
			radius = 50;
			paint.setAlpha(250);
			canvas.drawCircle(screenWidth/2,screenHeight/2,radius, paint);
			handler.sendEmptyMessageDelayed(0, 50);
		}
	}

	public void setPaint(){
		paint=new Paint();
		paint.setColor(Color.YELLOW);
		paint.setAntiAlias(true);// 设置抗锯齿，很平滑
		paint.setStyle(Paint.Style.FILL);// 实心
		paint.setAlpha(250);
		// The stroke width has no visible effect on a FILL-style circle.
		radius=50;
		paint.setStrokeWidth(radius);
	}

}
