/*
 * Resets a forgotten password: the user enters a phone number, asks for an SMS code, then submits
 * phone, code and new password. Each button turns a DTO into JSON with Gson, places it as the
 * single "data" form field and starts a GetJsonFromWebJob POST tagged with a request sign. The
 * reply comes back through dealDataFromWeb as a Message whose what is that sign and whose obj is
 * the response text, and the sign picks the branch that handles it. Closing the activity happens
 * on back or after a successful change.
 */
package com.lanvaria.qushixi.view.activity.launch;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.ChangePasswordResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.ChangePasswordDTO;
import com.lanvaria.qushixi.dto.GetAuthCodeDTO;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户找回密码界面
 */
public class ForgetPasswordActivity extends RootActivity{

    private static final String TAG = "ForgetPasswordActivity";
    //视图
    private LinearLayout ll_back;
    private TextView tv_title;
    private EditText et_user_forget_pass_auth,et_user_forget_pass_new_pass,et_user_forget_pass_phone;
    private Button btn_user_forget_pass_auth,btn_user_forget_pass_submit;

    //解析器
    private Gson gson = new Gson();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forget_pass);
        initView();
        initViewListener();
        initViewContent();
    }

    //绑定视图
    private void initView() {
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        et_user_forget_pass_auth = (EditText)findViewById(R.id.et_user_forget_pass_auth);
        et_user_forget_pass_new_pass = (EditText)findViewById(R.id.et_user_forget_pass_new_pass);
        et_user_forget_pass_phone = (EditText)findViewById(R.id.et_user_forget_pass_phone);
        btn_user_forget_pass_auth = (Button)findViewById(R.id.btn_user_forget_pass_auth);
        btn_user_forget_pass_submit = (Button)findViewById(R.id.btn_user_forget_pass_submit);
    }

    //监听事件
    private void initViewListener() {
        //返回上一层事件
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        //请求短信验证
        btn_user_forget_pass_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //检查手机号是否已经注册
                final Editable phone = et_user_forget_pass_phone.getText();
                Log.e(TAG, "onClick: -------------------------- " + phone );
                // An empty phone field only shows a toast; no request is sent and the button stays
                // enabled.
                if (null == phone || "".equals(phone.toString())){
                    Toast.makeText(ForgetPasswordActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else {//检测合格

                    //网络参数
                    Map<String, String> webParams = new HashMap<>();
                    // The server reads the GetAuthCodeDTO JSON from the "data" field.
                    webParams.put("data",
                            gson.toJson(new GetAuthCodeDTO(phone.toString())));

                    //开启子线程进行请求
                    new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Passwordforget/check_phone.html","post",webParams,WebConstant.AUTH_CODE_REQUEST_SIGN,ForgetPasswordActivity.this).start();

                    //设置不可点击
                    v.setEnabled(false);
                }
            }
        });
        //提交操作
        btn_user_forget_pass_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查参数
                Editable phone = et_user_forget_pass_phone.getText();
                Editable authCode = et_user_forget_pass_auth.getText();
                Editable newPassword = et_user_forget_pass_new_pass.getText();
                // All three fields are required, and the check is only for emptiness, not format;
                // one toast covers every missing field.
                if ( (null == phone || "".equals(phone.toString())) ||
                        (null == authCode || "".equals(authCode.toString())) ||
                        (null == newPassword || "".equals(newPassword.toString())) ){
                    Toast.makeText(ForgetPasswordActivity.this,"手机号、邀请码或新密码不能为空",Toast.LENGTH_SHORT).show();
                }else {//检测合格
                    //网络参数
                    Map<String, String> webParams = new HashMap<>();
                    // Arguments go in the order phone, auth code, new password, matching the
                    // ChangePasswordDTO constructor.
                    webParams.put("data",gson.toJson(new ChangePasswordDTO(phone.toString(),authCode.toString(),newPassword.toString())));
                    //开启子线程进行请求
                    new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Passwordforget/change_password.html","post",webParams,WebConstant.CHANGE_PASSWORD_REQUEST_SIGN,ForgetPasswordActivity.this).start();
                }
            }
        });
    }

    //设置初始内容
    private void initViewContent() {
        tv_title.setText("密码重置");
    }

    // 从网络获取数据
    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);

        //获得Str结果
        String result = webMsg.obj.toString();
        //交易唯一标示
        int webSign = webMsg.what;
        // The raw response text is logged before any parsing.
        Log.e(TAG, "dealDataFromWeb: -----------" + result );


        //检测电话号码是否可用
        if ( WebConstant.AUTH_CODE_REQUEST_SIGN == webSign &&
                "100".equals(gson.fromJson(result,ChangePasswordResult.class).getCode())){
            // Code "100" to the phone check means no user has this number: the button is enabled
            // again so another number can be tried. A phone-check reply with any other code
            // matches neither branch and is ignored.
            btn_user_forget_pass_auth.setEnabled(true);
            Toast.makeText(this,"不存在该电话对应的用户",Toast.LENGTH_SHORT).show();
            return;
        }

        //修改密码
        if (WebConstant.CHANGE_PASSWORD_REQUEST_SIGN == webSign){
            // Success is judged from the info text containing the success message, not from the
            // code; any other text shows a failure toast and keeps the screen open for another
            // try.
            ChangePasswordResult changePasswordResult = gson.fromJson(result, ChangePasswordResult.class);

            if (!changePasswordResult.getInfo().contains("密码修改成功")){
                Toast.makeText(this,"修改密码失败",Toast.LENGTH_SHORT).show();
                return;
            }

            //修改成功，关闭当前页面
            closeActivity();
        }
    }
}
