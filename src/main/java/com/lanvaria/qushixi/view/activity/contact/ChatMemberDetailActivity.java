/*
 * Profile screen for one chat member. Name, phone and usernum come in as intent extras. Each
 * onResume posts a user-info request, and its reply fills department, class, phone and email. When
 * the member has a company name, the reply also triggers a second request for the student list,
 * and that reply is matched by name to fill the internship fields. Both replies come back through
 * RootActivity's handler into dealDataFromWeb and are told apart by msg.what. The two buttons open
 * a private RongIM conversation or the phone dialer.
 */
package com.lanvaria.qushixi.view.activity.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.GetStudentDetailResult;
import com.lanvaria.qushixi.Result.GetStudentIntroResult;
import com.lanvaria.qushixi.Result.UserDetailResult;
import com.lanvaria.qushixi.Result.UserInfoResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.GetStudentIntroDTO;
import com.lanvaria.qushixi.view.activity.RootActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * 回显群成员的详细信息
 */
public class ChatMemberDetailActivity extends RootActivity {

    private static final String TAG = "ChatMemberDetail";

    /**
     * 对于Json数据的进行操作的
     */
    private Gson gson = new Gson();

    private TextView tv_title;
    private TextView tv_chat_member_detail_id_key;
    private TextView tv_chat_member_detail_stu_id;
    private TextView tv_chat_member_detail_department;
    private TextView tv_chat_member_detail_class;
    private TextView tv_chat_member_detail_phone;
    private TextView tv_chat_member_detail_email;
    private TextView tv_chat_member_detail_state;
    private TextView tv_chat_member_detail_company;
    private TextView tv_chat_member_detail_address;
    private TextView tv_chat_member_detail_job;
    private TextView tv_chat_member_detail_time;

    private LinearLayout ll_back;

    private Button btn_contact_chat_member_detail_msg;
    private Button btn_contact_chat_member_detail_call;

    private LinearLayout ll_internship_info_container;

