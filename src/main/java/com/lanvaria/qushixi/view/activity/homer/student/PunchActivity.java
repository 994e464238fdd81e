/*
 * Runs a student's location check-in screen. One background thread updates a clock face about once
 * a second and moves the seconds label around a circle. Another thread asks AmapLocation for the
 * current address, and the punch button can submit once an address is known. A punch posts the
 * address and student number. dealDataFromWeb routes each reply by its request sign: a successful
 * punch is chained into a student-info request whose credits fill the success popup, and every
 * punch reply reloads the history. The history array is shared with DetailAdapter, which
 * highlights the newest record using isFirstRecord and firstRecordTime.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.GeneralResult;
import com.lanvaria.qushixi.Result.GetStudentDetailResult;
import com.lanvaria.qushixi.Result.GetStudentIntroResult;
import com.lanvaria.qushixi.Result.student.PunchSubDetailResult;
import com.lanvaria.qushixi.Result.student.PunchSubIntroResult;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.Result.teacher.PunchPersonalDetailResult;
import com.lanvaria.qushixi.Result.teacher.PunchPersonalIntrosResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.CustomListView;
import com.lanvaria.qushixi.customView.PunchResultPopWindow;
import com.lanvaria.qushixi.dto.GetStudentIntroDTO;
import com.lanvaria.qushixi.dto.PunchDetailDTO;
import com.lanvaria.qushixi.dto.student.PunchSubmitDTO;
import com.lanvaria.qushixi.listener.ObtainCurrentAddressListener;
import com.lanvaria.qushixi.map.AmapLocation;
import com.lanvaria.qushixi.util.DateFormatUtil;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.util.ScreenUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位打卡活动页面
 */
public class PunchActivity extends RootActivity {

    private static final String TAG = "PunchActivity";
    private LinearLayout ll_root;
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_right_text;

    private ImageView iv_homer_punch_time;
    private TextView tv_homer_punch_time_second; // 秒显示
    private TextView tv_homer_punch_time;  // 小时、分钟数显示

    private TextView tv_homer_punch_detail_name;
    private CustomListView lv_homer_punch_detail_history; // 历史记录
    private Button btn_submit_punch;  // 定位打卡按钮

    /**
     * Cleared whenever a history reply arrives, whether it succeeded or not.
     */
    private TextView tv_lv_refresh_hint; // 刷新数据提示

    private PunchResultPopWindow punchResultPopWindow;    // 打卡结果弹窗

    /**
     * Starts as an empty array, so getCount returns 0 before the first reply. Each successful
     * history reply replaces it whole.
     */
    private PunchPersonalDetailResult[] punchPersonalDetailResults;

    /**
     * While true, the next row DetailAdapter draws is treated as the newest record. It is set back
     * to true before every history reload.
     */
    private boolean isFirstRecord = true;
    /**
     * Pubtime of that newest row. Any row with the same pubtime is highlighted too.
     */
    private String firstRecordTime; // 第一次记录的时间
    /**
     * Stays null until the location callback delivers an address, and the punch button refuses to
     * submit while it is null.
     */
    private String currentAddress = null;  // 当前的地址位置

    private Gson gson = new Gson();
    /**
     * Loop condition of the clock thread. onPause clears it, so the loop ends at its next check.
     */
    private boolean isTimingRun;  // 计时器的标志位
    /**
     * The centre and radius below are fixed in initView: half the screen width across, 100dp down,
     * and a 70dp radius.
     */
    private Float centerPointX;  // 表铸圆心x坐标
    private Float centerPointY;  // 表铸圆心y坐标
    private Integer radius;
    /**
     * Width of the seconds label, cached the first time a non-zero width is read.
     */
    private Integer secondWidth = 0;

