/*
 * Lets a student or teacher pick members from a roster passed in through the intent and create a
 * discussion group with them. The submit button opens a name popup, and confirming it posts a
 * create-group request. The response, handled in dealDataFromWeb, yields a group id.
 * addMemberToGroup then sends one join request per selected student number, and each reply starts
 * the next request until the list is done and the screen closes. getStudentInfo can chain roster
 * requests the same way, one class number per reply, appending to memberInfoList, which the
 * adapter reads directly.
 */
package com.lanvaria.qushixi.view.activity.contact;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.CreateGroupIntroResult;
import com.lanvaria.qushixi.Result.GetStudentDetailResult;
import com.lanvaria.qushixi.Result.GetStudentIntroResult;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.CreateGroupMembersDTO;
import com.lanvaria.qushixi.dto.GetStudentIntroDTO;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建讨论组
 */

public class CreateChatGroupActivity extends RootActivity {

    private String tag = "CreateChatGroup";

    private Gson gson = new Gson();
    /**
     * Decides which of studentResult or teacherResult onCreate fills; the other stays null, so
     * reads elsewhere check this flag first.
     */
    private boolean isStudent = false;
    private StudentResult studentResult;
    private TeacherResult teacherResult;
    /**
     * Only set for teachers, by splitting class_id on commas; getStudentInfo walks it with
     * classNoIndex.
     */
    private String[] classNos;
    /**
     * Filled from the create-group response; addMemberToGroup treats null or empty as "no group",
     * and then finishes instead of adding members.
     */
    private String groupId = null;

    private LinearLayout ll_back;
    private TextView tv_title;
    private Button btn_create_group_drop;
    private Button btn_create_group_sure;
    private Button btn_contact_create_group_submit;
    private ListView lv_contact_create_group;
    private EditText et_create_group_name;
    private TextView tv_contact_create_group_member_amount;

    private MemberListBaseAdapter memberListBaseAdapter;
    private List<View> convertViewList;
    private List<ViewHolder> viewHolderList;
    /**
     * Selected members keyed by student number, so two roster rows with the same number count as
     * one selection; its size drives the "joined" counter and the submit guard.
     */
    private Map<String, GetStudentDetailResult> checkMemberMap;
    /**
     * Snapshot of the selected student numbers, rebuilt on each confirm, so join requests use the
     * selection as it was when the name was confirmed.
     */
    private List<String> memberNumList;
    private List<GetStudentDetailResult> memberInfoList;

