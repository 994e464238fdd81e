/*
 * Shows the signed-in user's system notices as a checkable list and deletes the chosen ones as a
 * batch. onCreate reads the user type and the user JSON from the intent, builds the views,
 * attaches the listeners, and then posts a request. The reply to that request arrives in
 * dealDataFromWeb and fills systemDetailList. The inner adapter draws each row from that list and
 * records clicks in checkSystemMap, keyed by notice id with the row position as value, and the
 * header toggle fills or clears the same map. The delete button sends one request per key, nulls
 * the matching positions and compacts the list, so map values must be positions in the current
 * list.
 */
package com.lanvaria.qushixi.view.activity.notice;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.NoticeSystemDetailResult;
import com.lanvaria.qushixi.Result.NoticeSystemIntroResult;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.DeletNoticeDto;
import com.lanvaria.qushixi.dto.NoticeSystemIntroDTO;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ Description   系统消息批量删除
 */

public class NoticeDeleteActivity extends RootActivity {
    private static final String TAG = "NoticeDelete";

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_right_text;
    private ListView lv_notice_delete_contain;
    private TextView tv_notice_delete;

    public SystemBaseAdapter systemBaseAdapter;
    /**
     * Rows shown by the adapter. After each delete this field is replaced with a compacted copy,
     * so code must always read the list through the field.
     */
    public List<NoticeSystemDetailResult> systemDetailList;
    /**
     * Selected notices: the key is the notice id and the value is its index in systemDetailList
     * when it was selected. The delete handler uses that value to null the slot.
     */
    public Map<String,Integer> checkSystemMap;

    private Gson gson = new Gson();
    private StudentResult studentResult;
    private TeacherResult teacherResult;

