/*
 * Shows one leave application passed in as JSON and lets the teacher approve or reject it.
 * onResume parses the "sickDetailResult" extra and fills the views, and initViewContent uses the
 * status to show exactly one of the agree icon, the disagree icon or the review panel. The two
 * buttons post the same review request and differ only in the decision value; the teacher number
 * comes from shared preferences in initView. dealDataFromWeb shows a toast based on the reply and
 * closes the screen, after which the list screen reloads in its onStart.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.SickDetailResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.teacher.ApplyReviewDTO;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;

public class SickDetailActivity extends RootActivity {

    private static final String TAG = "SickDetail";
    private LinearLayout ll_back, ll_detail_review;
    private TextView tv_title, tv_homer_sick_detail_continue_time, tv_homer_sick_detail_content, tv_homer_sick_detail_contact, tv_homer_sick_detail_contact_phone, tv_homer_sick_detail_proposer, tv_homer_sick_detail_time;
    private ImageView iv_detail_agree, iv_detail_disagree;
    private Button btn_detail_disagree, btn_detail_agree;
    private Gson gson = new Gson();
    private SickDetailResult sickDetailResult;
    /**
     * Read from the "app_information" preferences under "teacher_no" and sent as the reviewer with
     * each decision.
     */
    private String teacherNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_sick_detail);
        initView();
        initViewListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Parsed on every resume, not once in onCreate, so the views are filled again from the
        // intent each time the screen returns.
        sickDetailResult = gson.fromJson(getIntent().getExtras().getString("sickDetailResult"), SickDetailResult.class);
        initViewContent();
    }

    private void initView() {
        teacherNo = HandleDataBySharePreferencesUtil.getInstance(this).getDateFromSharePre("app_information", "teacher_no");
        ll_back = findViewById(R.id.ll_back);
        tv_title = findViewById(R.id.tv_title);
        tv_homer_sick_detail_continue_time = findViewById(R.id.tv_homer_sick_detail_continue_time);
        tv_homer_sick_detail_content = findViewById(R.id.tv_homer_sick_detail_content);
        tv_homer_sick_detail_contact = findViewById(R.id.tv_homer_sick_detail_contact);
        tv_homer_sick_detail_contact_phone = findViewById(R.id.tv_homer_sick_detail_contact_phone);
        tv_homer_sick_detail_proposer = findViewById(R.id.tv_homer_sick_detail_proposer);
        tv_homer_sick_detail_time = findViewById(R.id.tv_homer_sick_detail_time);
        iv_detail_agree = findViewById(R.id.iv_detail_agree);
        iv_detail_disagree = findViewById(R.id.iv_detail_disagree);
        ll_detail_review = findViewById(R.id.ll_detail_review);
        btn_detail_disagree = findViewById(R.id.btn_detail_disagree);
        btn_detail_agree = findViewById(R.id.btn_detail_agree);
    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        btn_detail_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects with decision "-1"; the reply comes back tagged with
                // SICK_REVIEW_REQUEST_SIGN.
                Map<String, String> webParams = new HashMap<String, String>();
                webParams.put("data",
                        gson.toJson(
                                new ApplyReviewDTO(sickDetailResult.getId(),
                                        "-1",
                                        teacherNo)
                        )
                );
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/auditLeave.html",
                        "post", webParams, WebConstant.SICK_REVIEW_REQUEST_SIGN, SickDetailActivity.this).start();
            }
        });
        btn_detail_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approves with decision "1"; otherwise this is the same request as the reject
                // button sends.
                Map<String, String> webParams = new HashMap<String, String>();
                webParams.put("data",
                        gson.toJson(
                                new ApplyReviewDTO(sickDetailResult.getId(),
                                        "1",
                                        teacherNo)
                        )
                );
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/auditLeave.html",
                        "post", webParams, WebConstant.SICK_REVIEW_REQUEST_SIGN, SickDetailActivity.this).start();
            }
        });

    }

    private void initViewContent() {
        tv_title.setText("请假申请");
        // Shows the part of starttime and of endtime before the first space, joined with " -- ".
        tv_homer_sick_detail_continue_time.setText(sickDetailResult.getStarttime().split(" ")[0] + " -- " + sickDetailResult.getEndtime().split(" ")[0]);
        tv_homer_sick_detail_content.setText(sickDetailResult.getContent());
        tv_homer_sick_detail_contact.setText(sickDetailResult.getEmegencyconcat());
        tv_homer_sick_detail_contact_phone.setText(sickDetailResult.getTelephone());
        tv_homer_sick_detail_proposer.setText(sickDetailResult.getName());
        tv_homer_sick_detail_time.setText(sickDetailResult.getApplytime());
        // Status "-1" shows the disagree icon, "1" the agree icon and "0" the review panel; any
        // other status leaves visibility as the layout set it.
        switch (sickDetailResult.getStatus()) {
            case "-1":
                showApplyState(iv_detail_disagree);
                break;
            case "1":
                showApplyState(iv_detail_agree);
                break;
            case "0":
                showApplyState(ll_detail_review);
                break;
            default:
                break;
        }
    }

    /**
     * Hides all three indicators before showing the chosen one, so exactly one stays visible.
     */
    private void showApplyState(View view) {
        iv_detail_agree.setVisibility(View.GONE);
        iv_detail_disagree.setVisibility(View.GONE);
        ll_detail_review.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);
        if (WebConstant.SICK_REVIEW_REQUEST_SIGN == webSign) {
            // Matches against the raw reply text, not parsed JSON, so it only finds an unquoted
            // status with no space after the colon; if neither pattern appears, no toast is shown.
            if (result.contains("\"status\":1")) {
                Toast.makeText(this, "审核成功", Toast.LENGTH_SHORT).show();
            }
            if (result.contains("\"status\":0")) {
                Toast.makeText(this, "审核失败", Toast.LENGTH_SHORT).show();
            }
            // Closes whether or not the review succeeded, which returns to the list.
            closeActivity();
        }
    }
}
