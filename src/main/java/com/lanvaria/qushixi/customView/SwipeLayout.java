/*
 * Lays out a content child across the full width and a delete child just past the right edge, then
 * shows the delete child by scrolling the layout left by up to its width. onInterceptTouchEvent
 * and onTouchEvent share one down state through startTouch and one slop test through checkDrag, so
 * a drag that starts over a child is taken over once it turns out horizontal. On release the
 * scroll snaps to open or closed. A tap without movement either closes an open row or calls
 * OnCustomClickListener.
 */
package com.lanvaria.qushixi.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lanvaria.qushixi.listener.OnCustomClickListener;

/**
 * 功能：可侧滑的列表项目视图
 * 第一个子视图为内容视图（宽度填满），第二个子视图为删除视图（位于内容右侧）。
 * 向左滑动显示删除视图，松手时吸附为打开或关闭；未滑动的点击触发自定义点击事件。
 */
public class SwipeLayout extends FrameLayout {

    private OnCustomClickListener onCustomClickListener;
    /**
     * The system touch slop in pixels; movement at or below it on both axes still counts as a tap.
     */
    private final int touchSlop;
    // 按下时的坐标与滚动位置
    private float downX;
    private float downY;
    /**
     * The scroll position at the down event, so a drag on a row that is already open continues
     * from its open offset.
     */
    private int downScrollX;
    // 是否已移动超过触摸阈值
    private boolean isMoved;
    // 是否正在横向拖动
    private boolean isDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置自定义点击监听器
     */
    public void setOnCustomClickListener(OnCustomClickListener onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 内容视图填满宽度，删除视图放在其右侧
        int width = right - left;
        View content = getChildAt(0);
        if (content != null) {
            // The height comes from the child's measured height, which FrameLayout's onMeasure
            // sets before layout.
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        View delete = getChildAt(1);
        if (delete != null) {
            // Placed at x = width, outside the visible area until scrollX grows; with width 400
            // and a 120 px delete child it spans 400 to 520.
            delete.layout(width, 0, width + delete.getMeasuredWidth(), delete.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向拖动时拦截子视图的事件
                return checkDrag(ev);
        }
        // DOWN is never intercepted, so children still receive taps, and UP and CANCEL are left to
        // the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(ev)) {
                    // Moving left makes ev.getX() - downX negative, which raises scrollX; starting
                    // closed, a 50 px left drag gives 50, and the result is clamped to the range 0
                    // to deleteWidth, for example 0 to 120.
                    int x = downScrollX - (int) (ev.getX() - downX);
                    scrollTo(Math.max(0, Math.min(x, getDeleteWidth())), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    snap();
                } else if (!isMoved) {
                    // 点击：已打开则关闭，否则触发自定义点击事件
                    if (getScrollX() > 0) {
                        scrollTo(0, 0);
                    } else if (onCustomClickListener != null) {
                        // Passes this layout itself as the argument.
                        onCustomClickListener.customClick(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles to open or closed like a finished drag: a closed row
                // stays at 0 and an open row stays open.
                snap();
                break;
        }
        // Always returns true, so this view keeps getting the rest of the gesture after it takes
        // DOWN.
        return true;
    }

    /**
     * 记录按下的状态
     */
    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downScrollX = getScrollX();
        isMoved = false;
        isDragging = false;
    }

    /**
     * 移动超过阈值时判断是否为横向拖动
     */
    private boolean checkDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!isMoved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
            isMoved = true;
            // Decided once per gesture, at the first move past the slop. It is horizontal only if
            // |dx| > |dy| and a visible delete child has width; a mostly vertical move leaves it
            // false for the whole gesture, so the list can scroll.
            isDragging = Math.abs(dx) > Math.abs(dy) && getDeleteWidth() > 0;
            if (isDragging) {
                // 不让列表拦截横向拖动
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return isDragging;
    }

    /**
     * 松手后吸附为完全打开或关闭
     */
    private void snap() {
        int deleteWidth = getDeleteWidth();
        // More than half open snaps fully open: with deleteWidth 120, scrollX 61 snaps to 120 and
        // 60 snaps to 0.
        scrollTo(getScrollX() > deleteWidth / 2 ? deleteWidth : 0, 0);
    }

    /**
     * 删除视图的宽度（隐藏时为0，即不可侧滑）
     */
    private int getDeleteWidth() {
        View delete = getChildAt(1);
        // A missing or GONE delete child gives 0, which blocks dragging in checkDrag and clamps
        // the scroll to 0.
        return delete == null || delete.getVisibility() == GONE ? 0 : delete.getWidth();
    }
}
