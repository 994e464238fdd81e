/*
 * Shows one visit record passed in as JSON: date, company, student, position, type, content and up
 * to four photos. The record's image field is a semicolon-separated list of server paths.
 * showPicByPath loads the first four non-empty paths into fixed slots and reveals the row that
 * holds each slot. Each thumbnail opens the image viewer with its slot index. Every non-empty path
 * is also appended to the shared ImageGlobal.imagePathList in the same order.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.teacher.RecordDetailResult;
import com.lanvaria.qushixi.globla.ImageGlobal;
import com.lanvaria.qushixi.util.BitmapUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

public class RecordDetailActivity extends RootActivity {

    private static final String TAG = "recordDetail";
    private Gson gson = new Gson();
    //接收数据
    private RecordDetailResult recordDetailResult;
    //控件
    private BitmapUtil bitmapUtil;
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_homer_record_detail_date;
    private TextView tv_homer_record_detail_company;
    private TextView tv_homer_record_detail_student;
    private TextView tv_homer_record_detail_job;
    private TextView tv_homer_record_detail_type;
    private TextView tv_homer_record_detail_content;

    private LinearLayout ll_homer_record_detail_image_contain_0;
    private LinearLayout ll_homer_record_detail_image_contain_1;
    private ImageView iv_homer_record_detail_image_0;
    private ImageView iv_homer_record_detail_image_1;
    private ImageView iv_homer_record_detail_image_2;
    private ImageView iv_homer_record_detail_image_3;
//    data
    private Integer pictureIndex = 0;
    /**
     * Raw pieces of the record's image field after splitting on ";"; set only when that field is
     * not null.
     */
    private String[] picPaths;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homer_record_detail);
        // The starting intent must carry a "recordDetailResult" JSON string, as RecordActivity
        // supplies; the record is parsed once and only read after that.
        recordDetailResult = gson.fromJson(getIntent().getExtras().getString("recordDetailResult"),RecordDetailResult.class);
        Log.w(TAG, "onCreate: --- "+recordDetailResult );
        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.view_null);
        System.gc();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_homer_record_detail_date = (TextView) findViewById(R.id.tv_homer_record_detail_date);
        tv_homer_record_detail_company = (TextView) findViewById(R.id.tv_homer_record_detail_company);
        tv_homer_record_detail_student = (TextView) findViewById(R.id.tv_homer_record_detail_student);
        tv_homer_record_detail_job = (TextView) findViewById(R.id.tv_homer_record_detail_job);
        tv_homer_record_detail_type = (TextView) findViewById(R.id.tv_homer_record_detail_type);
        tv_homer_record_detail_content = (TextView) findViewById(R.id.tv_homer_record_detail_content);


        ll_homer_record_detail_image_contain_0 = (LinearLayout) findViewById(R.id.ll_homer_record_detail_image_contain_0);
        ll_homer_record_detail_image_contain_1 = (LinearLayout) findViewById(R.id.ll_homer_record_detail_image_contain_1);
        iv_homer_record_detail_image_0 = (ImageView) findViewById(R.id.iv_homer_record_detail_image_0);
        iv_homer_record_detail_image_1 = (ImageView) findViewById(R.id.iv_homer_record_detail_image_1);
        iv_homer_record_detail_image_2 = (ImageView) findViewById(R.id.iv_homer_record_detail_image_2);
        iv_homer_record_detail_image_3 = (ImageView) findViewById(R.id.iv_homer_record_detail_image_3);
        bitmapUtil = new BitmapUtil();
    }
    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        // Each thumbnail passes its fixed slot number 0 to 3, which matches the order in which
        // showPicByPath filled the slots.
        iv_homer_record_detail_image_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity", 0);
            }
        });
        iv_homer_record_detail_image_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity", 1);
            }
        });
        iv_homer_record_detail_image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity",2);
            }
        });
        iv_homer_record_detail_image_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity",3);
            }
        });
    }
    private void initViewContent() {
        tv_title.setText("寻访记录详情");
        // When there is no image field, no slot is filled, so the image rows keep the visibility
        // set in the layout.
        if(recordDetailResult.getImage()!=null){
            // String.split keeps leading empty pieces but drops trailing ones, so
            // ";/a.jpg;/b.jpg;" gives "", "/a.jpg" and "/b.jpg"; the empty piece is skipped later.
            picPaths = recordDetailResult.getImage().split(";");
            showPicByPath();
        }
        // Same date shortening as the list: a trailing " 00:00:00" is removed, and any other time
        // part is kept.
        tv_homer_record_detail_date.setText(recordDetailResult.getVtime().replace(" 00:00:00",""));
        tv_homer_record_detail_company.setText(recordDetailResult.getCompany());
        tv_homer_record_detail_student.setText(recordDetailResult.getName());
        tv_homer_record_detail_job.setText(recordDetailResult.getPosition());
        tv_homer_record_detail_type.setText(recordDetailResult.getType());
        tv_homer_record_detail_content.setText(recordDetailResult.getContent());

    }

    private void showPicByPath(){
        int i = 0;
        for (String picPath : picPaths) {
            // Empty pieces do not use up a slot, because the counter only advances for real paths.
            // In the example above, "/a.jpg" fills slot 0 and "/b.jpg" fills slot 1.
            if (picPath != null && !"".equals(picPath)) {
                // Each stored path gets the server root prepended. Paths past the fourth are still
                // appended here even though no slot shows them.
                ImageGlobal.imagePathList.add("http://203.0.113.10" + picPath);
                // images 0 and 1 share the first row, 2 and 3 the second
                switch (i) {
                    case 0:
                        // Loading through the application context means Glide does not tie these
                        // requests to this activity's lifecycle. dontAnimate() shows each image
                        // without the cross-fade.
                        Glide.with(getApplicationContext()).load("http://203.0.113.10" + picPath).dontAnimate().into(iv_homer_record_detail_image_0);
                        ll_homer_record_detail_image_contain_0.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        Glide.with(getApplicationContext()).load("http://203.0.113.10" + picPath).dontAnimate().into(iv_homer_record_detail_image_1);
                        ll_homer_record_detail_image_contain_0.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        Glide.with(getApplicationContext()).load("http://203.0.113.10" + picPath).dontAnimate().into(iv_homer_record_detail_image_2);
                        ll_homer_record_detail_image_contain_1.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        Glide.with(getApplicationContext()).load("http://203.0.113.10" + picPath).dontAnimate().into(iv_homer_record_detail_image_3);
                        ll_homer_record_detail_image_contain_1.setVisibility(View.VISIBLE);
                        break;
                    // A fifth or later path gets no slot and is only kept in the shared list.
                    default:
                        break;
                }
                i++;
            }
        }
    }



}
