/*
 * Abstract centred date-picker popup: a calendar view with year and month headers, and a button
 * that both shows the picked date and confirms it. Construction inflates the layout, builds the
 * PopupWindow, seeds the headers and button with today's date, then wires the calendar and button
 * listeners. It dims and fades the activity window the same way the bottom popup does: showing()
 * sets alpha 0.5 on the shared attributes, and the dismiss listener puts it back to 1.0.
 */
package com.lanvaria.qushixi.customView;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.OnDateChangeListener;
import com.haibin.calendarview.OnDateSelectedListener;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.util.DateFormatUtil;

public abstract class CalendarPopWindow {

    private static final String TAG = "CalendarPopWindow";
    private Activity mActivity;
    private WindowManager.LayoutParams params;
    private LayoutInflater mInflater;
    private View mViewAnchor;
    private PopupWindow mPopupWindow;
    private Window mWindow;

    private View rootView;

    private TextView tv_calendar_year;
    private TextView tv_calendar_month;

    private Button btn_calendar_select_date;

    private CalendarView cv_calendar_date_list;

    public CalendarPopWindow(Activity activity, View viewAnchor) {
        this.mActivity = activity;
        this.mViewAnchor = viewAnchor;
        this.mInflater = LayoutInflater.from(activity);
        this.params = activity.getWindow().getAttributes();
        this.mWindow = activity.getWindow();
        initView();
        initViewListener();
    }

    private void initView() {
        rootView = mInflater.inflate(R.layout.item_pop_win_calendar, null);
        params.dimAmount = 0.5f;
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Wrap-content in both directions, so the popup takes the size of the calendar layout, and
        // showing() centres it.
        mPopupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popWin_anim_style);
        mPopupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_radius_bg));

        tv_calendar_year = rootView.findViewById(R.id.tv_calendar_year);
        tv_calendar_month = rootView.findViewById(R.id.tv_calendar_month);

        btn_calendar_select_date = rootView.findViewById(R.id.btn_calendar_select_date);

        cv_calendar_date_list = rootView.findViewById(R.id.cv_calendar_date_list);

        // Initial texts come from the device clock: headers in yyyy and MM, the button in
        // yyyy-MM-dd, so the button starts zero-padded.
        tv_calendar_year.setText(DateFormatUtil.getCurrentDate("yyyy"));
        tv_calendar_month.setText(DateFormatUtil.getCurrentDate("MM"));

        btn_calendar_select_date.setText(DateFormatUtil.getCurrentDate("yyyy-MM-dd"));
    }

    private void initViewListener() {
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                mWindow.setAttributes(params);
            }
        });
        cv_calendar_date_list.setOnDateChangeListener(new OnDateChangeListener() {
            @Override
            public void onDateChange(int year, int month, int day, String lunar, String scheme) {
                // Updates only the headers from the library's date-change callback, and the day is
                // ignored. Months below 10 get a leading zero, so 3 shows as 03 while 12 stays 12.
                tv_calendar_year.setText(year + "");
                if (month < 10) {
                    tv_calendar_month.setText("0"+month);
                } else {
                    tv_calendar_month.setText(month+"");
                }
            }

            @Override
            public void onYearChange(int year) {

            }
        });
        cv_calendar_date_list.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, String lunar, String scheme) {
                // Builds the text without padding, so month 3 day 5 ends in -3-5, whereas the
                // starting text from yyyy-MM-dd is padded; the confirmed string's format depends
                // on whether a date was picked.
                btn_calendar_select_date.setText(year + "-" + month + "-" + day);
            }
        });
        btn_calendar_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever the button currently shows; the popup stays open unless the
                // subclass calls dismissing().
                onSelectDateConfirm(btn_calendar_select_date.getText().toString());
            }
        });
    }

    public void showing() {
        mPopupWindow.showAtLocation(mViewAnchor, Gravity.CENTER, 0, 0);
        params.alpha = 0.5f;
        mWindow.setAttributes(params);
    }

    public void dismissing() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Receives the button text in one of the two forms above; the subclass parses it if it needs a
     * date value.
     */
    public abstract void onSelectDateConfirm(String date);
}
