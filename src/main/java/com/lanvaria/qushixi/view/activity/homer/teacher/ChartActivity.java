/*
 * Shows teachers charts of internship statistics and lists of students with irregular report
 * weeks. It reads the caller's TeacherResult from the intent and builds three pickers: chart type,
 * department and class. The department and class pickers are filled either straight from
 * TeacherResult or through chained web requests. Every request carries a sign, and dealDataFromWeb
 * uses it to pick the matching branch. The type and class pickers store their selected ids in the
 * tags of their TextViews. Those tags are the shared state that decides whether a chart request
 * can be sent, and which class the week list queries.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.GetClassDetailResult;
import com.lanvaria.qushixi.Result.GetClassIntroResult;
import com.lanvaria.qushixi.Result.GetDepDetailResult;
import com.lanvaria.qushixi.Result.GetDepIntroResult;
import com.lanvaria.qushixi.Result.GetStudentDetailResult;
import com.lanvaria.qushixi.Result.GetStudentIntroResult;
import com.lanvaria.qushixi.Result.teacher.ChartDetailResult;
import com.lanvaria.qushixi.Result.teacher.ChartResult;
import com.lanvaria.qushixi.Result.teacher.ChartSpecialResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.RadioBtnPopWindow;
import com.lanvaria.qushixi.dto.GetClassDTO;
import com.lanvaria.qushixi.dto.GetDepDTO;
import com.lanvaria.qushixi.dto.GetStudentIntroDTO;
import com.lanvaria.qushixi.dto.teacher.ChatDTO;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图表主界面
 */

public class ChartActivity extends RootActivity {
    private final static String TAG = "ChartActivity";
    /**
     * One Gson instance reads the intent extra and every web response, and also serialises every
     * request DTO.
     */
    private Gson gson = new Gson();
    /**
     * Parsed once in onCreate and only read afterwards. Its department, identity, class and school
     * fields decide how the pickers are built and what each request contains.
     */
    private TeacherResult teacherResult;

    private LinearLayout ll_root;
    private LinearLayout ll_back;
    private TextView tv_title;

    private BarChart bc_home_chat;
    private PieChart pc_home_chat;
    private TextView tv_teacher_homer_chart_style;
    private TextView tv_teacher_homer_chart_dep;
    private TextView tv_teacher_homer_chart_class;
    /**
     * Each pop window stays null until its init method runs. The department and class pops may
     * only be built once a web response arrives, which is why the click listeners check for null.
     */
    private RadioBtnPopWindow typePopWindow;
    private RadioBtnPopWindow depPopWindow;
    private RadioBtnPopWindow classPopWindow;

    private LinearLayout ll_week_desc;
    /**
     * Scratch list reused by dealPercentDate. It is cleared on every call, so arrays returned
     * earlier do not share its contents.
     */
    private List<ChartDetailResult> chartDetailResultList;
    private TextView tv_homer_dangerous; //危险周
    private TextView tv_homer_exception; //异常周
    private ListView lv_homer_week_list;
    private ArrayAdapter weekDescAdapter;
    /**
     * Backing list of weekDescAdapter. It is cleared and refilled in place so that the adapter,
     * which wraps this same list, sees each new result.
     */
    private List<String> studentNames;

