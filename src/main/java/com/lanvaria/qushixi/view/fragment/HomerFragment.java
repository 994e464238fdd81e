/*
 * Shows the home tab for a logged-in student or teacher: a greeting with the user's name and
 * portrait, and a grid of rows that each open another screen. The user's result object and the
 * isStudent flag are copied from the hosting HomeActivity when the view is built. They are copied
 * again on each resume while UserGloble.isLogin is set, and initViewContent then fills the
 * greeting and reveals the rows for that user type. Every row click goes through changeActivity,
 * which serializes the current user's result to JSON with Gson. It hands that, plus an optional
 * tag, to HomeActivity.activityChange along with the class name chosen for the user type.
 */
package com.lanvaria.qushixi.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.globla.UserGloble;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;

import java.util.HashMap;
import java.util.Map;

public class HomerFragment extends Fragment {

    /**
     * Shared Gson instance used by changeActivity to turn the current result object into the JSON
     * string passed to the next screen.
     */
    private Gson gson = new Gson();
    private Context context;
    /**
     * Host activity, cast in onCreateView; the cast throws ClassCastException under any other
     * activity type, and every listener and onResume rely on it for user data, portrait and
     * navigation.
     */
    private HomeActivity homeActivity;

    /* View */
    public ImageView iv_homer_user_portrait;
    public TextView tv_homer_user_name;
    private LinearLayout ll_homer_sick;
    private LinearLayout ll_homer_apply;
    private LinearLayout ll_homer_exchange;
    private LinearLayout ll_homer_summary;
    private LinearLayout ll_homer_week;
    private LinearLayout ll_homer_month;
    private LinearLayout ll_homer_record;
    private LinearLayout ll_homer_chart;
    private LinearLayout ll_homer_punch;
    private ImageView iv_homer_split_chart;
    private ImageView iv_homer_split_punch;
    private ImageView iv_homer_split_placeHolder;
    private TextView tv_homer_placeHolder;

