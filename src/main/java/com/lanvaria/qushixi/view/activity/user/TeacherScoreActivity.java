/*
 * Shows the scores of the student described by the "studentResult" intent extra, using the student
 * score layout and the same statistics request. onCreate parses that extra before initViewContent,
 * because the request body is built from its student number. The asynchronous reply comes back
 * through dealDataFromWeb, which checks the request sign and status and then fills the week,
 * punch, summary and overall score views from the data entry with the same student number.
 */
package com.lanvaria.qushixi.view.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.student.StuScoreDetailResult;
import com.lanvaria.qushixi.Result.student.StuScoreIntroResult;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.ScoreDTO;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 功    能：老师成绩
 */


public class TeacherScoreActivity extends RootActivity{
    private static final String TAG = "StudentScore";

    private Gson gson = new Gson();

    private LinearLayout ll_back;
    private TextView tv_title;

    private TextView tv_user_user_week;//周表现参与计分
    private TextView tv_user_user_punch;//打卡参与计分
    private TextView tv_user_user_summary;//总结参与计分
    private TextView tv_user_user_complex;//综合成绩

    /**
     * Parsed in onCreate and read again when the reply arrives, both to build the request and to
     * pick the right entry from the returned list.
     */
    public StudentResult studentResult = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the student score layout, so the view ids bound in initView are the same as on
        // the student screen.
        setContentView(R.layout.activity_user_user_student_score);

        studentResult = gson.fromJson(getIntent().getExtras().getString("studentResult"), StudentResult.class);

        initView();
        initViewListener();
        initViewContent();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_user_user_week = (TextView) findViewById(R.id.tv_user_user_week);//周表现参与计分
        tv_user_user_punch = (TextView) findViewById(R.id.tv_user_user_punch);//打卡参与计分
        tv_user_user_summary = (TextView) findViewById(R.id.tv_user_user_summary);//总结参与计分
        tv_user_user_complex = (TextView) findViewById(R.id.tv_user_user_complex);//综合成绩

    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    private void initViewContent() {
        tv_title.setText("我的成绩");

        Map<String, String> studentParams = new HashMap<>();
        // Only the student number is set in ScoreDTO and the other three constructor arguments are
        // null; the JSON is posted under the form key "data".
        studentParams.put("data", gson.toJson(new ScoreDTO(studentResult.getStudentno(), null, null, null)));
        // The sign passed here comes back as Message.what, which is how dealDataFromWeb tells this
        // reply apart.
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Statistics/student.html", "post", studentParams, WebConstant.STUDENT_SCORE_REQUEST_SIGN, this).start();
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);

        String result = webMsg.obj.toString();
        int webSign = webMsg.what;

        // A wrong sign or a body lacking the "status":1 text both end in the same failure toast;
        // there is no separate message per case.
        if (WebConstant.STUDENT_SCORE_REQUEST_SIGN == webSign && result.contains("\"status\":1")) {
            StuScoreIntroResult stuScoreIntroResult = gson.fromJson(result, StuScoreIntroResult.class);

            if (null != stuScoreIntroResult && stuScoreIntroResult.getData().length > 0) {

                for (StuScoreDetailResult stuScoreDetailResult : stuScoreIntroResult.getData()) {
                    // All entries with this student number are written in order, so the last match
                    // decides what is displayed.
                    if (studentResult.getStudentno().equals(stuScoreDetailResult.getStudentno())) {

                        // The week view shows act plus act90 as a double: "4" and "1.5" give
                        // "5.5", while "4" and "1" give "5.0". Non-numeric or null strings make
                        // parseDouble throw.
                        Double weekScore = Double.parseDouble(stuScoreDetailResult.getAct())
                                + Double.parseDouble(stuScoreDetailResult.getAct90());


                        tv_user_user_week.setText(weekScore + "");//周表现参与计分
                        tv_user_user_punch.setText(stuScoreDetailResult.getAsigninct());//打卡参与计分
                        tv_user_user_summary.setText(stuScoreDetailResult.getSscore());//总结参与计分
                        tv_user_user_complex.setText(stuScoreDetailResult.getFinalcj());//综合成绩
                    }
                }

            }
        } else {
            Toast.makeText(getApplicationContext(), "获取数据失败..", Toast.LENGTH_SHORT).show();
        }
    }

}
