/*
 * Runs the screen where a student either files a new internship application or asks to change the
 * job or company of an existing one, depending on the "operation" extra. onCreate binds the views
 * and listeners, then initViewContent shows the matching form section and starts web requests. All
 * of their replies come back through dealDataFromWeb, keyed by the request sign in Message.what.
 * In change mode the replies form a chain: the application list must be non-empty before the
 * student record is fetched, and that record builds the change-type popup. Submitting checks the
 * fields in a fixed order, stops at the first failing one with a toast, then posts a JSON DTO as
 * the "data" form field and closes once the server replies.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.ExchangeIntrosResult;
import com.lanvaria.qushixi.Result.GeneralResult;
import com.lanvaria.qushixi.Result.GetClassDetailResult;
import com.lanvaria.qushixi.Result.GetClassIntroResult;
import com.lanvaria.qushixi.Result.GetStudentDetailResult;
import com.lanvaria.qushixi.Result.GetStudentIntroResult;
import com.lanvaria.qushixi.Result.InternshipIntrosResult;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.constant.ActivityConstant;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.CalendarPopWindow;
import com.lanvaria.qushixi.customView.RadioBtnPopWindow;
import com.lanvaria.qushixi.dto.ApplyIntroDTO;
import com.lanvaria.qushixi.dto.GetClassDTO;
import com.lanvaria.qushixi.dto.GetStudentIntroDTO;
import com.lanvaria.qushixi.dto.student.InternshipAddDTO;
import com.lanvaria.qushixi.dto.student.InternshipChangeCompanyDTO;
import com.lanvaria.qushixi.dto.student.InternshipChangeJobDTO;
import com.lanvaria.qushixi.util.DateFormatUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InternshipOperationActivity extends RootActivity {

    private static final String TAG = "InternshipOpera";

    private LinearLayout ll_root,ll_back;
    private TextView tv_title;

    /**
     * One instance serves both jobs: parsing every server reply and serialising each request DTO
     * into the "data" field.
     */
    private Gson gson = new Gson();

    private EditText et_homer_internship_change_reason;
    /**
     * Both popups stay null until their data arrives from the server, so the click listeners that
     * open them check for null first.
     */
    private RadioBtnPopWindow selectChangeTypePopWindow,selectTeacherPopWindow;
    private LinearLayout ll_homer_internship_add_company,ll_homer_internship_add_job,
            ll_homer_internship_change_info,ll_homer_internship_get_address_root,
            ll_homer_internship_change_info_reason;
    private CalendarPopWindow calendarPopWindow;

    private HorizontalScrollView hsv_homer_internship_internship_address;

    private Button btn_submit;

    private TextView tv_homer_internship_start_time,tv_homer_internship_end_time,
        tv_homer_internship_internship_address,tv_homer_internship_send,
        tv_homer_internship_type_key,tv_homer_internship_type_value,
        tv_homer_internship_original_key,tv_homer_internship_original_value,
        tv_homer_internship_new_key;

    private EditText et_homer_internship_new_value,
        et_homer_internship_company_name,et_homer_internship_company_address,
        et_homer_internship_company_job, et_homer_internship_company_teacher,
        et_homer_internship_phone,et_homer_internship_detail_address;

    private Switch switch_homer_internship_profession,switch_homer_internship_insurance;

    /**
     * Deserialised from the launching intent in onCreate; its student number, school id and
     * department id feed every request this screen sends.
     */
    private StudentResult studentResult;
    /**
     * Assigned only in the student-info reply handler, when a returned record's name matches the
     * logged-in student; the company-change submit and the change-type popup read the original
     * position and company from it.
     */
    private GetStudentDetailResult getStudentDetailResult;

    /**
     * Mirrors the profession switch; requests encode true as "0" and false as "1".
     */
    private boolean isProfession = true;
    /**
     * Mirrors the insurance switch, with the same "0"/"1" encoding as isProfession when sent.
     */
    private boolean isInsurance = true;
    private boolean isAdd = false;
    /**
     * Chooses the change endpoint in changeInternship; it starts true, so the job-change request
     * is sent unless the user picks the company option in the change-type popup.
     */
    private boolean isChangeJob = true;

    /**
     * Target of the shared calendar popup: each date field stores itself here before opening it,
     * so one popup can fill either field.
     */
    private TextView currentTextView = null;

    /**
     * Current selection from the address picker; sent back to the picker on each launch and
     * replaced in onActivityResult.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Stays empty until an address is picked, and the submit check uses that emptiness to refuse a
     * form with no internship address.
     */
    private String clickAddress = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_homer_internship_operation);
        // Any value other than "add", including a missing "operation" key, puts the screen into
        // change mode.
        if ("add".equals(getIntent().getExtras().getString("operation")))
            isAdd = true;
        else
            isAdd = false;
        // Must be parsed before initViewContent runs, because that method reads the student
        // number, school id and department id from this object.
        studentResult = gson.fromJson(getIntent().getExtras().getString("studentResult"),StudentResult.class);
        // The order matters: listeners need the bound views, and initViewContent both fills those
        // views and starts the requests whose replies create the popups.
        initView();
        initViewListener();
        initViewContent();
    }

    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        ll_homer_internship_change_info = (LinearLayout) findViewById(R.id.ll_homer_internship_change_info);
        tv_homer_internship_type_key = (TextView) findViewById(R.id.tv_homer_internship_type_key);
        tv_homer_internship_type_value = (TextView) findViewById(R.id.tv_homer_internship_type_value);
        tv_homer_internship_original_key = (TextView) findViewById(R.id.tv_homer_internship_original_key);
        tv_homer_internship_original_value = (TextView) findViewById(R.id.tv_homer_internship_original_value);
        tv_homer_internship_new_key = (TextView) findViewById(R.id.tv_homer_internship_new_key);
        et_homer_internship_new_value = (EditText) findViewById(R.id.et_homer_internship_new_value);

        ll_homer_internship_add_company = (LinearLayout) findViewById(R.id.ll_homer_internship_add_company);
        et_homer_internship_company_name = (EditText) findViewById(R.id.et_homer_internship_company_name);
        et_homer_internship_company_address = (EditText) findViewById(R.id.et_homer_internship_company_address);
        switch_homer_internship_profession = (Switch) findViewById(R.id.switch_homer_internship_profession);
        switch_homer_internship_insurance = (Switch) findViewById(R.id.switch_homer_internship_insurance);

        ll_homer_internship_add_job = (LinearLayout) findViewById(R.id.ll_homer_internship_add_job);
        et_homer_internship_company_job = (EditText) findViewById(R.id.et_homer_internship_company_job);
        et_homer_internship_company_teacher = (EditText) findViewById(R.id.et_homer_internship_company_teacher);
        et_homer_internship_phone = (EditText) findViewById(R.id.et_homer_internship_phone);
        et_homer_internship_detail_address = (EditText) findViewById(R.id.et_homer_internship_detail_address);
        hsv_homer_internship_internship_address = (HorizontalScrollView) findViewById(R.id.hsv_homer_internship_internship_address);
        tv_homer_internship_internship_address = (TextView) findViewById(R.id.tv_homer_internship_internship_address);
        tv_homer_internship_start_time = (TextView) findViewById(R.id.tv_homer_internship_start_time);
        tv_homer_internship_end_time = (TextView) findViewById(R.id.tv_homer_internship_end_time);
        tv_homer_internship_send = (TextView) findViewById(R.id.tv_homer_internship_send);

        ll_homer_internship_change_info_reason = (LinearLayout) findViewById(R.id.ll_homer_internship_change_info_reason);
        et_homer_internship_change_reason = (EditText) findViewById(R.id.et_homer_internship_change_reason);

        ll_homer_internship_get_address_root = (LinearLayout) findViewById(R.id.ll_homer_internship_get_address_root);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Anonymous subclass whose confirm callback writes the chosen date into whichever date
        // field opened the popup.
        calendarPopWindow = new CalendarPopWindow(this,ll_root) {
            @Override
            public void onSelectDateConfirm(String selectDate) {
                // currentTextView is null only before either date field has been tapped; after
                // that it keeps the last field tapped.
                if (currentTextView != null){
                    currentTextView.setText(selectDate);
                    if (calendarPopWindow != null)
                        calendarPopWindow.dismissing();
                }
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

        tv_homer_internship_type_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change-type popup is built only in the student-info reply handler, so until
                // that reply has arrived a tap here does nothing.
                if (selectChangeTypePopWindow != null)
                    selectChangeTypePopWindow.showing();
            }
        });

        tv_homer_internship_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarPopWindow != null) {
                    // The target must be set before the popup opens, or the confirmed date would
                    // go to the field tapped earlier.
                    currentTextView = tv_homer_internship_start_time;
                    calendarPopWindow.showing();
                }
            }
        });

        tv_homer_internship_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarPopWindow != null){
                    currentTextView = tv_homer_internship_end_time;
                    calendarPopWindow.showing();
                }
            }
        });

        tv_homer_internship_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created only when the class list reply holds at least one class; before that,
                // tapping the teacher field does nothing.
                if (selectTeacherPopWindow != null)
                    selectTeacherPopWindow.showing();
            }
        });

        ll_homer_internship_get_address_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection to the picker, whose result comes back through
                // onActivityResult under SELECT_ADDRESS_RESULT_ID.
                Map<String,String> aParams = new HashMap<String, String>();
                aParams.put("latitude",latitude);
                aParams.put("longitude",longitude);
                aParams.put("clickAddress",clickAddress);
                activityChange("com.lanvaria.qushixi.view.activity.homer.SelectAddressActivity",aParams,ActivityConstant.SELECT_ADDRESS_RESULT_ID);
            }
        });
        // The address label opens the same picker, with the same parameters, as its surrounding
        // row.
        tv_homer_internship_internship_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> aParams = new HashMap<String, String>();
                aParams.put("latitude",latitude);
                aParams.put("longitude",longitude);
                aParams.put("clickAddress",clickAddress);
                activityChange("com.lanvaria.qushixi.view.activity.homer.SelectAddressActivity",aParams,ActivityConstant.SELECT_ADDRESS_RESULT_ID);
            }
        });

        switch_homer_internship_profession.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps isProfession equal to the switch state so the submit methods can read the
                // flag without touching the view.
                if (isChecked)
                    isProfession = true;
                else
                    isProfession = false;
            }
        });

        switch_homer_internship_insurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as the profession switch, feeding isInsurance.
                if (isChecked)
                    isInsurance = true;
                else
                    isInsurance = false;
            }
        });

        // Checks the fields shared by both modes in a fixed order (mentor, phone, phone format,
        // detail address, teacher, picked address, date order); only the first failure shows a
        // toast, and only a form that passes all of them reaches addInternship or
        // changeInternship.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable companyTeacher = et_homer_internship_company_teacher.getText();
                Editable phone = et_homer_internship_phone.getText();
                Editable detailAddress = et_homer_internship_detail_address.getText();

                String startTime = tv_homer_internship_start_time.getText().toString();
                String endTime = tv_homer_internship_end_time.getText().toString();
                String sendName = tv_homer_internship_send.getText().toString();
                if (companyTeacher != null && !"".equals(companyTeacher.toString())){
                    if (phone != null && !"".equals(phone.toString())){
                        // Accepts exactly 11 digits whose first three come from the listed
                        // prefixes; for example 13812345678 matches as "138" plus eight digits,
                        // while 14612345678 fails because after "14" only 5 or 7 may follow.
                        String regEx = "^(13[0-9]|15[012356789]|16[0-9]|17[013678]|18[0-9]|19[0-9]|14[57])[0-9]{8}$";
                        Pattern pattern = Pattern.compile(regEx);
                        Matcher matcher = pattern.matcher(phone.toString());
                        if (!matcher.matches()){
                            Toast.makeText(InternshipOperationActivity.this,"电话格式不正确",Toast.LENGTH_SHORT).show();
                        }else {
                            if (detailAddress != null && !"".equals(detailAddress.toString())){
                                if(sendName != null && !"".equals(sendName.toString())){
                                    // clickAddress changes only in onActivityResult, so this
                                    // blocks submission until the address picker has returned a
                                    // non-empty address.
                                    if ("".equals(clickAddress)){
                                        Toast.makeText(InternshipOperationActivity.this,"实习地址没有选取",Toast.LENGTH_SHORT).show();
                                    }else {
                                        // Both dates are parsed as yyyy-MM-dd, and only a start
                                        // strictly later than the end is rejected; for example,
                                        // start 2020-03-10 and end 2020-03-09 shows the toast,
                                        // while equal dates pass, which is the state both fields
                                        // start in.
                                        if (DateFormatUtil.getMillisecond(startTime,"yyyy-MM-dd") > DateFormatUtil.getMillisecond(endTime,"yyyy-MM-dd")){
                                            Toast.makeText(InternshipOperationActivity.this,"结束日期不能早于开始日期",Toast.LENGTH_SHORT).show();
                                        }else {
                                            if (isAdd){
                                                // The teacher's number comes from the view tag, set
                                                // either from the first class in the class reply or
                                                // from the radio button picked in the teacher popup,
                                                // and is sent with the displayed teacher name.
                                                addInternship(companyTeacher.toString(),phone.toString(),detailAddress.toString(),startTime,endTime,tv_homer_internship_send.getTag().toString(),sendName);
                                            }else {
                                                changeInternship(companyTeacher.toString(),phone.toString(),detailAddress.toString(),startTime,endTime,tv_homer_internship_send.getTag().toString(),sendName);
                                            }
                                        }
                                    }
                                }else {
                                    Toast.makeText(InternshipOperationActivity.this,"发送老师没有选择",Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(InternshipOperationActivity.this,"详细地址没有填写",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                        Toast.makeText(InternshipOperationActivity.this,"联系电话没有填写",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(InternshipOperationActivity.this,"企业导师没有填写",Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Runs only after the shared submit checks pass; it then checks the add-only fields (company
     * name, then company address, then position) and posts a new application.
     */
    private void addInternship(String companyTeacher,String phone,String detailAddress,String startTime,String endTime,String sendNo,String sendName){
        Editable companyName = et_homer_internship_company_name.getText();
        Editable companyAddress = et_homer_internship_company_address.getText();
        Editable companyJob = et_homer_internship_company_job.getText();
        if (companyName != null && !"".equals(companyName.toString()))
            if (companyAddress != null && !"".equals(companyAddress.toString()))
                if (companyJob != null && !"".equals(companyJob.toString())){
                    Map<String,String> webParams = new HashMap<String,String>();
                    // The booleans become the server's flags here; for example, profession on and
                    // insurance off send "0" and "1". clickAddress fills two separate DTO
                    // positions.
                    webParams.put("data",gson.toJson(new InternshipAddDTO("0",companyName.toString(),
                            null,companyTeacher,companyJob.toString(),phone,startTime,endTime,
                            isProfession ? "0":"1",studentResult.getStudentno(),sendNo,sendName,isInsurance ? "0":"1" ,
                            companyAddress.toString(),detailAddress,clickAddress,
                            null,clickAddress)));
                    // The reply arrives in dealDataFromWeb under INTERNSHIP_ADD_REQUEST_SIGN,
                    // which shows the server's message and closes the screen.
                    new RootActivity.GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/add.html","post",webParams,WebConstant.INTERNSHIP_ADD_REQUEST_SIGN,this).start();
                }else {
                    Toast.makeText(this,"公司职位没有填写",Toast.LENGTH_SHORT).show();
                }
            else
                Toast.makeText(this,"公司地址没有填写",Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this,"公司名称没有填写",Toast.LENGTH_SHORT).show();

    }

    /**
     * Runs only after the shared submit checks pass; it then needs the new value and a reason, and
     * isChangeJob picks which of two endpoints and DTOs to use.
     */
    private void changeInternship(String companyTeacher,String phone,String detailAddress,String startTime,String endTime,String sendNo,String sendName){
        Editable newValue = et_homer_internship_new_value.getText();
        Editable reason = et_homer_internship_change_reason.getText();

        if (newValue != null && !"".equals(newValue.toString())){
            if (reason != null && !"".equals(reason.toString())){
                // isChangeJob can only be false once the change-type popup has existed, and that
                // popup is created right after getStudentDetailResult is set, so the company
                // branch below always has a record to read.
                if (isChangeJob){
                    Map<String,String> webParams = new HashMap<String, String>();
                    webParams.put("data",gson.toJson(new InternshipChangeJobDTO("0",newValue.toString(),phone,reason.toString(),isProfession ? "0" : "1",
                            isInsurance ? "0" : "1",studentResult.getStudentno(),null,companyTeacher,detailAddress,clickAddress)));
                    new RootActivity.GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/changeJob.html","post",webParams,WebConstant.INTERNSHIP_CHANGE_JOB_REQUEST_SIGN,this).start();
                }else {
                    Map<String,String> webParams = new HashMap<String, String>();
                    // A company change still carries the current position from the stored student
                    // record, next to the new company name typed in the shared new-value field.
                    webParams.put("data",gson.toJson(new InternshipChangeCompanyDTO("0",
                            newValue.toString(),null,getStudentDetailResult.getPracposition(),
                            phone,reason.toString(),isProfession ? "0" : "1",isInsurance ? "0" : "1",studentResult.getStudentno(),companyTeacher,detailAddress,clickAddress)
                    ));
                    new RootActivity.GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/changeCorporation.html","post",webParams,WebConstant.INTERNSHIP_CHANGE_COMPANY_REQUEST_SIGN,this).start();
                }
            }else {
                Toast.makeText(this,"变更理由没有填写",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this,"变更后的内容没有填写",Toast.LENGTH_SHORT).show();
        }
    }

    private void  initViewContent() {
        // Add mode only reveals the company and job sections; change mode reveals the change and
        // reason sections and also starts the reply chain that builds the change-type popup.
        if (isAdd){
            tv_title.setText("实习申请");
            ll_homer_internship_add_company.setVisibility(View.VISIBLE);
            ll_homer_internship_add_job.setVisibility(View.VISIBLE);
        }else {
            tv_title.setText("变更申请");
            ll_homer_internship_change_info.setVisibility(View.VISIBLE);
            ll_homer_internship_change_info_reason.setVisibility(View.VISIBLE);
            Map<String,String> webParams = new HashMap<String, String>();
            webParams.put("data",gson.toJson(new ApplyIntroDTO(null,null,null,studentResult.getStudentno(),null,null)));
            // Its reply, under INTERNSHIP_INTRO_REQUEST_SIGN, closes the screen if the student has
            // no application yet; otherwise it triggers the student-info request.
            new RootActivity.GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/index.html","post",webParams,WebConstant.INTERNSHIP_INTRO_REQUEST_SIGN,this).start();
        }


        // Both dates start as today, which passes the date-order check until the user moves one of
        // them.
        tv_homer_internship_start_time.setText(DateFormatUtil.getCurrentDate("yyyy-MM-dd"));
        tv_homer_internship_end_time.setText(DateFormatUtil.getCurrentDate("yyyy-MM-dd"));

        //获取学生所在班级老师
        Map<String,String> webParams = new HashMap<String, String>();
        // Sent in both modes; the reply fills the teacher field and builds the teacher popup.
        webParams.put("data",gson.toJson(new GetClassDTO(studentResult.getSchool_id(),studentResult.getDep_id())));
        new RootActivity.GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Class/index.html","post",webParams,WebConstant.GET_CLASS_REQUEST_SIGN,this).start();
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        // The base class handles the message first; this override then dispatches on the request
        // sign in Message.what, with the reply JSON in Message.obj.
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------"+result );
        // Success is detected by searching the raw JSON for the text "status":1 instead of reading
        // a parsed field, so a reply without that exact text is ignored here.
        if (WebConstant.GET_CLASS_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            GetClassIntroResult getClassIntroResult = gson.fromJson(result,GetClassIntroResult.class);
            GetClassDetailResult[] getClassDetailResult = getClassIntroResult.getData();
            // An empty class list leaves the teacher field blank and no popup is built, which
            // later makes submission stop at the missing-teacher check.
            if (getClassDetailResult.length<1){
                tv_homer_internship_send.setText("");
            }else {
                tv_homer_internship_send.setText(getClassDetailResult[0].getMaster());
                // the preselected teacher also needs its number as tag for submitting
                tv_homer_internship_send.setTag(getClassDetailResult[0].getMaster_no());

                // Maps each teacher number to that teacher's name; classes sharing a teacher
                // number collapse into one popup entry, and HashMap does not keep the reply's
                // order.
                Map<String,String> classInfos = new HashMap<String, String>();
                for (int i = 0;i < getClassDetailResult.length;i++){
                    classInfos.put(getClassDetailResult[i].getMaster_no(),getClassDetailResult[i].getMaster());
                }


                selectTeacherPopWindow = new RadioBtnPopWindow(this,ll_root, classInfos) {
                    @Override
                    public void onRgCheckedChanged(RadioGroup group, @IdRes int checkedId,View rootView) {
                            // The popup's radio buttons carry the teacher number as their tag and
                            // the name as their text, so both are copied onto the field for
                            // submission.
                            RadioButton rb = (RadioButton) rootView.findViewById(checkedId);
                            tv_homer_internship_send.setTag(rb.getTag());
                            tv_homer_internship_send.setText(rb.getText());
                            if (selectTeacherPopWindow != null)
                                selectTeacherPopWindow.dismissing();
                    }
                };
            }

        }else if (WebConstant.EXCHANGE_INTRO_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // Once parsed, this reply leads to the same application-list request that change mode
            // sends at start, so its answer joins the chain below.
            ExchangeIntrosResult exchangeIntrosResult = gson.fromJson(result,ExchangeIntrosResult.class);
            if (exchangeIntrosResult.getData() != null && exchangeIntrosResult.getData().length >0){
                int i = exchangeIntrosResult.getData().length - 1;
            }
            Map<String,String> webParams = new HashMap<String, String>();
            webParams.put("data",gson.toJson(new ApplyIntroDTO(null,null,null,studentResult.getStudentno(),null,null)));
            new RootActivity.GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/index.html","post",webParams,WebConstant.INTERNSHIP_INTRO_REQUEST_SIGN,this).start();

        }

        // A second, separate chain of branches; the sign values tested above do not reach any
        // branch of it.
        if (WebConstant.INTERNSHIP_INTRO_REQUEST_SIGN == webSign){
            InternshipIntrosResult internshipIntrosResult = gson.fromJson(result,InternshipIntrosResult.class);
            // Unlike the other branches, this reads the parsed status; a status other than "1" or
            // an empty list ends the screen, because there is nothing to change.
            if (!"1".equals(internshipIntrosResult.getStatus()) || internshipIntrosResult.getData().length < 1){
                Toast.makeText(this,"之前没有实习申请，无法修改",Toast.LENGTH_SHORT).show();
                finish();
                return;
            }


            //查询学生此时状态
            Map<String,String> webParams = new HashMap<String, String>();
            // Queries student records with the student number; the reply is matched against the
            // logged-in student's name below.
            webParams.put("data",gson.toJson(new GetStudentIntroDTO("1","1000",studentResult.getStudentno(),
                    null,null,null,null,null,null,
                    null,null)));
            new RootActivity.GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Student/index.html","post",webParams,WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN,this).start();
        }else if (WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            GetStudentIntroResult getStudentIntroResult = gson.fromJson(result,GetStudentIntroResult.class);
            if (getStudentIntroResult.getData() != null && getStudentIntroResult.getData().length>0){
                for (GetStudentDetailResult studentDetailResult : getStudentIntroResult.getData()){
                    // Every record whose name matches replaces getStudentDetailResult and rebuilds
                    // the popup, so when several records match, the last one wins.
                    if (studentResult.getName().equals(studentDetailResult.getName())){
                        getStudentDetailResult = studentDetailResult;
                        //选择变更类型
                        Map<String,String> changeTypePramas = new HashMap<String, String>();
                        changeTypePramas.put("job","实习岗位变更");
                        changeTypePramas.put("company","实习公司变更");
                        // Keys "job" and "company" become the radio buttons' tags, which the
                        // callback below reads to tell the two change types apart.
                        selectChangeTypePopWindow = new RadioBtnPopWindow(this,ll_root,changeTypePramas) {
                            @Override
                            public void onRgCheckedChanged(RadioGroup group, @IdRes int checkedId,View rootView) {
                                RadioButton rb = (RadioButton) rootView.findViewById(checkedId);
                                // The label updates and the popup dismissal are posted to the UI
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any tag other than "job" takes the company branch, which
                                        // relabels the shared new-value field and clears
                                        // isChangeJob so changeInternship posts the company
                                        // change.
                                        if ("job".equals(rb.getTag().toString())){
                                            tv_homer_internship_type_key.setText("变更岗位");
                                            tv_homer_internship_type_value.setText(rb.getText());
                                            tv_homer_internship_original_key.setText("原岗位");
                                            tv_homer_internship_original_value.setText(getStudentDetailResult.getPracposition());
                                            tv_homer_internship_new_key.setText("新岗位");
                                            et_homer_internship_new_value.setHint("请输入新岗位名称");
                                            isChangeJob = true;
                                        }else {
                                            tv_homer_internship_type_key.setText("变更单位");
                                            tv_homer_internship_type_value.setText(rb.getText());
                                            tv_homer_internship_original_key.setText("原单位");
                                            tv_homer_internship_original_value.setText(getStudentDetailResult.getPracname());
                                            tv_homer_internship_new_key.setText("新单位");
                                            et_homer_internship_new_value.setHint("请输入新单位名称");
                                            isChangeJob = false;
                                        }
                                        if (selectChangeTypePopWindow != null)
                                            selectChangeTypePopWindow.dismissing();
                                    }
                                });

                            }
                        };
                    }
                }
            }else {
                // A reply with no records leaves the change-type popup unbuilt, so the type field
                // stays unresponsive.
                Toast.makeText(this,"获取信息失败",Toast.LENGTH_SHORT).show();
                return;
            }
        }else
        if (WebConstant.INTERNSHIP_ADD_REQUEST_SIGN == webSign){
            // The three submit replies are handled alike: the server's info text is shown and the
            // screen closes, whatever status the reply carries.
            GeneralResult generalResult = gson.fromJson(result,GeneralResult.class);
            Toast.makeText(this,generalResult.getInfo(),Toast.LENGTH_SHORT).show();
            finish();
        }else if (WebConstant.INTERNSHIP_CHANGE_JOB_REQUEST_SIGN == webSign){
            GeneralResult generalResult = gson.fromJson(result,GeneralResult.class);
            Toast.makeText(this,generalResult.getInfo(),Toast.LENGTH_SHORT).show();
            finish();
        }else if (WebConstant.INTERNSHIP_CHANGE_COMPANY_REQUEST_SIGN == webSign){
            GeneralResult generalResult = gson.fromJson(result,GeneralResult.class);
            Toast.makeText(this,generalResult.getInfo(),Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, keeping the previous address selection.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode)
            {
                case ActivityConstant.SELECT_ADDRESS_RESULT_ID:
                    // Replaces all three address values together, so the stored coordinates and
                    // the address text always come from the same pick.
                    if (data != null && data.getExtras() != null){
                        latitude = data.getExtras().getString("latitude");
                        longitude = data.getExtras().getString("longitude");
                        clickAddress = data.getExtras().getString("clickAddress");
                        // The label changes only when the returned address is non-empty.
                        if (!"".equals(clickAddress)){
                            tv_homer_internship_internship_address.setText(clickAddress);
                        }
                    }else {
                        Log.e(TAG, "onActivityResult: ---------------- 未接收到所选择地址" );
                    }
                    break;
           }
        }
    }
}
