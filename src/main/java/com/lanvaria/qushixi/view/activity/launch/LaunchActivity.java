/*
 * Splash screen that checks runtime permissions, waits about two seconds and then routes the user:
 * auto-login with stored credentials, otherwise the login screen or the first-run guide. On API 20
 * and above, onResume drives the permission check through isRequireCheck, and once everything is
 * granted launch() runs on a background thread. The login reply returns through dealDataFromWeb
 * tagged LOGIN_REQUEST_SIGN, where the response text picks failure, student or teacher. A
 * successful login stores ids in SharedPreferences, fills UserGloble and opens HomeActivity with
 * the user data as JSON. isRequireCheck flips at the end of every onResume and, together with
 * timingTag, decides whether that resume checks, launches or does nothing.
 */
package com.lanvaria.qushixi.view.activity.launch;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.LoginStudentResult;
import com.lanvaria.qushixi.Result.LoginTeacherResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.LoginDTO;
import com.lanvaria.qushixi.globla.UserGloble;
import com.lanvaria.qushixi.util.GetDevicesUUIDUtil;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.util.PermissionsCheckerUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏
 * 1.展示本APP icon
 * 2.自动登录
 */
public class LaunchActivity extends RootActivity {

    /**
     * 判断是否需要检测，防止不停的弹框
     */
    private boolean isRequireCheck = true;
    // 请求权限码
    private static final int PERMISSION_REQUEST_CODE = 0;
    // 权限被拒绝标识码
    public static final int PERMISSIONS_DENIED = 1;
    // 所有需要的权限
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Used for the login request body, for parsing the login reply and for passing user data to
     * HomeActivity as JSON.
     */
    private Gson gson = new Gson();
    /**
     * Scheme of the package: URI that points the settings screen at this app.
     */
    private static final String PACKAGE_URL_SCHEME = "package";


