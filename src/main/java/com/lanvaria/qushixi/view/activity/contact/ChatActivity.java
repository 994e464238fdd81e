/*
 * Chat screen header. It shows a title taken from the "title" query parameter of the launching
 * intent's data URI. The chat-member button is visible only while ChatGoble.isGroup is true, and
 * it opens ChatMemberIntroActivity. Both back paths reset that flag and finish. The class extends
 * FragmentActivity directly, not RootActivity, so it carries its own copy of activityChange and is
 * never pushed onto the shared activity stack.
 */
package com.lanvaria.qushixi.view.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.globla.ChatGoble;

import java.util.Map;

public class ChatActivity extends FragmentActivity {

    /**
     * 对于Json数据的进行操作的
     */
    private Gson gson = new Gson();

    private LinearLayout ll_back;
    private TextView tv_title;
    private ImageView iv_chat_member;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_chat);

        // getIntent().getData() must be non-null, so this screen is only opened with a data URI. A
        // missing title parameter gives a null title.
        title = getIntent().getData().getQueryParameter("title");
        initView();
        initViewListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The header is refreshed in onResume, so returning to the screen picks up the current
        // ChatGoble.isGroup value.
        initViewContent();
    }

    @Override
    public void onBackPressed() {
        backHomeActivity();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        tv_title = (TextView) findViewById(R.id.tv_title);

        iv_chat_member = (ImageView) findViewById(R.id.iv_chat_member);
    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backHomeActivity();
            }
        });

        iv_chat_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member intro screen is opened with no extras and no request code.
                activityChange("com.lanvaria.qushixi.view.activity.contact.ChatMemberIntroActivity",null,null);
            }
        });
    }

    private void initViewContent() {
        tv_title.setText(title);
        // The button is hidden first and shown only for groups, so a screen reused after a group
        // chat hides it again once the flag is false.
        iv_chat_member.setVisibility(View.GONE);
        if (ChatGoble.isGroup){
            iv_chat_member.setVisibility(View.VISIBLE);
        }
    }

    private void backHomeActivity() {
        // The flag is cleared before finishing, so the next chat opened counts as non-group unless
        // something sets the flag again. The back key and the back layout both route through here.
        ChatGoble.isGroup = false;
        finish();
    }

    /**
     * 负责Activity之间的转换
     *
     * @param activityPath 要转换的activity包名加类名
     */
    public void activityChange(String activityPath, Map<String, String> data, Integer resultId) {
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
}
