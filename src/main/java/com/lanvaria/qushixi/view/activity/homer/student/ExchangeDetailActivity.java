/*
 * Shows the details of one student's request to change their internship, parsed from a JSON extra
 * that the launching screen passes in. On each resume it parses that extra again and fills the
 * labels from it. It also sends one asynchronous request for the student's application records,
 * and the first record gives the original position or company that the change replaces. The
 * exchange type decides whether the screen talks about a position or a company. The status decides
 * which approval icon is shown.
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
import com.lanvaria.qushixi.Result.ExchangeDetailResult;
import com.lanvaria.qushixi.Result.InternshipIntrosResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.ApplyIntroDTO;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;

public class ExchangeDetailActivity extends RootActivity {
    private static final String TAG = "ExchangeDetail";

    private LinearLayout ll_back;
    private TextView tv_title;

    /**
     * Set in onResume before initViewContent runs; dealDataFromWeb also reads it to pick between
     * position and company, so a response is expected only after this has been set.
     */
    private ExchangeDetailResult exchangeDetailResult;

    private TextView tv_homer_exchange_new,tv_homer_exchange_original_tag,tv_homer_exchange_detail_type,tv_homer_exchange_detail_pro,tv_homer_exchange_detail_insurance,tv_homer_exchange_detail_company_contact_name,tv_homer_exchange_detail_company_contact_phone,tv_homer_exchange_detail_reason,tv_homer_exchange_original,tv_homer_exchange_detail_job,tv_homer_exchange_detail_company_address;

    private ImageView iv_detail_agree,iv_detail_disagree;

    private Gson gson = new Gson();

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
        // Runs on every resume, so coming back to the screen rebuilds all the labels and sends the
        // lookup request again.
        exchangeDetailResult = gson.fromJson(getIntent().getExtras().getString("exchangeDetailResult"),ExchangeDetailResult.class);
        initViewContent();
    }

    private void initView() {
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
        tv_title.setText("变更实习详情");

        Map<String, String> webParams = new HashMap();
        // Only the student id is filled in and the other constructor arguments stay null, so the
        // query is for that student's application records rather than one page of a filtered list.
        webParams.put("data",gson.toJson(new ApplyIntroDTO(null, null, null, exchangeDetailResult.getStudent_id(), null,null)));
        // The request runs in the background and its JSON comes back through dealDataFromWeb,
        // tagged with INTERNSHIP_INTRO_REQUEST_SIGN.
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/index.html", "post", webParams, WebConstant.INTERNSHIP_INTRO_REQUEST_SIGN,this).start();

        // Type "1" is a position change and type "0" a company change. The new value, the label
        // for the original value and the type caption all follow that choice. Any other type
        // leaves these three views as the layout defines them.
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

        // Both flags show their first label only for the exact code "0"; any other value, null
        // included, gets the second label.
        tv_homer_exchange_detail_pro.setText("0".equals(exchangeDetailResult.getProfession())?"对口":"不对口");

        tv_homer_exchange_detail_insurance.setText("0".equals(exchangeDetailResult.getInsurance())?"已购买":"未购买");

        tv_homer_exchange_detail_company_contact_name.setText(exchangeDetailResult.getGuide());

        tv_homer_exchange_detail_company_contact_phone.setText(exchangeDetailResult.getPhone());

        tv_homer_exchange_detail_reason.setText(exchangeDetailResult.getReason());

        tv_homer_exchange_detail_job.setText(exchangeDetailResult.getPosition());

        // Takes the first address that is neither null nor empty, in the order work address,
        // address, detail address. If the first two are empty, the detail address is shown
        // whatever it holds.
        String address = exchangeDetailResult.getWorkaddress();
        if (null == address || "".equals(address)) {
            address = exchangeDetailResult.getAddress();
        }
        if (null == address || "".equals(address)) {
            address = exchangeDetailResult.getDetailaddress();
        }

        tv_homer_exchange_detail_company_address.setText(address);

        //状态（0-资料审核中；1-已通过审核申请；-1已被打回）
        switch(exchangeDetailResult.getStatus()) {
            // "-1" shows only the rejected icon and "1" shows only the approved icon. "0" (under
            // review) leaves both icons as the layout sets them.
            case "-1":
                showApplyState(iv_detail_disagree);
                break;
            case "0":

                break;
            case "1":
                showApplyState(iv_detail_agree);
                break;
        }
    }

    /**
     * Both icons are hidden before the chosen one is shown, so exactly one is visible afterwards.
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

        if (WebConstant.INTERNSHIP_INTRO_REQUEST_SIGN == webSign) {
            InternshipIntrosResult internshipIntrosResult = gson.fromJson(result, InternshipIntrosResult.class);

            // With data, only record 0 is used: its position when type is "1", otherwise its
            // company name. For example, type "0" with two records shows the cname of the first.
            // With no data or an empty array, the dash placeholder is shown.
            tv_homer_exchange_original.setText(internshipIntrosResult.getData() != null && internshipIntrosResult.getData().length > 0
                    ?"1".equals(exchangeDetailResult.getType())
                    ?internshipIntrosResult.getData()[0].getPosition()
                    :internshipIntrosResult.getData()[0].getCname()
                    :"- - - -");
        }
    }
}
