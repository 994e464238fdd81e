/*
 * Shows a static screen titled with the new-function heading and a back row that closes it. It
 * carries no inputs and sends no requests of its own. Its web-result handler only calls the parent
 * handler and logs the response text.
 */
package com.lanvaria.qushixi.view.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.view.activity.RootActivity;

public class SiNewFunctionActivity extends RootActivity {
    private static final String TAG = "SiChangePassword";

    private LinearLayout ll_back;
    private TextView tv_title;

    private Gson gson = new Gson();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_user_set_intro_new_function);

        //view初始化
        initView();
        //view监听
        initViewListener();
        //view内容初始化
        initViewContent();
    }

    /**
     * Only the shared title bar views are looked up; any further content comes from the layout.
     */
    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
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
        tv_title.setText("新功能");
    }


    /**
     * No request sign is matched here; every result is passed to the parent handler and logged.
     */
    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);
    }
}
