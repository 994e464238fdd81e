/*
 * Settings screen for the signed-in user, combining a do-not-disturb switch for RongIM
 * notifications, a cache-size row with a clear option, logout, phone binding, and links to the
 * password and new-function screens. onCreate reads uuid, userid and type from the launching
 * intent and wires the views. It then builds three confirmation dialogs on a worker thread. Each
 * dialog's action ends in a shared-preferences write, a cache clean or a web request. Results come
 * back through the delete and clean listeners registered in initViewListener and through
 * dealDataFromWeb, which refresh the labels or move to the login screen.
 */
package com.lanvaria.qushixi.view.activity.user;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.student.BindPhoneDTO;
import com.lanvaria.qushixi.globla.UserGloble;
import com.lanvaria.qushixi.listener.CleanAppCacheListener;
import com.lanvaria.qushixi.listener.SharePreferencesDeleteDataListener;
import com.lanvaria.qushixi.util.AppInfoUtil;
import com.lanvaria.qushixi.util.GetDevicesUUIDUtil;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen state lives in fields because the dialogs, listeners and web callback set up in separate
 * methods all read the same views, utilities and intent values.
 */
public class SetIntroActivity extends RootActivity {
    private static final String TAG = "SetIntro";

    private LinearLayout ll_back;
    private TextView tv_title;

    private Switch switch_user_set_intro_no_disturb;
    private TextView tv_user_set_intro_change_pass;
    private TextView tv_user_set_intro_new_function;
    private LinearLayout ll_user_set_intro_clean_cache;
    private TextView tv_user_set_intro_cache_amount;
    private LinearLayout ll_user_set_intro_log_out;
    private TextView tv_user_set_intro_phone_bind_state;
    private LinearLayout ll_user_set_intro_phone_bind;

    /**
     * One RongIM callback shared by setting and removing quiet hours; both outcomes are only
     * logged, so the switch and stored state do not depend on whether RongIM succeeded.
     */
    private RongIMClient.OperationCallback callback;
    private HandleDataBySharePreferencesUtil handleDataBySharePreferencesUtil;
    /**
     * The three dialog fields stay null until the worker thread started in onCreate posts their
     * create() calls to the UI thread, so every click handler checks them for null first.
     */
    private AlertDialog logOutDialog;
    private AlertDialog cleanCacheDialog;
    private AlertDialog bindPhoneDialog;
    private AppInfoUtil appInfoUtil;
    private Gson gson = new Gson();
    /**
     * Derived in initViewContent from whether uuid is non-empty; the bind row's click handler uses
     * it to choose between a toast and the bind dialog.
     */
    private boolean isBind = false;

