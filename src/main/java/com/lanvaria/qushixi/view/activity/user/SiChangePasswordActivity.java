/*
 * Lets the user change the account password. Three text watchers keep each field's hint label
 * visible only while the field has text, and each keeps the field's latest Editable. On submit,
 * the old password is checked against the copy stored in shared preferences and the new and
 * confirm entries are compared. Only then is a change request sent. A success reply clears the
 * "app_information" preferences, and the delete-finished listener then opens the login screen.
 */
package com.lanvaria.qushixi.view.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.SiChangePassDTO;
import com.lanvaria.qushixi.listener.SharePreferencesDeleteDataListener;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * userid and type come from the settings screen's intent and are sent with the change request.
 */
public class SiChangePasswordActivity extends RootActivity {
    private static final String TAG = "SiChangePassword";

    private LinearLayout ll_back;
    private TextView tv_title;

    private TextView tv_user_set_intro_change_pass_old;
    private EditText et_user_set_intro_change_pass_old;

    private TextView tv_user_set_intro_change_pass_new;
    private EditText et_user_set_intro_change_pass_new;

    private TextView tv_user_set_intro_change_pass_confirm;
    private EditText et_user_set_intro_change_pass_confirm;

    private Button btn_user_set_intro_change_pass_submit;
    private HandleDataBySharePreferencesUtil handleDataBySharePreferencesUtil;
    private Gson gson = new Gson();
    /**
     * These stay null until the matching field's text first changes, so a field that was never
     * touched counts as a mismatch on submit.
     */
    private Editable eaOldPass;
    private Editable eaNewPass;
    private Editable eaConfirmPass;

    private String userid;
    private String type;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_user_set_intro_change_pass);
        // The launching intent must carry extras holding userid and type.
        userid = getIntent().getExtras().getString("userid");
        type = getIntent().getExtras().getString("type");
        //view初始化
        initView();
        //view监听
        initViewListener();
        //view内容初始化
        initViewContent();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_user_set_intro_change_pass_old = (TextView) findViewById(R.id.tv_user_set_intro_change_pass_old);
        et_user_set_intro_change_pass_old = (EditText) findViewById(R.id.et_user_set_intro_change_pass_old);
        tv_user_set_intro_change_pass_new = (TextView) findViewById(R.id.tv_user_set_intro_change_pass_new);
        et_user_set_intro_change_pass_new = (EditText) findViewById(R.id.et_user_set_intro_change_pass_new);
        tv_user_set_intro_change_pass_confirm = (TextView) findViewById(R.id.tv_user_set_intro_change_pass_confirm);
        et_user_set_intro_change_pass_confirm = (EditText) findViewById(R.id.et_user_set_intro_change_pass_confirm);
        btn_user_set_intro_change_pass_submit = (Button) findViewById(R.id.btn_user_set_intro_change_pass_submit);
        handleDataBySharePreferencesUtil = HandleDataBySharePreferencesUtil.getInstance(this);
    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        et_user_set_intro_change_pass_old.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The small label above each field is hidden while the field is empty and shown
                // once it holds a character.
                if (s.length() == 0) {
                    tv_user_set_intro_change_pass_old.setVisibility(View.INVISIBLE);
                } else {
                    tv_user_set_intro_change_pass_old.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same live Editable is kept, so the field reads the current text whenever
                // submit is pressed.
                eaOldPass = s;
            }
        });
        et_user_set_intro_change_pass_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    tv_user_set_intro_change_pass_new.setVisibility(View.INVISIBLE);
                } else {
                    tv_user_set_intro_change_pass_new.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                eaNewPass = s;
            }
        });
        et_user_set_intro_change_pass_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    tv_user_set_intro_change_pass_confirm.setVisibility(View.INVISIBLE);
                } else {
                    tv_user_set_intro_change_pass_confirm.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                eaConfirmPass = s;
            }
        });
        btn_user_set_intro_change_pass_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old password is checked locally against the stored "user_password"; the
                // server is not consulted for this step.
                String oldPass = handleDataBySharePreferencesUtil.getDateFromSharePre("app_information", "user_password");
                // A null Editable or any difference from the stored value stops the flow with an
                // error toast; comparing against a null stored value also fails.
                if (eaOldPass == null || !eaOldPass.toString().equals(oldPass)) {
                    Toast.makeText(SiChangePasswordActivity.this, "旧密码输入错误", Toast.LENGTH_SHORT).show();
                } else {
                    // New and confirm must both have been edited and hold equal text; only then is
                    // a request built.
                    if (eaNewPass == null || eaConfirmPass == null || !eaNewPass.toString().equals(eaConfirmPass.toString())) {
                        Toast.makeText(SiChangePasswordActivity.this, "输入密码与确认密码不符", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> webParams = new HashMap<>();
                        // The body is one "data" parameter holding SiChangePassDTO's JSON,
                        // carrying userid, the new password and type.
                        webParams.put("data", gson.toJson(new SiChangePassDTO(userid,eaNewPass.toString(),type)));
                        Log.i(TAG, "onClick: ---");
                        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Teacher/changepassword.html", "post", webParams, WebConstant.SI_CHANGE_PASSWORD_REQUEST_SIGN, SiChangePasswordActivity.this).start();
                    }
                }
            }
        });
        // Once preference data is reported deleted, after a successful change, the user is sent to
        // the login screen.
        handleDataBySharePreferencesUtil.onDeleteDataInSharePreListener(new SharePreferencesDeleteDataListener() {
            @Override
            public void sharePreferencesDeleteDataFinish() {
                activityChange("com.lanvaria.qushixi.view.activity.launch.LoginActivity", null, null);
            }
        });
    }

    private void initViewContent() {
        tv_title.setText("密码修改");
    }


    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);
        // The reply is matched by request sign and then by plain substring search of its text.
        if (WebConstant.SI_CHANGE_PASSWORD_REQUEST_SIGN == webSign) {
            // "status":0 is tested before "status":1; a reply containing neither shows no toast
            // and changes nothing.
            if (result.contains("\"status\":0")) {
                Toast.makeText(SiChangePasswordActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
            } else if (result.contains("\"status\":1")) {
                Toast.makeText(SiChangePasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                // Clearing "app_information" removes the stored session, so the user is sent back
                // through the login screen by the listener above.
                handleDataBySharePreferencesUtil.deleteAllDataInSharePre("app_information");
            }
        }
    }
}