    /**
     * 工具类
     * 处理数据---->SharedPreferences(配置文件)
     */
    private HandleDataBySharePreferencesUtil mHandleDataBySharePreferencesUtil;
    /**
     * 工具类
     * 权限检查
     */
    private PermissionsCheckerUtil mPermissionsCheckerUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_launch);

        // 初始化控件
        initView();

        //SDK 版本低于 20
        if (Build.VERSION.SDK_INT < 20) {
            // the permissions are granted at install: onResume need not check them nor launch again
            isRequireCheck = false;

            // 自动登录
            new Thread(new Runnable() {
                @Override
                public void run() {
                    launch();
                }
            }).start();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the flag is true. If any permission is missing, the system dialog is
        // requested; the flip below sets the flag to false, and onRequestPermissionsResult sets it
        // again before the next resume.
        if (isRequireCheck) {
            if (mPermissionsCheckerUtil.judgePermissionListDenied(PERMISSIONS)) {
                requestPermissions(PERMISSIONS);
            } else {
                allPermissionsGranted();
            }
        }

        //满足条件进入
        if(!isRequireCheck &&  timingTag == 0){
            // Example: all permissions are granted on the first resume, so launch runs and the
            // flag turns false. Once its countdown has brought timingTag to 0, the next resume
            // enters here and runs launch again. While timingTag is still 2, as on the denied
            // path, this resume does nothing.
            allPermissionsGranted();
        }
        // The flip makes consecutive resumes alternate between checking permissions and the
        // timingTag branch above.
        isRequireCheck=!isRequireCheck;
    }

    private void initView(){
        mHandleDataBySharePreferencesUtil = HandleDataBySharePreferencesUtil.getInstance(this);
        mPermissionsCheckerUtil = new PermissionsCheckerUtil(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    // 权限检查
    private void requestPermissions(String[] permissions) {
        // The answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    // 全部权限均已获取,加载文件
    private void allPermissionsGranted() {
        // launch sleeps about two seconds and may start a request, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                launch();
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grabtResults) {
        // Any other request code, or a single denial, takes the else path.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grabtResults)) {
            // onResume, which follows, finds the permissions granted and launches
            isRequireCheck = true;
        } else {
            // False means the resume that follows the dialog neither checks nor launches, because
            // timingTag is still 2 before any launch. The flip then makes the resume after that,
            // for example on return from settings, check again.
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    // 含有全部的权限
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty results array, as when the request is cancelled, returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    // 显示缺失权限提示
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LaunchActivity.this);
        builder.setTitle("帮助");
        builder.setMessage("缺少应用运行必要权限,您可以进入'设置-->应用界面'设置权限...");
        // 拒绝, 退出应用
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hands result code 1 to a caller that started this screen for a result, then
                // closes it.
                setResult(PERMISSIONS_DENIED);
                finish();
            }
        });

        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent();
        // 将这个标志放到intent中, 表示intent调用者作为一个新的activity启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens this app's details page in the system settings; NEW_TASK puts that page in its own
        // task.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a URI of the form package:<this app's package name>.
        intent.setData(Uri.fromParts(PACKAGE_URL_SCHEME, getPackageName(), null));
        startActivity(intent);
    }

    /**
     * 闪屏时间，应该给用户足够的时间查看Icon
     */
    private Integer timingTag = 2;
    /**
     * Resetting to 2 makes every run wait again: two passes of 990 ms give about 1.98 s. timingTag
     * ends at 0, and onResume reads that value.
     */
    private void launch(){
        timingTag = 2;
        //闪屏等待约2秒
        do {
            SystemClock.sleep( 990 );
            timingTag--;
        }while (timingTag>0);

        //读取保存在配置文件中的用户名和密码
        String sp_username = mHandleDataBySharePreferencesUtil.getDateFromSharePre("app_information", "user_name");
        // Auto-login needs both values stored under app_information; if either is missing, the
        // first-run check decides the screen.
        String sp_password = mHandleDataBySharePreferencesUtil.getDateFromSharePre("app_information","user_password");
        //存在
        if (null != sp_username && null != sp_password){

            //组装参数
            Map<String,String> webParams = new HashMap<>();
            // The credentials go as LoginDTO JSON in "data"; the reply reaches dealDataFromWeb
            // with LOGIN_REQUEST_SIGN.
            webParams.put("data",gson.toJson(new LoginDTO(sp_username,sp_password)));
            //发起请求
            new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Login/appLogin.html","post",webParams, WebConstant.LOGIN_REQUEST_SIGN,this).start();

        }//SharedPreferences 中不存在
        else{

            //第一次运行判断
            String isFirst = mHandleDataBySharePreferencesUtil.getDateFromSharePre("launch_information","is_first");

            // AdvertisementActivity writes is_first in onStop; a null or empty value means the
            // guide has never been seen, so it opens first.
            if (isFirst != null && !"".equals(isFirst)){
                //打开登录页面：不是第一次
                activityChange("com.lanvaria.qushixi.view.activity.launch.LoginActivity",null,null);
            }else {
                //打开advertisement画面:第一次
                activityChange("com.lanvaria.qushixi.view.activity.launch.AdvertisementActivity",null,null);
            }
        }
    }

    // 从网络获取数据
    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);

        //获得Str结果
        String result = webMsg.obj.toString();
        //交易唯一标示
        int webSign = webMsg.what;


        //处理自动登录
        if ( WebConstant.LOGIN_REQUEST_SIGN == webSign ){

            // The reply is classified by substrings of the raw text in a fixed order: "status":0
            // written without spaces, then studentno, then teacherno. A reply that matches none of
            // them does nothing and leaves the splash on screen.
            if (result.contains("\"status\":0")){//用户名密码错误
                Toast.makeText(this,"自动登录失败，请手动登录",Toast.LENGTH_SHORT).show();
                activityChange("com.lanvaria.qushixi.view.activity.launch.LoginActivity",null,null);
            }else if (result.contains("studentno")){
            //学生登录
                LoginStudentResult loginStudentResult = gson.fromJson(result, LoginStudentResult.class);

                //SharedPreferences 保存学号和积分
                Map<String,String> spParams = new HashMap<>();
                // The student number and credits are stored under app_information.
                spParams.put("student_no",loginStudentResult.getData().getStudentno());
                spParams.put("punch_point",loginStudentResult.getData().getCredits());
                mHandleDataBySharePreferencesUtil.putDateIntoSharePre("app_information",spParams);

                //设备唯一编号
                String phoneUUID = mHandleDataBySharePreferencesUtil.getDateFromSharePre("launch_information","phone_uuid");
                // A stored phone_uuid is preferred; if none is stored, an id is computed from the
                // device by GetDevicesUUIDUtil.
                if (null == phoneUUID || "".equals(phoneUUID)){
                    phoneUUID = GetDevicesUUIDUtil.getInstance(this).getDevicesUUIDByMD5();
                }
                // After this log the account is checked against the device: a non-empty server
                // uuid that differs from this phone's id sends the user to the login screen, while
                // an empty server uuid or a match continues to Home.
                Log.w("launch", "dealDataFromWeb: phoneUUID " + phoneUUID + "---- 网络数据 "  +loginStudentResult.getData().getUuid() );

                //判断当前手机是否可以登陆该账号
                //当判断为true,提供切换账号选项
                if (null != loginStudentResult.getData().getUuid() && !"".equals(loginStudentResult.getData().getUuid()) && !phoneUUID.equals(loginStudentResult.getData().getUuid())){
                    //打开登录界面
                    activityChange("com.lanvaria.qushixi.view.activity.launch.LoginActivity",null,null);
                }
                else {
                    //手机匹配，进入Home界面


                    //SharedPreferences 保存设备唯一标示
                    Map<String,String> spLaunchParams = new HashMap<>();
                    // Stores the server's uuid, which either matched this device or was empty.
                    spLaunchParams.put("phone_uuid",loginStudentResult.getData().getUuid());
                    mHandleDataBySharePreferencesUtil.putDateIntoSharePre("launch_information",spLaunchParams);

                    //用户类型
                    UserGloble.userType = "student";
                    //用户信息
                    UserGloble.studentResult = loginStudentResult.getData();
                    // The global user state is filled before the switch to HomeActivity below.
                    UserGloble.currentDepName = loginStudentResult.getData().getDname();
                    UserGloble.currentClassName = loginStudentResult.getData().getClassname();


                    //启动界面
                    Map<String,String> params = new HashMap<>();
                    // HomeActivity receives the user type, the "launch" fragment key and the
                    // student data as JSON.
                    params.put("userType", "student");
                    params.put("fragment","launch");
                    params.put("userResult",gson.toJson(loginStudentResult.getData()));

                    activityChange("com.lanvaria.qushixi.view.activity.launch.HomeActivity",params,null);
                }

                // Ends handling here, so the teacher branch is never reached for a student reply.
                return;
            }else if (result.contains("teacherno")){
                //教师登录
                LoginTeacherResult loginTeacherResult = gson.fromJson(result, LoginTeacherResult.class);

                //SharedPreferences 保存教师编号
                Map<String,String> spParams = new HashMap<>();
                // Teachers get no device-id check; only teacher_no is stored before the user
                // enters Home.
                spParams.put("teacher_no",loginTeacherResult.getData().getTeacherno());
                mHandleDataBySharePreferencesUtil.putDateIntoSharePre("app_information",spParams);

                //用户类型
                UserGloble.userType = "teacher";
                //用户信息
                UserGloble.teacherResult = loginTeacherResult.getData();
                UserGloble.currentDepName = loginTeacherResult.getData().getDname();
                UserGloble.currentClassName = loginTeacherResult.getData().getClassname();

                //启动界面
                Map<String,String> params = new HashMap<>();
                params.put("userType","teacher");
                params.put("fragment","launch");
                params.put("userResult",gson.toJson(loginTeacherResult.getData()));
                activityChange("com.lanvaria.qushixi.view.activity.launch.HomeActivity",params,null);

                return;
            }

        }
    }
}
