/*
 * Shows one change application in full and lets the teacher approve or reject it. The application
 * arrives as JSON in the intent and is parsed again on every resume. initViewContent then fills
 * the fields and asks the server for the student's internship record, so that the original
 * position or company can be shown beside the new one. Both review buttons post the same request
 * with a decision code and the teacher number read from shared preferences. dealDataFromWeb routes
 * each reply by its request sign, showing a toast for the review outcome and then closing the
 * screen.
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
import com.lanvaria.qushixi.Result.ExchangeDetailResult;
import com.lanvaria.qushixi.Result.InternshipIntrosResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.ApplyIntroDTO;
import com.lanvaria.qushixi.dto.teacher.ApplyReviewDTO;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;

public class ExchangeDetailActivity extends RootActivity {
    private static final String TAG = "ExchangeDetail";
    private Gson gson = new Gson();
    private LinearLayout ll_back;
    private TextView tv_title;
    /**
     * Set in onResume from the intent extra; the button listeners and the reply handling read it,
     * so they rely on onResume having run.
     */
    private ExchangeDetailResult exchangeDetailResult;

    private TextView tv_homer_exchange_new;
    private TextView tv_homer_exchange_detail_type;
    private TextView tv_homer_exchange_detail_pro;
    private TextView tv_homer_exchange_detail_insurance;
    private TextView tv_homer_exchange_detail_company_contact_name;
    private TextView tv_homer_exchange_detail_company_contact_phone;
    private TextView tv_homer_exchange_detail_reason;
    private TextView tv_homer_exchange_original;
    private TextView tv_homer_exchange_original_tag;
    private TextView tv_homer_exchange_detail_job;
    private TextView tv_homer_exchange_detail_company_address;
    private ImageView iv_detail_agree;
    private ImageView iv_detail_disagree;
    private LinearLayout ll_detail_review;
    private Button btn_detail_disagree;
    private Button btn_detail_agree;

    /**
     * Teacher number read from shared preferences in initView and sent with each review decision.
     */
    private String teacherNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_exchange_detail);
        initView();
        initViewListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra key must match the one ExchangeActivity writes; parsing again here resets the
        // shown data to the intent's copy on every resume.
        exchangeDetailResult = gson.fromJson(getIntent().getExtras().getString("exchangeDetailResult"), ExchangeDetailResult.class);
        Log.e(TAG, "onResume: ---------------------- " + exchangeDetailResult.toString());
        initViewContent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        teacherNo = HandleDataBySharePreferencesUtil.getInstance(this).getDateFromSharePre("app_information", "teacher_no");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_homer_exchange_new = (TextView) findViewById(R.id.tv_homer_exchange_new);
        tv_homer_exchange_detail_type = (TextView) findViewById(R.id.tv_homer_exchange_detail_type);
        tv_homer_exchange_detail_pro = (TextView) findViewById(R.id.tv_homer_exchange_detail_pro);

        tv_homer_exchange_detail_insurance = (TextView) findViewById(R.id.tv_homer_exchange_detail_insurance);
        tv_homer_exchange_original_tag = (TextView) findViewById(R.id.tv_homer_exchange_original_tag);
        tv_homer_exchange_detail_company_contact_name = (TextView) findViewById(R.id.tv_homer_exchange_detail_company_contact_name);
        tv_homer_exchange_detail_company_contact_phone = (TextView) findViewById(R.id.tv_homer_exchange_detail_company_contact_phone);
        tv_homer_exchange_detail_reason = (TextView) findViewById(R.id.tv_homer_exchange_detail_reason);
        tv_homer_exchange_original = (TextView) findViewById(R.id.tv_homer_exchange_original);
        tv_homer_exchange_detail_job = (TextView) findViewById(R.id.tv_homer_exchange_detail_job);
        tv_homer_exchange_detail_company_address = (TextView) findViewById(R.id.tv_homer_exchange_detail_company_address);

        iv_detail_agree = (ImageView) findViewById(R.id.iv_detail_agree);
        iv_detail_disagree = (ImageView) findViewById(R.id.iv_detail_disagree);
        ll_detail_review = (LinearLayout) findViewById(R.id.ll_detail_review);
        btn_detail_disagree = (Button) findViewById(R.id.btn_detail_disagree);
        btn_detail_agree = (Button) findViewById(R.id.btn_detail_agree);

    }

    /**
     * 设置监听
     */
    private void initViewListener() {

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        btn_detail_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> webParams = new HashMap<>();
                // Decision code "-1" rejects, the same status value that later selects the
                // disagree icon.
                webParams.put("data", gson.toJson(new ApplyReviewDTO(exchangeDetailResult.getId(), "-1", teacherNo)));
                new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Apply/auditChange.html", "post", webParams, WebConstant.EXCHANGE_REVIEW_REQUEST_SIGN, ExchangeDetailActivity.this).start();
            }
        });

        btn_detail_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> webParams = new HashMap<>();
                // Decision code "1" approves, the same status value that selects the agree icon.
                webParams.put("data", gson.toJson(new ApplyReviewDTO(exchangeDetailResult.getId(), "1", teacherNo)));
                new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Apply/auditChange.html", "post", webParams, WebConstant.EXCHANGE_REVIEW_REQUEST_SIGN, ExchangeDetailActivity.this).start();
            }
        });
    }

    /**
     * 初始化数据,显示界面内容
     */
    private void initViewContent() {
        tv_title.setText("变更申请详情");

        //获取原实习岗位或者企业名称
        Map<String, String> webParams = new HashMap<>();
        // Only the student id is filled in; the first record in the reply supplies the original
        // position or company.
        webParams.put("data", gson.toJson(new ApplyIntroDTO(null, null, null, exchangeDetailResult.getStudent_id(), null, null)));
        new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Apply/index.html", "post", webParams, WebConstant.INTERNSHIP_INTRO_REQUEST_SIGN, this).start();

        // Type "1" is a position change and "0" a company change, and the same type decides which
        // original value is shown later. Any other type leaves these three fields as laid out.
        if ("1".equals(exchangeDetailResult.getType())) {
            tv_homer_exchange_new.setText(exchangeDetailResult.getPosition());
            tv_homer_exchange_original_tag.setText("原岗位：");
            tv_homer_exchange_detail_type.setText("岗位");
        }
        if ("0".equals(exchangeDetailResult.getType())) {
            tv_homer_exchange_new.setText(exchangeDetailResult.getCname());
            tv_homer_exchange_original_tag.setText("原企业：");
            tv_homer_exchange_detail_type.setText("企业");
        }

        // A value of "0" shows matched profession or bought insurance; any other value, including
        // null, shows the opposite text.
        tv_homer_exchange_detail_pro.setText("0".equals(exchangeDetailResult.getProfession()) ? "对口" : "不对口");
        tv_homer_exchange_detail_insurance.setText("0".equals(exchangeDetailResult.getInsurance()) ? "已购买" : "未购买");

        tv_homer_exchange_detail_company_contact_name.setText(exchangeDetailResult.getGuide());
        tv_homer_exchange_detail_company_contact_phone.setText(exchangeDetailResult.getPhone());
        tv_homer_exchange_detail_reason.setText(exchangeDetailResult.getReason());
        tv_homer_exchange_detail_job.setText(exchangeDetailResult.getPosition());

        // Falls back from workaddress to address to detailaddress, taking the first one that is
        // neither null nor empty; if all are, the last is shown as it is.
        String address = exchangeDetailResult.getWorkaddress();
        if (null == address || "".equals(address)) {
            address = exchangeDetailResult.getAddress();
        }
        if (null == address || "".equals(address)) {
            address = exchangeDetailResult.getDetailaddress();
        }
        tv_homer_exchange_detail_company_address.setText(address);

        // Shows only one of the two icons or the review button row: "-1" for rejected, "1" for
        // approved, "0" for pending with buttons. Other values leave visibility unchanged.
        switch (exchangeDetailResult.getStatus()) {
            case "-1":
                showApplyState(iv_detail_disagree);
                break;
            case "1":
                showApplyState(iv_detail_agree);
                break;
            case "0":
                showApplyState(ll_detail_review);
                break;

        }
    }

    /**
     * 显示审核状态
     *
     * @param v 要显示的View
     */
    private void showApplyState(View v) {
        // Hiding all three first keeps exactly one visible when this runs again on a later resume.
        iv_detail_agree.setVisibility(View.GONE);
        iv_detail_disagree.setVisibility(View.GONE);
        ll_detail_review.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);
        if (WebConstant.INTERNSHIP_INTRO_REQUEST_SIGN == webSign) {
            InternshipIntrosResult internshipIntrosResult = gson.fromJson(result, InternshipIntrosResult.class);
            // An empty data array shows a dash placeholder; otherwise the first record's position
            // or company name is shown, according to the application type.
            tv_homer_exchange_original.setText(internshipIntrosResult.getData().length > 0 ? ("1".equals(exchangeDetailResult.getType()) ?
                    internshipIntrosResult.getData()[0].getPosition() : internshipIntrosResult.getData()[0].getCname()) : "- - - -");
        }
        if (WebConstant.EXCHANGE_REVIEW_REQUEST_SIGN == webSign) {
            // The status is matched by searching the raw reply text for an unquoted number after
            // the key, so a reply matching neither pattern shows no toast.
            if (result.contains("\"status\":1")) {
                Toast.makeText(this, "审核成功", Toast.LENGTH_SHORT).show();
            }
            if (result.contains("\"status\":0")) {
                Toast.makeText(this, "审核失败", Toast.LENGTH_SHORT).show();
            }
            // The screen closes whatever the outcome, and ExchangeActivity reloads its list in
            // onStart when it returns.
            closeActivity();
        }
    }
}
