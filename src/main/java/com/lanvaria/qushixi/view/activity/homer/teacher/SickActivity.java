/*
 * Shows a teacher's leave applications as a paged list filtered by review state, with
 * pull-to-refresh, load-more, swipe delete and tap to open a detail screen. Every fetch goes
 * through obtainSickIntros, which posts a JSON filter for the page and the selected tab. The reply
 * arrives in dealDataFromWeb, which either replaces or appends to sickDetailResultList depending
 * on isLoading, then refreshes DetailAdapter. The list listeners and the reply handler share
 * isLoading, pageNum and currentVisibleItem, so callers set isLoading before calling
 * obtainSickIntros. Deleting a row posts a delete request, and its reply triggers a fresh
 * first-page load.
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
import com.lanvaria.qushixi.Result.SickDetailResult;
import com.lanvaria.qushixi.Result.SickIntrosResult;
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

public class SickActivity extends RootActivity {
    private LinearLayout ll_back;
    private TextView tv_title, tv_homer_approve, tv_homer_un_reviewed, tv_homer_reject, tv_data_update;
    private CustomListView lv_homer_catalog;

    private Gson gson = new Gson();
    private DetailAdapter detailAdapter;
    /**
     * Backing list for DetailAdapter; it is cleared on a first-page reply and appended to on a
     * load-more reply.
     */
    private List<SickDetailResult> sickDetailResultList;
    private SickDetailResult[] sickDetailResults = null;
    private SickIntrosResult sickIntrosResult;
    private TeacherResult teacherResult;
    /**
     * Selected tab, one of "approve", "unReviewed" or "reject"; obtainSickIntros maps it to the
     * filter code sent to the server.
     */
    private String showState = "approve";
    /**
     * Last page requested; obtainSickIntros overwrites it and the load-more listener then advances
     * it.
     */
    private Integer pageNum = 1;
    /**
     * True only while a load-more reply is awaited; it tells dealDataFromWeb to append rather than
     * replace the list.
     */
    private boolean isLoading = false;
    /**
     * First visible row when load-more fired; used to restore the scroll position after new rows
     * are appended.
     */
    private int currentVisibleItem;
    private static final String TAG = "SickActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_sick);
        // The teacher record arrives as JSON in the "teacherResult" extra; its teacher number
        // filters every list request, so it must be set before any fetch.
        teacherResult = gson.fromJson(getIntent().getExtras().getString("teacherResult"), TeacherResult.class);
        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, including after the detail screen closes, so a
        // review made there shows up in a fresh first page.
        isLoading = false;
        obtainSickIntros(1);
    }

    private void initView() {
        ll_back = findViewById(R.id.ll_back);
        tv_title = findViewById(R.id.tv_title);
        tv_homer_approve = findViewById(R.id.tv_homer_approve);
        tv_homer_un_reviewed = findViewById(R.id.tv_homer_un_reviewed);
        tv_homer_reject = findViewById(R.id.tv_homer_reject);
        tv_data_update = findViewById(R.id.tv_data_update);
        lv_homer_catalog = findViewById(R.id.lv_homer_catalog);
        sickDetailResultList = new ArrayList<SickDetailResult>();
        detailAdapter = new DetailAdapter();
        lv_homer_catalog.setAdapter(detailAdapter);


    }

    private void initViewListener() {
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
                obtainSickIntros(1);
            }
        });
        lv_homer_catalog.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad(int firstVisibleItem) {
                isLoading = true;
                // Trace: after a refresh pageNum is 1, so page 2 is requested, obtainSickIntros
                // sets pageNum to 2 and the increment below makes it 3; the next load requests
                // page 3 and leaves pageNum at 4, so pages go 2, 3, 4 without repeating.
                obtainSickIntros((1 == pageNum) ? (pageNum + 1) : pageNum);
                currentVisibleItem = firstVisibleItem;
                pageNum++;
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
        tv_title.setText("请假申请");
    }

    /**
     * Disables only the tapped tab to mark it selected, re-enables the other two, and reloads page
     * 1 for the new filter.
     */
    private void changeViewEnableState(View v, String state) {
        tv_homer_approve.setEnabled(true);
        tv_homer_un_reviewed.setEnabled(true);
        tv_homer_reject.setEnabled(true);
        v.setEnabled(false);
        showState = state;
        isLoading = false;
        obtainSickIntros(1);
    }

    private void obtainSickIntros(int current) {
        pageNum = current;
        Map<String, String> webParams = new HashMap<String, String>();
        // Page size is fixed at 20; the last argument maps approve to "3", unReviewed to "2" and
        // any other tab (reject) to "1".
        webParams.put("data",
                gson.toJson(
                        new ApplyIntroDTO(current + "",
                                "20",
                                null,
                                null,
                                teacherResult.getTeacherno(),
                                "approve".equals(showState) ? "3" : "unReviewed".equals(showState) ? "2" : "1")
                )
        );
        // Runs asynchronously; the reply reaches dealDataFromWeb tagged with
        // SICK_INTRO_REQUEST_SIGN.
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/leave.html",
                "post", webParams, WebConstant.SICK_INTRO_REQUEST_SIGN, this).start();
    }

    /**
     * Renders the rows of sickDetailResultList; each row is a SwipeLayout with a delete icon and a
     * tappable content area.
     */
    class DetailAdapter extends BaseAdapter {
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return sickDetailResultList.size();
        }

        @Override
        public Object getItem(int i) {
            return sickDetailResultList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids come from the item's hashCode rather than from its server id.
            return sickDetailResultList.get(i).hashCode();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(SickActivity.this);
            SickDetailResult sickDetailResult = sickDetailResultList.get(i);
            // A new row inflates its views and caches them in the tag; a recycled row reads them
            // back from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_homer_sick_intro, null);
                viewHolder = new ViewHolder();
                viewHolder.sl_content = view.findViewById(R.id.sl_content);
                viewHolder.iv_delete = view.findViewById(R.id.iv_delete);
                viewHolder.tv_sick_intro_title = view.findViewById(R.id.tv_sick_intro_title);
                viewHolder.tv_sick_intro_time = view.findViewById(R.id.tv_sick_intro_time);
                viewHolder.tv_sick_intro_state = view.findViewById(R.id.tv_sick_intro_state);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_sick_intro_title.setText(sickDetailResult.getName() + "的请假申请");
            // Shows only the part of applytime before the first space.
            viewHolder.tv_sick_intro_time.setText(sickDetailResult.getApplytime().split(" ")[0]);
            // Status "0" and status "-1" each get their own label; any other status gets the
            // reviewed label.
            viewHolder.tv_sick_intro_state.setText("0".equals(sickDetailResult.getStatus()) ? "未审核" : "-1".equals(sickDetailResult.getStatus()) ? "未批准" : "已审核");
            // Status "1" is painted green and status "0" or "-1" red; any other status leaves the
            // text colour as it was.
            if ("1".equals(sickDetailResult.getStatus())) {
                viewHolder.tv_sick_intro_state.setTextColor(0xff00ff00);
            }
            if ("-1".equals(sickDetailResult.getStatus()) || "0".equals(sickDetailResult.getStatus())) {
                viewHolder.tv_sick_intro_state.setTextColor(Color.parseColor("#ffed4848"));
            }
            // Listeners are set again on every bind so they capture this row's item and not an
            // item from an earlier use of the recycled view.
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteAdapterItem(sickDetailResult.getId());
                }
            });
            viewHolder.sl_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View view) {
                    Map<String, String> paramsMap = new HashMap();
                    // The row is passed as JSON under "sickDetailResult", the key that
                    // SickDetailActivity parses in onResume.
                    paramsMap.put("sickDetailResult", gson.toJson(sickDetailResult));
                    activityChange("com.lanvaria.qushixi.view.activity.homer.teacher.SickDetailActivity", paramsMap, ActivityConstant.TEACHER_HOME_SICK_DETAIL_RESULT_ID);
                }
            });
            return view;
        }
    }

    class ViewHolder {
        SwipeLayout sl_content;
        ImageView iv_delete;
        TextView tv_sick_intro_title, tv_sick_intro_time, tv_sick_intro_state;
    }


    /**
     * Posts a delete for the given application id with type "2"; dealDataFromWeb handles the reply
     * by reloading page 1.
     */
    private void deleteAdapterItem(String id) {
        Map<String, String> webParams = new HashMap<String, String>();
        webParams.put("data", gson.toJson(new DeleteWeekDTO(id, "2")));
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Apply/del.html",
                "post", webParams, WebConstant.DELETE_APPLY_REQUEST_SIGN, SickActivity.this).start();
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);
        if (WebConstant.SICK_INTRO_REQUEST_SIGN == webSign) {
            sickIntrosResult = gson.fromJson(result, SickIntrosResult.class);
            // Any status other than "1" ends the refresh indicator and shows the failure text
            // without touching the list.
            if (!"1".equals(sickIntrosResult.getStatus())) {
                lv_homer_catalog.onRefreshComplete();
                tv_data_update.setText("获取数据失败");
                return;
            }
            // A first-page reply replaces the list and resets the scroll target; a load-more reply
            // skips this block and appends.
            if (!isLoading) {
                lv_homer_catalog.onRefreshComplete();
                sickDetailResultList.clear();
                currentVisibleItem = 0;
            }
            sickDetailResults = sickIntrosResult.getData();
            for (SickDetailResult sickDetailResult : sickDetailResults) {
                sickDetailResultList.add(sickDetailResult);
            }
            detailAdapter.notifyDataSetChanged();
            // Scrolls to one row past the saved first visible row; after a refresh that is
            // position 1.
            lv_homer_catalog.setSelection(currentVisibleItem + 1);
            tv_data_update.setText("");
        }
        // The delete reply is not inspected; the list is reloaded from page 1 either way.
        if (WebConstant.DELETE_APPLY_REQUEST_SIGN == webSign) {
            isLoading = false;
            obtainSickIntros(1);
        }
    }

}
