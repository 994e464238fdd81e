/*
 * Shows one internship application that arrives as a JSON string in the intent extra
 * "internshipDetailResult". onResume decodes it into an InternshipDetailResult, and
 * initViewContent copies its fields into the labels bound by initView. Coded values are turned
 * into Chinese labels. The address falls back through three fields. The status picks which of the
 * agree or disagree stamps stays visible. The back bar closes the screen, and replies from the
 * base class are only logged.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.InternshipDetailResult;
import com.lanvaria.qushixi.view.activity.RootActivity;

/**
 * 实习申请详情
 */
public class InternshipDetailActivity extends RootActivity {

    private static final String TAG = "InternshipDetail";

    private LinearLayout ll_back;
    private TextView tv_title;

    private TextView tv_homer_internship_detail_company_name;  // 单位名称
    private TextView tv_homer_internship_detail_continue_time;  // 持续时间
    private TextView tv_homer_internship_detail_pro;   // 专业
    private TextView tv_homer_internship_detail_insurance;  // 保险
    private TextView tv_homer_internship_detail_job;   // 岗位名称
    private TextView tv_homer_internship_detail_company_contact_name;  // 接洽人姓名
    private TextView tv_homer_internship_detail_company_contact_phone; // 接洽人联系电话
    private TextView tv_homer_internship_detail_company_address;  // 单位地址
    private TextView tv_homer_internship_detail_proposer;  // 申请人

    private ImageView iv_detail_agree; // 同意申请
    private ImageView iv_detail_disagree;  // 拒绝申请
    /**
     * Set in onResume and read only by initViewContent, so it must be assigned before that method
     * runs.
     */
    private InternshipDetailResult internshipDetailResult;  // 实习申请详情结果

    private Gson gson = new Gson();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homer_internship_detail);
        initView();
        initViewListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extras must exist and hold the JSON under this key. It is parsed on every resume, so
        // the labels are redrawn from the intent each time the screen returns to the front.
        internshipDetailResult = gson.fromJson(getIntent().getExtras().getString("internshipDetailResult"), InternshipDetailResult.class);
        Log.e(TAG, "onResume: ---------------------- " + internshipDetailResult.toString());
        // Must come after the parse above, because every label reads the decoded object.
        initViewContent();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_homer_internship_detail_company_name = (TextView) findViewById(R.id.tv_homer_internship_detail_company_name);
        tv_homer_internship_detail_continue_time = (TextView) findViewById(R.id.tv_homer_internship_detail_continue_time);
        tv_homer_internship_detail_pro = (TextView) findViewById(R.id.tv_homer_internship_detail_pro);
        tv_homer_internship_detail_insurance = (TextView) findViewById(R.id.tv_homer_internship_detail_insurance);
        tv_homer_internship_detail_job = (TextView) findViewById(R.id.tv_homer_internship_detail_job);
        tv_homer_internship_detail_company_contact_name = (TextView) findViewById(R.id.tv_homer_internship_detail_company_contact_name);
        tv_homer_internship_detail_company_contact_phone = (TextView) findViewById(R.id.tv_homer_internship_detail_company_contact_phone);
        tv_homer_internship_detail_company_address = (TextView) findViewById(R.id.tv_homer_internship_detail_company_address);
        tv_homer_internship_detail_proposer = (TextView) findViewById(R.id.tv_homer_internship_detail_proposer);

        iv_detail_agree = (ImageView) findViewById(R.id.iv_detail_agree);
        iv_detail_disagree = (ImageView) findViewById(R.id.iv_detail_disagree);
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
        tv_title.setText("实习申请详情");

        tv_homer_internship_detail_company_name.setText(internshipDetailResult.getCname());
        // Each split keeps the text before the first space. For example, start "A 08:00" and end
        // "B 17:00" show as "A~B". A value with no space is shown whole.
        tv_homer_internship_detail_continue_time.setText(
                internshipDetailResult.getStarttime().split(" ")[0] + "~" + internshipDetailResult.getEndtime().split(" ")[0]
        );
        // Only the exact string "0" gives the positive label on this line and the next. null or
        // any other value shows the negative one.
        tv_homer_internship_detail_pro.setText("0".equals(internshipDetailResult.getProfession()) ? "对口" : "不对口");
        tv_homer_internship_detail_insurance.setText("0".equals(internshipDetailResult.getInsurance()) ? "已购买" : "未购买");
        tv_homer_internship_detail_job.setText(internshipDetailResult.getPosition());
        tv_homer_internship_detail_company_contact_name.setText(internshipDetailResult.getGuide());
        tv_homer_internship_detail_company_contact_phone.setText(internshipDetailResult.getPhone());
        // Takes the first of workaddress, address and detailaddress that is neither null nor
        // empty. If all three are empty, the last value is shown as it is.
        String address = internshipDetailResult.getWorkaddress();
        if (address == null || "".equals(address)) {
            address = internshipDetailResult.getAddress();
        }
        if (address == null || "".equals(address)) {
            address = internshipDetailResult.getDetailaddress();
        }
        tv_homer_internship_detail_company_address.setText(address);
        tv_homer_internship_detail_proposer.setText(internshipDetailResult.getName());

        // "1" leaves only the agree stamp and "-1" only the disagree stamp. "0" and unknown values
        // leave both stamps as the layout defines them.
        switch (internshipDetailResult.getStatus()) {
            case "0":
                break;
            case "1":
                showApplyState(iv_detail_agree);
                break;
            case "-1":
                showApplyState(iv_detail_disagree);
                break;
        }
    }

    /**
     * Hides both stamps before showing the given view, so at most one stamp is visible after a
     * status is applied.
     */
    private void showApplyState(View v) {
        iv_detail_agree.setVisibility(View.GONE);
        iv_detail_disagree.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;

        Log.e(TAG, "dealDataFromWeb: -----------" + result);
    }
}
