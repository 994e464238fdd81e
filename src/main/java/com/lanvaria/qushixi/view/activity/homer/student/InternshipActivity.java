/*
 * Lists one student's internship applications, filtered by three tabs (approved, unreviewed,
 * rejected) and paged 20 at a time from a web endpoint. Every request goes through
 * obtainInternshipIntros and is answered asynchronously in dealDataFromWeb. That method either
 * replaces the list or appends to it, depending on the shared isLoading flag set just before the
 * request. Refresh, tab switches, onStart and deletions all reload page 1, while scrolling to the
 * bottom fetches the next page. Each row can be swiped to delete it or tapped to open its detail
 * screen. The add button is allowed only while the approved tab's first page comes back empty.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.InternshipDetailResult;
import com.lanvaria.qushixi.Result.InternshipIntrosResult;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.constant.ActivityConstant;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.CustomListView;
import com.lanvaria.qushixi.customView.SwipeLayout;
import com.lanvaria.qushixi.dto.ApplyIntroDTO;
import com.lanvaria.qushixi.dto.DeleteWeekDTO;
import com.lanvaria.qushixi.listener.OnCustomClickListener;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InternshipActivity extends RootActivity {

    private static final String TAG = "InternshipActivity";
    private Gson gson = new Gson();
    //详情集合
    private List<InternshipDetailResult> internshipDetailResultList;
    private DetailAdapter detailAdapter;
    /**
     * The array from the most recent successful response; it is copied into
     * internshipDetailResultList on each response.
     */
    private InternshipDetailResult [] internshipDetailResults = null;
    private InternshipIntrosResult internshipIntrosResult;

    private LinearLayout ll_back;

    private TextView tv_title,tv_right_text,tv_homer_approve,tv_homer_un_reviewed,tv_homer_reject,tv_data_update;

    private CustomListView lv_homer_catalog;

    private StudentResult studentResult;

    /**
     * One of "approve", "unReviewed" or "reject"; obtainInternshipIntros turns it into the filter
     * code sent to the server.
     */
    private String showState = "approve";

    //分页逻辑
    private Integer pageNum = 1;
    /**
     * Must be set before each request: true makes the next list response append to the list, false
     * makes it replace the list.
     */
    private boolean isLoading = false;
    /**
     * Row to scroll back to after appending a page; reset to 0 whenever the list is replaced.
     */
    private int currentVisibleItem;
    /**
     * Recomputed only from a first-page response on the approved tab, where it is true exactly
     * when that response holds no records.
     */
    private boolean couldAdd = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_internship);
        studentResult = gson.fromJson(getIntent().getExtras().getString("studentResult"),StudentResult.class);
        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads page 1 every time the screen becomes visible, so returning from the add or
        // detail screens shows fresh data.
        isLoading = false;
        obtainInternshipIntros(1);
    }

    private void initView(){
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        tv_homer_approve = (TextView) findViewById(R.id.tv_homer_approve);
        tv_homer_un_reviewed = (TextView) findViewById(R.id.tv_homer_un_reviewed);
        tv_homer_reject = (TextView) findViewById(R.id.tv_homer_reject);
        tv_data_update = (TextView) findViewById(R.id.tv_data_update);

        lv_homer_catalog = (CustomListView) findViewById(R.id.lv_homer_catalog);
        internshipDetailResultList = new ArrayList<>();
        detailAdapter = new DetailAdapter();
        lv_homer_catalog.setAdapter(detailAdapter);

        tv_right_text.setVisibility(View.VISIBLE);
    }

    private void initViewListener(){
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        tv_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked while couldAdd is false, which also covers the time before the first
                // approved-tab response has arrived.
                if(!couldAdd){
                    Toast.makeText(InternshipActivity.this,"已通过实习申请，不能重复申请",Toast.LENGTH_SHORT).show();
                }else{
                    Map<String,String> params = new HashMap<>();
                    params.put("operation","add");
                    params.put("studentResult",gson.toJson(studentResult));
                    activityChange("com.lanvaria.qushixi.view.activity.homer.student.InternshipOperationActivity",params, null);
                }

            }
        });

        //滑动加载
        lv_homer_catalog.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoading = false;
                obtainInternshipIntros(1);
            }
        });
        lv_homer_catalog.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad(int firstVisibleItem) {
                // obtainInternshipIntros stores its argument in pageNum and the increment then
                // runs. Starting from 1, the first load requests page 2 and leaves pageNum at 3;
                // the next load requests page 3 and leaves it at 4. Each load therefore fetches
                // one page further.
                isLoading = true;
                obtainInternshipIntros(1 == pageNum ? pageNum+1: pageNum);
                currentVisibleItem = firstVisibleItem;
                ++pageNum;
            }
        });

        tv_homer_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewEnableState(v, "approve");
            }
        });

        tv_homer_un_reviewed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewEnableState(v, "unReviewed");
            }
        });

        tv_homer_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewEnableState(v, "reject");
            }
        });
    }


    private void initViewContent() {
        tv_title.setText("实习申请");
        tv_right_text.setText("添加");
    }

    /**
     * Disables the tapped tab, which marks it as current and stops repeat taps, and re-enables the
     * other two. It then reloads page 1 with the new filter.
     */
    private void changeViewEnableState(View view, String state) {
        tv_homer_approve.setEnabled(true);
        tv_homer_un_reviewed.setEnabled(true);
        tv_homer_reject.setEnabled(true);

        view.setEnabled(false);
        showState = state;
        isLoading = false;
        obtainInternshipIntros(1);
    }

    private void obtainInternshipIntros(int pageNum) {
        this.pageNum = pageNum;
        Map<String,String> webParams = new HashMap();
        // Sends the page number, a page size of 20 and the student number. The tab becomes filter
        // code "3" for approve, "2" for unReviewed and "1" for anything else.
        webParams.put("data",gson.toJson(new ApplyIntroDTO(""+pageNum,"20",null,studentResult.getStudentno(),null,"approve".equals(showState)?"3":"unReviewed".equals(showState)?"2":"1")));
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/index.html", "post", webParams, WebConstant.INTERNSHIP_INTRO_REQUEST_SIGN,this).start();
    }

    private void deleteAdapterItem(String id) {
        Map<String,String> webParams = new HashMap();
        // The deletion is answered with DELETE_APPLY_REQUEST_SIGN, and dealDataFromWeb then
        // reloads page 1 instead of removing the row locally.
        webParams.put("data",gson.toJson(new DeleteWeekDTO(id,"0")));
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/del.html", "post", webParams, WebConstant.DELETE_APPLY_REQUEST_SIGN,this).start();
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);

        if (WebConstant.INTERNSHIP_INTRO_REQUEST_SIGN == webSign) {
            internshipIntrosResult = gson.fromJson(result, InternshipIntrosResult.class);
            // On a non-"1" status, the refresh indicator is stopped and a failure message is
            // shown. The list keeps its current rows.
            if (!"1".equals(internshipIntrosResult.getStatus())) {
                lv_homer_catalog.onRefreshComplete();
                tv_data_update.setText("获取数据失败");
                return;
            }

            // A refresh or page-1 reload replaces the list; a load-more keeps the earlier rows and
            // appends.
            if (!isLoading) {
                lv_homer_catalog.onRefreshComplete();
                internshipDetailResultList.clear();
                currentVisibleItem = 0;
            }
            internshipDetailResults = internshipIntrosResult.getData();
            // couldAdd is decided only from page 1 of the approved tab, so loading later pages or
            // viewing other tabs never changes it.
            if ("approve".equals(showState) && !isLoading){
                couldAdd = internshipDetailResults.length <= 0;
            }

            for (InternshipDetailResult internshipDetailResult : internshipDetailResults) {
                internshipDetailResultList.add(internshipDetailResult);
            }
            detailAdapter.notifyDataSetChanged();
            // Moves the list to the row after the one that was first visible when the load
            // started; after a replace, currentVisibleItem is 0, so row 1 is selected.
            lv_homer_catalog.setSelection(currentVisibleItem+1);
            tv_data_update.setText("");

        }

        // After any delete response, the list goes back to page 1 of the current tab.
        if (WebConstant.DELETE_APPLY_REQUEST_SIGN == webSign) {
            isLoading = false;
            obtainInternshipIntros(1);
        }
    }

    /**
     * Reads internshipDetailResultList directly, so notifyDataSetChanged must follow every change
     * to that list.
     */
    class DetailAdapter extends BaseAdapter {

        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return internshipDetailResultList.size();
        }

        @Override
        public Object getItem(int position) {
            return internshipDetailResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the record's hashCode, so they are not guaranteed unique or stable
            // between loads.
            return internshipDetailResultList.get(position).hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(InternshipActivity.this);
            final InternshipDetailResult internshipDetailResult = internshipDetailResultList.get(position);

            // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder
            // tag only when convertView is null. Otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_homer_internship_intro, null);
                viewHolder = new ViewHolder();

                viewHolder.sl_content = (SwipeLayout) convertView.findViewById(R.id.sl_content);
                viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                viewHolder.tv_internship_intro_title = (TextView) convertView.findViewById(R.id.tv_internship_intro_title);
                viewHolder.tv_internship_intro_time = (TextView) convertView.findViewById(R.id.tv_internship_intro_time);
                viewHolder.tv_internship_intro_state = (TextView) convertView.findViewById(R.id.tv_internship_intro_state);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_internship_intro_title.setText(internshipDetailResult.getName()+"的实习申请");
            // Keeps only the text before the first space of the apply time; for example, "A B"
            // shows "A".
            viewHolder.tv_internship_intro_time.setText(internshipDetailResult.getApplytime().split(" ")[0]);
            // Status "0" and "-1" get their own labels, and every other status, "1" included, gets
            // the reviewed label. Green is set only for "1" and red only for "0" and "-1".
            viewHolder.tv_internship_intro_state.setText("0".equals(internshipDetailResult.getStatus())?"未审核":"-1".equals(internshipDetailResult.getStatus())?"未批准":"已审核");
            if("1".equals(internshipDetailResult.getStatus())){
                viewHolder.tv_internship_intro_state.setTextColor(Color.GREEN);
            }
            if("-1".equals(internshipDetailResult.getStatus()) ||"0".equals(internshipDetailResult.getStatus())){
                viewHolder.tv_internship_intro_state.setTextColor(Color.parseColor("#ffed4848"));
            }
            // Both listeners are attached again on every bind, because a recycled row must act on
            // the record now at this position rather than the one it showed before.
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAdapterItem(internshipDetailResult.getId());
                }
            });
            viewHolder.sl_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View v) {
                    Map<String,String> params = new HashMap<>();
                    params.put("internshipDetailResult",gson.toJson(internshipDetailResult));
                    // The detail screen is opened with a request code, so RootActivity can route
                    // its result.
                    activityChange("com.lanvaria.qushixi.view.activity.homer.student.InternshipDetailActivity",params,ActivityConstant.STUDENT_HOME_INTERNSHIP_DETAIL_RESULT_ID);
                }
            });

            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_internship_intro_title,tv_internship_intro_time,tv_internship_intro_state;

        ImageView iv_delete;

        SwipeLayout sl_content;
    }
}
