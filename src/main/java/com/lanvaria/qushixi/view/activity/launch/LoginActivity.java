/*
 * Logs a student or teacher in, either from the typed fields or automatically from the name and
 * password cached under "app_information". Both paths post the same JSON body through
 * GetJsonFromWebJob, tagged with WebConstant.LOGIN_REQUEST_SIGN. The reply comes back into
 * dealDataFromWeb as a Message whose what field carries that tag. A successful reply is told apart
 * as student or teacher by keys in its raw text, then cached, copied into the static fields of
 * UserGloble and passed as JSON to HomeActivity. The preference helper is the state shared between
 * runs: what one login stores drives the next launch's auto-login.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.LoginStudentResult;
import com.lanvaria.qushixi.Result.LoginTeacherResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.LoginDTO;
import com.lanvaria.qushixi.globla.UserGloble;
import com.lanvaria.qushixi.util.ActivitiesStackUtil;
import com.lanvaria.qushixi.util.GetDevicesUUIDUtil;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页:可手动登录,也会用缓存的账号密码自动登录,登录成功后进入首页
 * */
public class LoginActivity extends RootActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Used in both directions: it serialises LoginDTO into the request and parses the reply into
     * the student or teacher result types.
     */
    private Gson gson = new Gson();
    // 登录布局中的控件
    private EditText et_user_login_input_username;
    private EditText et_user_login_input_password;
    private Button btn_user_login_login;
    private TextView tv_user_login_forget_password;
    // 缓存数据工具类
    private HandleDataBySharePreferencesUtil mHandleDataBySharePreferencesUtil;

    /**
     * initView must run first because the listener and content steps use the fields and the
     * preference helper it assigns; initViewContent comes last since it may start a request at
     * once.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 给窗口设置布局文件
        setContentView(R.layout.activity_user_login);
        // 初始化控件
        initView();
        // 初始化控件监听
        initViewListener();
        // 初始化窗口显示
        initViewContent();
    }

    /**
     * Back does not return to an earlier screen here; it ends every activity tracked by the stack
     * utility, so the app closes from the login page.
     */
    @Override
    public void onBackPressed() {
        // 退出整个程序
        ActivitiesStackUtil.getInstance().exit();
    }

    /** 初始化控件 */
    private void initView() {
        this.et_user_login_input_username =  this.findViewById(R.id.et_user_login_input_username);
        this.et_user_login_input_password =  this.findViewById(R.id.et_user_login_input_password);
        this.btn_user_login_login =  this.findViewById(R.id.btn_user_login_login);
        this.tv_user_login_forget_password =  this.findViewById(R.id.tv_user_login_forget_password);
        // 单例模式创建工具类对象
        mHandleDataBySharePreferencesUtil = HandleDataBySharePreferencesUtil.getInstance(this);
    }

    /** 初始化控件的监听 */
    private void initViewListener() {
        // 登录按钮的监听
        this.btn_user_login_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取文本输入的内容
                Editable username = et_user_login_input_username.getText();
                Editable password = et_user_login_input_password.getText();
                // Both fields must hold at least one character; whitespace alone passes because
                // the text is not trimmed.
                if(username != null && !"".equals(username.toString()) && password != null && !"".equals(password.toString())){
                    // 给服务器打路径
                    String url_Login = "http://203.0.113.10/index.php/Home/Login/appLogin.html";
                    // 按照规定的键值对封装一个参数map
                    Map<String,String> webParams = new HashMap<>();
                    // 使用Gson工具类,传入String数据类型
                    webParams.put("data", gson.toJson(new LoginDTO(username.toString(), password.toString())));
                    // 创建线程
                    new GetJsonFromWebJob(url_Login,"post",webParams, WebConstant.LOGIN_REQUEST_SIGN, LoginActivity.this).start();
                    // Name and password are cached as soon as the request starts, before the
                    // server answers, so a later launch retries them automatically; a rejection in
                    // dealDataFromWeb then overwrites the password key with null.
                    Map<String,String> loginParams = new HashMap<>();
                    loginParams.put("user_name",username.toString());
                    loginParams.put("user_password",password.toString());
                    mHandleDataBySharePreferencesUtil.putDateIntoSharePre("app_information",loginParams);
                }
                else{
                    // Toast
                    Toast.makeText(LoginActivity.this,"用户名或密码不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 忘记密码的监听
        this.tv_user_login_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 实现页面跳转 */
                activityChange("com.lanvaria.qushixi.view.activity.launch.ForgetPasswordActivity",null,null);
            }
        });
    }

    /**
     * Called from onCreate after the views exist. Auto-login needs both cached values to be
     * non-null. It starts the same request as the button, so its outcome also lands in
     * dealDataFromWeb, and the input fields stay blank meanwhile.
     */
    public void initViewContent(){

        // 初始化
        et_user_login_input_username.setText("");
        et_user_login_input_password.setText("");
        // 加载本地用户之前存储的账号信息,有则自动登录
        String sp_username = mHandleDataBySharePreferencesUtil.getDateFromSharePre("app_information", "user_name");
        String sp_password = mHandleDataBySharePreferencesUtil.getDateFromSharePre("app_information", "user_password");
        if(sp_username != null && sp_password != null){
            // 使用这两个数据去做网络请求
            // 给服务器打路径
            String url_Login = "http://203.0.113.10/index.php/Home/Login/appLogin.html";
            // 按照规定的键值对封装一个参数map
            Map<String,String> webParams = new HashMap<>();
            // 使用Gson工具类,传入String数据类型
            webParams.put("data", gson.toJson(new LoginDTO(sp_username, sp_password)));
            // 创建线程
            new GetJsonFromWebJob(url_Login,"post",webParams, WebConstant.LOGIN_REQUEST_SIGN, LoginActivity.this).start();
        }
    }

    /**
     * Runs for every reply delivered to this activity; only the one tagged with the login sign is
     * handled, and other replies do nothing here beyond the base class call.
     */
    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        // 网络返回的json字符串
        String result = webMsg.obj.toString();
        // 标志参数
        int webSign = webMsg.what;
        if(WebConstant.LOGIN_REQUEST_SIGN == webSign){
            // status 为 0 表示登录失败,否则按学生或老师的特征数据区分
            if(result.contains("\"status\":0")){
                // The failure test is a literal substring match on the raw reply, so only that
                // exact spelling of the status field, with no space after the colon, counts as a
                // rejection.
                Toast.makeText(this,"登录名或密码错误",Toast.LENGTH_SHORT).show();
                // 不保存未通过验证的密码，否则每次启动都用它自动登录
                Map<String,String> loginParams = new HashMap<>();
                loginParams.put("user_password",null);
                mHandleDataBySharePreferencesUtil.putDateIntoSharePre("app_information",loginParams);
            }
            else{
                // The student check comes first, so a reply containing both keys is treated as a
                // student; a non-failure reply with neither key leaves the screen unchanged and
                // shows no message.
                if(result.contains("studentno")){
                    // 得到学生的result对象,转换为Java对象
                    LoginStudentResult loginStudentResult = gson.fromJson(result, LoginStudentResult.class);
                    // 传入数据,缓存学生的学号,以及积分
                    Map<String,String> loginParams1 = new HashMap<>();
                    loginParams1.put("student_no",loginStudentResult.getData().getStudentno());
                    loginParams1.put("punch_point",loginStudentResult.getData().getCredits());
                    mHandleDataBySharePreferencesUtil.putDateIntoSharePre("app_information",loginParams1);
                    // 取缓存中的设备uuid,没有则生成本机的uuid
                    String phoneUUID = mHandleDataBySharePreferencesUtil.getDateFromSharePre("launch_information", "phone_uuid");
                    // A blank or missing cached value is replaced by an id from
                    // GetDevicesUUIDUtil; the generated value is not written back at this point.
                    if(phoneUUID == null || "".equals(phoneUUID)){
                        phoneUUID = GetDevicesUUIDUtil.getInstance(this).getDevicesUUIDByMD5();
                    }
                    // In the binding check below, a device is refused only when the server holds a
                    // non-empty uuid that differs from the local one. For example, server "" or
                    // null lets any device in, server "abc" with local "abc" passes, and server
                    // "abc" with local "xyz" shows the mismatch toast and stays on this screen.
                    Log.w(TAG, "dealDataFromWeb: phoneUUID " + phoneUUID + "---- 网络数据 "+loginStudentResult.getData().getUuid());
                    // 判断服务器绑定的UUID与本设备是否对应
                    if(loginStudentResult.getData().getUuid() != null && !"".equals(loginStudentResult.getData().getUuid()) && !phoneUUID.equals(loginStudentResult.getData().getUuid())){
                        Toast.makeText(this,"绑定设备不匹配",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Map<String,String> loginParams2 = new HashMap<>();
                        // The server's value, even when empty, replaces the cached device id, so
                        // later logins compare against whatever the server returned.
                        loginParams2.put("phone_uuid",loginStudentResult.getData().getUuid());
                        mHandleDataBySharePreferencesUtil.putDateIntoSharePre("launch_information",loginParams2);
                        // 更新全局的登录用户信息
                        UserGloble.userType = "student";
                        // The statics are filled before activityChange, so they already hold this
                        // user when HomeActivity starts.
                        UserGloble.studentResult = loginStudentResult.getData();
                        UserGloble.currentDepName = loginStudentResult.getData().getDname();
                        UserGloble.currentClassName = loginStudentResult.getData().getClassname();
                        // 界面跳转
                        Map<String,String> map = new HashMap<>();
                        // Extras handed to HomeActivity are the user kind, a fixed "login" marker
                        // and the full student data as JSON.
                        map.put("userType","student");
                        map.put("fragment","login");
                        map.put("userResult",gson.toJson(loginStudentResult.getData()));
                        activityChange("com.lanvaria.qushixi.view.activity.launch.HomeActivity",map,null);
                    }
                }
                else if(result.contains("teacherno")){
                    // 得到老师的result对象,转换为Java对象
                    LoginTeacherResult loginTeacherResult = gson.fromJson(result, LoginTeacherResult.class);
                    // Teachers skip the device binding check; only the teacher number is cached
                    // before the same global update and navigation as the student path.
                    Map<String,String> loginParams = new HashMap<>();
                    loginParams.put("teacher_no",loginTeacherResult.getData().getTeacherno());
                    mHandleDataBySharePreferencesUtil.putDateIntoSharePre("app_information",loginParams);
                    // 更新全局的登录用户信息
                    UserGloble.userType = "teacher";
                    UserGloble.teacherResult = loginTeacherResult.getData();
                    UserGloble.currentDepName = loginTeacherResult.getData().getDname();
                    UserGloble.currentClassName = loginTeacherResult.getData().getClassname();
                    // 界面跳转
                    Map<String,String> map = new HashMap<>();
                    map.put("userType","teacher");
                    map.put("fragment","login");
                    map.put("userResult",gson.toJson(loginTeacherResult.getData()));
                    activityChange("com.lanvaria.qushixi.view.activity.launch.HomeActivity",map,null);
                }
            }
        }
    }

}
