/*
 * Shows one notice entry passed in by the caller. The intent extra "dataType" picks which of three
 * result types the JSON in "data" is parsed into, and the same title, time and content views are
 * filled from it. The header text changes with the type. No request is started here, and
 * dealDataFromWeb only logs whatever reply reaches it.
 */
package com.lanvaria.qushixi.view.activity.notice;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.NoticeNoticeDetailResult;
import com.lanvaria.qushixi.Result.NoticeSystemDetailResult;
import com.lanvaria.qushixi.Result.NoticeWarningDetailResult;
import com.lanvaria.qushixi.view.activity.RootActivity;

public class DetailActivity extends RootActivity {
    private static final String TAG = "SummaryActivity";
    private Gson gson = new Gson();
    // 数据
    private String dataType;
    /**
     * Only the field matching dataType is ever set; the other two stay null.
     */
    private NoticeNoticeDetailResult noticeNoticeDetailResult;
    private NoticeSystemDetailResult noticeSystemDetailResult;
    private NoticeWarningDetailResult noticeWarningDetailResult;
    // 控件
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_notice_notice_detail_title;
    private TextView tv_notice_notice_detail_time;
    private TextView tv_notice_notice_detail_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        // Extras must be present with a "dataType" entry. It is read before initViewContent
        // because that method switches on it.
        Bundle extras = getIntent().getExtras();
        dataType = extras.getString("dataType");
        initView();
        initViewListener();
        initViewContent();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        this.ll_back = this.findViewById(R.id.ll_back);
        this.tv_title = this.findViewById(R.id.tv_title);
        this.tv_notice_notice_detail_title = this.findViewById(R.id.tv_notice_notice_detail_title);
        this.tv_notice_notice_detail_time = this.findViewById(R.id.tv_notice_notice_detail_time);
        this.tv_notice_notice_detail_content = this.findViewById(R.id.tv_notice_notice_detail_content);
    }

    /** 初始化控件的监听 */
    private void initViewListener() {
        // 注册返回按钮的 点击 事件
        this.ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    private void initViewContent() {
        // dataType must not be null, since a switch on a null String throws NullPointerException;
        // a value other than the three cases leaves every view as the layout defines it.
        switch (dataType){
            case "notice":
                this.tv_title.setText("公告详情");
                // The extras are read again for the body JSON; parsing into the type chosen by
                // dataType assumes the caller sent the matching shape.
                noticeNoticeDetailResult = gson.fromJson(getIntent().getExtras().getString("data"), NoticeNoticeDetailResult.class);
                this.tv_notice_notice_detail_title.setText(noticeNoticeDetailResult.getTitle());
                this.tv_notice_notice_detail_time.setText(noticeNoticeDetailResult.getPubtime());
                this.tv_notice_notice_detail_content.setText(noticeNoticeDetailResult.getContent());
                break;
            case "system":
                this.tv_title.setText("系统详情");
                noticeSystemDetailResult = gson.fromJson(getIntent().getExtras().getString("data"), NoticeSystemDetailResult.class);
                this.tv_notice_notice_detail_title.setText(noticeSystemDetailResult.getTitle());
                this.tv_notice_notice_detail_time.setText(noticeSystemDetailResult.getPubtime());
                // For system entries, the name field, or nothing when it is null, is joined
                // directly to the content with no separator; for example, name "Admin" and content
                // "Hi" display as "AdminHi".
                this.tv_notice_notice_detail_content.setText((noticeSystemDetailResult.getName() == null ? "" : noticeSystemDetailResult.getName()) +
                        noticeSystemDetailResult.getContent());
                break;
            case "warning":
                this.tv_title.setText("警告详情");
                noticeWarningDetailResult = gson.fromJson(getIntent().getExtras().getString("data"), NoticeWarningDetailResult.class);
                // Warning entries show no title, so the title view is blanked; name and content
                // are each null-guarded and joined as in the system case.
                this.tv_notice_notice_detail_title.setText("");
                this.tv_notice_notice_detail_time.setText(noticeWarningDetailResult.getPubtime());
                this.tv_notice_notice_detail_content.setText((noticeWarningDetailResult.getName() == null ? "" : noticeWarningDetailResult.getName()) +
                        (noticeWarningDetailResult.getContent() == null ? "" : noticeWarningDetailResult.getContent()));
                break;
        }
    }


    /**
     * Nothing in this screen issues a request, so the reply is only logged and its tag is not
     * checked.
     */
    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);
    }
}