    /* Student or Teacher Result */
    public StudentResult studentResult = null;
    private TeacherResult teacherResult = null;
    /**
     * Chooses between the student and teacher class names, result field and JSON key; starts false
     * and is overwritten from the activity in onCreateView and on resume.
     */
    public Boolean isStudent = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_user_homer,container,false);
        context = view.getContext();
        homeActivity = (HomeActivity) getActivity();
        // The results and the user-type flag are copied here so the listeners set up below have
        // data before onResume runs; onResume refreshes them later.
        teacherResult = homeActivity.teacherResult;
        studentResult = homeActivity.studentResult;
        isStudent = homeActivity.isStudent;
        initView(view);
        initViewListener();
        // A clickable root consumes touches, so taps on empty areas do not fall through to views
        // lying underneath the fragment.
        view.setClickable(true);
        return view;
    }

    /**
     * if user is logged in, refresh user's information from the activity
     * */
    @Override
    public void onResume() {
        super.onResume();

        // The fields are re-read only while logged in; otherwise the values copied earlier are
        // kept and still used by initViewContent below.
        if (UserGloble.isLogin){
            teacherResult = homeActivity.teacherResult;
            studentResult = homeActivity.studentResult;
            isStudent = homeActivity.isStudent;
        }
        // Runs on every resume, so a name or portrait changed elsewhere is shown when the user
        // returns to this tab; it calls getName on the current type's result without a null check,
        // so that result must be set.
        initViewContent();
    }

    /**
     * init the widget
     * @param v the inflated view of HomerFragment
     * */
    private void initView(View v) {
        // Each cast must match the widget type declared in fragment_user_homer, or inflation of
        // this fragment fails with ClassCastException here.
        iv_homer_user_portrait = (ImageView) v.findViewById(R.id.iv_homer_user_portrait);
        tv_homer_user_name = (TextView) v.findViewById(R.id.tv_homer_user_name);
        ll_homer_sick = (LinearLayout) v.findViewById(R.id.ll_homer_sick);
        ll_homer_apply = (LinearLayout) v.findViewById(R.id.ll_homer_apply);
        ll_homer_exchange = (LinearLayout) v.findViewById(R.id.ll_homer_exchange);
        ll_homer_summary = (LinearLayout) v.findViewById(R.id.ll_homer_summary);
        ll_homer_week = (LinearLayout) v.findViewById(R.id.ll_homer_week);
        ll_homer_month = (LinearLayout) v.findViewById(R.id.ll_homer_month);
        ll_homer_record = (LinearLayout) v.findViewById(R.id.ll_homer_record);
        ll_homer_chart = (LinearLayout) v.findViewById(R.id.ll_homer_chart);
        ll_homer_punch = (LinearLayout) v.findViewById(R.id.ll_homer_punch);
        iv_homer_split_chart = (ImageView)v.findViewById(R.id.iv_homer_split_chart);
        iv_homer_split_punch = (ImageView)v.findViewById(R.id.iv_homer_split_punch);
        iv_homer_split_placeHolder = (ImageView) v.findViewById(R.id.iv_homer_split_placeHolder);
        tv_homer_placeHolder = (TextView) v.findViewById(R.id.tv_homer_placeHolder);
    }

    /**
     * init the widget listener
     * */
    private void initViewListener() {

        // the click listener of sick information
        ll_homer_sick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Student and teacher variants share a simple class name in separate packages;
                // isStudent is read at click time, so a refresh in onResume changes the target
                // without re-registering the listener.
                changeActivity(isStudent ?
                                "com.lanvaria.qushixi.view.activity.homer.student.SickActivity":
                                "com.lanvaria.qushixi.view.activity.homer.teacher.SickActivity"
                        , null
                );
            }
        });

        // the click listener of apply information
        ll_homer_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeActivity(isStudent ?
                                "com.lanvaria.qushixi.view.activity.homer.student.InternshipActivity":
                                "com.lanvaria.qushixi.view.activity.homer.teacher.InternshipActivity"
                        , null
                );
            }
        });

        // the click listener of exchange information
        ll_homer_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeActivity(isStudent ?
                                "com.lanvaria.qushixi.view.activity.homer.student.ExchangeActivity":
                                "com.lanvaria.qushixi.view.activity.homer.teacher.ExchangeActivity"
                        , null
                );
            }
        });

        // the click listener of summary information
        ll_homer_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Summary, week and month all open the same WeekActivity class and differ only in
                // the tag value ("summary", "week" or "month") put into the params map.
                changeActivity(isStudent ?
                                "com.lanvaria.qushixi.view.activity.homer.student.WeekActivity":
                                "com.lanvaria.qushixi.view.activity.homer.teacher.WeekActivity"
                        , "summary"
                );
            }
        });

        // the click listener of week information
        ll_homer_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeActivity(isStudent ?
                                "com.lanvaria.qushixi.view.activity.homer.student.WeekActivity":
                                "com.lanvaria.qushixi.view.activity.homer.teacher.WeekActivity"
                        , "week"
                );
            }
        });

        // the click listener of month information
        ll_homer_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeActivity(isStudent ?
                                "com.lanvaria.qushixi.view.activity.homer.student.WeekActivity":
                                "com.lanvaria.qushixi.view.activity.homer.teacher.WeekActivity"
                        , "month"
                );
            }
        });

        // the click listener of record information
        ll_homer_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Record and chart always name the teacher activity; initViewContent reveals these
                // rows only for teachers, while the parameter key inside changeActivity still
                // follows isStudent.
                changeActivity("com.lanvaria.qushixi.view.activity.homer.teacher.RecordActivity", null);
            }
        });

        // the click listener of chart information
        ll_homer_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeActivity("com.lanvaria.qushixi.view.activity.homer.teacher.ChartActivity", null);
            }
        });

        // the click listener of punch information
        ll_homer_punch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeActivity(isStudent ?
                                "com.lanvaria.qushixi.view.activity.homer.student.PunchActivity":
                                "com.lanvaria.qushixi.view.activity.homer.teacher.PunchActivity"
                        , null
                );
            }
        });
    }

    /**
     * to change activity
     * @param activityName the activity name to change
     * @param tag optional tag passed to the activity, skipped when null
     * */
    private void changeActivity(String activityName,String tag){
        // A fresh map per click, so a tag from one row never carries over into the next
        // navigation.
        Map<String,String> params = new HashMap<>();
        // Rows without a tag pass null, and the map then holds only the user entry.
        if (tag != null) {
            params.put("tag",tag);
        }
        // Key and value follow the same flag; for example, the week row for a student yields two
        // entries, tag=week and studentResult=<JSON of studentResult>, while a teacher gets
        // teacherResult=<JSON of teacherResult> instead.
        params.put(isStudent ?
                "studentResult" : "teacherResult"
                , gson.toJson(isStudent ? studentResult : teacherResult));

        // This fragment always passes null as the third argument.
        homeActivity.activityChange(activityName,params,null);
    }

    /**
     * set the user's name and portrait to the HomerFragment
     * and show the widgets of the current user type
     * */
    private void initViewContent(){
        // Builds a greeting of the form 你好，name！; getName is called on the current type's result,
        // which therefore must be non-null here.
        tv_homer_user_name.setText("你好，" + (isStudent ? studentResult.getName() : teacherResult.getName()) + "！");
        // The portrait bitmap is held by the activity; when it is null, the image view keeps
        // whatever it already shows.
        if (homeActivity.userPortrait != null) {
            iv_homer_user_portrait.setImageBitmap(homeActivity.userPortrait);
        }
        // Widgets are only switched to VISIBLE, never back to GONE, so each user type relies on
        // the layout's starting visibility for the widgets it does not reveal; students get the
        // placeholder pair, teachers the record and chart rows with their separators.
        if (isStudent){
            iv_homer_split_placeHolder.setVisibility(View.VISIBLE);
            tv_homer_placeHolder.setVisibility(View.VISIBLE);
        }else {
            iv_homer_split_chart.setVisibility(View.VISIBLE);
            iv_homer_split_punch.setVisibility(View.VISIBLE);
            ll_homer_record.setVisibility(View.VISIBLE);
            ll_homer_chart.setVisibility(View.VISIBLE);
        }
    }


}
