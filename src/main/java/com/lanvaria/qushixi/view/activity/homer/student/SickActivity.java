/*
 * Shows the student's leave applications in a list that refreshes on pull-down, loads more at the
 * bottom and is filtered by review state. onStart, a refresh, a change of filter tab and a
 * finished delete all call obtainSickIntros(1), which posts a JSON DTO through
 * RootActivity.GetJsonFromWebJob. The reply comes back to dealDataFromWeb, with the request sign
 * in Message.what. isLoading decides whether the reply replaces sickDetailResultList or is
 * appended to it, and DetailAdapter reads that list directly. A row's delete button posts a delete
 * request, and its reply triggers a reload from page 1.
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

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.SickDetailResult;
import com.lanvaria.qushixi.Result.SickIntrosResult;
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

/**
 * Description: 学生端·首页·病假申请首页
 */

public class SickActivity extends RootActivity {
    private static final String TAG="SickActivity";
    private Gson gson = new Gson();
    // 头部
    private LinearLayout ll_back;           // 返回图标
    private TextView tv_title;              // 标题
    private TextView tv_right_text;         // 右侧文字窗口
    // 通过情况选择
    private TextView tv_homer_approve;
    private TextView tv_homer_un_reviewed;
    private TextView tv_homer_reject;
    // 数据列表
    private TextView tv_data_update;
    private CustomListView lv_homer_catalog;
    private DetailAdapter detailAdapter;
    // 传递过来的学生信息
    private StudentResult studentResult;
    // 系统获取数据
    private SickIntrosResult sickIntrosResult;
    private List<SickDetailResult> sickDetailResultList;
    private SickDetailResult[] sickDetailResults = null;
    /**
     * Selected filter tab. "approve" is sent as state "3", "unReviewed" as "2" and any other value
     * as "1", so the first load asks for state "3".
     */
    private String showState = "approve";
    /**
     * The page last requested. obtainSickIntros overwrites it and onLoad then increments it, so
     * between loads it holds the next page to fetch.
     */
    private Integer pageNum = 1;
    /**
     * First visible row when load-more fired. After a reply the list is scrolled to one past this
     * index; a replacing reply resets it to 0.
     */
    private int currentVisibleItem;
    /**
     * True only while a load-more reply is pending. Every other request path sets it to false
     * first so the reply replaces the list instead of appending.
     */
    private boolean isLoading=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_sick);

        // 获取信息
        studentResult = gson.fromJson(getIntent().getExtras().getString("studentResult"), StudentResult.class);

        // 初始化元素
        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart also runs when returning from SickAddActivity or SickDetailActivity, so the list
        // is reloaded from page 1 in replace mode after an add or any other change.
        isLoading = false;
        obtainSickIntros(1);
    }

    /**
     * 初始化元素
     */
    private void initView() {
        // 头部
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        // 通过情况
        tv_homer_approve = (TextView) findViewById(R.id.tv_homer_approve);
        tv_homer_un_reviewed = (TextView) findViewById(R.id.tv_homer_un_reviewed);
        tv_homer_reject = (TextView) findViewById(R.id.tv_homer_reject);
        // 数据列表
        tv_data_update = (TextView) findViewById(R.id.tv_data_update);
        lv_homer_catalog = (CustomListView) findViewById(R.id.lv_homer_catalog);
        sickDetailResultList = new ArrayList<>();
        detailAdapter = new DetailAdapter();
        lv_homer_catalog.setAdapter(detailAdapter);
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

        // 右侧文字窗口
        tv_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("studentResult", gson.toJson(studentResult));
                // Sends the student to the add screen as JSON under the key SickAddActivity reads.
                // The list refreshes through onStart when that screen closes, not through the
                // request code.
                activityChange("com.lanvaria.qushixi.view.activity.homer.student.SickAddActivity", params, ActivityConstant.STUDENT_HOME_SICK_ADD_RESULT_ID);
            }
        });

        // 数据列表刷新
        lv_homer_catalog.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新设定正在加载状态
                isLoading = false;
                // 获取数据
                obtainSickIntros(1);
            }
        });
        // 数据列表滚动到底部，显示更多
        lv_homer_catalog.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad(int firstVisibleItem) {
                // 更新状态
                isLoading = true;
                // Page to request: 2 right after a refresh, otherwise pageNum. Trace: after a
                // refresh pageNum=1, so page 2 is requested, obtainSickIntros sets pageNum=2, and
                // the increment below makes it 3. The next load requests 3 and leaves 4.
                obtainSickIntros(1 == pageNum ? pageNum + 1 : pageNum);
                currentVisibleItem = firstVisibleItem;
                // pageNum自增
                pageNum++;
            }
        });

        // 通过情况选择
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

    /**
     * 设置元素内容
     */
    private void initViewContent() {
        tv_title.setText("请假申请");
        tv_right_text.setText("添加");
        tv_right_text.setVisibility(View.VISIBLE);
    }

    /**
     * The tapped tab is disabled to mark it as the current filter and the other two are
     * re-enabled. The list is then reloaded from page 1 under the new state.
     */
    private void changeViewEnableState(View view, String state) {
        tv_homer_approve.setEnabled(true);
        tv_homer_un_reviewed.setEnabled(true);
        tv_homer_reject.setEnabled(true);
        view.setEnabled(false);
        showState = state;
        // 重新设定正在加载状态
        isLoading = false;
        obtainSickIntros(1);
    }

    /**
     * 获取请假详情数据
     */
    private void obtainSickIntros(int pageNum) {
        // Recorded before the request so that onLoad's increment continues from the page just
        // asked for.
        this.pageNum=pageNum;
        Map<String, String> webParams = new HashMap<>();
        // Page size is always "20". The filter state is mapped to "3", "2" or "1" as described for
        // showState, and the student number comes from the intent extra.
        webParams.put("data", gson.toJson(new ApplyIntroDTO(pageNum + "", "20", null, studentResult.getStudentno(), null, "approve".equals(showState) ? "3" : ("unReviewed".equals(showState) ? "2" : "1"))));
        // The sign SICK_INTRO_REQUEST_SIGN comes back as Message.what and routes the reply in
        // dealDataFromWeb.
        new RootActivity.GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/leave.html", "post", webParams, WebConstant.SICK_INTRO_REQUEST_SIGN, this).start();
    }

    /**
     * 删除指定项目
     */
    private void deleteAdapterItem(String id) {
        Map<String, String> webParams = new HashMap<>();
        // Only the application id and the fixed "2" are sent. The list is not changed locally; the
        // delete reply triggers a full reload instead.
        webParams.put("data", gson.toJson(new DeleteWeekDTO(id, "2")));
        new RootActivity.GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/del.html", "post", webParams, WebConstant.DELETE_APPLY_REQUEST_SIGN, this).start();
    }

