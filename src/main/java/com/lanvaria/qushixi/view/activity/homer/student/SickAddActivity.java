/*
 * Form for submitting a new leave application. On creation both date fields are set to today and
 * the class list for the student's school and department is requested. That reply fills the
 * recipient field with the first entry, stores its master number in the field's tag and builds a
 * RadioBtnPopWindow for choosing another recipient. The two date fields share one
 * CalendarPopWindow, and currentTextView records which field a confirmed date is written to.
 * Submit checks the inputs locally, posts a SickAddDTO, and the reply shows a toast and closes the
 * screen.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.GetClassDetailResult;
import com.lanvaria.qushixi.Result.GetClassIntroResult;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.CalendarPopWindow;
import com.lanvaria.qushixi.customView.RadioBtnPopWindow;
import com.lanvaria.qushixi.dto.GetClassDTO;
import com.lanvaria.qushixi.dto.student.SickAddDTO;
import com.lanvaria.qushixi.util.DateFormatUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 学生端·首页·病假申请添加。发起请假
 */

public class SickAddActivity extends RootActivity {
    private static final String TAG = "SickAddActivity";
    private Gson gson = new Gson();
    private LinearLayout ll_root;             // PopWindow需要布局
    private LinearLayout ll_back;            // 返回图标
    private TextView tv_title;               // 标题
    private EditText et_homer_sick_add_content;  // 请假信息
    private TextView tv_homer_sick_add_start_time;
    private TextView tv_homer_sick_add_end_time;
    private TextView tv_homer_sick_add_send;     // 接收人
    private EditText et_homer_sick_add_emergency;
    private EditText et_homer_sick_add_emergency_phone;
    private Button btn_submit;
    // 传递过来的学生信息
    private StudentResult studentResult;
    // 日历选择
    private CalendarPopWindow calendarPopWindow;
    /**
     * Remains null until a class reply with at least one entry arrives, so the recipient field
     * cannot open a picker before then.
     */
    private RadioBtnPopWindow radioBtnPopWindow;
    /**
     * The date field the calendar writes into. A confirmed date is ignored until one of the two
     * date fields has been tapped.
     */
    private TextView currentTextView=null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_homer_sick_add);

        // 获取信息
        studentResult = gson.fromJson(getIntent().getExtras().getString("studentResult"), StudentResult.class);

        // 初始化元素
        initView();
        initViewListener();
        initViewContent();
    }

    /**
     * 初始化元素
     */
    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        // 头部
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        // 标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        // 主要内容
        et_homer_sick_add_content = (EditText) findViewById(R.id.et_homer_sick_add_content);
        tv_homer_sick_add_start_time = (TextView) findViewById(R.id.tv_homer_sick_add_start_time);
        tv_homer_sick_add_end_time = (TextView) findViewById(R.id.tv_homer_sick_add_end_time);
        tv_homer_sick_add_send = (TextView) findViewById(R.id.tv_homer_sick_add_send);
        et_homer_sick_add_emergency = (EditText) findViewById(R.id.et_homer_sick_add_emergency);
        et_homer_sick_add_emergency_phone = (EditText) findViewById(R.id.et_homer_sick_add_emergency_phone);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // One calendar instance serves both date fields. Its confirm callback writes into
        // currentTextView and then closes the popup.
        calendarPopWindow = new CalendarPopWindow(this,ll_root) {
            @Override
            public void onSelectDateConfirm(String selectDate) {
                if (currentTextView != null) {
                    currentTextView.setText(selectDate);
                    if (calendarPopWindow != null) {
                        calendarPopWindow.dismissing();
                    }
                }
            }
        };
    }

    /**
     * 设置元素监听器
     */
    private void initViewListener() {
        // 返回键
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity(); //关闭当部Activity
            }
        });
        // 时间选择
        tv_homer_sick_add_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before showing the popup, because the confirm callback decides the
                // target field only through this reference.
                currentTextView = tv_homer_sick_add_start_time;
                calendarPopWindow.showing();
            }
        });
        tv_homer_sick_add_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTextView = tv_homer_sick_add_end_time;
                calendarPopWindow.showing();
            }
        });
        // 接收人选择（接收人列表加载完成后才可弹出）
        tv_homer_sick_add_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the class reply has built the picker.
                if (radioBtnPopWindow != null) {
                    radioBtnPopWindow.showing();
                }
            }
        });
        // 提交内容
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable content = et_homer_sick_add_content.getText();
                Editable emergency = et_homer_sick_add_emergency.getText();
                Editable emergencyPhone = et_homer_sick_add_emergency_phone.getText();
                String startTime = tv_homer_sick_add_start_time.getText().toString();
                String endTime = tv_homer_sick_add_end_time.getText().toString();
                // The recipient text is read but not used; the recipient sent is the field's tag.
                tv_homer_sick_add_send.getText().toString();
                // Only the reason, contact name and contact phone must be non-empty. The dates
                // always hold a value from initViewContent or the calendar, and the recipient is
                // not checked here.
                if (null == content || null == emergency || null == emergencyPhone || "".equals(content.toString()) || "".equals(emergency.toString()) || "".equals(emergencyPhone.toString())) {
                    Toast.makeText(SickAddActivity.this, "请假原因或紧急联系人相关信息不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 强制手机号码
                String regEx = "^(13[0-9]|15[012356789]|16[0-9]|17[013678]|18[0-9]|19[0-9]|14[57])[0-9]{8}$";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(emergencyPhone.toString());
                if (!m.matches()) {
                    Toast.makeText(SickAddActivity.this, "电话格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 强制结束的时间不早于起始时间
                if (DateFormatUtil.getMillisecond(startTime, "yyyy-MM-dd") > DateFormatUtil.getMillisecond(endTime, "yyyy-MM-dd")) {
                    Toast.makeText(SickAddActivity.this, "结束日期不能早于开始日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 提交
                Map<String, String> webParams = new HashMap<>();
                // The recipient is the field's tag, set from the class reply or the picker. It
                // stays unset if no class entries arrived.
                webParams.put("data", gson.toJson(new SickAddDTO("0", studentResult.getStudentno(), content.toString(), startTime.toString(), endTime.toString(), emergency.toString(), emergencyPhone.toString(), (String) tv_homer_sick_add_send.getTag())));
                // SICK_ADD_REQUEST_SIGN routes the reply to the second branch of dealDataFromWeb.
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/addLeave.html", "post", webParams, WebConstant.SICK_ADD_REQUEST_SIGN, SickAddActivity.this).start();
            }
        });
    }

    public void initViewContent() {
        tv_title.setText("添加申请");
        // Both dates default to today, so the date check passes if the user never opens the
        // calendar.
        tv_homer_sick_add_start_time.setText(DateFormatUtil.getCurrentDate("yyyy-MM-dd"));
        tv_homer_sick_add_end_time.setText(DateFormatUtil.getCurrentDate("yyyy-MM-dd"));
        Map<String, String> webParams = new HashMap<>();
        // The class list is requested by the student's school and department ids. It supplies the
        // selectable recipients.
        webParams.put("data", gson.toJson(new GetClassDTO(studentResult.getSchool_id(), studentResult.getDep_id())));
        new RootActivity.GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Class/index.html", "post", webParams, WebConstant.GET_CLASS_REQUEST_SIGN, this).start();
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);
        // The class reply is parsed only when the raw text contains "status":1. Any other class
        // reply is dropped without a message, and the recipient field stays as it was.
        if (WebConstant.GET_CLASS_REQUEST_SIGN == webSign&&result.contains("\"status\":1")) {
            // 进行JSON转化获得参数列表
            GetClassIntroResult getClassIntroResult = gson.fromJson(result, GetClassIntroResult.class);
            // 获取班级教师数据
            GetClassDetailResult[] getClassDetailResult = getClassIntroResult.getData();
            // 初始化按钮
            if (getClassDetailResult.length < 1) {
                // With no class entries the recipient text is cleared and no picker is built.
                tv_homer_sick_add_send.setText("");
            } else{
                // 初始化默认值
                tv_homer_sick_add_send.setText(getClassDetailResult[0].getMaster());
                // The default recipient's master number goes into the tag, because submit sends
                // the tag, not the shown name.
                tv_homer_sick_add_send.setTag(getClassDetailResult[0].getMaster_no());
                // 构建供选择接收人的PopupWindow
                Map<String, String> classInfos = new HashMap<>();
                for (int i = 0; i < getClassDetailResult.length; i++) {
                    classInfos.put(getClassDetailResult[i].getMaster_no(), getClassDetailResult[i].getMaster());
                }
                radioBtnPopWindow = new RadioBtnPopWindow(SickAddActivity.this, ll_root, classInfos) {
                    @Override
                    public void onRgCheckedChanged(RadioGroup group, @IdRes int checkedId, View rootView) {
                        RadioButton rb = (RadioButton) rootView.findViewById(checkedId);
                        // The checked button's tag and text are copied into the field, keeping
                        // what is shown and what submit sends in step.
                        tv_homer_sick_add_send.setTag(rb.getTag());
                        tv_homer_sick_add_send.setText(rb.getText());
                        if (radioBtnPopWindow != null) {
                            radioBtnPopWindow.dismissing();
                        }
                    }
                };
            }
        }
        // 添加请假消息
        else if (WebConstant.SICK_ADD_REQUEST_SIGN==webSign) {
            // Success is judged by the same "status":1 substring check used for the class reply.
            if (result.contains("\"status\":1")) {
                Toast.makeText(SickAddActivity.this, "添加请假申请成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SickAddActivity.this, "添加请假申请失败", Toast.LENGTH_SHORT).show();
            }
            // The screen closes on success and on failure. SickActivity then reloads its list in
            // onStart.
            finish();
        }
    }
}
