/*
 * Shows a teacher the internship applications of one review state, twenty per page, in a
 * pull-to-refresh list. Tab clicks, refresh, load-more and deletes all end in
 * obtainInternshipIntros, which posts a request through GetJsonFromWebJob. The reply comes back to
 * dealDataFromWeb, which either replaces or extends internshipDetailResultList depending on
 * isLoading, then notifies DetailAdapter. showState, pageNum and isLoading are shared by these
 * paths, so isLoading must be set before each request is started. Tapping a row opens
 * InternshipDetailActivity with that row as JSON, and onStart reloads page 1 when the teacher
 * comes back.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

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
import com.lanvaria.qushixi.Result.InternshipDetailResult;
import com.lanvaria.qushixi.Result.InternshipIntrosResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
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
 * @description: 老师身份中---实习申请页面
 */
public class InternshipActivity extends RootActivity {
    private static final String TAG="InternshipActivity";
    private LinearLayout ll_back;
    private TextView tv_title;//页面标题
    private TextView tv_homer_approve;//审核通过
    private TextView tv_homer_un_reviewed;//未审核
    private TextView tv_homer_reject;//审核失败
    private TextView tv_data_update;//及时更新已申请数据
    private CustomListView lv_homer_catalog;//实习申请目录


    /**
     *定义接收信息
     */
    private Gson gson = new Gson();
    /**
     * Parsed from the "teacherResult" JSON extra in onCreate; its teacher number goes into every
     * list request, so the extra must be present.
     */
    private TeacherResult teacherResult;//老师身份信息

    private InternshipIntrosResult internshipIntrosResult;
    /**
     * Holds only the latest page returned, while internshipDetailResultList collects every page
     * shown.
     */
    private InternshipDetailResult[] internshipDetailResults=null;
    private List<InternshipDetailResult> internshipDetailResultList;
    private DetailAdapter detailAdapter;

