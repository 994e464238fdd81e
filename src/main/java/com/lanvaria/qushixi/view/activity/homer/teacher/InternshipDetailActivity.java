/*
 * Shows one internship application passed in as JSON and lets the teacher approve or reject it.
 * onResume parses the "internshipDetailResult" extra and fills the fields, and the application's
 * status decides whether an approved mark, a rejected mark or the review buttons are shown. Each
 * button posts an ApplyReviewDTO with the application id, a decision code and the teacher number
 * read from shared preferences. dealDataFromWeb shows a toast from the reply and closes the page,
 * after which the list page reloads in its onStart.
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
import com.lanvaria.qushixi.Result.InternshipDetailResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.teacher.ApplyReviewDTO;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 老师身份中---实习申请详情页面
 */
public class InternshipDetailActivity extends RootActivity {
    private static final String TAG="InternshipDetail";
    private LinearLayout ll_back;
    private TextView tv_title;

    private TextView tv_homer_internship_detail_company_name;//实习企业名称
    private TextView tv_homer_internship_detail_continue_time;//实习持续时间
    private TextView tv_homer_internship_detail_pro;//实习是否专业对口
    private TextView tv_homer_internship_detail_insurance;//是否购买保险
    private TextView tv_homer_internship_detail_job;//实习岗位
    private TextView tv_homer_internship_detail_company_contact_name;//企业联系人姓名
    private TextView tv_homer_internship_detail_company_contact_phone;//企业联系人电话
    private TextView tv_homer_internship_detail_company_address;//实习公司地址
    private TextView tv_homer_internship_detail_proposer;//实习申请人姓名
    private ImageView iv_detail_agree;//当前实习意向已同意
    private ImageView iv_detail_disagree;//当前实习意向已拒绝

    /**
     * Holds the two review buttons; made visible only for status "0" and hidden by showApplyState
     * otherwise.
     */
    private LinearLayout ll_detail_review;
    private Button btn_detail_disagree;//不同意该实习申请
    private Button btn_detail_agree;//同意该实习申请
    /**
     * 定义数据信息
     */
    private Gson gson = new Gson();

    /**
     * Parsed from the intent extra on every onResume, so it is set before either button can be
     * clicked.
     */
    private InternshipDetailResult internshipDetailResult;//实习申请对象
    /**
     * Read once in initView from the "teacher_no" entry of the "app_information" preferences and
     * sent with each review.
     */
    private String teacherNo;//登录教师工号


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
        /**获取全局变量*/
        internshipDetailResult = gson.fromJson(getIntent().getExtras().getString("internshipDetailResult"),InternshipDetailResult.class);
        Log.e(TAG, "onResume: ---------------------- "+internshipDetailResult.toString());
        initViewContent();
    }

    /**
     * 获取视图
     */
    private void initView() {
        teacherNo = HandleDataBySharePreferencesUtil.getInstance(InternshipDetailActivity.this).getDateFromSharePre("app_information","teacher_no");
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
        ll_detail_review = (LinearLayout) findViewById(R.id.ll_detail_review);
        btn_detail_disagree = (Button) findViewById(R.id.btn_detail_disagree);
        btn_detail_agree = (Button) findViewById(R.id.btn_detail_agree);
    }

    /**
     * 监听视图
     */
    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        /**未批准*/
        btn_detail_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**老师点击未批准*/
                Map<String,String> webParams = new HashMap<>();
                // "-1" is the decision code for not approving; both buttons use the same endpoint
                // and request sign, so their replies are handled alike.
                webParams.put("data",gson.toJson(new ApplyReviewDTO(internshipDetailResult.getId(),"-1",teacherNo)));
                 new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/auditApply.html","post",webParams,WebConstant.INTERNSHIP_REVIEW_REQUEST_SIGN,InternshipDetailActivity.this).start();
            }
        });
        /**已批准*/
        btn_detail_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> webParams = new HashMap<>();
                // "1" is the decision code for approving, the same value as the status that shows
                // iv_detail_agree.
                webParams.put("data",gson.toJson(new ApplyReviewDTO(internshipDetailResult.getId(),"1",teacherNo)));
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/auditApply.html","post",webParams,WebConstant.INTERNSHIP_REVIEW_REQUEST_SIGN,InternshipDetailActivity.this).start();
            }
        });
    }

    /**
     * 更新视图---设置数据
     */
    private void initViewContent() {
        tv_title.setText("实习申请详情");
        Log.w(TAG, "initViewContent: ----------- "+ internshipDetailResult.toString());
        tv_homer_internship_detail_company_name.setText(internshipDetailResult.getCname());
        // Shows the date parts of the start and end times, each cut at its first space, joined
        // with "~".
        tv_homer_internship_detail_continue_time.setText(internshipDetailResult.getStarttime().split(" ")[0]+"~"+internshipDetailResult.getEndtime().split(" ")[0]);
        // A profession value of "0" shows 对口 and any other value 不对口; insurance follows the same
        // rule with 已购买 and 未购买.
        tv_homer_internship_detail_pro.setText("0".equals(internshipDetailResult.getProfession())? "对口" : "不对口");
        tv_homer_internship_detail_insurance.setText("0".equals(internshipDetailResult.getInsurance())? "已购买" : "未购买");
        tv_homer_internship_detail_job.setText(internshipDetailResult.getPosition());
        tv_homer_internship_detail_company_contact_name.setText(internshipDetailResult.getGuide());
        tv_homer_internship_detail_company_contact_phone.setText(internshipDetailResult.getPhone());
        // The first of workaddress, address and detailaddress that is neither null nor empty is
        // shown; if all are empty, detailaddress is set as it is.
        String address = internshipDetailResult.getWorkaddress();
        if (address == null || "".equals(address))  address=internshipDetailResult.getAddress();
        if (address == null || "".equals(address))  address=internshipDetailResult.getDetailaddress();
        tv_homer_internship_detail_company_address.setText(address);
        tv_homer_internship_detail_proposer.setText(internshipDetailResult.getName());

        // Statuses "1", "-1" and "0" each show one view; any other status leaves the visibility as
        // the layout set it.
        switch (internshipDetailResult.getStatus()){
            case "1":
                showApplyState(iv_detail_agree);
                break;
            case "-1":
                showApplyState(iv_detail_disagree);
                break;
            case "0":
                showApplyState(ll_detail_review);
                break;
            default:
                break;
        }
    }

    /**
     * 显示实习申请状态---已申请 和 意见修改
     * @param view  要显示的view
     */
    private void showApplyState(View view){
        // Hiding all three first leaves exactly one of them visible, whatever was shown before.
        iv_detail_agree.setVisibility(View.GONE);
        iv_detail_disagree.setVisibility(View.GONE);
        ll_detail_review.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }


    /**
     * 接受网络返回数据
     * @param webMsg    请求消息对象
     */
    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result= webMsg.obj.toString();
        int webSign=webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------"+result);

        // The reply is matched as raw text, so a toast appears only when "status" is followed
        // directly by an unquoted 1 or 0.
        if (WebConstant.INTERNSHIP_REVIEW_REQUEST_SIGN == webSign){
            if (result.contains("\"status\":1"))    Toast.makeText(this,"审核成功",Toast.LENGTH_SHORT).show();
            if (result.contains("\"status\":0"))    Toast.makeText(this,"审核失败",Toast.LENGTH_SHORT).show();
            // The page closes after any review reply, even one that matched neither status.
            closeActivity();
        }
    }
}
