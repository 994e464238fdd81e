/*
 * Base activity for the app's other screens. It keeps each live instance on a shared activity
 * stack and offers helpers for background HTTP requests, switching screens and registering
 * receivers. A request starts a GetJsonFromWebJob thread, which builds a query string, calls
 * HandleDataByWebUtil and posts the response text to handlerWebMessage. The handler drops null,
 * "defeat", empty and HTML responses with a toast and hands every other response to
 * dealDataFromWeb, which subclasses override and split on msg.what. onDestroy empties the shared
 * image caches, disconnects RongIM when this is the last stacked activity, and only then pops the
 * stack.
 */
package com.lanvaria.qushixi.view.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.lanvaria.qushixi.globla.ImageGlobal;
import com.lanvaria.qushixi.util.ActivitiesStackUtil;
import com.lanvaria.qushixi.util.HandleDataByWebUtil;

import io.rong.imkit.RongIM;

import java.util.List;
import java.util.Map;

/**
 * 所有Activity的基类，每个Activity的生命周期管理
 */
public class RootActivity extends FragmentActivity {

    /**
     * 用于从服务端得到数据后，用于接收服务端传回来的数据
     */
    private Handler handlerWebMessage = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            // The work is re-posted onto the UI thread so that the toasts, and the dialogs or view
            // updates done by dealDataFromWeb overrides, always run there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null obj is rejected first because every later check, and every
                    // dealDataFromWeb override, calls obj.toString().
                    if (msg.obj == null) {
                        Toast.makeText(RootActivity.this, "网络连接失败...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // HandleDataByWebUtil's reply text "defeat", or an empty string, is reported
                    // as a failed connection. An empty string is also what the job sends when
                    // requestStyle matched neither "get" nor "post".
                    if ("defeat".equals(msg.obj.toString())||"".equals(msg.obj.toString())) {
                        Toast.makeText(RootActivity.this, "网络连接失败...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 这个条件成立，说明返回的字符串是通过html来返回的
                    if (msg.obj.toString().contains("<!DOCTYPE html")) {
                        Toast.makeText(RootActivity.this, "从服务器获取数据失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only responses that pass all three filters reach dealDataFromWeb, so
                    // overrides may call toString on obj without a null check.
                    dealDataFromWeb(msg);
                }
            });
        }
    };

    /**
     * 获取当前android 设备上每个正在运行的app 的内存使用情况
     * 打印到Logcat
     */
    private void getRunningAppProcessInfo() {
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // 获得系统支持的 运行在该设备上的所有进程信息
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = mActivityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessesList) {

            int pid = runningAppProcessInfo.pid;
            //用户id
            int uid = runningAppProcessInfo.uid;
            // 进程名
            String processName = runningAppProcessInfo.processName;

            int[] myMempid = new int[]{pid};


            // A one-element pid array is passed, so memoryInfo[0] always belongs to the process of
            // the current loop pass.
            Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(myMempid);
            // 该进程 dalvik 私有脏页内存
            int memorySize = memoryInfo[0].dalvikPrivateDirty;
            Log.w("---", "getRunningAppProcessInfo: --------- 当前app 所占内存"
                    + "processName=" + processName + ",pid=" + pid + ",uid=" + uid + ",memorySize=" + memorySize + "kb");

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass instance is pushed here, so the stack size in onDestroy counts the
        // activities still alive.
        ActivitiesStackUtil.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 回收并清空全局缓存的图片
        if (ImageGlobal.imageList.size() > 0) {
            for (Bitmap bitmap : ImageGlobal.imageList) {
                bitmap.recycle();
            }
            ImageGlobal.imageList.clear();
        }
        if (ImageGlobal.imagePathList.size() > 0) {
            for (String img_path : ImageGlobal.imagePathList) {
            }
            ImageGlobal.imagePathList.clear();
        }

        //如果在最后面直接退出整个应用，就断开加载新消息的即时通讯
        if (ActivitiesStackUtil.getInstance().size() == 1) {
            if (RongIM.getInstance() != null) {
                // Exceptions from disconnect are printed and swallowed, so the stack pop below
                // still runs.
                try {
                    RongIM.getInstance().disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 当前活动销毁，就把当前的Activity出栈
        ActivitiesStackUtil.getInstance().pop();
    }

    /**
     * 获取从网络端获取到的数据
     */
    public void dealDataFromWeb(Message webMsg) {
        // 账号在别处登录时弹出提示
        if (webMsg.obj.toString().contains("you are signed in at another location")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(RootActivity.this);
            builder.setTitle("Warning");
            builder.setMessage("You are signed in at another location...");
            builder.setPositiveButton("I know", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * The Message is obtained from handlerWebMessage in the constructor, so it is bound to that
     * handler. Each job sends it once from run, so a job instance is started only once.
     */
    public class GetJsonFromWebJob extends Thread {
        private String requestPath;
        private String requestStyle;
        private Map<String, String> params;
        private int requestSign;
        private Message msg;
        private HandleDataByWebUtil handleDataByWebUtil;

        public GetJsonFromWebJob(String requestPath, String requestStyle, Map<String, String> params, int requestSign, Context context) {
            this.requestPath = requestPath;
            this.requestStyle = requestStyle;
            this.params = params;
            this.requestSign = requestSign;
            msg = handlerWebMessage.obtainMessage();
            handleDataByWebUtil = HandleDataByWebUtil.getInstance(context);
        }

        @Override
        public void run() {
            StringBuffer param = new StringBuffer();
            String lastParam = null;
            String result = "";

            // Example: params {a:"x y", b:"1"} build "a=x%20y&b=1&", and the subSequence drops the
            // final '&'. Pairs follow the map's iteration order. When params is null or empty,
            // lastParam stays null.
            if (params != null && !params.isEmpty()) {

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    param = param.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
                }
                lastParam = param.subSequence(0, param.length() - 1).toString();
            }

            // requestStyle is compared case-sensitively. Any other value leaves result as "",
            // which the handler reports as a network failure.
            if ("get".equals(requestStyle)) {
                result = handleDataByWebUtil.getJsonFromWebByGet(requestPath, lastParam);
            }
            if ("post".equals(requestStyle)) {
                result = handleDataByWebUtil.getJsonFromWebByPost(requestPath, lastParam);
            }

            // what carries the caller's requestSign so that dealDataFromWeb overrides can tell
            // concurrent requests apart. arg1 is always set to 1.
            msg.arg1 = 1;
            msg.obj = result;
            msg.what = requestSign;
            msg.sendToTarget();
        }
    }

    /**
     * 负责Activity之间的转换
     *
     * @param activityPath 要转换的activity包名加类名
     */
    public void activityChange(String activityPath, Map<String, String> data, Integer resultId) {
        // activityPath must be a fully qualified class name in this package. Every map value
        // becomes a String extra. A non-null resultId switches to startActivityForResult with that
        // request code.
        Intent int_Change_Activity = new Intent();
        int_Change_Activity.setClassName(this, activityPath);
        if (data != null) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> map : data.entrySet()) {
                bundle.putString(map.getKey(), map.getValue());
            }
            int_Change_Activity.putExtras(bundle);
        }
        if (resultId != null) {
            startActivityForResult(int_Change_Activity, resultId);
        } else {
            startActivity(int_Change_Activity);
        }
    }

    /**
     * 专门为了ShowImageActivity设置的activity转换方法
     * @param activityPath
     * @param index
     */
    public void changeShowImageActivity(String activityPath,Integer index){
        Intent int_Change_Activity = new Intent();
        int_Change_Activity.setClassName(this, activityPath);
        Bundle bundle = new Bundle();
        // putInt takes a primitive, so a null index is unboxed here and throws.
        bundle.putInt("currentIndex",index);
        int_Change_Activity.putExtras(bundle);
        startActivity(int_Change_Activity);
    }

    /**
     * 在当前Activity注册广播接收器
     */
    protected void registBroadcastReciverAtActicity(BroadcastReceiver broadcastReceiver, String broadCastReceiverAction) {
        // The filter holds only the single given action. The receiver is registered on this
        // activity's context.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(broadCastReceiverAction);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    public void closeActivity() {
        // finish leads to onDestroy, which clears the image caches and pops the activity stack.
        finish();
    }
}
