/*
 * Abstract bottom sheet of up to six text rows plus a cancel row, shown over the activity with the
 * rest of the window faded. The constructor inflates the layout, builds the PopupWindow and
 * collects the rows into two index-aligned lists, then wires click handlers and finally writes the
 * caller's labels, hiding rows beyond their count. Subclasses supply one callback per row.
 * showing() fades the activity window and the dismiss listener restores it, both through the same
 * LayoutParams object taken from the activity window.
 */
package com.lanvaria.qushixi.customView;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BottomPopWindow {

    private static final String TAG = "BottomPopWindow";
    private Activity mActivity;
    private WindowManager.LayoutParams params;
    private LayoutInflater mInflater;
    private View mViewAnchor;
    private PopupWindow mPopupWindow;
    private Window mWindow;

    private LinearLayout ll_bottom_pop_window_zero;

    private LinearLayout ll_bottom_pop_window_one;

    private LinearLayout ll_bottom_pop_window_two;

    private LinearLayout ll_bottom_pop_window_three;

    private LinearLayout ll_bottom_pop_window_four;

    private LinearLayout ll_bottom_pop_window_five;

    private List<LinearLayout> linearLayouts;

    private TextView tv_bottom_pop_window_zero;

    private TextView tv_bottom_pop_window_one;

    private TextView tv_bottom_pop_window_two;

    private TextView tv_bottom_pop_window_three;

    private TextView tv_bottom_pop_window_four;

    private TextView tv_bottom_pop_window_five;

    private TextView tv_bottom_pop_window_cancel;

    private List<TextView> textViews;

    /**
     * Order matters: initView must run first because the listeners and the label step read the
     * views and lists it creates. lineText must not be null, since its length is read directly.
     */
    public BottomPopWindow(Activity activity, View viewAnchor,String[] lineText) {
        this.mActivity = activity;
        this.mViewAnchor = viewAnchor;
        this.mInflater = LayoutInflater.from(activity);
        this.params = activity.getWindow().getAttributes();
        this.mWindow = activity.getWindow();
        initView();
        initViewListener();
        setLineTextByLineId(lineText);
    }

    private void initView() {
        textViews = new ArrayList<>();
        linearLayouts = new ArrayList<>();
        Log.e(TAG, "initView: " + mInflater);
        View view = mInflater.inflate(R.layout.item_pop_win_bottom, null);
        // Both settings go to the activity's own window, not the popup, and are made during
        // construction rather than in showing().
        params.dimAmount = 0.5f;
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The width passed here, read from ScreenUtil's screenWidth entry, is replaced by
        // MATCH_PARENT on the next line.
        mPopupWindow = new PopupWindow(view, (int)ScreenUtil.getScreenSize(mActivity).get("screenWidth"), LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        // Focusable plus outside-touchable with a background set lets a tap outside or the back
        // key close the popup, which still runs the dismiss listener that restores the fade.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popWin_anim_style);
        mPopupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_radius_transparent_bg));

        ll_bottom_pop_window_zero = view.findViewById(R.id.ll_bottom_pop_window_zero);
        ll_bottom_pop_window_one = view.findViewById(R.id.ll_bottom_pop_window_one);
        ll_bottom_pop_window_two = view.findViewById(R.id.ll_bottom_pop_window_two);
        ll_bottom_pop_window_three = view.findViewById(R.id.ll_bottom_pop_window_three);
        ll_bottom_pop_window_four = view.findViewById(R.id.ll_bottom_pop_window_four);
        ll_bottom_pop_window_five = view.findViewById(R.id.ll_bottom_pop_window_five);

        tv_bottom_pop_window_zero = view.findViewById(R.id.tv_bottom_pop_window_zero);
        tv_bottom_pop_window_one = view.findViewById(R.id.tv_bottom_pop_window_one);
        tv_bottom_pop_window_two = view.findViewById(R.id.tv_bottom_pop_window_two);
        tv_bottom_pop_window_three = view.findViewById(R.id.tv_bottom_pop_window_three);
        tv_bottom_pop_window_four = view.findViewById(R.id.tv_bottom_pop_window_four);
        tv_bottom_pop_window_five = view.findViewById(R.id.tv_bottom_pop_window_five);

        tv_bottom_pop_window_cancel = view.findViewById(R.id.tv_bottom_pop_window_cancel);

        // Both lists keep row order zero to five, so index i in textViews, index i in
        // linearLayouts and lineText[i] always refer to the same row.
        textViews.add(tv_bottom_pop_window_zero);
        textViews.add(tv_bottom_pop_window_one);
        textViews.add(tv_bottom_pop_window_two);
        textViews.add(tv_bottom_pop_window_three);
        textViews.add(tv_bottom_pop_window_four);
        textViews.add(tv_bottom_pop_window_five);

        linearLayouts.add(ll_bottom_pop_window_zero);
        linearLayouts.add(ll_bottom_pop_window_one);
        linearLayouts.add(ll_bottom_pop_window_two);
        linearLayouts.add(ll_bottom_pop_window_three);
        linearLayouts.add(ll_bottom_pop_window_four);
        linearLayouts.add(ll_bottom_pop_window_five);
    }

    private void initViewListener() {
        // Restores full opacity on every dismissal, whether from cancel, an outside tap or a
        // direct dismissing() call; it does not clear FLAG_DIM_BEHIND.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                mWindow.setAttributes(params);
            }
        });
        // Row taps only forward to the abstract callbacks and do not close the popup, so a
        // subclass that wants it closed calls dismissing() itself. Handlers sit on the TextViews,
        // not on the row layouts.
        tv_bottom_pop_window_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineZeroListener();
            }
        });
        tv_bottom_pop_window_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineOneListener();
            }
        });
        tv_bottom_pop_window_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineTwoListener();
            }
        });
        tv_bottom_pop_window_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineThreeListener();
            }
        });
        tv_bottom_pop_window_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineFourListener();
            }
        });
        tv_bottom_pop_window_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineFiveListener();
            }
        });
        tv_bottom_pop_window_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissing();
            }
        });
    }

    /**
     * The anchor only supplies the window to attach to; gravity BOTTOM with zero offsets places
     * the sheet at the bottom edge, and the activity is faded to 0.5 after the popup is shown.
     */
    public void showing() {
        mPopupWindow.showAtLocation(mViewAnchor, Gravity.BOTTOM, 0, 0);
        params.alpha = 0.5f;
        mWindow.setAttributes(params);
    }

    /**
     * Does nothing when the popup is not showing, so it can be called repeatedly.
     */
    public void dismissing() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Called for a tap on row zero; rows hidden by the label count cannot be tapped, so their
     * callbacks may be left empty.
     */
    public abstract void lineZeroListener();

    public abstract void lineOneListener();

    public abstract void lineTwoListener();

    public abstract void lineThreeListener();

    public abstract void lineFourListener();

    public abstract void lineFiveListener();

    /**
     * 重置列表展示的内容
     */
    private void setLineTextByLineId(String[] lineText) {
        // More than six labels changes nothing: all six rows stay visible with their layout text.
        // For example, seven labels log and return before any row is hidden.
        if (lineText.length > textViews.size()) {
            Log.e(TAG, "setLineTextByLineId: 修改的展示列的数量大于本身所拥有的6行 无法修改");
            return;
        }
        // Hiding runs before labels are written. With four labels, rows five and four are hidden
        // and rows zero to three get lineText[0] to lineText[3]; an empty array hides all six,
        // leaving only cancel.
        dismissLine(lineText.length);
        for (int i = 0; i < lineText.length; i++) {
            textViews.get(i).setText(lineText[i]);
        }
    }

    /**
     * 隐藏第nowNum行之后的所有行
     */
    private void dismissLine(int nowNum) {
        // Counts down from the last index to nowNum: nowNum 6 gives no iterations, and nowNum 0
        // hides every row. Rows are only ever hidden, never shown again, in this class.
        for (int i = linearLayouts.size()-1; i > nowNum-1; i--) {
            linearLayouts.get(i).setVisibility(View.GONE);
        }
    }
}