    private String uuid;
    private String userid;
    private String type;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_user_set_intro);
        // The launching intent must carry extras; uuid decides the bind label, while userid and
        // type are forwarded to the password screen and the bind request.
        uuid = getIntent().getExtras().getString("uuid");
        userid = getIntent().getExtras().getString("userid");
        type = getIntent().getExtras().getString("type");
        //view初始化
        initView();
        //view监听
        initViewListener();
        //view内容初始化
        initViewContent();
        //dialog初始化并创建
        new Thread(new Runnable() {
            @Override
            public void run() {
                initLogOutDialog();
                initCleanCacheDialog();
                initBindPhoneDialog();
            }
        }).start();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        switch_user_set_intro_no_disturb = (Switch) findViewById(R.id.switch_user_set_intro_no_disturb);
        tv_user_set_intro_change_pass = (TextView) findViewById(R.id.tv_user_set_intro_change_pass);
        tv_user_set_intro_new_function = (TextView) findViewById(R.id.tv_user_set_intro_new_function);
        ll_user_set_intro_clean_cache = (LinearLayout) findViewById(R.id.ll_user_set_intro_clean_cache);
        tv_user_set_intro_cache_amount = (TextView) findViewById(R.id.tv_user_set_intro_cache_amount);
        ll_user_set_intro_log_out = (LinearLayout) findViewById(R.id.ll_user_set_intro_log_out);
        tv_user_set_intro_phone_bind_state = (TextView) findViewById(R.id.tv_user_set_intro_phone_bind_state);
        ll_user_set_intro_phone_bind = (LinearLayout) findViewById(R.id.ll_user_set_intro_phone_bind);

        // Obtained through getInstance, and used both for reading and writing preferences and for
        // registering the delete-finished listener below.
        handleDataBySharePreferencesUtil = HandleDataBySharePreferencesUtil.getInstance(this);
        appInfoUtil = new AppInfoUtil(this);
        // Both branches log under "onSuccess" text; only the message body tells success from
        // failure.
        callback = new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                Log.w(TAG, "onSuccess: ------ 免打扰模式创建成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.w(TAG, "onSuccess: ------ 免打扰模式操作失败");
            }
        };

    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        // Checked means "mute": removeNotification sets quiet hours and stores "true", unchecking
        // lifts them and stores "false".
        switch_user_set_intro_no_disturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    removeNotification();
                } else {
                    addNotification();
                }
            }
        });
        tv_user_set_intro_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> acParams = new HashMap<>();
                acParams.put("userid",userid);
                acParams.put("type",type);
                // userid and type are passed on so the password screen can build its change
                // request without reading them again.
                activityChange("com.lanvaria.qushixi.view.activity.user.SiChangePasswordActivity",acParams,null);
            }
        });
        tv_user_set_intro_new_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityChange("com.lanvaria.qushixi.view.activity.user.SiNewFunctionActivity", null, null);
            }
        });
        ll_user_set_intro_clean_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that arrives before the worker thread has created the dialog is silently
                // ignored.
                if (cleanCacheDialog != null) {
                    cleanCacheDialog.show();
                }
            }
        });
        ll_user_set_intro_log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logOutDialog != null) {
                    logOutDialog.show();
                }
            }
        });
        ll_user_set_intro_phone_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the account is already bound, the dialog is never shown and only a toast
                // explains why.
                if (isBind){
                    Toast.makeText(SetIntroActivity.this, "已绑定手机，无需再次绑定", Toast.LENGTH_SHORT).show();
                }else {
                    if (bindPhoneDialog != null) {
                        bindPhoneDialog.show();
                    }
                }
            }
        });
        // Reacts once preference data is reported deleted, which this screen triggers from the
        // logout dialog. It disconnects RongIM if an instance exists, with any exception only
        // printed, then sets UserGloble.isLogin and opens LoginActivity.
        handleDataBySharePreferencesUtil.onDeleteDataInSharePreListener(new SharePreferencesDeleteDataListener() {
            @Override
            public void sharePreferencesDeleteDataFinish() {
                if (RongIM.getInstance() != null) {
                    try {
                        RongIM.getInstance().disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                UserGloble.isLogin = true;
                activityChange("com.lanvaria.qushixi.view.activity.launch.LoginActivity", null, null);
            }
        });
        // After the cache is cleaned, the size is measured again so the label reflects the new
        // amount.
        appInfoUtil.setOnCleanAppCacheListener(new CleanAppCacheListener() {
            @Override
            public void cleanAppCacheFinish() {
                obtainCacheAmount();
            }
        });
    }

    private void initViewContent() {
        tv_title.setText("设置");
        // Only type "0" makes the phone-bind row visible here; for other types its visibility is
        // whatever the layout declares.
        if ("0".equals(type)) {
            ll_user_set_intro_phone_bind.setVisibility(View.VISIBLE);
            // A null or empty uuid counts as unbound, shown in red; any other value is shown as
            // bound in black.
            if (uuid!=null&&!"".equals(uuid)){
                tv_user_set_intro_phone_bind_state.setText("(已绑定)");
                tv_user_set_intro_phone_bind_state.setTextColor(Color.parseColor("#FF000000"));
                isBind = true;
            }else {
                tv_user_set_intro_phone_bind_state.setText("(未绑定)");
                tv_user_set_intro_phone_bind_state.setTextColor(Color.parseColor("#ffed4848"));
                isBind = false;
            }
        }
        //获取app的缓存数据
        obtainCacheAmount();
        //获取通知设置状态
        String notificationState =
                handleDataBySharePreferencesUtil.getDateFromSharePre("app_information", "notification_state");
        // Any stored value other than null, empty or "false" checks the switch. Because the
        // listener is already attached, a stored "true" moves the switch from unchecked to
        // checked, fires onCheckedChanged and runs removeNotification again, re-applying quiet
        // hours and rewriting "true".
        if (notificationState != null && !"".equals(notificationState) && !"false".equals(notificationState)) {
            switch_user_set_intro_no_disturb.setChecked(true);
        } else {
            switch_user_set_intro_no_disturb.setChecked(false);
        }
    }

    private void removeNotification() {
        // Quiet hours start at 00:00:00 and last 24 * 60 = 1440 minutes, which covers the whole
        // day.
        RongIM.getInstance().setNotificationQuietHours("00:00:00", 24 * 60, callback);
        Map<String, String> spParams = new HashMap<>();
        spParams.put("notification_state", "true");
        // Stored under the "app_information" group, which the logout dialog later deletes as a
        // whole, so the switch state does not outlive a logout.
        handleDataBySharePreferencesUtil.putDateIntoSharePre("app_information", spParams);
    }

    private void addNotification() {
        RongIM.getInstance().removeNotificationQuietHours(callback);
        Map<String, String> spParams = new HashMap<>();
        spParams.put("notification_state", "false");
        handleDataBySharePreferencesUtil.putDateIntoSharePre("app_information", spParams);
    }

    private void initLogOutDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认退出");
        builder.setMessage("确定退出当前账号？");
        // The negative button carries the confirming action and the positive button only
        // dismisses; the same layout is used in all three dialogs.
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deleting this group is what leads to the delete-finished listener, which
                // disconnects and opens the login screen.
                handleDataBySharePreferencesUtil.deleteAllDataInSharePre("app_information");
            }
        });
        builder.setPositiveButton("不退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // create() must run on the UI thread; only the finished dialog is published to the field.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logOutDialog = builder.create();
            }
        });
    }

    private void initCleanCacheDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认清除");
        builder.setMessage("确定清除所有缓存数据？");
        builder.setNegativeButton("清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Completion is reported through the CleanAppCacheListener registered in
                // initViewListener, which re-measures the cache size.
                appInfoUtil.cleanCache();
            }
        });
        builder.setPositiveButton("不清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cleanCacheDialog = builder.create();
            }
        });
    }

    private void initBindPhoneDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认绑定");
        builder.setMessage("确定绑定该手机？");
        builder.setNegativeButton("绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //发送请求服务器，绑定手机
                String phoneUUID = GetDevicesUUIDUtil.getInstance(SetIntroActivity.this).getDevicesUUIDByMD5();
                // The request body is a single "data" parameter holding the JSON form of
                // BindPhoneDTO, built from userid and the device UUID.
                Map<String, String> webParams = new HashMap<>();
                webParams.put("data", gson.toJson(new BindPhoneDTO(userid,phoneUUID)));
                // The request sign is what dealDataFromWeb later matches against webMsg.what to
                // recognise the bind reply.
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Student/updateuuid.html", "post", webParams, WebConstant.BIND_PHONE_REQUEST_SIGN, SetIntroActivity.this).start();

                // The device UUID is saved locally right after the request starts, without waiting
                // for the server's answer.
                Map<String, String> spParams = new HashMap<>();
                spParams.put("phone_uuid",phoneUUID);
                handleDataBySharePreferencesUtil.putDateIntoSharePre("launch_information",spParams);
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindPhoneDialog = builder.create();
            }
        });
    }

    /**
     * Measuring the cache runs on a new thread; only the text update is posted to the UI thread,
     * and each call starts a fresh thread.
     */
    private void obtainCacheAmount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String cacheAmount = appInfoUtil.getAppCacheSize();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_user_set_intro_cache_amount.setText(cacheAmount);
                    }
                });

            }
        }).start();
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);
        if (WebConstant.BIND_PHONE_REQUEST_SIGN==webSign){
            // Only a response containing the exact substring "status":1 switches the label to
            // bound; any other reply leaves the label unchanged.
            if (result.contains("\"status\":1")) {
                tv_user_set_intro_phone_bind_state.setText("(已绑定)");
                tv_user_set_intro_phone_bind_state.setTextColor(Color.parseColor("#FF000000"));
            }
        }
    }
}