    private PopupWindow groupNamePopWindow;
    /**
     * Position in memberNumList of the next join request; reset to 0 when a group is created.
     */
    private Integer checkMemberIndex = 0;
    private Integer classNoIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_create_group);
        // The intent must carry extras with "userResult", "type" and "members"; with no extras,
        // getExtras() returns null and the getString call throws.
        String userStr = getIntent().getExtras().getString("userResult");
        if("0".equals(getIntent().getExtras().getString("type"))){
            this.isStudent = true;
            this.studentResult = gson.fromJson(userStr, StudentResult.class);
        }else {
            this.isStudent = false;
            this.teacherResult = gson.fromJson(userStr, TeacherResult.class);
            // For example, class_id "3,7" gives classNos ["3","7"], which getStudentInfo requests
            // in that order.
            this.classNos = teacherResult.getClass_id().split(",");
        }
        String memberList = getIntent().getExtras().getString("members");
        // This list both feeds the adapter and receives rows appended by roster responses, so the
        // adapter must be notified after each change.
        memberInfoList = gson.fromJson(memberList, CreateGroupMembersDTO.class).getClassmateDetailList();
        initView();
        initViewListener();
        drawGroupNamePopWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViewContent();
    }

    @Override
    public void onBackPressed() {
        backHomeActivity();
    }

    private void initView(){
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_contact_create_group = (ListView) findViewById(R.id.lv_contact_create_group);
        tv_contact_create_group_member_amount = (TextView) findViewById(R.id.tv_contact_create_group_member_amount);
        btn_contact_create_group_submit = (Button) findViewById(R.id.btn_contact_create_group_submit);

        memberListBaseAdapter = new MemberListBaseAdapter();
        checkMemberMap = new HashMap<>();
        memberNumList = new ArrayList<>();
        convertViewList = new ArrayList<>();
        viewHolderList = new ArrayList<>();

        // The adapter is attached only when the initial roster is non-empty; otherwise the list
        // stays empty until a roster response sets it.
        if(memberInfoList.size() > 0) {
            memberListBaseAdapter.notifyDataSetChanged();
            lv_contact_create_group.setAdapter(memberListBaseAdapter);
        }
    }

    private void initViewListener(){
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backHomeActivity();
            }
        });
        btn_contact_create_group_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is only reachable with at least one selected member, so memberNumList
                // is never empty when the create request goes out.
                if(checkMemberMap.size() <= 0) {
                    Toast.makeText(CreateChatGroupActivity.this,
                            "未选择任何成员，无法创建讨论组", Toast.LENGTH_SHORT).show();
                }else {
                    showGroupNamePopWindow();
                }
            }
        });
    }

    private void initViewContent(){
        tv_title.setText("创建讨论组");
    }

    /**
     * 根据班级编号取出班级名单
     */
    private void getStudentInfo(){
        String classNo = null;
        // A student has a single class, so only the first call fetches; later calls leave classNo
        // null and the chain stops.
        if(isStudent && classNoIndex == 0){
            // 学生
            classNo = studentResult.getClassno();
        }
        if(!isStudent){
            // 老师或班主任
            if(classNoIndex >= classNos.length){
                return;
            } else {
                classNo = classNos[classNoIndex];
            }
        }
        if(classNo != null){
            Map<String, String> studentParams = new HashMap<>();
            GetStudentIntroDTO getStudentIntroDto = new GetStudentIntroDTO(
                    "1", "1000", null, null, classNo, null, null,
                    "credits", "desc", null, null);
            studentParams.put("data", gson.toJson(getStudentIntroDto));
            new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Student/index.html",
                    "post", studentParams, WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN, this).start();
            // Advanced after starting the request, so the next successful reply, which calls this
            // method again, moves on to the next class.
            classNoIndex++;
        }
    }

    /**
     * 绘制输入讨论组名称的弹框
     */
    private void drawGroupNamePopWindow(){
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View popupWindow = LayoutInflater.from(this).
                inflate(R.layout.item_contact_edit_create_group_name, null);

        et_create_group_name = (EditText) popupWindow.findViewById(R.id.et_create_group_name);
        btn_create_group_drop = (Button) popupWindow.findViewById(R.id.btn_create_group_drop);
        btn_create_group_sure = (Button) popupWindow.findViewById(R.id.btn_create_group_sure);

        // The width is 750 pixels; the height wraps the inflated layout.
        groupNamePopWindow = new PopupWindow(popupWindow, 750, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置外部是否可以点击
        groupNamePopWindow.setOutsideTouchable(false);
        // 设置PopupWindow可以获得焦点
        groupNamePopWindow.setFocusable(true);
        //最为关键的一步
        groupNamePopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        groupNamePopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        btn_create_group_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupNamePopWindow.dismiss();
            }
        });
        btn_create_group_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable groupName = et_create_group_name.getText();
                // Only an empty name is rejected; a name of spaces passes and is sent as typed.
                if(groupName == null || "".equals(groupName.toString())){
                    Toast.makeText(
                            CreateChatGroupActivity.this, "讨论组名不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    // 创建讨论组
                    memberNumList.clear();
                    // Order follows the HashMap's iteration order, not the order in which members
                    // were ticked.
                    for (Map.Entry<String, GetStudentDetailResult> entry : checkMemberMap.entrySet()) {

                        memberNumList.add(entry.getValue().getStudentno());
                    }
                    Map<String, String> createParams = new HashMap<>();
                    // The creator's own number comes from whichever user result matches isStudent;
                    // only the group name goes with it, and members join later one by one.
                    createParams.put("usernum",
                            (isStudent ? studentResult.getStudentno(): teacherResult.getTeacherno()));
                    createParams.put("groupname", groupName.toString());
                    new GetJsonFromWebJob(
                            "http://203.0.113.1/index.php/Home/Login/createrGroup",
                            "post", createParams, WebConstant.CREATE_GROUP_REQUEST_SIGN, CreateChatGroupActivity.this).start();
                }
            }
        });
    }

    /**
     * 显示输入讨论组名称的弹框
     */
    private void showGroupNamePopWindow(){
        if (groupNamePopWindow != null) {
            View parent = getWindow().getDecorView();
            groupNamePopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 添加成员到讨论组中
     */
    private void addMemberToGroup(){
        // Ends the flow when every member has been sent or no group id exists; for two members the
        // third call lands here, dismisses the popup and closes the screen.
        if(checkMemberIndex >= memberNumList.size() || groupId == null || "".equals(groupId)){
            groupNamePopWindow.dismiss();
            backHomeActivity();
        } else {
            Map<String, String> webParams = new HashMap<>();
            webParams.put("usernum", memberNumList.get(checkMemberIndex));
            webParams.put("groupid", groupId);
            new GetJsonFromWebJob(
                    "http://203.0.113.1/index.php/Home/Login/joinGroup",
                    "post", webParams, WebConstant.ADD_GROUP_MEMBER_REQUEST_SIGN ,CreateChatGroupActivity.this).start();
            // Advanced after sending, so the join reply's call to this method picks the next
            // member.
            checkMemberIndex ++;
        }
    }

    private void backHomeActivity(){
        closeActivity();
    }

    /**
     * 处理从网络获取的数据
     * @param webMsg webMsg
     */
    @Override
    public void dealDataFromWeb(Message webMsg){
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;

        Log.e(tag, "dealDataFromWeb: -----------" + result);

        // Success is detected by finding the text "status":1 in the raw reply rather than by
        // parsing; a failed roster reply falls through to the other branches, matches neither
        // sign, and is ignored.
        if(WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // 获取学生信息列表
            GetStudentIntroResult getStudentIntroResult = gson.fromJson(result, GetStudentIntroResult.class);
            if(getStudentIntroResult.getData() != null && getStudentIntroResult.getData().length > 0){
                // 获取名单成功
                for(GetStudentDetailResult getStudentDetailResult: getStudentIntroResult.getData()){
                    memberInfoList.add(getStudentDetailResult);
                }
                memberListBaseAdapter.notifyDataSetChanged();
                lv_contact_create_group.setAdapter(memberListBaseAdapter);
                // Asks for the next class only after this one succeeded; an empty data array shows
                // a toast and stops the chain.
                getStudentInfo();
            }else {
                Toast.makeText(this, "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        }else if(WebConstant.CREATE_GROUP_REQUEST_SIGN == webSign){
            // 开始添加成员
            if(!result.contains("\"status\":1")){
                // 创建小组失败
                Toast.makeText(this, "创建讨论组失败", Toast.LENGTH_SHORT).show();
            }else {
                CreateGroupIntroResult createGroupIntroResult = gson.fromJson(result, CreateGroupIntroResult.class);
                if(createGroupIntroResult.getData() != null &&
                        createGroupIntroResult.getData().getGroup_id() != null){
                    // 创建讨论组成功
                    this.checkMemberIndex = 0;
                    this.groupId = createGroupIntroResult.getData().getGroup_id();
                    addMemberToGroup();
                }else {
                    // 创建讨论组失败
                    Toast.makeText(this, "创建讨论组失败", Toast.LENGTH_SHORT).show();
                }
            }
        }else if(WebConstant.ADD_GROUP_MEMBER_REQUEST_SIGN == webSign){
            if(!result.contains("\"status\":1")){
                // 添加成员失败，继续添加其余成员
                Toast.makeText(this, "添加成员失败", Toast.LENGTH_SHORT).show();
            }
            // Called whether the join succeeded or not, so one failed member shows a toast but
            // does not stop the others.
            addMemberToGroup();
        }
    }

    /**
     * 联系人界面适配器
     */
    class MemberListBaseAdapter extends BaseAdapter{

        private ViewHolder viewHolder;
        @Override
        public int getCount() {
            return memberInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return memberInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the object's hashCode, so they are not guaranteed to be unique or
            // stable.
            return memberInfoList.get(position).hashCode();
        }

        /**
         * A fresh row is inflated for every call and convertView is ignored, so no row state
         * survives recycling; state is rebuilt from checkMemberMap each time.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(CreateChatGroupActivity.this);
            final GetStudentDetailResult getStudentDetailResult = memberInfoList.get(position);
            View itemView = layoutInflater.inflate(R.layout.item_contact_create_group, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_contact_create_group_icon = (ImageView) itemView.findViewById(R.id.iv_contact_create_group_icon);
            viewHolder.tv_contact_create_group_name = (TextView) itemView.findViewById(R.id.tv_contact_create_group_name);
            viewHolder.tv_contact_create_group_state = (TextView) itemView.findViewById(R.id.tv_contact_create_group_state);

            itemView.setTag(viewHolder);

            // A row is drawn as checked only if its student number is in checkMemberMap, so rows
            // for the same number always show the same state.
            if(checkMemberMap.get(getStudentDetailResult.getStudentno()) == null){
                // 未选中
                viewHolder.iv_contact_create_group_icon.setImageResource(R.drawable.ic_lv_check_box_un_choice);
                viewHolder.tv_contact_create_group_state.setText("false");
            }else {
                // 选中
                viewHolder.iv_contact_create_group_icon.setImageResource(R.drawable.ic_lv_check_box_choice);
                viewHolder.tv_contact_create_group_state.setText("true");
            }

            viewHolder.tv_contact_create_group_name.setText(getStudentDetailResult.getName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The holder comes from the clicked view's tag, set above, so the toggle acts
                    // on the views of this row.
                    final ViewHolder vh = (ViewHolder)v.getTag();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The hidden state text is the row's toggle flag: "false" adds the
                            // member to the map, anything else removes it, keeping the icon, text
                            // and map in step.
                            if("false".equals(vh.tv_contact_create_group_state.getText())){
                                // 改为选中
                                vh.iv_contact_create_group_icon.setImageResource(R.drawable.ic_lv_check_box_choice);
                                vh.tv_contact_create_group_state.setText("true");
                                checkMemberMap.put(getStudentDetailResult.getStudentno(), getStudentDetailResult);
                            }else {
                                // 改为未选中
                                vh.iv_contact_create_group_icon.setImageResource(R.drawable.ic_lv_check_box_un_choice);
                                vh.tv_contact_create_group_state.setText("false");
                                checkMemberMap.remove(getStudentDetailResult.getStudentno());
                            }
                            // For example, ticking two rows and then unticking one shows a count
                            // of 1.
                            tv_contact_create_group_member_amount.setText("已加入" + checkMemberMap.size() + "人");
                        }
                    });
                }
            });
            return itemView;
        }
    }

    /**
     * 缓存视图
     */
    class ViewHolder{
        ImageView iv_contact_create_group_icon;
        TextView tv_contact_create_group_name;
        TextView tv_contact_create_group_state;
    }
}