    /**
     * Slice and bar labels, kept index-aligned with the x index of the entries in yPieValues.
     */
    private List<String> xValues;
    private List<Entry> yPieValues;
    /**
     * Read by getBarData; nothing in this class adds entries to it.
     */
    private List<BarEntry> yBarValues;
    /**
     * Filled once by initColors and handed to every pie data set.
     */
    private List<Integer> colors;
    /**
     * Set when a chart request is sent and read when its response arrives, so a response is parsed
     * as the most recently requested type.
     */
    private String currentType = "area"; //判断当前查询的图表类型
    /**
     * Sent as the last argument of the student query, and reused when a new class is picked so the
     * list keeps the week kind chosen before.
     */
    private String obtainWeekTag = "2"; //判断当前异常周危险周查询标志 2：异常周 3：危险周

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homer_chart);
        //解析传入的teacherResult
        teacherResult = gson.fromJson(getIntent().getExtras().getString("teacherResult"), TeacherResult.class);
        // Views must be bound before listeners are attached, and initView may already start a web
        // request, so this order is required.
        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds views, creates the shared lists and adapter, then builds the pickers. Teachers whose
     * TeacherResult carries a department name get a one-entry department picker. A 班主任 among them
     * also gets a class picker built from their own classes. Teachers with no department name
     * trigger a department request instead.
     */
    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        pc_home_chat = (PieChart) findViewById(R.id.pc_home_chat);
        bc_home_chat = (BarChart) findViewById(R.id.bc_home_chat);
        tv_teacher_homer_chart_style = (TextView) findViewById(R.id.tv_teacher_homer_chart_style);
        tv_teacher_homer_chart_dep = (TextView) findViewById(R.id.tv_teacher_homer_chart_dep);
        tv_teacher_homer_chart_class = (TextView) findViewById(R.id.tv_teacher_homer_chart_class);

        ll_week_desc = (LinearLayout) findViewById(R.id.ll_week_desc);
        tv_homer_dangerous = (TextView) findViewById(R.id.tv_homer_dangerous);
        tv_homer_exception = (TextView) findViewById(R.id.tv_homer_exception);
        lv_homer_week_list = (ListView) findViewById(R.id.lv_homer_week_list);
        chartDetailResultList = new ArrayList<>();
        lv_homer_week_list.setFocusable(false);
        studentNames = new ArrayList<>();
        // Each row inflates item_homer_teacher_chart and shows a student name in
        // tv_homer_chart_name.
        weekDescAdapter = new ArrayAdapter(this, R.layout.item_homer_teacher_chart, R.id.tv_homer_chart_name, studentNames);
        lv_homer_week_list.setAdapter(weekDescAdapter);

        xValues = new ArrayList<>();
        yPieValues = new ArrayList<>();
        yBarValues = new ArrayList<>();
        // Colors must exist before any pie is drawn, because getPieData passes the list straight
        // to the data set.
        initColors();
        //初始化pop
        initTypePop();
        //存在专业，即为学生老师查询，班主任需要另外处理
        if (null != teacherResult.getDname()) {
            // Only one department is known here, so the picker offers exactly that id and name.
            Map<String, String> depInfos = new HashMap<>();
            String depIds = teacherResult.getDep_id();
            String depNames = teacherResult.getDname();
            depInfos.put(depIds, depNames);
            initDepPop(depInfos);
            //班主任，多个班级，查询
            if ("班主任".equals(teacherResult.getIdentity())) {
                Map<String, String> classInfos = new HashMap<>();
                // Ids and names are comma-separated lists paired by position. For example, "11,12"
                // with "A,B" gives {11=A, 12=B}. The loop runs over the id count, so the name list
                // needs at least as many items, and a repeated id keeps its last name.
                String[] classIds = teacherResult.getClass_id().split(",");
                String[] classNames = teacherResult.getClassname().split(",");
                for (int i = 0; i < classIds.length; i++) {
                    classInfos.put(classIds[i], classNames[i]);
                }
                initClassPop(classInfos);
            }
        } else {
            // Without a department name, the school's departments are fetched. The
            // GET_DEP_REQUEST_SIGN branch of dealDataFromWeb then builds the department picker.
            Map<String, String> webParams = new HashMap<>();
            webParams.put("data", gson.toJson(new GetDepDTO(teacherResult.getSchool_id())));
            new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Department/index.html", "post", webParams, WebConstant.GET_DEP_REQUEST_SIGN, this).start();
        }
    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChartActivity.this.closeActivity();
            }
        });

        tv_teacher_homer_chart_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label before its picker exists does nothing, instead of failing.
                if (null != typePopWindow) {
                    typePopWindow.showing();
                }
            }
        });

        tv_teacher_homer_chart_dep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != depPopWindow) {
                    depPopWindow.showing();
                }
            }
        });

        tv_teacher_homer_chart_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != classPopWindow) {
                    classPopWindow.showing();
                }
            }
        });
        //异常周
        tv_homer_exception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag 2 asks for exception weeks and tag 3 for dangerous weeks; both taps share
                // changeViewEnableState.
                obtainWeekTag = "2";
                changeViewEnableState(view, obtainWeekTag);
            }
        });

        //危险周
        tv_homer_dangerous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                obtainWeekTag = "3";
                changeViewEnableState(view, obtainWeekTag);
            }
        });

    }

    private void initViewContent() {
        tv_title.setText("图表统计");
    }

    /**
     * 更新图表
     *
     * @param type      查询的图表类型
     * @param className 查询的班级id
     */
    private void obtainChartData(String type, String className) {
        // When the class tag is the literal "class", no request is sent and currentType is left
        // unchanged, so the previous chart type still governs response parsing.
        if ("class".equals(className)) {
            return;
        } else {
            currentType = type;
        }

        Map<String, String> webParams = new HashMap<>();
        // Sends the teacher number, the department id, the class id passed in as className, and
        // the chart type key. The response comes back under CHAT_DATA_REQUEST_SIGN.
        webParams.put("data", gson.toJson(new ChatDTO(teacherResult.getTeacherno(), teacherResult.getDepartment_id(), className, type)));
        new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Statistics/index.html", "post", webParams, WebConstant.CHAT_DATA_REQUEST_SIGN, this).start();
    }

    /**
     * Works like a two-way toggle. Both week labels are enabled, then the tapped one is disabled
     * to mark the current choice, and the list is reloaded for the class stored in the class
     * label's tag.
     */
    private void changeViewEnableState(View view, String type) {
        tv_homer_dangerous.setEnabled(true);
        tv_homer_exception.setEnabled(true);
        view.setEnabled(false);
        // Reads the class tag set by the class picker, so this depends on a class having been
        // chosen first.
        obtainWeekDesc(tv_teacher_homer_chart_class.getTag().toString(), type);
    }

    /**
     * 根据班级id查询学生学周学分描述
     *
     * @param classNo 班级id
     * @param type    查询 2：异常周 3：危险周
     */
    private void obtainWeekDesc(String classNo, String type) {
        Map<String, String> studentParams = new HashMap<>();
        // Asks for students of the given class with "credits" and "desc" and the week tag. The
        // result arrives under OBTAIN_STUDENT_INFO_REQUEST_SIGN and replaces studentNames.
        studentParams.put("data", gson.toJson(new GetStudentIntroDTO("1", "1000", null, null, classNo, null, null, "credits", "desc", null, type)));
        new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Student/index.html", "post", studentParams, WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN, this).start();
    }

    /**
     * 图表展示
     *
     * @param isPie true 展示饼状图，false 展示柱状图
     */
    private void showChart(boolean isPie) {
        // Both charts are hidden first, so only the one drawn in this call ends up visible.
        pc_home_chat.setVisibility(View.INVISIBLE);
        bc_home_chat.setVisibility(View.INVISIBLE);
        if (isPie) {
            drawPieChart();
            pc_home_chat.setVisibility(View.VISIBLE);
        } else {
            drawBarChart();
            bc_home_chat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化 图表选择pop
     */
    private void initTypePop() {
        // Keys are the chart type codes sent to the server, and values are the labels shown. The
        // keys practice, signin, reportsubmit and reportaudit get special parsing in
        // dealDataFromWeb.
        Map<String, String> typeInfos = new HashMap<>();
        typeInfos.put("area", "实习地区分布");
        typeInfos.put("profession", "对口比率");
        typeInfos.put("practice", "实习率");
        typeInfos.put("change", "变更比率");
        typeInfos.put("signin", "打卡率");
        typeInfos.put("reportsubmit", "提交周报比率");
        typeInfos.put("reportaudit", "批阅周报比率");
        typeInfos.put("leave", "请假人数");

        typePopWindow = new RadioBtnPopWindow(this, ll_root, typeInfos) {
            @Override
            public void onRgCheckedChanged(RadioGroup group, @IdRes int checkedId, View rootView) {
                RadioButton rb = (RadioButton) rootView.findViewById(checkedId);
                // A chart can only be requested once a class is chosen. Before that, the type is
                // just remembered in the style label's tag, and the class picker sends the request
                // later.
                if (null != tv_teacher_homer_chart_class && null != tv_teacher_homer_chart_class.getTag()) {
                    obtainChartData(rb.getTag().toString(), tv_teacher_homer_chart_class.getTag().toString());
                }
                // The tag holds the type key, and the class picker reads it back when a class is
                // selected.
                tv_teacher_homer_chart_style.setTag(rb.getTag().toString());
                tv_teacher_homer_chart_style.setText(rb.getText().toString());
                if (null != typePopWindow)
                    typePopWindow.dismissing();
            }
        };
    }

    /**
     * 生成专业Pop
     *
     * @param depInfos 专业id与专业名称
     */
    private void initDepPop(Map<String, String> depInfos) {
        // Picking a department records its id and name on the label. For anyone other than a 班主任,
        // it also requests that department's classes so the class picker can be rebuilt.
        depPopWindow = new RadioBtnPopWindow(this, ll_root, depInfos) {
            @Override
            public void onRgCheckedChanged(RadioGroup group, @IdRes int checkedId, View rootView) {
                RadioButton rb = (RadioButton) rootView.findViewById(checkedId);
                //如果不是班主任，需要查询专业下的班级
                if (!"班主任".equals(teacherResult.getIdentity())) {
                    Map<String, String> webParams = new HashMap<>();
                    // The class query uses the teacher's school id together with the chosen
                    // department id from the button tag.
                    webParams.put("data", gson.toJson(new GetClassDTO(teacherResult.getSchool_id(), rb.getTag().toString())));
                    new GetJsonFromWebJob("http://203.0.113.1/index.php/Home/Class/index.html", "post", webParams, WebConstant.GET_CLASS_REQUEST_SIGN, ChartActivity.this).start();
                }
                tv_teacher_homer_chart_dep.setTag(rb.getTag().toString());
                tv_teacher_homer_chart_dep.setText(rb.getText().toString());
                if (null != depPopWindow)
                    depPopWindow.dismissing();
            }
        };


    }

    /**
     * 生成班级pop
     */
    private void initClassPop(Map<String, String> classInfos) {
        // Picking a class always reloads the week list with the current week tag. It also requests
        // a chart when a type has already been chosen, then records the class id in the label tag
        // for later week toggles and type changes.
        classPopWindow = new RadioBtnPopWindow(this, ll_root, classInfos) {
            @Override
            public void onRgCheckedChanged(RadioGroup group, @IdRes int checkedId, View rootView) {
                RadioButton rb = (RadioButton) rootView.findViewById(checkedId);
                obtainWeekDesc(rb.getTag().toString(), obtainWeekTag);
                // This mirrors the type picker's check, so whichever of type and class is picked
                // second sends the chart request.
                if (null != tv_teacher_homer_chart_style && null != tv_teacher_homer_chart_style.getTag()) {
                    obtainChartData(tv_teacher_homer_chart_style.getTag().toString(), rb.getTag().toString());
                }
                tv_teacher_homer_chart_class.setTag(rb.getTag().toString());
                tv_teacher_homer_chart_class.setText(rb.getText().toString());
                if (null != classPopWindow)
                    classPopWindow.dismissing();
            }
        };
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        // Only successful responses reach a branch: the sign must match and the raw text must
        // contain "status":1. Anything else, including an unknown sign, ends in the failure toast
        // at the bottom.
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.w(TAG, "dealDataFromWeb: --------------- 图表数据 " + result);
        if (WebConstant.CHAT_DATA_REQUEST_SIGN == webSign && result.contains("\"status\":1")) {
            // The week panel is hidden on every chart result and shown again only for
            // reportsubmit, so it stays tied to that chart type.
            ll_week_desc.setVisibility(View.GONE);
            ChartDetailResult[] chartDetailResults = null;
            // These four types come back as a single percentage per type inside ChartSpecialResult
            // rather than as a plain array. dealPercentDate turns that percentage into two pie
            // slices.
            if ("practice".equals(currentType)
                    || "signin".equals(currentType)
                    || "reportsubmit".equals(currentType)
                    || "reportaudit".equals(currentType)) {

                ChartSpecialResult chartSpecialResult = gson.fromJson(result, ChartSpecialResult.class);
                // The status field must equal "1" and data must be present, even though the raw
                // text already matched the status check above.
                if (!"1".equals(chartSpecialResult.getStatus()) || null == chartSpecialResult.getData()) {
                    Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty array for the selected type returns without a toast and leaves the
                // previous chart on screen.
                switch (currentType) {
                    case "practice":
                        if (chartSpecialResult.getData().getPractice().length > 0) {
                            chartDetailResults = dealPercentDate(chartSpecialResult.getData().getPractice());
                        } else {
                            return;
                        }
                        break;
                    case "signin":
                        if (chartSpecialResult.getData().getSignin().length > 0) {
                            chartDetailResults = dealPercentDate(chartSpecialResult.getData().getSignin());
                        } else {
                            return;
                        }
                        break;
                    case "reportsubmit":
                        if (chartSpecialResult.getData().getReportsubmit().length > 0) {
                            chartDetailResults = dealPercentDate(chartSpecialResult.getData().getReportsubmit());
                            // Only the weekly-report submission chart shows the
                            // exception/dangerous week list.
                            ll_week_desc.setVisibility(View.VISIBLE);
                        } else {
                            return;
                        }
                        break;
                    case "reportaudit":
                        if (chartSpecialResult.getData().getReport().length > 0) {
                            chartDetailResults = dealPercentDate(chartSpecialResult.getData().getReport());
                        } else {
                            return;
                        }
                        break;
                }
            } else {
                // The other types, such as area, profession, change and leave, arrive as a ready
                // array of name/value pairs.
                ChartResult chartResult = gson.fromJson(result, ChartResult.class);
                if (!"1".equals(chartResult.getStatus())) {
                    Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A missing or empty array shows "no data" instead of clearing the chart, so the
                // old chart stays visible.
                if (null == chartResult.getData() || chartResult.getData().length <= 0) {
                    Toast.makeText(this, "未获取到当前数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                chartDetailResults = chartResult.getData();
            }

            //解析数据
            xValues.clear();
            // Labels and entries are rebuilt from scratch, and entry i uses x index i so it
            // matches label i. Values must parse as whole numbers; a value like "12.5" stops
            // drawing with a toast.
            yPieValues.clear();
            // chartDetailResults stays null only when currentType matches none of the special
            // switch cases, and then nothing is drawn.
            if (null != chartDetailResults) {
                for (int i = 0; i < chartDetailResults.length; i++) {
                    xValues.add(chartDetailResults[i].getName());
                    try {
                        yPieValues.add(new Entry(Integer.parseInt(chartDetailResults[i].getValue()), i));
                    } catch (Exception e) {
                        Toast.makeText(this, "数据中出现非数字，绘制表格失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                //展示饼状图
                showChart(true);
            }
        } else if (WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN == webSign && result.contains("\"status\":1")) {
            // Replaces the week list with the names returned for the class and week tag last
            // requested.
            GetStudentIntroResult getStudentIntroResult = gson.fromJson(result, GetStudentIntroResult.class);

            studentNames.clear();
            for (GetStudentDetailResult getStudentDetailResult : getStudentIntroResult.getData()) {
                studentNames.add(getStudentDetailResult.getName());
            }
            weekDescAdapter.notifyDataSetChanged();
        } else if (WebConstant.GET_DEP_REQUEST_SIGN == webSign && result.contains("\"status\":1")) {
            GetDepIntroResult getDepIntroResult = gson.fromJson(result, GetDepIntroResult.class);
            Map<String, String> depInfos = new HashMap<>();
            for (GetDepDetailResult getDepDetailResult : getDepIntroResult.getData()) {
                // Departments named "测试系" are left out of the picker. A repeated id keeps the last
                // name seen.
                if (!"测试系".equals(getDepDetailResult.getDname())) {
                    depInfos.put(getDepDetailResult.getId(), getDepDetailResult.getDname());
                }
            }
            // Building the pop here replaces any earlier department picker.
            initDepPop(depInfos);
        } else if (WebConstant.GET_CLASS_REQUEST_SIGN == webSign && result.contains("\"status\":1")) {
            GetClassIntroResult getClassIntroResult = gson.fromJson(result, GetClassIntroResult.class);
            Map<String, String> classInfos = new HashMap<>();
            for (GetClassDetailResult getClassDetailResult : getClassIntroResult.getData()) {
                classInfos.put(getClassDetailResult.getId(), getClassDetailResult.getClassname());
            }
            // Rebuilt on every department selection, so the class picker always matches the last
            // department picked.
            initClassPop(classInfos);
        } else {
            Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 把百分比数据转成按100计算的数据
     *
     * @param chartDetailResults 百分比数据
     * @return 100计算
     */
    private ChartDetailResult[] dealPercentDate(ChartDetailResult[] chartDetailResults) {
        // Only the first element of the input is used. If its value is "100", that single entry is
        // returned. Otherwise a second entry with the same class number and name holds the
        // remainder, for example "75" gives two slices, 75 and 100 - 75 = 25.
        chartDetailResultList.clear();
        ChartDetailResult mChartDetailResult = chartDetailResults[0];
        if ("100".equals(mChartDetailResult.getValue())) {
            chartDetailResultList.add(mChartDetailResult);
        } else {
            chartDetailResultList.add(mChartDetailResult);
            Integer value = 100 - Integer.parseInt(mChartDetailResult.getValue());
            chartDetailResultList.add(new ChartDetailResult(mChartDetailResult.getClassno(), mChartDetailResult.getName(), value.toString()));
        }
        // The scratch list is copied into a new array of exactly its size (one or two items).
        ChartDetailResult[] mChartDetailResults = new ChartDetailResult[chartDetailResultList.size()];
        for (int index = 0; index < chartDetailResultList.size(); index++) {
            mChartDetailResults[index] = chartDetailResultList.get(index);
        }
        return mChartDetailResults;
    }

    /**
     * Builds the pie data from the shared xValues and yPieValues, then applies styling and data to
     * the pie view.
     */
    private void drawPieChart() {
        PieData mPieData = getPieData();
        showPieChart(pc_home_chat, mPieData);
    }

    /**
     * 饼状图初始化
     */
    private void showPieChart(PieChart pieChart, PieData pieData) {
        // Because setDrawHoleEnabled(false) comes later, the hole radius, hole transparency and
        // transparent circle settings do not produce a ring here.
        pieChart.setHoleColorTransparent(true);

        //设置饼状图中间空洞的半径
        pieChart.setHoleRadius(0f);

        //设置环形里面透明圈的半径
        pieChart.setTransparentCircleRadius(50f);

        //设置描述
        pieChart.setDescription("");

        //不绘制中间的空洞
        pieChart.setDrawHoleEnabled(false);

        //设置开始转动的角度
        pieChart.setRotationAngle(90);

        //设置触摸旋转
        pieChart.setRotationEnabled(true);

        //按百分比显示数值
        pieChart.setUsePercentValues(true);

        pieChart.setDrawCenterText(true);

        pieChart.setCenterTextColor(Color.BLACK);

        // Data is set after the styling calls and before the legend is configured, so the legend
        // is built from this data set's labels and colors.
        pieChart.setData(pieData);

        Legend mLegend = pieChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        mLegend.setXEntrySpace(10f);
        mLegend.setYEntrySpace(5f);
        mLegend.setTextColor(Color.BLACK);

        //设置动画
        pieChart.animateXY(1500, 1500);
    }

    private PieData getPieData() {

        // The data set wraps the shared entry list directly, so it must be built only after
        // dealDataFromWeb has filled that list.
        PieDataSet pieDataSet = new PieDataSet(yPieValues, "");

        pieDataSet.setSliceSpace(0f);
        // Slices take colors from the shared list in order; with more slices than colors,
        // MPAndroidChart starts again from the first color.
        pieDataSet.setColors(colors);
        pieDataSet.setValueTextSize(10f);
        pieDataSet.setValueTextColor(Color.WHITE);
        // Converts 5 dp to pixels using the Android baseline of 160 dpi. For example, 480 dpi
        // gives 5 * 3 = 15 px of outward shift for a selected slice.
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px);
        // xValues supplies the slice labels by index, matching the x index given to each Entry.
        PieData pieData = new PieData(xValues, pieDataSet);

        return pieData;
    }


    /**
     * Same build-then-style pattern as drawPieChart, using yBarValues and the shared xValues.
     */
    private void drawBarChart() {
        BarData mBarData = getBarData();
        showBarChart(bc_home_chat, mBarData);
    }

    /**
     * Bars can be dragged and scaled by touch, but pinch zoom is off, so the two axes are scaled
     * separately.
     */
    private void showBarChart(BarChart barChart, BarData barData) {
        barChart.setDrawBorders(false);

        barChart.setDescription("");


        //如果没有数据的时候，会显示这个，类似listview的emtpyview
        barChart.setNoDataTextDescription("You need to provide data for the chart.");

        barChart.setDrawGridBackground(false);

        barChart.setGridBackgroundColor(0x70FFFFFF);


        barChart.setTouchEnabled(true);

        // 可拖拽
        barChart.setDragEnabled(true);

        // 可缩放
        barChart.setScaleEnabled(true);

        barChart.setPinchZoom(false);

        //柱状图的阴影，就是底下有一个背景
        barChart.setDrawBarShadow(false);

        // The y range is recomputed from the visible bars while the chart is dragged or zoomed.
        barChart.setAutoScaleMinMaxEnabled(true);

        barChart.setData(barData);

        Legend mLegend = barChart.getLegend();


        //设置显示类型，LINE CIRCLE  SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Color.BLACK);
        //X轴方向动画
        barChart.animateX(2500);
    }

    /**
     * All bars share one color in a single data set, and xValues labels the bars by index.
     */
    private BarData getBarData() {

        BarDataSet barDataSet = new BarDataSet(yBarValues, "");

        //颜色
        barDataSet.setColor(Color.rgb(46, 163, 252));

        ArrayList<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet);

        BarData barData = new BarData(xValues, barDataSets);

        return barData;
    }

    /**
     * Fixed palette of parsed hex colors, used in order for pie slices; it is set up once in
     * initView.
     */
    private void initColors() {
        colors = new ArrayList<>();
        colors.add(Color.parseColor("#46a3fd"));
        colors.add(Color.parseColor("#606060"));
        colors.add(Color.parseColor("#FF0000"));
        colors.add(Color.parseColor("#BC8F8F"));
        colors.add(Color.parseColor("#4169E1"));
        colors.add(Color.parseColor("#8B4513"));
        colors.add(Color.parseColor("#FA8072"));
        colors.add(Color.parseColor("#F4A460"));
        colors.add(Color.parseColor("#2E8B57"));
        colors.add(Color.parseColor("#FFF5EE"));
        colors.add(Color.parseColor("#A0522D"));
        colors.add(Color.parseColor("#C0C0C0"));
        colors.add(Color.parseColor("#87CEEB"));
        colors.add(Color.parseColor("#6A5ACD"));
        colors.add(Color.parseColor("#708090"));
        colors.add(Color.parseColor("#FFFAFA"));
        colors.add(Color.parseColor("#00FF7F"));
        colors.add(Color.parseColor("#4682B4"));
        colors.add(Color.parseColor("#D2B48C"));
        colors.add(Color.parseColor("#008080"));
        colors.add(Color.parseColor("#D8BFD8"));
        colors.add(Color.parseColor("#FF6347"));
        colors.add(Color.parseColor("#40E0D0"));
        colors.add(Color.parseColor("#EE82EE"));
        colors.add(Color.parseColor("#F5DEB3"));
        colors.add(Color.parseColor("#FFFFFF"));
        colors.add(Color.parseColor("#F5F5F5"));
        colors.add(Color.parseColor("#FFFF00"));
        colors.add(Color.parseColor("#9ACD32"));
        colors.add(Color.parseColor("#F0F8FF"));
        colors.add(Color.parseColor("#FAEBD7"));
        colors.add(Color.parseColor("#7FFFD4"));
        colors.add(Color.parseColor("#F0FFFF"));
        colors.add(Color.parseColor("#F5F5DC"));
        colors.add(Color.parseColor("#FFE4C4"));
        colors.add(Color.parseColor("#000000"));
        colors.add(Color.parseColor("#FFEBCD"));
        colors.add(Color.parseColor("#0000FF"));
        colors.add(Color.parseColor("#8A2BE2"));
        colors.add(Color.parseColor("#A52A2A"));
        colors.add(Color.parseColor("#DEB887"));
        colors.add(Color.parseColor("#5F9EA0"));
        colors.add(Color.parseColor("#7FFF00"));
        colors.add(Color.parseColor("#D2691E"));
        colors.add(Color.parseColor("#FF7F50"));
        colors.add(Color.parseColor("#6495ED"));
        colors.add(Color.parseColor("#FFF8DC"));
        colors.add(Color.parseColor("#DC143C"));
        colors.add(Color.parseColor("#00FFFF"));
        colors.add(Color.parseColor("#00008B"));
        colors.add(Color.parseColor("#008B8B"));
        colors.add(Color.parseColor("#B8860B"));
        colors.add(Color.parseColor("#A9A9A9"));
        colors.add(Color.parseColor("#006400"));
        colors.add(Color.parseColor("#BDB76B"));
        colors.add(Color.parseColor("#8B008B"));
        colors.add(Color.parseColor("#556B2F"));
        colors.add(Color.parseColor("#FF8C00"));
    }

}
