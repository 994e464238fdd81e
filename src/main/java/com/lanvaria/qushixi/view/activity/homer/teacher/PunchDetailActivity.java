/*
 * Shows one student's punch history. The record chosen on the class screen arrives as JSON in the
 * intent; onResume parses it and posts the student number to fetch the history, and
 * pull-to-refresh sends the same request again. dealDataFromWeb replaces the records array and
 * notifies the adapter. isFirstRecord and firstRecordTime are shared between the refresh handler
 * and getView: the first row drawn after the flag is set stores its time and clears the flag, and
 * every row with that same time is highlighted.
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
import com.lanvaria.qushixi.Result.teacher.PunchDetailResult;
import com.lanvaria.qushixi.Result.teacher.PunchPersonalDetailResult;
import com.lanvaria.qushixi.Result.teacher.PunchPersonalIntrosResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.CustomListView;
import com.lanvaria.qushixi.dto.PunchDetailDTO;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;

public class PunchDetailActivity extends RootActivity {
	private static final String TAG = "PunchDetail";
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_teacher_homer_punch_detail_on_state;
	private TextView tv_teacher_homer_punch_detail_off_state;
	private TextView tv_teacher_homer_punch_detail_exception_state;
	private TextView tv_teacher_homer_punch_detail_name;
	private CustomListView lv_teacher_homer_punch_detail_history;
	//打卡历史适配器
	private DetailAdapter detailAdapter;
	//打卡数据详情对象
	private PunchDetailResult punchDetailResult;
	//打卡详情结果数据
	private PunchPersonalDetailResult[] punchPersonalDetailResults;
	//第一条记录
	private String firstRecordTime;
	//记录第一条记录标识
	private boolean isFirstRecord=true;
	
	private Gson gson=new Gson();
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_homer_punch_detail);
		initView();
		initViewListener();
	}
	
	@Override
	protected void onResume() {
		// The extra is parsed in onResume rather than onCreate, so every return to this screen
		// re-reads it and sends a new request through initViewContent.
		super.onResume();
		//获取与教师首页---考勤模块传递数据
		punchDetailResult=gson.fromJson(getIntent().getExtras().getString("punchDetailResult"),PunchDetailResult.class);
		//数据填充
		initViewContent();
	}
	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
		// An empty layout is swapped in and the list, adapter and data references are dropped
		// before garbage collection is requested.
		setContentView(R.layout.view_null);
		lv_teacher_homer_punch_detail_history=null;
		detailAdapter=null;
		punchDetailResult=null;
		punchPersonalDetailResults=null;
		System.gc();
	}
	
	private void initView() {
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		//打卡记录中打卡状态
		tv_teacher_homer_punch_detail_on_state=(TextView) findViewById(R.id.tv_teacher_homer_punch_detail_on_state);
		tv_teacher_homer_punch_detail_off_state=(TextView) findViewById(R.id.tv_teacher_homer_punch_detail_off_state);
		tv_teacher_homer_punch_detail_exception_state=(TextView) findViewById(R.id.tv_teacher_homer_punch_detail_exception_state);
		tv_teacher_homer_punch_detail_name=(TextView) findViewById(R.id.tv_teacher_homer_punch_detail_name);
		lv_teacher_homer_punch_detail_history=(CustomListView) findViewById(R.id.lv_teacher_homer_punch_detail_history);
		//初始化
		punchPersonalDetailResults=new PunchPersonalDetailResult[] {};
		// The array starts empty rather than null, so getCount returns 0 until the first reply
		// arrives.
		detailAdapter=new DetailAdapter();
		lv_teacher_homer_punch_detail_history.setAdapter(detailAdapter);
	}
	
	private void initViewListener() {
		//返回上一个页面
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		//自定义下拉刷新
		lv_teacher_homer_punch_detail_history.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			// Resetting isFirstRecord lets the first row drawn from the reply become the
			// highlighted latest record. Only the student number is filled in, and Gson's default
			// settings leave the three null fields out of the JSON.
			@Override
			public void onRefresh() {
				//重新设置第一条记录标识
				isFirstRecord=true;
				//进入线程
				Map<String, String> webParams=new HashMap<>();
				//POST 数据：学生ID
				webParams.put("data", gson.toJson(new PunchDetailDTO(null, null, punchDetailResult.getStudentno(),null)));
				//填充线程请求数据并开启线程
				new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Signin/index.html", "post", webParams, WebConstant.PUNCH_PERSONAL_REQUEST_SIGN, PunchDetailActivity.this).start();
			}
		});
	}
	
	private void initViewContent() {
		tv_title.setText("打卡详情");
		// The name comes from the passed record, so it is shown before the history request
		// returns.
		tv_teacher_homer_punch_detail_name.setText(punchDetailResult.getName()+"的打卡详情");
		//进入线程
		Map<String, String> webParams=new HashMap<>();
		//POST 数据：学生ID
		webParams.put("data", gson.toJson(new PunchDetailDTO(null, null, punchDetailResult.getStudentno(),null)));
		//填充线程请求数据并开启线程
		new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Signin/index.html", "post", webParams, WebConstant.PUNCH_PERSONAL_REQUEST_SIGN,this).start();
	}
	
	@Override
	public void dealDataFromWeb(Message webMsg) {
		super.dealDataFromWeb(webMsg);
		String result = webMsg.obj.toString();
		int webSign=webMsg.what;
		Log.e(TAG, "dealDataFromWeb: -----------"+result );
		//获取打卡记录数据
		if (WebConstant.PUNCH_PERSONAL_REQUEST_SIGN==webSign) {
			PunchPersonalIntrosResult punchPersonalIntrosResult=gson.fromJson(result,PunchPersonalIntrosResult.class);
			// The reply's array replaces the current records whole; the status is not checked
			// here.
			punchPersonalDetailResults=punchPersonalIntrosResult.getData();
			lv_teacher_homer_punch_detail_history.onRefreshComplete();
			detailAdapter.notifyDataSetChanged();
		}
	}
	
	class DetailAdapter extends BaseAdapter{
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
			return punchPersonalDetailResults[position].hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater=LayoutInflater.from(PunchDetailActivity.this);
			PunchPersonalDetailResult punchPersonalDetailResult=punchPersonalDetailResults[position];
			if (convertView==null) {
				convertView=inflater.inflate(R.layout.item_homer_punch_detail_history, null);
				viewHolder=new ViewHolder();
			    //控件绑定
				viewHolder.iv_punch_history_circle=(ImageView) convertView.findViewById(R.id.iv_punch_history_circle);
				viewHolder.tv_punch_history_address=(TextView) convertView.findViewById(R.id.tv_punch_history_address);
				viewHolder.tv_punch_history_time=(TextView) convertView.findViewById(R.id.tv_punch_history_time);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			//显示控件的初始化
			viewHolder.iv_punch_history_circle.setImageResource(R.drawable.ic_punch_detail_history_ago);
			viewHolder.tv_punch_history_address.setTextColor(Color.parseColor("#000000"));
			viewHolder.tv_punch_history_time.setTextColor(Color.parseColor("#000000"));
			//标识第一条记录
			if (isFirstRecord) {
				//显示第一条记录样式
				viewHolder.iv_punch_history_circle.setImageResource(R.drawable.ic_punch_detail_history_now);
				//记录最近一条时间
				firstRecordTime=punchPersonalDetailResult.getPubtime();
				viewHolder.tv_punch_history_address.setTextColor(Color.parseColor("#42BBE3"));
				viewHolder.tv_punch_history_time.setTextColor(Color.parseColor("#42BBE3"));
				// Clearing the flag here means only one row per refresh sets firstRecordTime.
				isFirstRecord=!isFirstRecord;
			}
			//当前记录是否第一条记录
			if (firstRecordTime.equals(punchPersonalDetailResult.getPubtime())) {
				//显示第一条记录样式
				viewHolder.iv_punch_history_circle.setImageResource(R.drawable.ic_punch_detail_history_now);
				// Any row whose time equals the stored one gets the same highlight, so two records
				// with identical times are both highlighted, including after they scroll back into
				// view.
				viewHolder.tv_punch_history_address.setTextColor(Color.parseColor("#42BBE3"));
				viewHolder.tv_punch_history_time.setTextColor(Color.parseColor("#42BBE3"));
			}
			viewHolder.tv_punch_history_address.setText(punchPersonalDetailResult.getAddress());
			viewHolder.tv_punch_history_time.setText(punchPersonalDetailResult.getPubtime());
			return convertView;
		} 
		
	}

	class ViewHolder{
		ImageView iv_punch_history_circle;
		TextView tv_punch_history_address;
		TextView tv_punch_history_time;
	}
   

}