    /**
     * True after the header toggle has selected everything. While it is set, row drawing marks
     * every row as chosen whatever the map holds, and a click on any single row turns it off.
     */
    private boolean isCheckAll =false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_batch_delete);
        // Only the result for the matching type is parsed, and the other stays null. The request
        // DTOs then pass null for the number of the absent user type. The intent must carry extras
        // with userType and userResult.
        if ("student".equals(getIntent().getExtras().getString("userType"))) {
            studentResult = gson.fromJson(getIntent().getExtras().getString("userResult"), StudentResult.class);
        } else if ("teacher".equals(getIntent().getExtras().getString("userType"))) {
            teacherResult = gson.fromJson(getIntent().getExtras().getString("userResult"), TeacherResult.class);
        }

        // Order matters: the views and the adapter must exist before listeners are attached, and
        // the list must exist before the request whose reply appends to it.
        initView();
        initViewListener();
        initViewContent();
    }


    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        lv_notice_delete_contain = (ListView) findViewById(R.id.lv_notice_delete_contain);
        tv_notice_delete = (TextView) findViewById(R.id.tv_notice_delete);

        systemDetailList = new ArrayList<>();
        systemBaseAdapter = new SystemBaseAdapter();
        lv_notice_delete_contain.setAdapter(systemBaseAdapter);

        checkSystemMap = new HashMap<>();
    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        tv_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting all puts every notice id into the map with its current index, so three
                // notices map to 0, 1 and 2. Deselecting replaces the map with an empty one.
                if(!isCheckAll){
                    isCheckAll=true;
                    tv_right_text.setText("取消全选");
                    for(int i=0;i<systemDetailList.size();i++){
                        checkSystemMap.put(systemDetailList.get(i).getId(),i);
                    }
                }else{
                    isCheckAll=false;
                    tv_right_text.setText("全选");
                    checkSystemMap = new HashMap<>();
                }
                // Setting the same adapter again makes the ListView redraw every row, so the check
                // icons follow the new state.
                lv_notice_delete_contain.setAdapter(systemBaseAdapter);

            }
        });
        tv_notice_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<NoticeSystemDetailResult> temp = new ArrayList<>();
                // Each selected id gets its own delete request, and its local slot is cleared at
                // once without waiting for the reply.
                for(Map.Entry<String,Integer> entry : checkSystemMap.entrySet()){
                    deleteNoticeSystem(entry.getKey());
                    // Slots are nulled rather than removed so that the indexes stored in the map
                    // stay valid during this loop. With five rows A to E and indexes 1 and 3
                    // chosen, the list becomes A, null, C, null, E.
                    systemDetailList.set(entry.getValue(), null);
                }
                // Copies the surviving rows in their original order, which gives A, C, E in that
                // example.
                for(int i=0;i<systemDetailList.size();i++){
                    if(systemDetailList.get(i)!=null){
                        temp.add(systemDetailList.get(i));
                    }
                    
                }
                systemDetailList=temp;
                // stored positions no longer match the shortened list
                checkSystemMap = new HashMap<>();

                // The adapter reads the field, so it now counts and draws the compacted list.
                systemBaseAdapter.notifyDataSetChanged();
            }
        });
    }

    public void initViewContent() {
        tv_title.setText("编辑系统消息");
        tv_right_text.setText("全选");
        tv_right_text.setVisibility(View.VISIBLE);

        Map<String, String> webParams = new HashMap<>();
        // This DTO takes the teacher number first and the student number second, and the number
        // for the other user type is null.
        webParams.put("data", gson.toJson(new NoticeSystemIntroDTO(teacherResult == null ? null : teacherResult.getTeacherno(),
                studentResult != null ? studentResult.getStudentno() : null)));
        // The reply is delivered to dealDataFromWeb tagged with NOTICE_SYSTEM_INTRO_REQUEST_SIGN.
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Notice/sysnotice.html", "post", webParams, WebConstant.NOTICE_SYSTEM_INTRO_REQUEST_SIGN, this)
                .start();
    }

    private void deleteNoticeSystem(String id) {
        Map<String, String> webParams = new HashMap<>();
        // Here the argument order is id, student number, teacher number, which reverses the order
        // used by the list request.
        webParams.put("data", gson.toJson(new DeletNoticeDto(id, studentResult == null ? null : studentResult.getStudentno(),
                teacherResult != null ? teacherResult.getTeacherno() : null)));
        // The reply comes back tagged DELETE_SYSTEM_REQUEST_SIGN, which dealDataFromWeb does not
        // act on, so the list changes only locally.
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Notice/delsysnotice.html",
                "post", webParams, WebConstant.DELETE_SYSTEM_REQUEST_SIGN, this)
                .start();
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------"+ result);
        // A reply counts as a success only when its raw text contains "status":1. Anything else,
        // including every delete reply, leaves the list untouched.
        if (WebConstant.NOTICE_SYSTEM_INTRO_REQUEST_SIGN == webSign && result.contains("\"status\":1")) {

            NoticeSystemDetailResult[] noticeSystemDetailResults = gson.fromJson(result, NoticeSystemIntroResult.class).getData();

            // Rows are appended, so each successful list reply adds to whatever is already shown.
            for (NoticeSystemDetailResult noticeSystemDetailResult : noticeSystemDetailResults) {
                systemDetailList.add(noticeSystemDetailResult);
            }
            systemBaseAdapter.notifyDataSetChanged();
        }
    }


    class SystemBaseAdapter extends BaseAdapter {

        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return systemDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            return systemDetailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the row object's hashCode, not from the notice id.
            return systemDetailList.get(position).hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final NoticeSystemDetailResult noticeSystemDetailResult = systemDetailList.get(position);

            // A fresh row view is inflated on every call and the recycled convertView is not
            // reused, so each holder belongs to exactly one row. The viewHolder field is
            // overwritten on every call.
            convertView = LayoutInflater.from(NoticeDeleteActivity.this).inflate(R.layout.item_notice_content_delete, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_notice_delete_icon = (ImageView) convertView.findViewById(R.id.iv_notice_delete_icon);
            viewHolder.tv_notice_item_sender_name = (TextView) convertView.findViewById(R.id.tv_notice_item_sender_name);
            viewHolder.tv_notice_item_sender_time = (TextView) convertView.findViewById(R.id.tv_notice_item_sender_time);
            viewHolder.tv_notice_item_title = (TextView) convertView.findViewById(R.id.tv_notice_item_title);
            viewHolder.tv_notice_item_content = (TextView) convertView.findViewById(R.id.tv_notice_item_content);
            viewHolder.iv_notice_no_read_horn = (ImageView) convertView.findViewById(R.id.iv_notice_no_read_horn);
            viewHolder.tv_notice_check_state = (TextView) convertView.findViewById(R.id.tv_notice_check_state);
            convertView.setTag(viewHolder);

            //默认不显示，如果未读则显示
            viewHolder.iv_notice_no_read_horn.setVisibility(View.GONE);
            //默认头部部分为系统
            viewHolder.tv_notice_item_sender_name.setText("来自 系统");
            viewHolder.tv_notice_item_sender_time.setText(noticeSystemDetailResult.getPubtime());
            viewHolder.tv_notice_item_title.setTextColor(Color.parseColor("#000000"));
            viewHolder.tv_notice_item_title.setText(noticeSystemDetailResult.getTitle());
            viewHolder.tv_notice_item_content.setText(noticeSystemDetailResult.getName() + noticeSystemDetailResult.getContent());

            //判断是否阅读
            if ("0".equals(noticeSystemDetailResult.getIsread())) {
                viewHolder.iv_notice_no_read_horn.setVisibility(View.VISIBLE);
            }
            // Sets the unchecked look first, and the test below then decides the final state of
            // every row.
            if(!isCheckAll){
                viewHolder.iv_notice_delete_icon.setImageResource(R.drawable.ic_lv_check_box_un_choice);
                viewHolder.tv_notice_check_state.setText("false");
            }
            //如果被选中
            if (checkSystemMap.get(noticeSystemDetailResult.getId())!=null||isCheckAll) {
                viewHolder.iv_notice_delete_icon.setImageResource(R.drawable.ic_lv_check_box_choice);
                viewHolder.tv_notice_check_state.setText("true");
            } else {
                viewHolder.iv_notice_delete_icon.setImageResource(R.drawable.ic_lv_check_box_un_choice);
                viewHolder.tv_notice_check_state.setText("false");
            }


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder vh = (ViewHolder) view.getTag();
                    // The hidden text view holds "true" or "false" as the row's checked flag.
                    // Clicks toggle by reading that text rather than by looking in the map.
                    if ("false".equals(vh.tv_notice_check_state.getText())) {
                        vh.iv_notice_delete_icon.setImageResource(R.drawable.ic_lv_check_box_choice);
                        vh.tv_notice_check_state.setText("true");
                        // Stores the position this row had when it was drawn, which the delete
                        // handler later uses as a list index.
                        checkSystemMap.put(noticeSystemDetailResult.getId(),position);
                    } else {
                        vh.iv_notice_delete_icon.setImageResource(R.drawable.ic_lv_check_box_un_choice);
                        vh.tv_notice_check_state.setText("false");
                        checkSystemMap.remove(noticeSystemDetailResult.getId());
                    }
                    // Any single click clears the select-all flag, so later redraws follow the map
                    // alone.
                    isCheckAll  =false;
                }
            });

            return convertView;
        }
    }

    /**
     * Holds a row's child views. It is set as the row's tag so the click listener can reach them
     * from the clicked view.
     */
    class ViewHolder {
        ImageView iv_notice_delete_icon;
        ImageView iv_notice_no_read_horn;
        TextView tv_notice_check_state;
        TextView tv_notice_item_sender_name;
        TextView tv_notice_item_sender_time;
        TextView tv_notice_item_title;
        TextView tv_notice_item_content;
    }
}
