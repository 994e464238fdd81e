/*
 * Shows a teacher's visit records in a pull-to-refresh list and lets the user add, open or delete
 * them. The teacher arrives as JSON in the intent. Its teacher number is posted to the server
 * whenever the screen starts or the list is pulled. The reply is matched in dealDataFromWeb by
 * RECORD_REQUEST_SIGN, copied into recordDetailResultList and redrawn through DetailAdapter.
 * Tapping a row opens RecordDetailActivity with that record as JSON, and the add button opens
 * RecordAddActivity with the teacher. The delete icon posts a delete request and drops the row
 * from the list at once.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.teacher.RecordDetailResult;
import com.lanvaria.qushixi.Result.teacher.RecordInfoResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.constant.ActivityConstant;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.CustomListView;
import com.lanvaria.qushixi.customView.SwipeLayout;
import com.lanvaria.qushixi.dto.DeletNoticeDto;
import com.lanvaria.qushixi.dto.teacher.RecordIntroDTO;
import com.lanvaria.qushixi.listener.OnCustomClickListener;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordActivity extends RootActivity {


    private static final String TAG = "RecordActivity";
    private Gson gson = new Gson();
//    控件
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_right_text;
    private TextView tv_data_update;
    private CustomListView lv_homer_teacher_catalog;
    //data
    private List<RecordDetailResult> recordDetailResultList;
    private DetailAdapter detailAdapter;
    private boolean isLoading = false;
    private TeacherResult teacherResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homer_record);
        // The starting intent must carry extras with a "teacherResult" JSON string; without extras
        // getExtras() returns null and this line throws, and every later request needs the teacher
        // number parsed here.
        teacherResult = gson.fromJson(getIntent().getExtras().getString("teacherResult"),TeacherResult.class);
        initView();
        initViewListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fetch runs in onStart rather than onCreate, so the list reloads every time the
        // screen becomes visible again, including after returning from RecordAddActivity.
        initViewContent();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        tv_data_update = (TextView) findViewById(R.id.tv_data_update);
        lv_homer_teacher_catalog = (CustomListView) findViewById(R.id.lv_homer_teacher_catalog);
        recordDetailResultList = new ArrayList<>();
        detailAdapter = new DetailAdapter();
        lv_homer_teacher_catalog.setAdapter(detailAdapter);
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
                Map<String,String> params = new HashMap<>();
                params.put("teacherResult",gson.toJson(teacherResult));
                activityChange("com.lanvaria.qushixi.view.activity.homer.teacher.RecordAddActivity",params,ActivityConstant.TEACHER_HOME_RECORD_ADD_RESULT_ID);
            }
        });
        lv_homer_teacher_catalog.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before each pull so that a successful reply ends the refresh animation
                // in dealDataFromWeb.
                isLoading = false;
                Map<String,String> webParams = new HashMap<>();
                // The request body is a single "data" form field holding the JSON of a
                // RecordIntroDTO built from the teacher number, the same body that initViewContent
                // sends.
                webParams.put("data",gson.toJson(new RecordIntroDTO(teacherResult.getTeacherno())));
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Visit/index.html","post",webParams,WebConstant.RECORD_REQUEST_SIGN,RecordActivity.this).start();
            }
        });
    }

    private void initViewContent() {
        tv_title.setText("寻访记录");
        tv_right_text.setText("添加");
        tv_right_text.setVisibility(View.VISIBLE);
        Map<String,String> webParams = new HashMap<>();
        webParams.put("data",gson.toJson(new RecordIntroDTO(teacherResult.getTeacherno())));
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Visit/index.html","post",webParams,WebConstant.RECORD_REQUEST_SIGN,this).start();
    }

    class DetailAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return recordDetailResultList.size();
        }

        @Override
        public Object getItem(int i) {
            return recordDetailResultList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return recordDetailResultList.get(i).hashCode();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
            // only when no old row is passed in, otherwise the cached holder is reused and
            // rebound.
            LayoutInflater layoutInflater = LayoutInflater.from(RecordActivity.this);
            final RecordDetailResult recordDetailResult = recordDetailResultList.get(i);
            if(view==null){
                view = layoutInflater.inflate(R.layout.item_teacher_homer_record_intro,null);
                viewHolder = new ViewHolder();
                viewHolder.sl_notice_content = (SwipeLayout) view.findViewById(R.id.sl_notice_content);
                viewHolder.tv_record_intro_title = (TextView) view.findViewById(R.id.tv_record_intro_title);
                viewHolder.tv_record_intro_content = (TextView) view.findViewById(R.id.tv_record_intro_content);
                viewHolder.tv_record_intro_time = (TextView) view.findViewById(R.id.tv_record_intro_time);
                viewHolder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_record_intro_title.setText(recordDetailResult.getName()+"的寻访记录");
            viewHolder.tv_record_intro_content.setText(recordDetailResult.getContent());
            // Dates with a zero time part are shortened; a value ending in " 00:00:00" loses that
            // suffix, while any other time is shown whole.
            viewHolder.tv_record_intro_time.setText(recordDetailResult.getVtime().replace(" 00:00:00",""));

            // Both listeners are set again on every bind, so a recycled row always carries the id
            // and position of the record it now shows, not the one it showed before.
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteAdapterItem(recordDetailResult.getId(), i);
                }
            });
            viewHolder.sl_notice_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View view) {
                    Map<String,String> params = new HashMap<>();
                    params.put("recordDetailResult",gson.toJson(recordDetailResult));
                    // No request code is passed, so the detail screen opens without any result
                    // expected back.
                    activityChange("com.lanvaria.qushixi.view.activity.homer.teacher.RecordDetailActivity",params,null);
                }
            });
            return view;
        }

        /**
         * A single holder field shared by all rows; it only holds whichever row getView is binding
         * at the moment.
         */
        private ViewHolder viewHolder;
    }

    class ViewHolder{
        SwipeLayout sl_notice_content;
        TextView tv_record_intro_title;
        TextView tv_record_intro_content;
        TextView tv_record_intro_time;
        ImageView iv_delete;
    }

    /**
     * Deletes by server id and list position together. The request is sent and the row removed
     * locally without waiting for the reply, because dealDataFromWeb handles only the list sign.
     */
    private void deleteAdapterItem(String id,Integer position){
        Map<String,String> webParams = new HashMap<>();
        webParams.put("data",gson.toJson(new DeletNoticeDto(id,null,null)));
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Visit/del.html", "post", webParams,WebConstant.RECORD_DELETE_REQUEST_SIGN, RecordActivity.this).start();
        // Copies every record except the one at position into a new list. For example, with three
        // records and position 1, records 0 and 2 remain and the adapter redraws with two rows.
        List<RecordDetailResult> tempRecord = new ArrayList<>();
        for(int i = 0;i<recordDetailResultList.size();i++){
            if(i!=position){
                tempRecord.add(recordDetailResultList.get(i));
            }
        }
        recordDetailResultList = tempRecord;
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    public void dealDataFromWeb(Message msg) {
        super.dealDataFromWeb(msg);
        String json = msg.obj.toString();
        int code = msg.what;
        Log.e(TAG, "dealDataFromWeb: -----------"+json );
        // Success is detected by searching the raw text for "status":1 before parsing. A reply
        // with any other status skips to the branch below, which only stops the refresh animation
        // and leaves the list unchanged.
        if(WebConstant.RECORD_REQUEST_SIGN == code&&json.contains("\"status\":1")){
            RecordInfoResult record = gson.fromJson(json,RecordInfoResult.class);
            if(record!=null&&record.getData()!=null){
                if(!isLoading){
                    lv_homer_teacher_catalog.onRefreshComplete();
                }
                // Clearing before copying replaces the list rather than appending, so repeated
                // loads from onStart and pull-to-refresh never duplicate rows.
                recordDetailResultList.clear();
                for(RecordDetailResult recordDetailResult: record.getData()){
                    recordDetailResultList.add(recordDetailResult);
                }
                detailAdapter.notifyDataSetChanged();
                tv_data_update.setText("");
            }
        }else if(WebConstant.RECORD_REQUEST_SIGN == code){
            lv_homer_teacher_catalog.onRefreshComplete();
        }
    }
}
