/*
 * Teacher screen that reads the teacher record from the "teacherResult" extra, sets the title and
 * wires the back button to close the screen. Of the replies passed to dealDataFromWeb, only those
 * tagged with USER_PORTRAIT_REQUEST_SIGN have an effect: they clear the status text, and all other
 * tags are only logged.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.view.activity.RootActivity;

public class SummaryActivity extends RootActivity {

    private LinearLayout ll_back;
    private TextView tv_title, tv_data_update;

    private Gson gson = new Gson();
    private TeacherResult teacherResult;
    private static final String TAG = "SummaryActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homer_summary);
        // Parsed from the JSON in the "teacherResult" extra before the views are built.
        teacherResult = gson.fromJson(getIntent().getExtras().getString("teacherResult"), TeacherResult.class);
        initView();
        initViewListener();
        initViewContent();
    }

    private void initView() {
        ll_back = findViewById(R.id.ll_back);
        tv_title = findViewById(R.id.tv_title);
        tv_data_update = findViewById(R.id.tv_data_update);
    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
    }

    private void initViewContent() {
        tv_title.setText("实习总结");

    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);
        // Replies with any other tag change nothing apart from the log line above.
        if (WebConstant.USER_PORTRAIT_REQUEST_SIGN == webSign) {
            tv_data_update.setText("");
        }
    }
}