//-----------------------------------------------返回数据处理-----------------------------------------------------
    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        // The reply body is in obj and the request sign in what. Both request types share this
        // method, so the sign checks below pick the branch.
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" +result );
        if (WebConstant.SICK_INTRO_REQUEST_SIGN == webSign) {
            // 解析JSON
            sickIntrosResult = gson.fromJson(result, SickIntrosResult.class);
            // Any status other than "1" stops the refresh indicator, shows a failure message and
            // leaves the current rows untouched.
            if (!"1".equals(sickIntrosResult.getStatus())){
                lv_homer_catalog.onRefreshComplete();
                tv_data_update.setText("获取数据失败");
                return;
            }
            // 清空列表栏
            if (!isLoading) {
                lv_homer_catalog.onRefreshComplete();
                sickDetailResultList.clear();
                currentVisibleItem = 0;
            }
            // 装载数据
            sickDetailResults = sickIntrosResult.getData();
            for (SickDetailResult sickdetailresult : sickDetailResults) {
                sickDetailResultList.add(sickdetailresult);
            }
            // 更新列表
            detailAdapter.notifyDataSetChanged();
            // After a replace this scrolls to position 1. After a load-more it returns near the
            // row that was first visible, for example index 5 gives selection 6.
            lv_homer_catalog.setSelection(currentVisibleItem + 1);
            // Clears any earlier failure message once data has loaded.
            tv_data_update.setText("");
        }
        // The delete reply's content is not inspected: any reply reloads page 1 in replace mode.
        if (WebConstant.DELETE_APPLY_REQUEST_SIGN==webSign) {
            isLoading = false;
            obtainSickIntros(1);
        }
    }

