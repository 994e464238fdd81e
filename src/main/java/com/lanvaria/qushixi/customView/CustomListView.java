/*
 * Extends ListView with pull-to-refresh driven by a header at position 0 and with load-more driven
 * by its own scroll callback. dispatchTouchEvent reads each gesture, moves the header by changing
 * its top padding, and moves state through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and
 * REFRESHING. The caller must call onRefreshComplete after a refresh to return to DONE. onScroll
 * forwards every scroll to OnCustomScrollListener and fires OnLoadListener once per item count at
 * the bottom, using isLoadEnable and lastLoadCount to stop repeats.
 */
package com.lanvaria.qushixi.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 功能：下拉刷新、滚动到底部加载更多的ListView
 * 位置0为下拉刷新的头部视图，下拉超过头部高度松手后回调OnRefreshListener；
 * 超出一屏的列表滚动到最后一项时回调OnLoadListener（项目数量变化或向上滚动后可再次触发）。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    // 下拉距离与头部显示距离的比例
    private static final int RATIO = 2;
    // 头部状态
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private LinearLayout headerView;
    private TextView tv_header_tip;
    private int headerHeight;
    /**
     * Stays REFRESHING from release until onRefreshComplete is called, and while it does
     * ACTION_DOWN refuses to start a new pull.
     */
    private int state = DONE;
    // 本次触摸是否从列表顶部开始下拉
    private boolean isPulling;
    private float startY;
    // 是否可以触发加载，及上次加载时的项目总数
    private boolean isLoadEnable = true;
    /**
     * Starts at -1, which matches no real item count.
     */
    private int lastLoadCount = -1;

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private OnCustomScrollListener onCustomScrollListener;

    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 创建头部视图，并隐藏在列表上方
     */
    private void init(Context context) {
        // Converts 15dp to pixels; at density 2.0 this gives 30 px above and below the tip text.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        tv_header_tip = new TextView(context);
        tv_header_tip.setGravity(Gravity.CENTER);
        tv_header_tip.setPadding(0, padding, 0, padding);
        tv_header_tip.setText("下拉刷新");
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.addView(tv_header_tip);
        // Measured with UNSPECIFIED specs before any layout, so headerHeight is known at once; it
        // serves both as the hidden offset and as the release threshold.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        // A negative top padding equal to the header's own height pushes it fully out of view.
        setHeaderTop(-headerHeight);
        // Added with isSelectable false, so a tap on the header does not act as an item click.
        addHeaderView(headerView, null, false);
        // The list listens to its own scrolls. Calling setOnScrollListener again from outside
        // would replace this listener and stop load-more, so callers should observe scrolling
        // through setOnCustomScrollListener.
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setOnCustomScrollListener(OnCustomScrollListener onCustomScrollListener) {
        this.onCustomScrollListener = onCustomScrollListener;
    }

    /**
     * 刷新完成，隐藏头部视图（可重复调用）
     */
    public void onRefreshComplete() {
        // Resets the text and the padding even when the state is already DONE, so repeated calls
        // leave the same result; it also hides the header after a pull that was too short.
        state = DONE;
        tv_header_tip.setText("下拉刷新");
        setHeaderTop(-headerHeight);
    }

    /**
     * 在分发前跟踪下拉手势（子视图消费事件时也能收到）
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Always passes the event on to super at the end, so normal scrolling and item clicks keep
        // working while the pull is tracked.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                // A pull can start only when no refresh is running and the header is the first
                // visible position.
                isPulling = state != REFRESHING && getFirstVisiblePosition() == 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isPulling && getFirstVisiblePosition() == 0) {
                    // Finger travel is divided by RATIO. With headerHeight 60, a 200 px drag gives
                    // distance 100, header top 40 and RELEASE_TO_REFRESH; a 100 px drag gives 50,
                    // top -10 and PULL_TO_REFRESH.
                    int distance = (int) (ev.getY() - startY) / RATIO;
                    // Upward moves are ignored and leave the header and the state as they were.
                    if (distance > 0) {
                        setHeaderTop(distance - headerHeight);
                        state = distance >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                        tv_header_tip.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the gesture that began the pull can resolve it, and ACTION_CANCEL is
                // handled the same as a release.
                if (isPulling) {
                    isPulling = false;
                    if (state == RELEASE_TO_REFRESH) {
                        state = REFRESHING;
                        tv_header_tip.setText("正在刷新");
                        // A top padding of 0 shows the header at its full height while the refresh
                        // runs.
                        setHeaderTop(0);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else if (state == PULL_TO_REFRESH) {
                        // If the user released before the threshold, the header slides back hidden
                        // and no callback fires; from DONE nothing happens at all.
                        onRefreshComplete();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onCustomScrollListener != null) {
            // Called on every scroll callback, before the load check, with positions that count
            // the header view.
            onCustomScrollListener.OnCustomScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // True when the last adapter position, headers and footers included, is visible.
        boolean isAtEnd = firstVisibleItem + visibleItemCount == totalItemCount;
        // 离开底部或项目数量变化后，重新允许加载
        if (!isAtEnd || totalItemCount != lastLoadCount) {
            isLoadEnable = true;
        }
        // 列表超出一屏（首个数据项已滚出或被遮住）时才加载，一屏能放下的列表不加载
        if (isAtEnd && isLoadEnable && onLoadListener != null
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && (firstVisibleItem > getHeaderViewsCount() || getChildAt(0).getTop() < getListPaddingTop())) {
            // Loading stays disabled until the list leaves the end or the item count changes. For
            // example, a load at count 21 stores 21, so nothing fires while 21 stays at the end;
            // appending 20 rows makes the count 41 and enables it again.
            isLoadEnable = false;
            lastLoadCount = totalItemCount;
            // Receives the first visible position, which counts the header view.
            onLoadListener.onLoad(firstVisibleItem);
        }
    }

    /**
     * 通过上内边距控制头部视图显示的高度
     */
    private void setHeaderTop(int top) {
        // Only the top padding is meaningful; the other three sides are always reset to 0.
        headerView.setPadding(0, top, 0, 0);
    }

    /**
     * 下拉刷新监听器
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 滚动到底部加载更多监听器
     */
    public interface OnLoadListener {
        void onLoad(int firstVisibleItem);
    }

    /**
     * 滚动监听器
     */
    public interface OnCustomScrollListener {
        void OnCustomScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
