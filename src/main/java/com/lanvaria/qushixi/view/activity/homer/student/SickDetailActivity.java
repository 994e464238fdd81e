/*
 * Shows one sick-leave application without any editing. The caller passes the record as a JSON
 * string in the extra "sickDetailResult", and onResume decodes it with Gson into SickDetailResult.
 * initViewContent then copies its fields into the text views and picks the agree or disagree image
 * from its status. Views and the back listener are bound once in onCreate, which always runs
 * before onResume, so initViewContent can rely on those fields being set.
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
import com.lanvaria.qushixi.Result.SickDetailResult;
import com.lanvaria.qushixi.view.activity.RootActivity;

public class SickDetailActivity extends RootActivity {
    private static final String TAG = "SickDetail";
    private TextView tv_title;
    private LinearLayout ll_back;
    //病假详情
    private TextView tv_homer_sick_detail_continue_time;
    private TextView tv_homer_sick_detail_content;
    private TextView tv_homer_sick_detail_contact;
    private TextView tv_homer_sick_detail_contact_phone;
    private TextView tv_homer_sick_detail_proposer;
    private TextView tv_homer_sick_detail_time;
    private ImageView iv_detail_agree;
    private ImageView iv_detail_disagree;

    private Gson gson = new Gson();

    /**
     * Null until the first onResume and decoded again on every onResume, so initViewContent must
     * never run before that.
     */
    private SickDetailResult sickDetailResult;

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
        // Assumes the launching intent carries extras; if getExtras() returns null this line
        // throws. A missing key gives a null string, which Gson turns into a null result, and
        // initViewContent would then fail on it.
        sickDetailResult = gson.fromJson(getIntent().getExtras().getString("sickDetailResult"), SickDetailResult.class);
        initViewContent();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_homer_sick_detail_continue_time = (TextView) findViewById(R.id.tv_homer_sick_detail_continue_time);
        tv_homer_sick_detail_content = (TextView) findViewById(R.id.tv_homer_sick_detail_content);
        tv_homer_sick_detail_contact = (TextView) findViewById(R.id.tv_homer_sick_detail_contact);
        tv_homer_sick_detail_contact_phone = (TextView) findViewById(R.id.tv_homer_sick_detail_contact_phone);
        tv_homer_sick_detail_proposer = (TextView) findViewById(R.id.tv_homer_sick_detail_proposer);
        tv_homer_sick_detail_time = (TextView) findViewById(R.id.tv_homer_sick_detail_time);
        iv_detail_agree = (ImageView) findViewById(R.id.iv_detail_agree);
        iv_detail_disagree = (ImageView) findViewById(R.id.iv_detail_disagree);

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
        tv_title.setText("申请详情");
        // Keeps only the text before the first space of each timestamp, so a value "A B" shows as
        // "A". Start and end are then joined with " -- ".
        tv_homer_sick_detail_continue_time.setText(sickDetailResult.getStarttime().split(" ")[0] + " -- " + sickDetailResult.getEndtime().split(" ")[0]);
        tv_homer_sick_detail_content.setText(sickDetailResult.getContent());
        tv_homer_sick_detail_contact.setText(sickDetailResult.getEmegencyconcat());
        tv_homer_sick_detail_contact_phone.setText(sickDetailResult.getTelephone());
        tv_homer_sick_detail_proposer.setText(sickDetailResult.getName());
        tv_homer_sick_detail_time.setText(sickDetailResult.getApplytime());

        // Status "1" shows the agree image and "-1" the disagree image. Any other status leaves
        // both images as the layout declares them.
        switch (sickDetailResult.getStatus()) {
            //申请成功
            case "1":
                showApplyState(iv_detail_agree);
                break;
            //申请失败
            case "-1":
                showApplyState(iv_detail_disagree);
                break;
        }
    }

    /**
     * 显示申请状态图片
     */
    private void showApplyState(View view) {
        // Hides both images first so only the passed one is visible, even when onResume runs again
        // with a different status. The argument is expected to be one of these two views.
        iv_detail_agree.setVisibility(View.GONE);
        iv_detail_disagree.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);

    }

    @Override
    public void dealDataFromWeb(Message msg) {
        // Only logs the reply; the shown code of this screen starts no request of its own.
        super.dealDataFromWeb(msg);
        String result = msg.obj.toString();
        int webSign = msg.what;

        Log.e(TAG, "dealDataFromWeb: -----------" + result);
    }
}