//-----------------------------------------------列表适配器-----------------------------------------------------
    class DetailAdapter extends BaseAdapter {
        // 内容项的ViewHolder
        private ViewHolder viewHolder;
        @Override
        public int getCount() {
            return sickDetailResultList.size();
        }
        @Override
        public Object getItem(int position) {
            return sickDetailResultList.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The id is the result object's hashCode, not its server id.
            return sickDetailResultList.get(position).hashCode();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(SickActivity.this);
            final SickDetailResult sickDetailResult = sickDetailResultList.get(position);
            // 装载新内容到视图中
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_homer_sick_intro, null);
                // The holder is stored as the recycled view's tag, so later binds of that view
                // reuse its looked-up children.
                viewHolder = new ViewHolder();
                viewHolder.sl_content = (SwipeLayout) convertView.findViewById(R.id.sl_content);
                viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                viewHolder.tv_sick_intro_title = (TextView) convertView.findViewById(R.id.tv_sick_intro_title);
                viewHolder.tv_sick_intro_time = (TextView) convertView.findViewById(R.id.tv_sick_intro_time);
                viewHolder.tv_sick_intro_state = (TextView) convertView.findViewById(R.id.tv_sick_intro_state);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 设置视图的种种状态
            viewHolder.tv_sick_intro_title.setText(sickDetailResult.getName() + "的请假申请");
            // Shows only the text before the first space of applytime, so "A B" displays "A".
            viewHolder.tv_sick_intro_time.setText(sickDetailResult.getApplytime().split(" ")[0]);
            // Status "0" shows 未审核, "-1" shows 未批准 and any other value shows 已审核. The colour below
            // is green only for "1" and red for "0" or "-1"; other values keep the view's current
            // colour.
            viewHolder.tv_sick_intro_state.setText("0".equals(sickDetailResult.getStatus()) ? "未审核" : ("-1".equals(sickDetailResult.getStatus()) ? "未批准" : "已审核"));
            if ("1".equals(sickDetailResult.getStatus())) {
                viewHolder.tv_sick_intro_state.setTextColor(Color.GREEN);
            }
            if ("-1".equals(sickDetailResult.getStatus()) || "0".equals(sickDetailResult.getStatus())) {
                viewHolder.tv_sick_intro_state.setTextColor(Color.parseColor("#ffed4848"));
            }
            // 删除侧滑视图
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAdapterItem(sickDetailResult.getId());
                }
            });
            // 项目主要自定义点击事件
            viewHolder.sl_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("sickDetailResult", gson.toJson(sickDetailResult));
                    activityChange("com.lanvaria.qushixi.view.activity.homer.student.SickDetailActivity", params, ActivityConstant.STUDENT_HOME_SICK_DETAIL_RESULT_ID);
                }
            });
            return convertView;
        }
    }
    class ViewHolder {
        // 可侧滑的总体视图
        SwipeLayout sl_content;
        // 侧滑的删除视图
        ImageView iv_delete;
        // 内容视图
        TextView tv_sick_intro_title;
        TextView tv_sick_intro_time;
        TextView tv_sick_intro_state;
    }

}
