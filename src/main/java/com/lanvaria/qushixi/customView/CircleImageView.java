/*
 * Clips the whole ImageView to a circle by overriding draw rather than onDraw, so the background
 * and the image content both pass through the same clip.
 */
package com.lanvaria.qushixi.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 功能：圆形图片视图（用于头像），背景和图片都裁切为圆形
 */
public class CircleImageView extends ImageView {

    /**
     * Reused on every draw and reset first, so no new Path is allocated per frame.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // 以视图中心为圆心、短边一半为半径裁切
        int width = getWidth();
        int height = getHeight();
        clipPath.reset();
        // For a 100×60 view the circle is centred at (50, 30) with radius 30, so the left and
        // right strips are cut off.
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring to that count afterwards keeps the circular clip
        // from affecting what is drawn next on the same canvas.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