    private String userName;
    private String phone;
    private String usernum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_chat_member_detail);

        // getExtras() must be non-null, so this screen is always started with a Bundle. Keys that
        // are missing simply give null.
        userName = getIntent().getExtras().getString("name");
        phone = getIntent().getExtras().getString("phone");
        usernum = getIntent().getExtras().getString("usernum");

        initView();
        initViewListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        initViewContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        setContentView(R.layout.view_null);
    }

    @Override
    public void onBackPressed() {
        backHomeActivity();
    }


    private void initView(){
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_chat_member_detail_id_key = (TextView) findViewById(R.id.tv_chat_member_detail_id_key);
        tv_chat_member_detail_stu_id = (TextView) findViewById(R.id.tv_chat_member_detail_stu_id);
        tv_chat_member_detail_department = (TextView) findViewById(R.id.tv_chat_member_detail_department);
        tv_chat_member_detail_class = (TextView) findViewById(R.id.tv_chat_member_detail_class);
        tv_chat_member_detail_phone = (TextView) findViewById(R.id.tv_chat_member_detail_phone);
        tv_chat_member_detail_email = (TextView) findViewById(R.id.tv_chat_member_detail_email);
        tv_chat_member_detail_state = (TextView) findViewById(R.id.tv_chat_member_detail_state);
        tv_chat_member_detail_company = (TextView) findViewById(R.id.tv_chat_member_detail_company);
        tv_chat_member_detail_address = (TextView) findViewById(R.id.tv_chat_member_detail_address);
        tv_chat_member_detail_job = (TextView) findViewById(R.id.tv_chat_member_detail_job);
        tv_chat_member_detail_time = (TextView) findViewById(R.id.tv_chat_member_detail_time);

        btn_contact_chat_member_detail_msg = (Button) findViewById(R.id.btn_contact_chat_member_detail_msg);
        btn_contact_chat_member_detail_call = (Button) findViewById(R.id.btn_contact_chat_member_detail_call);

        ll_internship_info_container = (LinearLayout) findViewById(R.id.ll_internship_info_container);
    }

    private void initViewListener(){
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backHomeActivity();
            }
        });
        btn_contact_chat_member_detail_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // usernum is the conversation target id and userName is its display title.
                RongIM.getInstance().startConversation(ChatMemberDetailActivity.this, Conversation.ConversationType.PRIVATE, usernum, userName);
            }
        });
        btn_contact_chat_member_detail_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The latest phone is dialed: the intent extra until the user-info reply replaces
                // it.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ChatMemberDetailActivity.this.startActivity(intent);
            }
        });
    }

    private void initViewContent(){
        tv_title.setText(userName);
        // The name and usernum are shown at once. The rest of the fields stay empty until the
        // server replies.
        tv_chat_member_detail_stu_id.setText(usernum);

        Map<String, String> userParams = new HashMap<>();
        userParams.put("usernum", usernum);
        // The request is made on every onResume, so coming back to this screen fetches the profile
        // again.
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Api/api/getUserInfo", "post", userParams, WebConstant.GET_USER_INFO_REQUEST_SIGN, ChatMemberDetailActivity.this).start();
    }

    private void backHomeActivity() {
        finish();
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        // super runs first so that the other-location warning dialog appears whichever request
        // produced the message.
        super.dealDataFromWeb(webMsg);

        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        if (WebConstant.GET_USER_INFO_REQUEST_SIGN == webSign) {
            // Success is detected by a substring match on the raw JSON. A reply formatted
            // differently, for example with a space after the colon, is dropped silently.
            if (!result.contains("\"status\":1")) {
                return;
            }
            UserInfoResult userInfoResult = gson.fromJson(result, UserInfoResult.class);
            // 获取用户的个人信息
            UserDetailResult userDetailResult = userInfoResult.getData();
            // When the reply has no data object, the screen keeps only the name and usernum set in
            // initViewContent.
            if(userDetailResult == null){
                return;
            }
            tv_chat_member_detail_department.setText(userDetailResult.getDname());
            tv_chat_member_detail_class.setText(userDetailResult.getClassname());
            tv_chat_member_detail_phone.setText(userDetailResult.getPhone());
            tv_chat_member_detail_email.setText(userDetailResult.getEmail());

            // The call button now uses the server's phone number, not the one from the intent
            // extra.
            phone = userDetailResult.getPhone();

            // A null or empty company name marks the member as not interning and skips the second
            // request entirely.
            if (userDetailResult.getCname() == null || "".equals(userDetailResult.getCname())) {
                tv_chat_member_detail_state.setText("未在实习");
            } else {
                Map<String, String> studentParams = new HashMap<>();
                // The DTO is serialized to JSON and sent as the single "data" form field.
                // GetJsonFromWebJob percent-encodes it.
                studentParams.put("data", gson.toJson(new GetStudentIntroDTO("1", "1000", usernum, null, null, null, null, null, null, null, null)));
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Student/index.html", "post", studentParams, WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN, ChatMemberDetailActivity.this).start();
                // The internship container and the "学号" label depend only on the first reply's
                // address, not on the second request succeeding.
                if (userDetailResult.getCaddress() != null && !"".equals(userDetailResult.getCaddress())) {
                    ll_internship_info_container.setVisibility(View.VISIBLE);
                    tv_chat_member_detail_id_key.setText("学号");
                }
            }
            // The early return keeps this message from also being checked against the student-info
            // branch.
            return;
        }

        if (WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN == webSign) {
            if (!result.contains("\"status\":1")) {
                return;
            }
            GetStudentIntroResult getStudentIntroResult = gson.fromJson(result, GetStudentIntroResult.class);
            // A null or empty data array is reported as a failed lookup. Without this check the
            // loop below would throw on null.
            if (getStudentIntroResult.getData() == null || getStudentIntroResult.getData().length <= 0) {
                Toast.makeText(this, "获取信息失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Every student whose name equals userName fills the fields, so with duplicate names
            // the last match wins. If none match, the state and internship fields keep their
            // earlier values.
            for (GetStudentDetailResult getStudentDetailResult : getStudentIntroResult.getData()) {
                // 通过姓名来找到该实习生
                if (userName.equals(getStudentDetailResult.getName())) {
                    tv_chat_member_detail_state.setText("实习中");
                    tv_chat_member_detail_company.setText(getStudentDetailResult.getPracname());
                    tv_chat_member_detail_address.setText(getStudentDetailResult.getPracaddress());
                    tv_chat_member_detail_job.setText(getStudentDetailResult.getPracposition());
                    // Only the text before the first space is kept from each time. For example "A
                    // B" becomes "A", giving "A ~ C" when the end time is "C D".
                    String[] startTime = getStudentDetailResult.getPracstarttime().split(" ");
                    String[] endTime = getStudentDetailResult.getPracendtime().split(" ");
                    tv_chat_member_detail_time.setText(new StringBuilder()
                            .append(startTime.length > 0 ? startTime[0] : "")
                            .append(" ~ ")
                            .append(endTime.length > 0 ? endTime[0] : "")
                            .toString());
                }
            }
        }
    }
}