    private HandleDataBySharePreferencesUtil handleDataBySharePreferencesUtil;
    private DetailAdapter detailAdapter;
    private StudentResult studentResult;
    private PunchSubDetailResult punchSubDetailResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_homer_punch);

        // 获取用户信息
        studentResult = gson.fromJson(getIntent().getExtras().getString("studentResult"), StudentResult.class);

        initView();
        initViewListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the title is set and the history is requested again each time
        // the screen becomes visible.
        initViewContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause. Each resume starts a fresh clock thread.
        openQueryTimeTiming();  // 开启时间显示
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeQueryTimeTiming(); // 关闭时间显示
    }

    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);

        iv_homer_punch_time = (ImageView) findViewById(R.id.iv_homer_punch_time);
        tv_homer_punch_time_second = (TextView) findViewById(R.id.tv_homer_punch_time_second);
        tv_homer_punch_time = (TextView) findViewById(R.id.tv_homer_punch_time);
        tv_homer_punch_detail_name = (TextView) findViewById(R.id.tv_homer_punch_detail_name);
        lv_homer_punch_detail_history = (CustomListView) findViewById(R.id.lv_homer_punch_detail_history);
        btn_submit_punch = (Button) findViewById(R.id.btn_submit_punch);
        tv_lv_refresh_hint = (TextView) findViewById(R.id.tv_lv_refresh_hint);

        punchPersonalDetailResults = new PunchPersonalDetailResult[]{};
        detailAdapter = new DetailAdapter();
        lv_homer_punch_detail_history.setAdapter(detailAdapter);

        handleDataBySharePreferencesUtil = HandleDataBySharePreferencesUtil.getInstance(this);

        // 打卡提示
        punchResultPopWindow = new PunchResultPopWindow(this, ll_root) {
            @Override
            public void onRootClick() {
                if (punchResultPopWindow != null) {
                    punchResultPopWindow.dismissing();
                }
            }
        };

        // The location lookup starts as soon as the views are bound. Its result later changes the
        // button text.
        startGetLocationThread();  // 开启获取定位信息线程
        // The division is done on integers before the cast. For example, a 1081 pixel wide screen
        // gives a centre x of 540.
        centerPointX = (float) (((Integer) ScreenUtil.getScreenSize(this).get("screenWidth")) / 2);
        centerPointY = (float) ScreenUtil.dip2px(100, this);
        radius = ScreenUtil.dip2px(70, this);
    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        lv_homer_punch_detail_history.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                obtainPunchIntros();  // 获取打卡记录
                isFirstRecord = true;
            }
        });


        // 打卡事件监听
        btn_submit_punch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing uuid stops the punch with the "phone not bound" toast, and a null
                // address stops it with the "location failed" toast. After both checks pass, the
                // button stays disabled until dealDataFromWeb handles the submit reply, which
                // blocks a second submission in between.
                if (studentResult.getUuid() == null || "".equals(studentResult.getUuid())) {
                    Toast.makeText(PunchActivity.this, "手机未绑定，无法打卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currentAddress == null) {
                    Toast.makeText(PunchActivity.this, "定位失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 到了这里可以正常打卡
                btn_submit_punch.setEnabled(false); // 禁用打卡按钮，防止连续点击
                submitPunchInfo();
            }
        });

        tv_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ranking screen by class name and passes the user type, class number
                // and full student JSON as parameters.
                Map<String, String> params = new HashMap<>();
                params.put("userType", "student");
                params.put("classNo", studentResult.getClassno());
                params.put("userResult", gson.toJson(studentResult));

                activityChange(
                        "com.lanvaria.qushixi.view.activity.homer.PunchRankActivity",
                        params,
                        null
                );
            }
        });
    }

    private void initViewContent() {
        tv_title.setText("定位打卡");
        tv_right_text.setText("排行榜");
        tv_right_text.setVisibility(View.VISIBLE);

        // Set here as well as in openQueryTimeTiming, since onStart runs before onResume.
        isTimingRun = true; // 开始计时
        tv_homer_punch_detail_name.setText(studentResult.getName() + "的打卡详情"); // 设置打卡历史记录明细
        obtainPunchIntros();  // 获取打卡记录
    }

    /**
     * 开启打卡表铸时间线程
     */
    private void openQueryTimeTiming() {
        isTimingRun = true;
        // Each pass posts one UI update and then sleeps 995 ms. Because the flag is only checked
        // between passes, one more update may run after onPause.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isTimingRun) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows hours and minutes. The seconds are parsed separately so they
                            // can place the label on the dial.
                            tv_homer_punch_time.setText(DateFormatUtil.getCurrentDate("hh:mm"));
                            Integer second = Integer.parseInt(DateFormatUtil.getCurrentDate("ss"));
                            tv_homer_punch_time_second.setText(second + "");
                            // Shifts the seconds so that 0 is at the top of the dial. For example,
                            // second 0 becomes 45, which is 270 degrees and points up. Second 15
                            // becomes 0 and points right.
                            changeCircleLocation((45 + second) % 60);  // 第0秒对应表盘顶部
                        }
                    });
                    SystemClock.sleep(995);
                }
            }
        }).start();
    }

    /**
     * 指针变换位置
     *
     * @param secondTime 相对表盘右侧的秒数
     */
    private void changeCircleLocation(double secondTime) {

        // Despite its name, rad holds degrees; it is converted to radians in the cos and sin
        // calls. Screen y grows downward, so larger angles move clockwise. For example, 45 gives
        // 270 degrees, so cos is 0 and sin is -1, and the point sits a radius above the centre.
        double rad = ((secondTime / 60) * 360);
        float x = (float) (centerPointX + radius * Math.cos(rad * Math.PI / 180));
        float y = (float) (centerPointY + radius * Math.sin(rad * Math.PI / 180));
        // getWidth returns 0 until the label has been laid out. In that case a 52 pixel width is
        // used until a real width is measured.
        if (secondWidth == 0) {
            secondWidth = tv_homer_punch_time_second.getWidth();
        }
        if (secondWidth == 0) {
            secondWidth = 52;  // 默认的大小
        }
        // Moves the label left and up by half its width so that its middle sits on the computed
        // point. For example, a width of 52 shifts it by 26.5 pixels.
        x = x - secondWidth / 2 - 0.5f;  // 子视图的偏移量
        y = y - secondWidth / 2 - 0.5f;
        setLayout(tv_homer_punch_time_second, (int) x, (int) y);// 改变秒数视图的位置
    }

    /**
     * 通过外边距改变视图的位置
     *
     * @param v
     * @param left
     * @param top
     */
    public static void setLayout(View v, int left, int top) {
        // Copies the current size into new margin params and sets only the left and top margins.
        // The result is applied as RelativeLayout params, so the view's parent needs to be a
        // RelativeLayout.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
        margin.setMargins(left, top, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        v.setLayoutParams(layoutParams);
    }

    /**
     * 停止打卡表铸时间线程
     */
    private void closeQueryTimeTiming() {
        isTimingRun = false;
    }


    /**
     * 获取打卡记录
     */
    private void obtainPunchIntros() {
        // The query filters only by student number. The reply arrives under
        // PUNCH_PERSONAL_REQUEST_SIGN.
        isFirstRecord = true;  // 重新加载第一次记录
        Map<String, String> webParams = new HashMap<>();

        webParams.put("data", gson.toJson(new PunchDetailDTO(null, null, studentResult.getStudentno(), null)));
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Signin/index.html", "post", webParams, WebConstant.PUNCH_PERSONAL_REQUEST_SIGN, this).start();
    }

    /**
     * 提交打卡信息
     */
    private void submitPunchInfo() {
        Map<String, String> webParams = new HashMap<>();
        // Sends the last known address with the student number. The reply is handled under
        // PUNCH_SUBMIT_REQUEST_SIGN.
        webParams.put("data", gson.toJson(new PunchSubmitDTO(currentAddress, studentResult.getStudentno())));
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Signin/add.html", "post", webParams, WebConstant.PUNCH_SUBMIT_REQUEST_SIGN, this).start();
    }

    /**
     * 开启获取定位信息线程
     */
    private void startGetLocationThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A null address only changes the button text to "location failed" and leaves
                // currentAddress as it was. A real address is stored and the text becomes "punch
                // now". changePunchBtnText posts the change to the UI thread, so it can be called
                // from this callback.
                AmapLocation.getInstance(
                        PunchActivity.this,
                        new ObtainCurrentAddressListener() {
                            @Override
                            public void obtainCurrentAddress(String address) {
                                if (address == null) {
                                    changePunchBtnText("定位失败");
                                } else {
                                    currentAddress = address;
                                    changePunchBtnText("立即打卡");
                                }
                            }
                        }).obtainCurrentAddress(true);
            }
        }).start();
    }

    private void changePunchBtnText(final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_submit_punch.setText(string);
            }
        });
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;

        Log.e(TAG, "dealDataFromWeb: -----------" + result + "----" + webSign);
        // Replies are routed by webMsg.what. Success and failure are detected by searching the raw
        // JSON for "\"status\":1" or "\"status\":0" written without spaces.
        if (WebConstant.PUNCH_PERSONAL_REQUEST_SIGN == webSign) {
            tv_lv_refresh_hint.setText("");

            if (result.contains("\"status\":1")) {   // 请求成功
                PunchPersonalIntrosResult punchPersonalIntrosResult = gson.fromJson(result, PunchPersonalIntrosResult.class);
                punchPersonalDetailResults = punchPersonalIntrosResult.getData();
                // On success, the array is replaced, the pull-to-refresh ends and the list is
                // redrawn from the new data.
                lv_homer_punch_detail_history.onRefreshComplete(); // 数据返回，结束刷新
                detailAdapter.notifyDataSetChanged();
            }
        } else if (WebConstant.PUNCH_SUBMIT_REQUEST_SIGN == webSign) {   // 打卡结果：成功时取积分，被拒绝时显示失败弹窗
            // Here status is compared as the string "1" after parsing, not by searching the text.
            PunchSubIntroResult punchSubIntroResult = gson.fromJson(result, PunchSubIntroResult.class);
            if ("1".equals(punchSubIntroResult.getStatus())) { // 打卡成功
                punchSubDetailResult = punchSubIntroResult.getData();

                // 获取学生积分
                Map<String, String> webParams = new HashMap<>();
                // This student-info query filters only by student number. Its reply comes back
                // under OBTAIN_STUDENT_INFO_REQUEST_SIGN, where the success popup is shown.
                webParams.put(
                        "data",
                        gson.toJson(new GetStudentIntroDTO(null, null, studentResult.getStudentno(), null, null, null, null, null, null, null, null))
                );

                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Student/index.html", "post", webParams, WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN, this).start();
            } else {
                try {
                    // Any exception from the popup is caught and reported as a toast, so the code
                    // after it still runs.
                    punchResultPopWindow.showing(false, null);  // 显示打卡结果提示
                } catch (Throwable e) {
                    Toast.makeText(this, "初始化打卡动画失败..", Toast.LENGTH_SHORT).show();
                }
            }

            // Runs for both outcomes: the button is re-enabled and the history reloads, which
            // moves the highlight to the new record.
            btn_submit_punch.setEnabled(true); // 恢复打卡按钮
            obtainPunchIntros();  // 获取打卡记录
        } else if (WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN == webSign && result.contains("\"status\":1")) {   // 请求成功

            // Reached only for student-info replies that contain status 1. The first student
            // record's credits go to the success popup, and null credits are shown as an empty
            // string.
            GetStudentIntroResult getStudentIntroResult = gson.fromJson(result, GetStudentIntroResult.class);
            if (getStudentIntroResult.getData() != null) {
                if (getStudentIntroResult.getData().length > 0) {
                    GetStudentDetailResult getStudentDetailResult = getStudentIntroResult.getData()[0];
                    try {
                        punchResultPopWindow.showing(true,
                                getStudentDetailResult.getCredits() == null ? "" : getStudentDetailResult.getCredits());  // 显示打卡结果提示
                    } catch (Throwable e) {
                        Toast.makeText(this, "初始化打卡动画失败..", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (result.contains("\"status\":0")) {
            // Catches every other reply containing status 0, including a failed student-info
            // reply, and shows the server's info text.
            GeneralResult generalResult = gson.fromJson(result, GeneralResult.class);
            Toast.makeText(getApplicationContext(), generalResult.getInfo(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示打卡窗口并给出奖励
     *
     * @param isSuccess
     * @param point
     */
    private void showPunchResultPopWin(boolean isSuccess, Integer point) {
        String strOriginalPoint = handleDataBySharePreferencesUtil.getDateFromSharePre("app_information", "punch_point");
        if (strOriginalPoint == null) {
            strOriginalPoint = "0";
        }
        Integer originalPoint = Integer.parseInt(strOriginalPoint);

        try {
            punchResultPopWindow.showing(isSuccess, point == null ? null : point + "");  // 显示打卡结果提示
        } catch (Throwable e) {
            Toast.makeText(this, "初始化打卡动画失败..", Toast.LENGTH_SHORT).show();
        }

        Map<String, String> spParams = new HashMap<String, String>();
        spParams.put("punch_point", (originalPoint + point) + "");
        handleDataBySharePreferencesUtil.putDateIntoSharePre("app_information", spParams);
    }

    /**
     * Reads the outer punchPersonalDetailResults field directly. Replacing that array and calling
     * notifyDataSetChanged is how new history reaches the list.
     */
    class DetailAdapter extends BaseAdapter {

        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return punchPersonalDetailResults.length;
        }

        @Override
        public Object getItem(int position) {
            return punchPersonalDetailResults[position];
        }

        @Override
        public long getItemId(int position) {
            // The item id is the record's hashCode, not its position.
            return punchPersonalDetailResults[position].hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(PunchActivity.this);
            PunchPersonalDetailResult punchPersonalDetailResult = punchPersonalDetailResults[position];

            // Inflates a row and caches its three child views in the tag. Recycled rows reuse the
            // cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_homer_stu_punch_detail_history, null);

                viewHolder = new ViewHolder();
                viewHolder.iv_punch_history_circle = (ImageView) convertView.findViewById(R.id.iv_punch_history_circle);
                viewHolder.tv_punch_history_address = (TextView) convertView.findViewById(R.id.tv_punch_history_address);
                viewHolder.tv_punch_history_time = (TextView) convertView.findViewById(R.id.tv_punch_history_time);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 初始化显示
            viewHolder.iv_punch_history_circle.setImageResource(R.drawable.ic_punch_detail_history_ago);
            viewHolder.tv_punch_history_address.setTextColor(Color.parseColor("#000000"));
            viewHolder.tv_punch_history_time.setTextColor(Color.parseColor("#000000"));

            // The first row drawn after a reload becomes the newest record: it is highlighted, its
            // pubtime is saved and the flag turns false.
            if (isFirstRecord) {
                viewHolder.iv_punch_history_circle.setImageResource(R.drawable.ic_punch_detail_history_now);
                firstRecordTime = punchPersonalDetailResult.getPubtime();
                viewHolder.tv_punch_history_address.setTextColor(Color.parseColor("#42BBE3"));
                viewHolder.tv_punch_history_time.setTextColor(Color.parseColor("#42BBE3"));
                isFirstRecord = !isFirstRecord;
            }

            // Redraws of that row, or any row sharing its pubtime, keep the highlight after
            // isFirstRecord has turned false.
            if (firstRecordTime.equals(punchPersonalDetailResult.getPubtime())) {
                viewHolder.iv_punch_history_circle.setImageResource(R.drawable.ic_punch_detail_history_now);
                viewHolder.tv_punch_history_address.setTextColor(Color.parseColor("#42BBE3"));
                viewHolder.tv_punch_history_time.setTextColor(Color.parseColor("#42BBE3"));
            }

            viewHolder.tv_punch_history_address.setText(punchPersonalDetailResult.getAddress());
            viewHolder.tv_punch_history_time.setText(punchPersonalDetailResult.getPubtime());
            return convertView;
        }
    }

    /**
     * Holds a row's icon, address and time views, so getView skips findViewById when it reuses a
     * row.
     */
    class ViewHolder {
        ImageView iv_punch_history_circle;
        TextView tv_punch_history_address;
        TextView tv_punch_history_time;
    }
}
