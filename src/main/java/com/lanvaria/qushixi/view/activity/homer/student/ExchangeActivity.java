/*
 * Lists a student's internship change requests in a pull-to-refresh, load-more list split into
 * three status tabs, and lets the student open, delete or add one. Every server call is a
 * GetJsonFromWebJob tagged with a request sign, and each reply comes back through dealDataFromWeb,
 * which picks its branch by that sign. Three pieces of shared state steer the flow: showState
 * picks the status code sent, isLoading decides whether a list reply replaces or extends the rows,
 * and isNotAddExchange, set by the pending-request check, blocks the add button. Each list load
 * also refreshes the internship data the add button needs.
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
import com.lanvaria.qushixi.Result.ExchangeDetailResult;
import com.lanvaria.qushixi.Result.ExchangeIntrosResult;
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

public class ExchangeActivity extends RootActivity {

    private static final String TAG = "ExchangeActivity";
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_right_text;
    private TextView tv_homer_approve;
    private TextView tv_homer_un_reviewed;
    private TextView tv_homer_reject;
    private TextView tv_data_update;
    private CustomListView lv_homer_catalog;

    /**
     * First visible row when the last load-more began; once the next page is appended the list
     * scrolls back to just after it. Reset to 0 whenever a reply replaces the list.
     */
    private int currentVisibleItem;
    private DetailAdapter detailAdapter;
    private List<ExchangeDetailResult> exchangeDetailResultList;
    private Gson gson = new Gson();
    private StudentResult studentResult;
    private ExchangeIntrosResult exchangeIntrosResult;
    private ExchangeDetailResult[] exchangeDetailResults = null;
    /**
     * Selected tab, one of "approve", "unReviewed" or "reject"; obtainExchangeIntros turns it into
     * the status code sent to the server.
     */
    private String showState = "approve";
    /**
     * Tracks paging for load-more: starting at 1, the first pull requests page 2 and leaves this
     * at 3, the next requests page 3 and leaves it at 4.
     */
    private Integer pageNum = 1;
    /**
     * True only after a load-more request; false makes the next list reply replace the rows
     * instead of appending to them.
     */
    private boolean isLoading = false;

    /**
     * Filled from the INTERNSHIP_INTRO reply; the add button refuses while this is null or empty.
     */
    private InternshipDetailResult[] internshipDetailResults = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_exchange);
        // The caller passes the student as JSON under "studentResult"; its student number goes
        // into every list and check request.
        studentResult = gson.fromJson(getIntent().getExtras().getString("studentResult"), StudentResult.class);
        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isLoading = false;
        // Runs each time the activity becomes visible, including on return from the detail or add
        // screens, so page 1 is fetched again and replaces the rows.
        obtainExchangeIntros(1);
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        tv_homer_approve = (TextView) findViewById(R.id.tv_homer_approve);
        tv_homer_un_reviewed = (TextView) findViewById(R.id.tv_homer_un_reviewed);
        tv_homer_reject = (TextView) findViewById(R.id.tv_homer_reject);
        tv_data_update = (TextView) findViewById(R.id.tv_data_update);
        lv_homer_catalog = (CustomListView) findViewById(R.id.lv_homer_catalog);
        exchangeDetailResultList = new ArrayList<>();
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

        tv_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This array is only filled once an internship reply arrives, so until then the
                // button reports that no reviewed application exists.
                if (internshipDetailResults == null || internshipDetailResults.length <= 0) {
                    Toast.makeText(ExchangeActivity.this, "没有已审核的实习申请，无法修改", Toast.LENGTH_SHORT).show();
                } else {
                    // Set by the pending-change check that is sent with request sign 10050.
                    if (isNotAddExchange) {
                        // 有未审核的
                        Toast.makeText(getApplicationContext(), "存在未审核的变更实习申请，无法再添加", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("operation", "change");
                        params.put("studentResult", gson.toJson(studentResult)); // 学生信息
                        activityChange("com.lanvaria.qushixi.view.activity.homer.student.InternshipOperationActivity", params, null);
                    }
                }
            }
        });

        // 刷新操作
        lv_homer_catalog.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down refresh always starts again from page 1 and, with isLoading false,
                // replaces the rows.
                isLoading = false;
                obtainExchangeIntros(1);
            }
        });

        // 上拉加载
        lv_homer_catalog.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad(int firstVisibleItem) {
                isLoading = true;

                // When pageNum is 1 the first page is already shown, so page 2 is asked for;
                // obtainExchangeIntros stores the number it was given in pageNum, and the
                // increment below moves it one further.
                obtainExchangeIntros(
                        1 == pageNum ? pageNum + 1 : pageNum
                );

                // Read by dealDataFromWeb when the appended page is shown, to keep the scroll
                // position.
                currentVisibleItem = firstVisibleItem;
                pageNum++; // 每上拉一次增加一页
            }
        });

        // 头部选项卡监听器
        tv_homer_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked tab is disabled to mark it as selected; changeViewEnableState
                // re-enables the other two.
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
        tv_title.setText("实习变更");
        // The title bar's right-hand text serves as the add button.
        tv_right_text.setText("添加");
        tv_right_text.setVisibility(View.VISIBLE);

        // 判断是否存在未审核的变更申请
        Map<String, String> webParams = new HashMap<>();
        // Pending check: page 1 with status code "2", the same code obtainExchangeIntros sends for
        // the unReviewed tab; its reply, signed 10050, sets isNotAddExchange.
        webParams.put("data", gson.toJson(new ApplyIntroDTO("1", "20", null, studentResult.getStudentno(), null, "2")));
        new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Apply/change.html", "post", webParams, 10050, this).start();
    }

    // 处理选项卡切换
    private void changeViewEnableState(View view, String state) {
        // 更改选项卡的可用状态
        tv_homer_approve.setEnabled(true);
        // All tabs are re-enabled first so that only the clicked one ends up disabled, whichever
        // tab was selected before.
        tv_homer_un_reviewed.setEnabled(true);
        tv_homer_reject.setEnabled(true);
        view.setEnabled(false);
        // 记录选项卡状态
        showState = state;
        // 初始化加载状态为否
        isLoading = false;

        // 判断是否存在未审核的变更申请
        Map<String, String> webParams = new HashMap<>();
        webParams.put("data", gson.toJson(new ApplyIntroDTO("1", "20", null, studentResult.getStudentno(), null, "2")));
        // The pending check is repeated on every tab change, so the add button follows the
        // server's current state.
        new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Apply/change.html", "post", webParams, 10050, this).start();

        // A tab change always restarts at page 1 and, with isLoading false, replaces the rows with
        // the new tab's results.
        obtainExchangeIntros(1);
    }

    // 获取服务器变更信息
    private void obtainExchangeIntros(int pageNum) {
        // Keeps the requested page so load-more can continue from it; refresh, tab changes,
        // onStart and deletes reset it by passing 1.
        this.pageNum = pageNum;
        Map<String, String> webParams = new HashMap<>();
        // Status code from the tab: "approve" gives "3", "unReviewed" gives "2", anything else,
        // that is the "reject" tab, gives "1". For example, the unReviewed tab on page 2 sends
        // page "2" with status "2".
        webParams.put("data", gson.toJson(new ApplyIntroDTO("" + pageNum, "20", null, studentResult.getStudentno(), null, "approve".equals(showState) ? "3" : ("unReviewed".equals(showState) ? "2" : "1"))));
        new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Apply/change.html", "post", webParams, WebConstant.EXCHANGE_INTRO_REQUEST_SIGN, this).start();

        Map<String, String> intParams = new HashMap<>();
        // Every list load also asks the internship endpoint for page 1 with the approve tab's code
        // "3"; the reply fills internshipDetailResults for the add button.
        intParams.put("data", gson.toJson(new ApplyIntroDTO("1", "20", null, studentResult.getStudentno(), null, "3")));
        new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Apply/index.html", "post", intParams, WebConstant.INTERNSHIP_INTRO_REQUEST_SIGN, this).start();
    }

    private void deleteAdapterItem(String id) {
        Map<String, String> webParams = new HashMap<>();
        // The row's id picks the request to delete; the reply, signed DELETE_APPLY_REQUEST_SIGN,
        // makes dealDataFromWeb reload the list and repeat the pending check.
        webParams.put("data", gson.toJson(new DeleteWeekDTO(id, "1")));
        new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Apply/del.html", "post", webParams, WebConstant.DELETE_APPLY_REQUEST_SIGN, this).start();
    }

    /**
     * True when the last successful pending check returned at least one request; a failed check
     * leaves the previous value in place.
     */
    private boolean isNotAddExchange = false;

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        // Each reply carries its request sign in what and the raw JSON text in obj; the sign
        // selects the branches below.
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;

        Log.e(TAG, "dealDataFromWeb: -----------" + result);

        // 获取变更信息数据
        if (WebConstant.EXCHANGE_INTRO_REQUEST_SIGN == webSign) {
            exchangeIntrosResult = gson.fromJson(result, ExchangeIntrosResult.class);
            // Any status other than "1" ends the pull-to-refresh state and shows a failure
            // message, leaving the current rows untouched.
            if (!"1".equals(exchangeIntrosResult.getStatus())) {
                lv_homer_catalog.onRefreshComplete();
                tv_data_update.setText("获取数据失败");
            } else {
                // A first-page reply, with isLoading false, replaces the rows and resets the
                // scroll anchor; a load-more reply is appended to the rows already shown.
                if (!isLoading) {
                    lv_homer_catalog.onRefreshComplete();
                    exchangeDetailResultList.clear();
                    currentVisibleItem = 0;
                }
                exchangeDetailResults = exchangeIntrosResult.getData();
                for (ExchangeDetailResult exchangeDetailResult : exchangeDetailResults) {
                    exchangeDetailResultList.add(exchangeDetailResult);
                }
                detailAdapter.notifyDataSetChanged();
                // Scrolls to the row after the remembered one, so after a load-more the view stays
                // near where the user was; after a replace this is position 1.
                lv_homer_catalog.setSelection(currentVisibleItem + 1);
                tv_data_update.setText("");
            }
        }

        // 获取实习数据，修改实习
        if (WebConstant.INTERNSHIP_INTRO_REQUEST_SIGN == webSign) {
            // Tested as a substring of the raw JSON, so only a status written exactly as
            // "status":1 counts; any other reply leaves internshipDetailResults as it was.
            if (result.contains("\"status\":1")) {
                InternshipIntrosResult internshipIntrosResult = gson.fromJson(result, InternshipIntrosResult.class);
                internshipDetailResults = internshipIntrosResult.getData();
            }
        }

        // 判断是否存在未审核的变更申请
        if (10050 == webSign && result.contains("\"status\":1")) {
            ExchangeIntrosResult mExchangeIntrosResult = gson.fromJson(result, ExchangeIntrosResult.class);
            ExchangeDetailResult[] mExchangeDetailResults = mExchangeIntrosResult.getData();
            isNotAddExchange = false;
            // Any returned row means a change request still awaits review, so adding another is
            // blocked.
            if (mExchangeDetailResults.length > 0) {
                // 有未审核的
                isNotAddExchange = true;
            }
        } else if (WebConstant.DELETE_APPLY_REQUEST_SIGN == webSign) {
            // After a delete the list restarts at page 1 and replaces its rows; the pending check
            // is sent again because the deleted request may have been the pending one.
            isLoading = false;
            obtainExchangeIntros(1);

            // 删除后重新判断是否存在未审核的变更申请
            Map<String, String> checkParams = new HashMap<>();
            checkParams.put("data", gson.toJson(new ApplyIntroDTO("1", "20", null, studentResult.getStudentno(), null, "2")));
            new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Apply/change.html", "post", checkParams, 10050, this).start();
        }
    }

    class DetailAdapter extends BaseAdapter {

        /**
         * Holder of the row being bound, reassigned on every getView call from the new or recycled
         * view.
         */
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return exchangeDetailResultList.size();
        }

        @Override
        public Object getItem(int position) {
            return exchangeDetailResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return exchangeDetailResultList.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(ExchangeActivity.this);
            final ExchangeDetailResult exchangeDetailResult = exchangeDetailResultList.get(position);
            if (null == convertView) {
                // A new row is inflated once and its child views are cached in a ViewHolder stored
                // as its tag, so recycled rows skip the lookups.
                convertView = inflater.inflate(R.layout.item_homer_exchange_intro, null);
                viewHolder = new ViewHolder();
                viewHolder.sl_content = (SwipeLayout) convertView.findViewById(R.id.sl_content);
                viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                viewHolder.tv_exchange_intro_title = (TextView) convertView.findViewById(R.id.tv_exchange_intro_title);
                viewHolder.tv_exchange_intro_time = (TextView) convertView.findViewById(R.id.tv_exchange_intro_time);
                viewHolder.tv_exchange_intro_state = (TextView) convertView.findViewById(R.id.tv_exchange_intro_state);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 渲染数据
            viewHolder.tv_exchange_intro_title.setText(exchangeDetailResult.getName() + "的变更实习申请");
            // Keeps only the text before the first space, so a date-and-time value shows as its
            // date part.
            viewHolder.tv_exchange_intro_time.setText(exchangeDetailResult.getApplytime().split(" ")[0]);
            // Status "0" and "-1" get their own labels; every other status, "1" included, shows as
            // reviewed.
            viewHolder.tv_exchange_intro_state.setText("0".equals(exchangeDetailResult.getStatus()) ? "未审核" : ("-1".equals(exchangeDetailResult.getStatus()) ? "未批准" : "已审核"));

            if ("1".equals(exchangeDetailResult.getStatus())) {
                viewHolder.tv_exchange_intro_state.setTextColor(Color.GREEN);
            }
            if ("-1".equals(exchangeDetailResult.getStatus()) || "0".equals(exchangeDetailResult.getStatus())) {
                viewHolder.tv_exchange_intro_state.setTextColor(Color.parseColor("#ffed4848"));
            }

            // 处理删除按钮监听操作
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAdapterItem(exchangeDetailResult.getId());
                }
            });

            // 点击查看变更详情
            viewHolder.sl_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View view) {
                    Map<String, String> params = new HashMap<>();
                    params.put("exchangeDetailResult", gson.toJson(exchangeDetailResult));
                    activityChange("com.lanvaria.qushixi.view.activity.homer.student.ExchangeDetailActivity", params, ActivityConstant.STUDENT_HOME_EXCHANGE_DETAIL_RESULT_ID);
                }
            });

            return convertView;
        }
    }

    /**
     * Child views of one list row, cached in that row's tag.
     */
    class ViewHolder {
        SwipeLayout sl_content;
        ImageView iv_delete;
        TextView tv_exchange_intro_title;
        TextView tv_exchange_intro_time;
        TextView tv_exchange_intro_state;
    }
}
