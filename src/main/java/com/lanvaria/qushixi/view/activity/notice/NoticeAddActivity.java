/*
 * Lets a teacher write and publish a notice. The caller passes the teacher's data as JSON under
 * "teacherResult", and its class, department, school and id values go into the posted NoticeAddDTO
 * along with the typed title and content. The reply, tagged
 * WebConstant.NOTICE_NOTICE_ADD_REQUEST_SIGN, is judged by a literal status match, and the screen
 * closes after either outcome.
 */
package com.lanvaria.qushixi.view.activity.notice;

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
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.teacher.NoticeAddDTO;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;

public class NoticeAddActivity extends RootActivity {
    private static final String TAG = "NoticeAdd";
    // 数据
    private Gson gson = new Gson();
    /**
     * Parsed once in onCreate and read on every submit, so it must be set before any click can
     * happen.
     */
    private TeacherResult teacherResult;
    // 控件
    private LinearLayout ll_back;
    private TextView tv_title;
    private EditText et_notice_add_title;
    private EditText et_notice_add_content;
    private Button btn_notice_add_submit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_add);
        Bundle extras = getIntent().getExtras();
        // This is done before initViewListener so the submit listener always finds teacherResult
        // already assigned.
        teacherResult = gson.fromJson(extras.getString("teacherResult"), TeacherResult.class);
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
        this.et_notice_add_title = this.findViewById(R.id.et_notice_add_title);
        this.et_notice_add_content = this.findViewById(R.id.et_notice_add_content);
        this.btn_notice_add_submit = this.findViewById(R.id.btn_notice_add_submit);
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
        // 提交公告
        this.btn_notice_add_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable title = et_notice_add_title.getText();
                Editable content = et_notice_add_content.getText();
                // Title is checked before content, so with both empty only the title message
                // shows; whitespace-only text counts as filled.
                if(title != null&&! "".equals(title.toString())){
                    if(content != null&&! "".equals(content.toString())){
                        // 网络请求
                        Map<String,String> webParams = new HashMap<>();
                        // The fixed "0" is passed through as given alongside the teacher's ids,
                        // and the whole DTO is sent as one JSON string under "data".
                        webParams.put("data", gson.toJson(new NoticeAddDTO(teacherResult.getClass_id(),teacherResult.getDep_id(),
                                teacherResult.getSchool_id(),"0",title.toString(),content.toString(),teacherResult.getId())));
                        // Each tap starts its own request while the screen is still open, so
                        // repeated taps send the notice more than once.
                        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Notice/add.html","post",webParams,WebConstant.NOTICE_NOTICE_ADD_REQUEST_SIGN, NoticeAddActivity.this).start();
                    }
                    else{
                        Toast.makeText(NoticeAddActivity.this,"公告内容不能为空",Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    Toast.makeText(NoticeAddActivity.this,"公告标题不能为空",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void initViewContent(){
        this.tv_title.setText("发布公告");
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);
        if(WebConstant.NOTICE_NOTICE_ADD_REQUEST_SIGN == webSign){
            // Any reply lacking exactly the text "status":1, with no space after the colon, counts
            // as a failure.
            if(result.contains("\"status\":1")){
                Toast.makeText(NoticeAddActivity.this,"发布公告成功",Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(NoticeAddActivity.this,"发布公告失败",Toast.LENGTH_SHORT).show();
            }
            // The screen closes on failure too, so the typed title and content are not kept for a
            // retry.
            finish();
        }
    }
}
