/*
 * Shows a teacher today's punch records for one of their classes and lets them switch between
 * classes. The teacher's classes arrive as JSON in the intent. A class is chosen in the popup, and
 * each choice, each start of the screen and each pull-to-refresh posts that class ID and today's
 * date to the server. The reply reaches dealDataFromWeb, which stores the per-student records,
 * redraws the pie chart from the reported ratio and refills the list. ShowPunchState is read both
 * by the filter in showPunchIntros and by the adapter when it draws rows, so the two must agree:
 * "list" means only students without a punch, and "status" means every student with a state label.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.teacher.PunchDetailResult;
import com.lanvaria.qushixi.Result.teacher.PunchIntrosResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.constant.ActivityConstant;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.CustomListView;
import com.lanvaria.qushixi.customView.RadioBtnPopWindow;
import com.lanvaria.qushixi.dto.teacher.PunchDTO;
import com.lanvaria.qushixi.util.DateFormatUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PunchActivity extends RootActivity{
	private static final String TAG = "PunchActivity";
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_right_text;
	private LinearLayout ll_root;
	private TextView tv_teacher_homer_chart_class;
	private PieChart pc_punch_rate;
	private TextView tv_homer_status;
	private TextView tv_homer_list;
	private CustomListView lv_homer_teacher_catalog;
	//班级数据源
	private String[] classNames;
	/**
	 * classNames and classIds are parallel arrays split from comma-separated teacher fields, so
	 * index i of one belongs to index i of the other; for example "A,B" and "3,7" pair class 3
	 * with A and class 7 with B.
	 */
	private String[] classIds;
	//列表数据适配器
	private DetailAdapter detailAdapter;
	//班级选择弹窗
	private RadioBtnPopWindow radioBtnPopWindow;
	//教师班级数据结果
	private TeacherResult teacherResult;
	//班级考勤数据简介结果
	private PunchIntrosResult punchIntrosResult;
	//班级考勤数据明细结果
	private PunchDetailResult[] punchDetailResults=null;
	//班级考勤数据详情结果集合
	private List<PunchDetailResult> punchDetailResultList;
	//查看班级ID
	private String checkClassId;
	//考勤状态展示的初始选择内容
	private String ShowPunchState="list";
	
    /**
     * One Gson instance parses the intent extra and every server reply, and also serializes
     * request bodies and the extras passed to other screens.
     */
    private Gson gson=new Gson();
    
    
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// teacherResult has to be parsed before initView, because initView splits its class
		// fields; initView must run before initViewListener, because the listeners attach to the
		// views and the popup it creates.
		setContentView(R.layout.activity_teacher_homer_punch);
		//获取教师信息数据
		teacherResult= gson.fromJson(getIntent().getExtras().getString("teacherResult"),
				TeacherResult.class);
		initView();
		initViewListener();
		initViewContent();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//获取班级考勤简介数据
		if (classIds.length>0) {
			// checkClassId stays null until the teacher picks a class, so the first load uses the
			// first class ID; once a class has been picked, coming back to this screen reloads
			// that class instead.
			obtainPunchIntros(checkClassId==null?classIds[0]:checkClassId);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView() {
		ll_root=(LinearLayout) findViewById(R.id.ll_root);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right_text = (TextView) findViewById(R.id.tv_right_text);
		tv_teacher_homer_chart_class=(TextView) findViewById(R.id.tv_teacher_homer_chart_class);
		pc_punch_rate=(PieChart) findViewById(R.id.pc_punch_rate);
		tv_homer_list=(TextView) findViewById(R.id.tv_homer_list);
		tv_homer_status=(TextView) findViewById(R.id.tv_homer_status);
		lv_homer_teacher_catalog=(CustomListView) findViewById(R.id.lv_homer_teacher_catalog);
		//初始化列表数据适配器
		punchDetailResultList=new ArrayList<>();
		detailAdapter=new DetailAdapter();
		lv_homer_teacher_catalog.setAdapter(detailAdapter);
    	
    	//获取班级名称数据源
    	classNames=teacherResult.getClassname().split(",");
    	classIds=teacherResult.getClass_id().split(",");
    	//封装班级下拉框显示数据
    	Map<String, String>  classInfos=new HashMap<>();
    	// The loop runs over classNames, so classIds needs at least as many entries. Each key gets
    	// a "class_" prefix, which the popup callback strips again. Duplicate class IDs collapse
    	// into one map entry.
    	for (int i = 0; i < classNames.length; i++) {
    		classInfos.put("class_"+classIds[i], classNames[i]);
		}
    	//班级选择弹窗
    	radioBtnPopWindow=new RadioBtnPopWindow(this, ll_root, classInfos) {
			
			@Override
			public void onRgCheckedChanged(RadioGroup group, @IdRes int checkedId,View rootView) {
				    //获取选择的班级ID
				    RadioButton rb=(RadioButton) rootView.findViewById(checkedId);
				     // The radio button's tag is read as a prefixed key and the prefix is removed,
				     // so "class_7" becomes "7". Storing it in checkClassId makes later refreshes
				     // and the ranking screen use this class.
				     checkClassId=rb.getTag().toString().replace("class_", "");
				    //获取数据
				    obtainPunchIntros(checkClassId);
				    //显示班级名字信息
				    tv_teacher_homer_chart_class.setText(rb.getText());
				    //隐藏显示的弹窗
				    if (radioBtnPopWindow!=null) {
				    	radioBtnPopWindow.dismissing();
					}
			}
		};   
	}
	
	private void initViewListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		//自定义ListView下拉刷新
		lv_homer_teacher_catalog.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// This reloads the same class that onStart would. The list's refreshing state ends
				// only when dealDataFromWeb receives a reply carrying the intro request sign.
				obtainPunchIntros(checkClassId==null?classIds[0]:checkClassId);
			}
		});
		//显示选择班级的弹窗
		tv_teacher_homer_chart_class.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				radioBtnPopWindow.showing();
			}
		});
		//显示未打卡学生信息
		tv_homer_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeViewEnableState(v,"list");
			}
		});
		//显示全部学生考勤状态
		tv_homer_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeViewEnableState(v,"status");
			}
		});
		tv_right_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params=new HashMap<>();
				params.put("userType", "teacher");
				// If no class has been picked yet, checkClassId is still null and "classNo" is
				// stored with a null value.
				params.put("classNo", checkClassId);
				params.put("userResult", gson.toJson(teacherResult));
				activityChange("com.lanvaria.qushixi.view.activity.homer.PunchRankActivity", 
						params, null);
			}
		});
	}
	
	private void initViewContent() {
		tv_title.setText("打卡记录");
		tv_right_text.setText("排行榜");
		//设置可见性
		tv_right_text.setVisibility(View.VISIBLE);
	}
    
	/**
	 * @param class_id  查看考勤记录简介的班级ID
	 * 获取班级考勤简介数据
	 */
	private void obtainPunchIntros(String class_id) {
		//进入线程
		Map<String, String> webParams=new HashMap<>();
		//POST 数据：班级ID，日期（yyyy-MM-dd）
		webParams.put("data", gson.toJson(new PunchDTO(class_id, DateFormatUtil.getCurrentDate("yyyy-MM-dd"))));
		//填充线程请求数据并开启线程
		new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Signin/signclass.html", "post", webParams, WebConstant.PUNCH_INTRO_REQUEST_SIGN, this).start();
	}
	
	
	/**
	 * @param view 点击的按钮
	 * @param state 确认被点击的状态
	 * 按钮显示的隐藏的更新
	 */
	private void changeViewEnableState(View view,String state) {
		// Both tabs are re-enabled first, so only the tab just clicked ends up disabled and reads
		// as the selected one.
		tv_homer_list.setEnabled(true);
		tv_homer_status.setEnabled(true);
		//点击的按钮设置为不可点击
	    view.setEnabled(false);
	    // The state must be stored before the list refreshes, because the adapter reads
	    // ShowPunchState when it draws each row.
	    ShowPunchState=state;
	    //显示考勤记录
	    showPunchIntros(state);
	}
	
	
	/**
	 * @param state 控制显示内容的状态
	 * 对显示内容进行更新显示的具体内容的处理
	 */
	private void showPunchIntros(String state) {
		 // Before the first successful reply punchDetailResults is null, so tapping a tab only
		 // records the state; the filter is applied once data arrives.
		 if (punchDetailResults!=null) {
			    //清除数据
			 	punchDetailResultList.clear();
			switch (state) {
			case "list":
				//只显示未打卡的学生
				for (int i = 0; i < punchDetailResults.length; i++) {
					// A student counts as not punched when either the address or the time is
					// missing, the same test the adapter uses for its label.
					if (punchDetailResults[i].getAddress()==null||punchDetailResults[i].getPubtime()==null) {
						punchDetailResultList.add(punchDetailResults[i]);
					}
				}
				//数据更新
				detailAdapter.notifyDataSetChanged();
				break;
			case "status":
				//全部显示
				for (int i = 0; i < punchDetailResults.length; i++) {
					punchDetailResultList.add(punchDetailResults[i]);
				}
				//数据更新
				detailAdapter.notifyDataSetChanged();
				break;
			// An unknown state leaves the list cleared without notifying the adapter.
			default:
				break;
			}
		}
	}
	
	@Override
	public void dealDataFromWeb(Message webMsg) {
		super.dealDataFromWeb(webMsg);
		// The message's what field identifies which request produced this reply, and its obj holds
		// the response text.
		String result = webMsg.obj.toString();
		int webSign=webMsg.what;
		Log.e(TAG, "dealDataFromWeb: -----------"+result );
		//获取班级考勤简介数据
		if (WebConstant.PUNCH_INTRO_REQUEST_SIGN==webSign) {
			punchIntrosResult= gson.fromJson(result, PunchIntrosResult.class);
			// Only the status "1" is treated as success. Any other value ends the refresh and
			// shows a toast, and the previous records, list and chart are left unchanged.
			if (!"1".equals(punchIntrosResult.getStatus())) {
				lv_homer_teacher_catalog.onRefreshComplete();
				Toast.makeText(this, "获取打卡数据失败", Toast.LENGTH_SHORT).show();
			}else {
				lv_homer_teacher_catalog.onRefreshComplete();
				// The new records replace the old array before the chart is drawn and the list is
				// refilled with the current tab's filter.
				punchDetailResults=punchIntrosResult.getData();
				//绘制饼状图
				drawPieChart();
				punchDetailResultList.clear();
				showPunchIntros(ShowPunchState);
			}
		}
	}
	
	/**
	 * 饼状图数据绘制
	 */
	private void drawPieChart() {
		//获取绘制数据
		PieData mPieData = getPieData();
		//绘制饼状图
		showPieChart(pc_punch_rate, mPieData);
	}
	
	/**
	 * @param pieChart 饼状图
	 * @param pieBarData 饼状图数据
	 * 绘制饼状图
	 */
	private void showPieChart(PieChart pieChart, PieData pieBarData) {  
		  
	    pieChart.setHoleColorTransparent(true);  
	  
	    pieChart.setHoleRadius(40f); //半径  
	    pieChart.setTransparentCircleRadius(50f); //半透明圈  
	  
	    pieChart.setDescription("");  
	  
	    pieChart.setDrawHoleEnabled(true);  
	  
	    pieChart.setRotationAngle(90); // 初始旋转角度  
	  
	    // enable rotation of the chart by touch  
	    pieChart.setRotationEnabled(true); // 可以手动旋转  
	  
	    // display percentage values  
	    pieChart.setUsePercentValues(true);  //显示百分比  
	    
	    pieChart. setDrawCenterText(true);  //是否绘制中间的文字
	    //绘制中间圆圈文本
	    pieChart.setCenterText("打卡率");
	    pieChart.setCenterTextColor(Color.BLACK); //设置圈内文字为黑色
	  
	    // Because percent values are switched on, the two slices are shown as shares of their
	    // total; they always add up to 100, so the percentages equal the raw values.
	    pieChart.setData(pieBarData);  
	  
	    Legend mLegend = pieChart.getLegend();  //设置比例图  
	    mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART); //最右边显示  
	    mLegend.setXEntrySpace(10f);  
	    mLegend.setYEntrySpace(5f);  
	    mLegend.setTextColor(Color.GRAY);  
	  
	    // 入场动画  
	    pieChart.animateXY(1500, 1500);  
	} 
	
	/**
	 * @return 饼状图数据
	 * 对饼状图的数据配置
	 */
	private PieData getPieData() {  
		  
	    ArrayList<String> xValues = new ArrayList<String>();  //xVals用来表示每个饼块上的内容  
	  
	    xValues.add("未打卡");  
		xValues.add("已打卡");  
		    //yVals用来表示封装每个饼块的实际数据  
		ArrayList<Entry> yValue = new ArrayList<Entry>();  
		//计算百分比
		Float punchRate=Float.parseFloat(punchIntrosResult.getRatio().replace("%", ""));
		// The ratio string has its "%" removed before parsing, so "85%" becomes 85.0 and gives
		// slices of 15 and 85; anything that is not numeric after that makes parseFloat throw.
		List<Float> percents=new ArrayList<Float>();
		percents.add(100-punchRate);
		percents.add(punchRate);
	    
	    // Slices are matched to labels and colors by position: index 0 is not punched and gets the
	    // first color, index 1 is punched and gets the second.
	    for (int i = 0; i < percents.size(); i++)  
	        yValue.add(new Entry(percents.get(i), i));  
	  
	    //PieDataSet 对象代表一个饼图中的所有数据  
	    PieDataSet pieDataSet = new PieDataSet(yValue,"本日打卡情况");  
	    pieDataSet.setSliceSpace(0f);  
	      
	    //  饼图颜色    
	    ArrayList<Integer> colors = new ArrayList<Integer>();  
	    colors.add(Color.parseColor("#ff606060"));  //灰色
	    colors.add(Color.parseColor("#ff46a3fd")); //蓝 
	  
	    pieDataSet.setColors(colors);  
	  
	    //  圆盘中间的百分数和数字颜色  
	    pieDataSet.setValueTextSize(10f);  
	    pieDataSet.setValueTextColor(Color.WHITE);  
	      
	    //选中态多出的长度  
	    float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);  
	    // This is 5 density-independent pixels converted to pixels; for example a densityDpi of
	    // 480 gives 15 px.
	    pieDataSet.setSelectionShift(px);   
	  
	    PieData mPieData = new PieData(xValues, pieDataSet);  
	  
	    return mPieData;  
	} 

	
	
	class DetailAdapter extends BaseAdapter{
        private ViewHolder viewHolder;
		@Override
		public int getCount() {
			// The adapter reads punchDetailResultList, which showPunchIntros rebuilds in place, so
			// a notifyDataSetChanged call is enough to show new content.
			return punchDetailResultList.size();
		}

		@Override
		public Object getItem(int position) {
			return punchDetailResultList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row IDs come from the record's own hashCode.
			return punchDetailResultList.get(position).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater=LayoutInflater.from(PunchActivity.this);
			//打卡数据详情对象
			final PunchDetailResult punchDetailResult=punchDetailResultList.get(position);
			// A new row inflates its layout and keeps its holder in the view tag; a recycled row
			// takes the holder back from the tag instead of looking up its views again.
			if (convertView==null) {
				convertView=inflater.inflate(R.layout.item_teacher_homer_punch_student, null);
				viewHolder=new ViewHolder();
			    //控件绑定
				viewHolder.tv_un_punch_student_name=(TextView) convertView.findViewById(R.id.tv_un_punch_student_name);
				viewHolder.tv_un_punch_student_status=(TextView) convertView.findViewById(R.id.tv_un_punch_student_status);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			//控件内容的填充
			viewHolder.tv_un_punch_student_name.setText(punchDetailResult.getName());
			viewHolder.tv_un_punch_student_name.setTextColor(Color.parseColor("#ffed4848"));
			// Recycled rows keep their old state, so every bind first resets the name color and
			// hides the status. In "list" mode nothing else changes, because only unpunched
			// students are in the list.
			viewHolder.tv_un_punch_student_status.setVisibility(View.GONE);
			if ("status".equals(ShowPunchState)) {
				//控件的显示
				viewHolder.tv_un_punch_student_status.setVisibility(View.VISIBLE);
				if (punchDetailResult.getAddress()==null||punchDetailResult.getPubtime()==null) {
					viewHolder.tv_un_punch_student_status.setText("未打卡");
					viewHolder.tv_un_punch_student_name.setTextColor(Color.parseColor("#ffed4848"));
					viewHolder.tv_un_punch_student_status.setTextColor(Color.parseColor("#ffed4848"));
				}else {
					viewHolder.tv_un_punch_student_status.setText("已打卡");
					viewHolder.tv_un_punch_student_name.setTextColor(Color.parseColor("#ff000000"));
					viewHolder.tv_un_punch_student_status.setTextColor(Color.parseColor("#ff000000"));
				}
				//覆盖状态
				if ("1".equals(punchDetailResult.getLeave())) {
					// Leave "1" replaces only the text and keeps the colors set above, so a
					// student who is on leave and has no punch shows "请假中" in red.
					viewHolder.tv_un_punch_student_status.setText("请假中");
				}
			}
			//设置点击事件监听器
			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The bound record is serialized under "punchDetailResult", the key
						// PunchDetailActivity reads. The listener is set on every bind, so a
						// recycled row always opens the record it currently shows.
						Map<String, String> params=new HashMap<>();
						params.put("punchDetailResult", gson.toJson(punchDetailResult));
						activityChange("com.lanvaria.qushixi.view.activity.homer.teacher.PunchDetailActivity", 
								params,ActivityConstant.TEACHER_HOME_PUNCH_DETAIL_RESULT_ID);
					}
				});
			return convertView;
		} 
		
	}

	class ViewHolder{
		TextView tv_un_punch_student_name;
		TextView tv_un_punch_student_status;
	}
   
	
	
}
