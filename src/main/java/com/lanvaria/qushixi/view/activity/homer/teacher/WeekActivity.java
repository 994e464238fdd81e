/*
 * Shows a teacher's paged list of weekly reports, monthly reports or internship summaries, chosen
 * by the "tag" extra and filtered by review state through three tab views. Every load goes through
 * obtainWeekIntros, which records the page, builds a ReportIntroDTO and starts a POST job. The
 * reply arrives in dealDataFromWeb, told apart by its WebConstant sign, and either replaces or
 * extends weekDetailResultList depending on isLoading. Callers must set isLoading before starting
 * a request: false for a fresh page 1, true for a paging load. DetailAdapter renders the rows,
 * opens the detail screen on a row click and sends delete requests, whose reply triggers a fresh
 * page-1 load.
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
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.Result.teacher.WeekDetailResult;
import com.lanvaria.qushixi.Result.teacher.WeekIntrosResult;
import com.lanvaria.qushixi.constant.ActivityConstant;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.CustomListView;
import com.lanvaria.qushixi.customView.SwipeLayout;
import com.lanvaria.qushixi.dto.DeleteWeekDTO;
import com.lanvaria.qushixi.dto.ReportIntroDTO;
import com.lanvaria.qushixi.listener.OnCustomClickListener;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekActivity extends RootActivity {

    private static final String TAG = "WeekActivity";
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_homer_approve;
    private TextView tv_homer_un_reviewed;
    private TextView tv_homer_reject;
    private TextView tv_data_update;
    private CustomListView lv_homer_catalog;
    private Gson gson = new Gson();
    private WeekIntrosResult weekIntrosResult;
    private WeekDetailResult[] weekDetailResults = null;
    /**
     * Mapped to the request's status code in obtainWeekIntros: approve gives "3", unReviewed gives
     * "2", anything else gives "1".
     */
    private String showState = "approve";//approve 已审核   unReviewed  未审核   reject 未批准
    /**
     * Last page requested; onLoad uses it to pick the next page and then bumps it past that page.
     */
    private Integer pageNum =1;
    /**
     * Read in dealDataFromWeb: false means the reply replaces the list, true means it is appended
     * after the rows already shown.
     */
    private boolean isLoading = false;
    /**
     * Scroll position to restore after a reply; it is reset to 0 when the list is replaced.
     */
    private int currentVisibleItem;
    private List<WeekDetailResult> weekDetailResultList;
    private DetailAdapter detailAdapter;
    private TeacherResult teacherResult;
    /**
     * Both flags false means the screen shows internship summaries; week is 0, month is 1 and
     * summary is 2 in every request.
     */
    private boolean isWeek =true;
    private boolean isMonth = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_week);
        // getExtras() must be non-null here. Any tag other than "week" or "month" falls through to
        // summary mode.
        if("week".equals(getIntent().getExtras().getString("tag"))){
            isWeek =true;
        }else if("month".equals(getIntent().getExtras().getString("tag"))){
            isWeek =false;
            isMonth = true;
        }else{
            isWeek =false;
            isMonth = false;
        }
        // Must be parsed before onStart, because obtainWeekIntros reads the teacher number from it
        // on the first load.
        teacherResult = gson.fromJson(getIntent().getExtras().getString("teacherResult"),TeacherResult.class);
        initView();
        initViewListener();
        initViewContent();

    }

    @Override
    protected void onStart() {
        super.onStart();
        isLoading = false;
        // onStart runs after onCreate and again each time the screen comes back to the front, for
        // example after WeekDetailActivity closes, so the list is always reloaded from page 1.
        obtainWeekIntros(1);
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_homer_approve = (TextView) findViewById(R.id.tv_homer_approve);
        tv_homer_un_reviewed = (TextView) findViewById(R.id.tv_homer_un_reviewed);
        tv_homer_reject = (TextView) findViewById(R.id.tv_homer_reject);
        tv_data_update = (TextView) findViewById(R.id.tv_data_update);
        lv_homer_catalog = (CustomListView) findViewById(R.id.lv_homer_catalog);
        weekDetailResultList = new ArrayList<>();
        detailAdapter = new DetailAdapter();
        lv_homer_catalog.setAdapter(detailAdapter);

    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        //刷新事件
        lv_homer_catalog.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override               //刷新开始
            public void onRefresh() {
                isLoading = false;
                obtainWeekIntros(1);
            }
        });
        //加载事件
        lv_homer_catalog.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad(int firstVisibleItem) {
                //当前显示的第一个item的position
                isLoading = true;
                // Trace: after a refresh pageNum is 1, so page 2 is requested, obtainWeekIntros
                // stores 2 and the increment makes it 3. The next load then requests page 3 and
                // leaves 4. The store runs before the increment because the web job only starts
                // here and returns later.
                obtainWeekIntros(1 == pageNum ? pageNum + 1 : pageNum);
                currentVisibleItem = firstVisibleItem;
                pageNum++;//页码+1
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

    private void initViewContent() {
        if(isWeek){
            tv_title.setText("周报");
        }else{
            if(isMonth){
                tv_title.setText("月报");
            }else{
                tv_title.setText("实习小结");
            }
        }
    }

    /**
     * The disabled tab marks the current filter. All three are re-enabled first so that only the
     * clicked one ends up disabled, and the list restarts at page 1.
     */
    private void changeViewEnableState(View currentClicked,String state) {
        tv_homer_approve.setEnabled(true);
        tv_homer_un_reviewed.setEnabled(true);
        tv_homer_reject.setEnabled(true);
        currentClicked.setEnabled(false);
        showState = state;
        isLoading = false;
        obtainWeekIntros(1);
    }

    private void obtainWeekIntros(int pageNum) {
        this.pageNum = pageNum;
        Map<String,String> params = new HashMap<>();
        // Page size is fixed at 20. The two nulls are passed as they stand.
        ReportIntroDTO reportIntroDTO = new ReportIntroDTO(pageNum+"","20",null,null,teacherResult.getTeacherno(),
                "approve".equals(showState)?"3":"unReviewed".equals(showState)?"2":"1",isWeek?"0":isMonth?"1":"2");
        params.put("data",gson.toJson(reportIntroDTO));
        new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Report/index.html", "post", params, WebConstant.WEEK_INTRO_REQUEST_SIGN,this).start();

    }

    private void deleteAdapterItem(String id){
        Map<String,String> params = new HashMap<>();
        // The id comes from the row's WeekDetailResult, and the type code uses the same 0/1/2
        // mapping as the list request.
        DeleteWeekDTO deleteWeekDTO = new DeleteWeekDTO(id,isWeek?"0":isMonth?"1":"2");
        params.put("data",gson.toJson(deleteWeekDTO));
        new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Report/del.html", "post", params, WebConstant.DELETE_WEEK_REQUEST_SIGN,this).start();
    }



    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------"+result );
        if (WebConstant.WEEK_INTRO_REQUEST_SIGN == webSign) {
            weekIntrosResult = gson.fromJson(result, WeekIntrosResult.class);
            if ("1".equals(weekIntrosResult.getStatus())) {
                // A refresh or tab change ends the pull-to-refresh animation and drops the old
                // rows; a paging load keeps them.
                if (!isLoading) {
                    lv_homer_catalog.onRefreshComplete();
                    weekDetailResultList.clear();
                    currentVisibleItem = 0;
                }
                weekDetailResults = weekIntrosResult.getData();
                for(WeekDetailResult weekDetailResult:weekDetailResults){
                    weekDetailResultList.add(weekDetailResult);
                }
                detailAdapter.notifyDataSetChanged();
                // After a replace this selects position 1; after an append it selects the first
                // item that was visible when the load began, plus one.
                lv_homer_catalog.setSelection(currentVisibleItem + 1);
                tv_data_update.setText("");
            }else {
                // On a non-"1" status the list is left unchanged and only the status text reports
                // the failure.
                lv_homer_catalog.onRefreshComplete();
                tv_data_update.setText("获取数据失败");
            }
        }
        // The delete reply's content is not inspected; any reply with this sign reloads page 1
        // under the current filter.
        if (WebConstant.DELETE_WEEK_REQUEST_SIGN == webSign) {
                isLoading = false;
                obtainWeekIntros(1);
        }
    }

    class DetailAdapter extends BaseAdapter{

        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return weekDetailResultList.size();
        }

        @Override
        public Object getItem(int position) {
            return weekDetailResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the result object's hash code, not its server id.
            return weekDetailResultList.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(WeekActivity.this);
            final WeekDetailResult weekDetailResult = weekDetailResultList.get(position);

            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.item_homer_week_intro,null);

                viewHolder = new ViewHolder();

                viewHolder.sl_content = (SwipeLayout) convertView.findViewById(R.id.sl_content);
                viewHolder.iv_delete= (ImageView) convertView.findViewById(R.id.iv_delete);
                viewHolder.tv_week_intro_title = (TextView) convertView.findViewById(R.id.tv_week_intro_title);
                viewHolder.tv_week_intro_time = (TextView) convertView.findViewById(R.id.tv_week_intro_time);
                viewHolder.tv_week_intro_state = (TextView) convertView.findViewById(R.id.tv_week_intro_state);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_week_intro_title.setText(weekDetailResult.getName()+(isWeek?"的周报":isMonth?"的月报":"实习小结"));
            // Keeps only the text before the first space, so "a b" shows as "a".
            viewHolder.tv_week_intro_time.setText(weekDetailResult.getPubtime().split(" ")[0]);
            // Label mapping: "0" gives 未审核, "-1" gives 未批准, and every other status gives 已审核.
            viewHolder.tv_week_intro_state.setText("0".equals(weekDetailResult.getStatus())?"未审核":"-1".equals(weekDetailResult.getStatus())?"未批准":"已审核");
            if("1".equals(weekDetailResult.getStatus())){
                viewHolder.tv_week_intro_state.setTextColor(Color.GREEN);
            }
            // A status other than "1", "0" or "-1" leaves the text color as it already was on this
            // view.
            if("-1".equals(weekDetailResult.getStatus())||"0".equals(weekDetailResult.getStatus())){
                viewHolder.tv_week_intro_state.setTextColor(Color.parseColor("#ffed4848"));
            }
            // Listeners are set again on every bind, so a recycled row acts on its current item
            // and not the one it was first built for.
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAdapterItem(weekDetailResult.getId());
                }
            });
            viewHolder.sl_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    // The summary case is sent as "summary" whatever tag this screen was opened
                    // with.
                    params.put("tag",isWeek?"week":isMonth?"month":"summary");
                    params.put("weekDetailResult", gson.toJson(weekDetailResult));
                    activityChange("com.lanvaria.qushixi.view.activity.homer.teacher.WeekDetailActivity", params, ActivityConstant.TEACHER_HOME_WEEK_DETAIL_RESULT_ID);
                }
            });
            return convertView;
        }
    }

    class ViewHolder{
        SwipeLayout sl_content;
        ImageView iv_delete;
        TextView tv_week_intro_title;
        TextView tv_week_intro_time;
        TextView tv_week_intro_state;
    }
}
