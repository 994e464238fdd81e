/*
 * Shows a teacher's list of change applications, filtered by review state, with pull-to-refresh,
 * paging and swipe-to-delete. The teacher record arrives as JSON in the launching intent and
 * supplies the teacher number for every list request. Every load goes through
 * obtainExchangeIntros, and its reply comes back to dealDataFromWeb keyed by request sign. There,
 * isLoading decides whether the new page replaces or extends exchangeDetailResultList, which
 * DetailAdapter renders. Deleting a row or switching the filter tab both end in a fresh request
 * for page 1, and tapping a row opens ExchangeDetailActivity with that row serialized as JSON.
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
import com.lanvaria.qushixi.Result.ExchangeDetailResult;
import com.lanvaria.qushixi.Result.ExchangeIntrosResult;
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

public class ExchangeActivity extends RootActivity {
    private static final String TAG = "ExchangeActivity";
    private Gson gson =new Gson();
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_homer_approve;
    private TextView tv_homer_un_reviewed;
    private TextView tv_homer_reject;
    private TextView tv_data_update;
    private CustomListView lv_homer_catalog;

    private TeacherResult teacherResult;
    private ExchangeIntrosResult exchangeIntrosResult;
    /**
     * Last page array returned by the server; it is copied into exchangeDetailResultList, which is
     * the only list the adapter reads.
     */
    private ExchangeDetailResult[] exchangeDetailResults = null;
    private List<ExchangeDetailResult> exchangeDetailResultList;
    private DetailAdapter detailAdapter;
    /**
     * Current filter tab, one of "approve", "unReviewed" or anything else; obtainExchangeIntros
     * maps these to the state codes "3", "2" and "1" sent to the server.
     */
    private String showState ="approve";
    /**
     * Page most recently requested; obtainExchangeIntros overwrites it and the load listener
     * advances it.
     */
    private Integer pageNum = 1;
    /**
     * First visible row when paging started; after a page arrives the list selects this index plus
     * one, and a replacing load resets it to 0.
     */
    private int currentVisibleItem;
    /**
     * True only while an appended page is awaited; every other request path sets it false so that
     * the reply replaces the list.
     */
    private boolean isLoading = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_exchange);

        // The extra must hold TeacherResult JSON, because every list request reads the teacher
        // number from this object.
        teacherResult = gson.fromJson(getIntent().getExtras().getString("teacherResult"),TeacherResult.class);
        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isLoading = false;
        // Reloads page 1 each time the screen becomes visible, so returning from the detail screen
        // shows the current list.
        obtainExchangeIntros(1);
    }
    /**
     * 初始化试图
     */
    private void initView(){
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_homer_approve = (TextView) findViewById(R.id.tv_homer_approve);
        tv_homer_un_reviewed = (TextView) findViewById(R.id.tv_homer_un_reviewed);
        tv_homer_reject = (TextView) findViewById(R.id.tv_homer_reject);
        tv_data_update = (TextView) findViewById(R.id.tv_data_update);
        lv_homer_catalog = (CustomListView) findViewById(R.id.lv_homer_catalog);

        exchangeDetailResultList = new ArrayList<>();

        detailAdapter = new DetailAdapter();
        // The adapter reads exchangeDetailResultList directly, so the list must exist before the
        // adapter is attached.
        lv_homer_catalog.setAdapter(detailAdapter);
    }

    /**
     * 初始化试图监听
     */
    private void initViewListener(){
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        lv_homer_catalog.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoading = false;
                obtainExchangeIntros(1);
            }
        });

        lv_homer_catalog.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad(int firstVisibleItem ) {
                // Set before the request so that the reply is appended rather than replacing the
                // list.
                isLoading = true;
                // Starting from pageNum 1, this requests page 2 and obtainExchangeIntros stores 2,
                // then the increment below makes it 3. The next load requests page 3 and leaves 4,
                // and so on until a refresh or tab change resets it to 1.
                obtainExchangeIntros(1==pageNum?++pageNum:pageNum);
                currentVisibleItem =firstVisibleItem;
                ++pageNum;
            }
        });

        tv_homer_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeViewEnableState(view,"approve");
            }
        });
        tv_homer_un_reviewed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeViewEnableState(view,"unReviewed");
            }
        });
        tv_homer_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeViewEnableState(view,"reject");
            }
        });
    }

    /**
     * 初始化视图内容
     */
    private void initViewContent(){
        tv_title.setText("变更申请");
    }

    private void changeViewEnableState(View v,String param){
        tv_homer_approve.setEnabled(true);
        tv_homer_un_reviewed.setEnabled(true);
        tv_homer_reject.setEnabled(true);
        // The tapped tab is disabled so it reads as selected, while the other two become clickable
        // again.
        v.setEnabled(false);
        showState =  param;
        isLoading = false;
        // Switching tab always starts over from page 1 with a replacing load.
        obtainExchangeIntros(1);
    }
    private void obtainExchangeIntros(int pageNum){
        // Stored before the request is sent; the load listener reads it to choose the next page.
        this.pageNum = pageNum;
        Map<String,String> webParams = new HashMap<>();
        // Page size is fixed at 20, and the teacher number comes from the intent's TeacherResult.
        webParams.put("data",gson.toJson(new ApplyIntroDTO(pageNum+"","20",null,null,teacherResult.getTeacherno(),"approve".equals(showState)?"3":"unReviewed".equals(showState)?"2":"1")));
        // The reply arrives later through dealDataFromWeb with what set to
        // EXCHANGE_INTRO_REQUEST_SIGN.
        new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Apply/change.html","post",webParams,WebConstant.EXCHANGE_INTRO_REQUEST_SIGN,this).start();
    }

    private void deleteAdapterItem(String id){
        Map<String,String> webParams = new HashMap<>();
        // Only the row id and the fixed flag "1" are sent; nothing is removed locally, and the
        // list is reloaded once the reply arrives.
        webParams.put("data",gson.toJson(new DeleteWeekDTO(id,"1")));
        new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Apply/del.html","post",webParams,WebConstant.DELETE_APPLY_REQUEST_SIGN,this).start();
    }
    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------"+result);
        if(WebConstant.EXCHANGE_INTRO_REQUEST_SIGN ==webSign){
            exchangeIntrosResult = gson.fromJson(result,ExchangeIntrosResult.class);
            // Any status other than "1" ends the refresh spinner, shows a failure text and leaves
            // the current rows untouched.
            if(!"1".equals(exchangeIntrosResult.getStatus())){
                lv_homer_catalog.onRefreshComplete();
                tv_data_update.setText("获取数据失败");
                return;
            }

            // A start, refresh, tab switch or delete reply replaces the rows; only a paging load
            // keeps them and appends.
            if(!isLoading){
                lv_homer_catalog.onRefreshComplete();
                exchangeDetailResultList.clear();
                currentVisibleItem=0;
            }

            exchangeDetailResults = exchangeIntrosResult.getData();

            for(ExchangeDetailResult exchangeDetailResult :exchangeDetailResults){
                exchangeDetailResultList.add(exchangeDetailResult);
            }
            detailAdapter.notifyDataSetChanged();
            // After a replacing load currentVisibleItem is 0, so row 1 is selected; after paging
            // from row 15, row 16 is selected.
            lv_homer_catalog.setSelection(currentVisibleItem+1);
            tv_data_update.setText("");
        }
        // The content of the delete reply is not inspected; the list is simply reloaded from page
        // 1.
        if(WebConstant.DELETE_APPLY_REQUEST_SIGN ==webSign){
            isLoading = false;
            obtainExchangeIntros(1);
        }
    }
    class DetailAdapter extends BaseAdapter{
        /**
         * Holder of the row most recently bound; each getView call overwrites it before use.
         */
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return exchangeDetailResultList.size();
        }

        @Override
        public Object getItem(int i) {
            return exchangeDetailResultList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids come from the result object's hashCode, not from the server id.
            return exchangeDetailResultList.get(i).hashCode();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(ExchangeActivity.this);
            final ExchangeDetailResult exchangeDetailResult = exchangeDetailResultList.get(i);
            if(null ==view){
                view =inflater.inflate(R.layout.item_homer_exchange_intro,null);
                viewHolder = new ViewHolder();
                viewHolder.sl_content = (SwipeLayout) view.findViewById(R.id.sl_content);
                viewHolder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                viewHolder.tv_exchange_intro_title = (TextView) view.findViewById(R.id.tv_exchange_intro_title);
                viewHolder.tv_exchange_intro_time = (TextView) view.findViewById(R.id.tv_exchange_intro_time);
                viewHolder.tv_exchange_intro_state = (TextView) view.findViewById(R.id.tv_exchange_intro_state);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tv_exchange_intro_title.setText(exchangeDetailResult.getName()+"的变更实习申请");
            // Only the part of the apply time before the first space is shown, so a "date time"
            // value shows just its date.
            viewHolder.tv_exchange_intro_time.setText(exchangeDetailResult.getApplytime().split(" ")[0]);
            // Status "0" shows as not reviewed and "-1" as not approved; every other value,
            // including "1", shows as reviewed.
            viewHolder.tv_exchange_intro_state.setText("0".equals(exchangeDetailResult.getStatus())?"未审核":("-1".equals(exchangeDetailResult.getStatus())?"未批准":"已审核"));
            // Approved rows are coloured green, and "-1" or "0" rows are coloured red below.
            if("1".equals(exchangeDetailResult.getStatus())){
                viewHolder.tv_exchange_intro_state.setTextColor(Color.GREEN);
            }

            if("-1".equals(exchangeDetailResult.getStatus()) || "0".equals(exchangeDetailResult.getStatus())){
                viewHolder.tv_exchange_intro_state.setTextColor(Color.parseColor("#ffed4848"));
            }

            /**
             * 删除事件监听
             */
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the captured row's id; the reply to the delete request triggers a full
                    // reload.
                    deleteAdapterItem(exchangeDetailResult.getId());
                }
            });

            /**
             * 点击跳转到详情页面
             */
            viewHolder.sl_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View v) {
                    Map<String,String> params = new HashMap<>();
                    // The whole row is passed as JSON, and ExchangeDetailActivity parses it back
                    // from the same extra key.
                    params.put("exchangeDetailResult",gson.toJson(exchangeDetailResult));
                    activityChange("com.lanvaria.qushixi.view.activity.homer.teacher.ExchangeDetailActivity",params,ActivityConstant.TEACHER_HOME_EXCHANGE_DETAIL_RESULT_ID);
                }
            });

            return view;
        }
    }


    class ViewHolder{
        SwipeLayout sl_content;
        TextView tv_exchange_intro_title;
        TextView tv_exchange_intro_time;
        TextView tv_exchange_intro_state;
        ImageView iv_delete;
    }
}