    /**
     * List position recorded at load-more time; dealDataFromWeb resets it to 0 on a replacing
     * reply and scrolls to the row after it.
     */
    private int currentVisibleItem;
    /**
     * One of "approve", "unReviewed" or "reject", set by the tab clicks and mapped to the
     * request's state code in obtainInternshipIntros.
     */
    private String showState="approve";//默认显示“已通过”
    /**
     * Kept equal to the last requested page by obtainInternshipIntros, then advanced by the
     * load-more listener.
     */
    private Integer pageNum= 1;
    /**
     * True only while a load-more reply is expected; false makes the next successful reply replace
     * the list instead of appending to it.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_internship);

        /** 获取全局变量 */
        teacherResult = gson.fromJson(getIntent().getExtras().getString("teacherResult"),TeacherResult.class);
        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on first show and again on return from the detail page, so a review made there is
        // reflected by reloading page 1.
        isLoading = false;
        obtainInternshipIntros(1);
    }

    /**
     * 获取视图
     */
    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_homer_approve = (TextView) findViewById(R.id.tv_homer_approve);
        tv_homer_un_reviewed = (TextView) findViewById(R.id.tv_homer_un_reviewed);
        tv_homer_reject = (TextView) findViewById(R.id.tv_homer_reject);
        tv_data_update = (TextView) findViewById(R.id.tv_data_update);

        lv_homer_catalog= (CustomListView) findViewById(R.id.lv_homer_catalog);
        // The list must exist before the adapter is attached, since getCount reads its size.
        internshipDetailResultList = new ArrayList<>();
        detailAdapter = new DetailAdapter();
        lv_homer_catalog.setAdapter(detailAdapter);
    }


    /**
     * 监听视图操作
     */
    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        /**
         * 下拉刷新
         */
        lv_homer_catalog.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoading = false;
                obtainInternshipIntros(1);
            }
        });
        /**
         * 上拉加载
         */
        lv_homer_catalog.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad(int firstVisibleItem) {
                // Worked example: after a refresh pageNum is 1, so page 2 is requested,
                // obtainInternshipIntros sets pageNum to 2 and the increment makes it 3. The next
                // load requests 3 and leaves 4, giving consecutive pages.
                isLoading = true;
                obtainInternshipIntros(pageNum==1 ? (pageNum + 1) : pageNum);
                // Recorded after the request starts; the reply is handled later in
                // dealDataFromWeb, so it sees this value.
                currentVisibleItem = firstVisibleItem;
                pageNum++;
            }
        });
        tv_homer_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewEnableState(v,"approve");
            }
        });

        tv_homer_un_reviewed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewEnableState(v,"unReviewed");
            }
        });

        tv_homer_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewEnableState(v,"reject");
            }
        });
    }

    /**
     * 更新视图
     */
    private void initViewContent() {
        tv_title.setText("实习申请");
    }


    /**
     * 改变标题栏点击状态方法
     * @param view  标题动机控件
     */
    private void changeViewEnableState(View view,String state) {
        // Re-enables all three tabs and disables only the clicked one, so the disabled tab marks
        // the current state and cannot be clicked again.
        tv_homer_approve.setEnabled(true);
        tv_homer_un_reviewed.setEnabled(true);
        tv_homer_reject.setEnabled(true);
        view.setEnabled(false);
        showState=state;//更改请求数据
        // A tab change always starts over at page 1 and replaces the list.
        isLoading = false;
        obtainInternshipIntros(1);
    }

    /**
     * 获取实习申请数据方法
     * @param pageNum   页码
     */
    private void obtainInternshipIntros(int pageNum) {
        // Overwrites the field with the requested page, so the refresh, tab and delete paths reset
        // paging to 1.
        this.pageNum = pageNum;
        Map<String,String> webParams=new HashMap<>();
        // Sends the page number and a fixed page size of "20". showState "approve" maps to "3",
        // "unReviewed" to "2", and any other value, here "reject", to "1".
        webParams.put("data",gson.toJson(new ApplyIntroDTO(""+pageNum,"20",null,null,teacherResult.getTeacherno(),"approve".equals(showState)? "3" : "unReviewed".equals(showState)?"2" : "1")));
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/index.html", "post",webParams,WebConstant.INTERNSHIP_INTRO_REQUEST_SIGN,InternshipActivity.this).start();
    }

    /**
     * 删除指定实习申请信息
     */
    private void deleteAdapterItem(String deleteNo) {
        Map<String,String> webParams=new HashMap<>();
        // The second DTO argument is always "0"; the reply is handled by the
        // DELETE_APPLY_REQUEST_SIGN branch of dealDataFromWeb.
        webParams.put("data",gson.toJson(new DeleteWeekDTO(deleteNo,"0")));
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/del.html", "post",webParams,WebConstant.DELETE_APPLY_REQUEST_SIGN,InternshipActivity.this).start();
    }

    /**
     * 处理网络请求返回数据
     * @param webMsg    请求消息对象
     */
    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result= webMsg.obj.toString();
        int webSign=webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------"+result);
        // Replies are told apart by what, the sign passed to GetJsonFromWebJob when the request
        // was started.
        if (WebConstant.INTERNSHIP_INTRO_REQUEST_SIGN == webSign){//获取实习申请数据返回
            internshipIntrosResult = gson.fromJson(result,InternshipIntrosResult.class);
            // On a status other than "1" the refresh indicator is stopped and the rows already
            // shown are left as they were.
            if (!"1".equals(internshipIntrosResult.getStatus())){
                lv_homer_catalog.onRefreshComplete();
                tv_data_update.setText("获取数据失败");
                return;
            }

            // A refresh, tab change or delete reply replaces the list; a load-more reply is
            // appended to what is already shown.
            if (!isLoading) {
                lv_homer_catalog.onRefreshComplete();
                internshipDetailResultList.clear();
                currentVisibleItem = 0;
            }
            internshipDetailResults= internshipIntrosResult.getData();
            for (InternshipDetailResult internshipDetailResult : internshipDetailResults) {
                internshipDetailResultList.add(internshipDetailResult);
            }
            detailAdapter.notifyDataSetChanged();
            // Scrolls to the row after currentVisibleItem, for example to position 1 after a
            // replacing reply.
            lv_homer_catalog.setSelection(currentVisibleItem+1);
            tv_data_update.setText("");
        }

        if(WebConstant.DELETE_APPLY_REQUEST_SIGN == webSign){//处理删除消息返回，并更新页面
            // Any delete reply, whatever its content, reloads page 1 of the current state so the
            // removed row disappears.
            isLoading = false;
            obtainInternshipIntros(1);
        }
    }


    /**
    * 实习申请列表数据适配器
    **/
    class DetailAdapter extends BaseAdapter{

        /**
         * Shared by all rows; each getView call reassigns it before use, from a new holder or from
         * the recycled view's tag.
         */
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
            // Uses the item's hashCode as its id rather than its position.
            return internshipDetailResultList.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(InternshipActivity.this);
            final InternshipDetailResult internshipDetailResult = internshipDetailResultList.get(position);
            if (convertView == null){
                // Only a new row is inflated and has its child views looked up; recycled rows
                // reuse the holder stored as the tag.
                convertView= layoutInflater.inflate(R.layout.item_homer_internship_intro, null);
                viewHolder = new ViewHolder();

                viewHolder.sl_content = (SwipeLayout) convertView.findViewById(R.id.sl_content);
                viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

                viewHolder.tv_internship_intro_title = (TextView) convertView.findViewById(R.id.tv_internship_intro_title);
                viewHolder.tv_internship_intro_time = (TextView) convertView.findViewById(R.id.tv_internship_intro_time);
                viewHolder.tv_internship_intro_state = (TextView) convertView.findViewById(R.id.tv_internship_intro_state);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            /**
             * 绑定数据显示
             */
            viewHolder.tv_internship_intro_title.setText(internshipDetailResult.getName()+"的实习申请");
            // Keeps only the text before the first space of the apply time.
            viewHolder.tv_internship_intro_time.setText(internshipDetailResult.getApplytime().split(" ")[0]);
            // Status "0" shows 未审核, "-1" shows 未批准, and every other value shows 已审核.
            viewHolder.tv_internship_intro_state.setText("0".equals(internshipDetailResult.getStatus())? "未审核" :"-1".equals(internshipDetailResult.getStatus())? "未批准" :"已审核");
            // Text colour is set only for statuses "1", "-1" and "0": green for "1", red for the
            // other two.
            if ("1".equals(internshipDetailResult.getStatus()))    viewHolder.tv_internship_intro_state.setTextColor(Color.GREEN);
            if ("-1".equals(internshipDetailResult.getStatus()) || "0".equals(internshipDetailResult.getStatus()))    viewHolder.tv_internship_intro_state.setTextColor(Color.parseColor("#ffed4848"));
            // Both listeners are set again on every bind, so a recycled row always deletes or
            // opens the item now at its position.
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAdapterItem(internshipDetailResult.getId());
                }
            });

            /**
             * 设置item条目点击监听器
             */
            viewHolder.sl_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View v) {
                    Map<String,String> params = new HashMap<>();
                    // The item is passed as JSON under the key that InternshipDetailActivity reads
                    // in onResume.
                    params.put("internshipDetailResult",gson.toJson(internshipDetailResult));
                    activityChange("com.lanvaria.qushixi.view.activity.homer.teacher.InternshipDetailActivity",params,ActivityConstant.TEACHER_HOME_INTERNSHIP_DETAIL_RESULT_ID);
                }
            });
            return convertView;
        }
    }

    class ViewHolder{
        SwipeLayout sl_content;
        ImageView iv_delete;

        TextView tv_internship_intro_title;
        TextView tv_internship_intro_time;
        TextView tv_internship_intro_state;
    }

}
