/*
 * Shows one submitted report (weekly, monthly or a third kind), passed in as JSON through the
 * launching Intent, and lets a teacher grade it and approve or reject it. onCreate picks the
 * report kind from the "tag" extra and deserializes the report, then calls initView,
 * initViewListener and initViewContent in that order, because the latter two use the views and
 * bitmapUtil that initView creates. Approval and rejection both post a WeekReviewDTO as JSON under
 * the "data" key through GetJsonFromWebJob, with the same request sign. The reply arrives in
 * dealDataFromWeb, which shows a toast with the outcome and closes the screen. The score field
 * links the star listeners to the approve button.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.teacher.WeekDetailResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.dto.teacher.WeekReviewDTO;
import com.lanvaria.qushixi.globla.ImageGlobal;
import com.lanvaria.qushixi.listener.ObtainBitmapByWebListener;
import com.lanvaria.qushixi.util.BitmapUtil;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * GetJsonFromWebJob is given this activity, and its replies are handled by the dealDataFromWeb
 * override at the end, matched on the request sign.
 */
public class WeekDetailActivity extends RootActivity{
    private static final String TAG = "WeekDetail";
    private Gson gson = new Gson();

    /**
     * When both isWeek and isMonth are false, the screen treats the report as the third kind: the
     * title reads as a summary and the salary row is shown.
     */
    private boolean isWeek;
    private boolean isMonth;

    /**
     * Index of the next entry in picPaths that getNextPic will fetch. After a fetch it points one
     * past the picture just requested, and showPic uses that value to choose the slot.
     */
    private Integer pictureIndex = 0;
    /**
     * Result of splitting the report's pic field on ";". It can hold empty entries, for example
     * from a trailing separator.
     */
    private String[] picPaths;

    private WeekDetailResult weekDetailResult;

    /**
     * Star index from 0 to 4 chosen by the teacher. -1 means no star has been tapped, and the
     * approve button refuses to send while it is -1.
     */
    private int score = -1;//学生打分
    /**
     * True only when the report status is "0", which is the state in which the review buttons are
     * shown.
     */
    private boolean isNeedGrade = false;//是否需要老师打分
    private String teacherNo;

    private BitmapUtil bitmapUtil;

    //layout
    private LinearLayout ll_back;

    //view
    private TextView tv_title;

    private TextView tv_homer_week_detail_title;//标题

    private TextView tv_homer_week_content;//周报内容

    private TextView tv_homer_week_detail_location;//周报发送地点

    private LinearLayout ll_homer_week_detail_image_contain_0;
    private LinearLayout ll_homer_week_detail_image_contain_1;
    private ImageView iv_homer_week_detail_image_0;
    private ImageView iv_homer_week_detail_image_1;
    private ImageView iv_homer_week_detail_image_2;
    private ImageView iv_homer_week_detail_image_3;

    private LinearLayout ll_homer_week_detail_score_contain;
    private ImageView iv_score_star_0;
    private ImageView iv_score_star_1;
    private ImageView iv_score_star_2;
    private ImageView iv_score_star_3;
    private ImageView iv_score_star_4;
    private TextView tv_homer_week_detail_score;

    private LinearLayout ll_homer_week_detail_salary;
    private TextView tv_homer_week_detail_salary;

    private LinearLayout ll_homer_week_detail_eval_contain;
    private TextView tv_homer_week_detail_eval_content;//老师评价
    private EditText et_homer_week_detail_eval;

    private ImageView iv_detail_agree;//通过标识
    private ImageView iv_detail_disagree;//未通过标识

    private LinearLayout ll_detail_review;
    private Button btn_detail_agree;
    private Button btn_detail_disagree;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_week_detail);



        // Only the exact tags "week" and "month" select those kinds. Any other value, including a
        // missing tag, falls through to the third kind.
        if ("week".equals(getIntent().getExtras().getString("tag"))) {
            isWeek = true;
            isMonth = false;
        } else if ("month".equals(getIntent().getExtras().getString("tag"))) {
            isWeek = false;
            isMonth = true;
        } else {
            isWeek = false;
            isMonth = false;
        }

        // Every piece of text, picture and grading state on this screen comes from this object.
        // The review requests send its id.
        weekDetailResult = gson.fromJson(getIntent().getExtras().getString("weekDetailResult"),WeekDetailResult.class);

        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destruction, the content view is swapped for the view_null layout and a garbage
        // collection is requested. System.gc is only a hint to the VM.
        setContentView(R.layout.view_null);
        System.gc();
    }

    private void initView() {

        // The teacher number is read from the "app_information" preferences and sent as the last
        // DTO argument in both the approval and the rejection request.
        teacherNo = HandleDataBySharePreferencesUtil.getInstance(this).getDateFromSharePre("app_information", "teacher_no");

        //layout
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        //view
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_homer_week_detail_title = (TextView) findViewById(R.id.tv_homer_week_detail_title);

        tv_homer_week_content = (TextView) findViewById(R.id.tv_homer_week_content);

        tv_homer_week_detail_location = (TextView) findViewById(R.id.tv_homer_week_detail_location);

        ll_homer_week_detail_image_contain_0 = (LinearLayout) findViewById(R.id.ll_homer_week_detail_image_contain_0);
        ll_homer_week_detail_image_contain_1 = (LinearLayout) findViewById(R.id.ll_homer_week_detail_image_contain_1);
        iv_homer_week_detail_image_0 = (ImageView) findViewById(R.id.iv_homer_week_detail_image_0);
        iv_homer_week_detail_image_1 = (ImageView) findViewById(R.id.iv_homer_week_detail_image_1);
        iv_homer_week_detail_image_2 = (ImageView) findViewById(R.id.iv_homer_week_detail_image_2);
        iv_homer_week_detail_image_3 = (ImageView) findViewById(R.id.iv_homer_week_detail_image_3);

        ll_homer_week_detail_score_contain = (LinearLayout) findViewById(R.id.ll_homer_week_detail_score_contain);
        iv_score_star_0 = (ImageView) findViewById(R.id.iv_score_star_0);
        iv_score_star_1 = (ImageView) findViewById(R.id.iv_score_star_1);
        iv_score_star_2 = (ImageView) findViewById(R.id.iv_score_star_2);
        iv_score_star_3 = (ImageView) findViewById(R.id.iv_score_star_3);
        iv_score_star_4 = (ImageView) findViewById(R.id.iv_score_star_4);
        tv_homer_week_detail_score = (TextView) findViewById(R.id.tv_homer_week_detail_score);

        ll_homer_week_detail_salary = (LinearLayout) findViewById(R.id.ll_homer_week_detail_salary);
        tv_homer_week_detail_salary = (TextView) findViewById(R.id.tv_homer_week_detail_salary);

        ll_homer_week_detail_eval_contain = (LinearLayout) findViewById(R.id.ll_homer_week_detail_eval_contain);
        tv_homer_week_detail_eval_content = (TextView) findViewById(R.id.tv_homer_week_detail_eval_content);
        et_homer_week_detail_eval = (EditText) findViewById(R.id.et_homer_week_detail_eval);

        iv_detail_agree = (ImageView) findViewById(R.id.iv_detail_agree);
        iv_detail_disagree = (ImageView) findViewById(R.id.iv_detail_disagree);

        ll_detail_review = (LinearLayout) findViewById(R.id.ll_detail_review);
        btn_detail_agree = (Button) findViewById(R.id.btn_detail_agree);
        btn_detail_disagree = (Button) findViewById(R.id.btn_detail_disagree);

        // bitmapUtil must exist before initViewListener runs, because that method registers the
        // download listener on it.
        bitmapUtil = new BitmapUtil();
    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        btn_detail_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Approval needs both a chosen star and non-empty evaluation text. If either is
                // missing, a toast asks for them and nothing is sent.
                if (-1 != score && et_homer_week_detail_eval.getText() != null && !"".equals(et_homer_week_detail_eval.getText().toString())) {
                    Map<String, String> webParams = new HashMap<>();
                    // star index 0-4 is sent as 20-100 points
                    webParams.put("data", gson.toJson(new WeekReviewDTO(weekDetailResult.getId(), et_homer_week_detail_eval.getText().toString(), "" + (score + 1) * 20, null, teacherNo)));
                    // Worked example: tapping the fourth star sets score to 3, which is sent as
                    // (3+1)*20 = 80. The fourth DTO argument is null here, while rejection passes
                    // "1" in that position.
                    new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Report/audit.html", "post", webParams, WebConstant.WEEK_REVIEW_REQUEST_SIGN, WeekDetailActivity.this).start();
                } else {
                    Toast.makeText(WeekDetailActivity.this, "未评分或未写评价", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_detail_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisagreeDialog();
            }
        });

        // Each downloaded bitmap is appended to ImageGlobal.imageList, shown, and then the next
        // path is requested. This chains the downloads one at a time in picPaths order.
        bitmapUtil.setOnObtainBitmapByWebListener(new ObtainBitmapByWebListener() {
            @Override
            public void ObtainBitmapByWebFinish(Bitmap obtainBitmap, String bitmapName) {
                ImageGlobal.imageList.add(obtainBitmap);
                showPic(obtainBitmap);
                getNextPic();
            }
        });

        // Each thumbnail opens ShowWebImageActivity by class name and passes its slot index, 0 to
        // 3. The index follows the order in which showPicByPath fills the slots.
        iv_homer_week_detail_image_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity", 0);
            }
        });

        iv_homer_week_detail_image_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity", 1);

            }
        });

        iv_homer_week_detail_image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity", 2);

            }
        });

        iv_homer_week_detail_image_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity", 3);
            }
        });
    }

    private void initViewContent() {
        if (isWeek) {
            tv_title.setText("周报详情");
        } else if (isMonth) {
            tv_title.setText("月报详情");

            // The salary row appears only for monthly reports and the third kind. A getsalary
            // value of "0" shows "not issued". Any other value, including null, shows "issued".
            ll_homer_week_detail_salary.setVisibility(View.VISIBLE);
            tv_homer_week_detail_salary.setText("0".equals(weekDetailResult.getGetsalary()) ? "未发放" : "已发放");
        } else {
            tv_title.setText("实习小结");

            ll_homer_week_detail_salary.setVisibility(View.VISIBLE);
            tv_homer_week_detail_salary.setText("0".equals(weekDetailResult.getGetsalary()) ? "未发放" : "已发放");

        }

        // The picture slots stay hidden when the report has no pic field.
        if (weekDetailResult.getPic() != null) {
            Log.e(TAG, "initViewContent: ----------------------------- " + weekDetailResult.getPic());
            picPaths = weekDetailResult.getPic().split(";");
            showPicByPath();
        }

        tv_homer_week_detail_title.setText(weekDetailResult.getTitle());

        tv_homer_week_content.setText(weekDetailResult.getContent());

        tv_homer_week_detail_location.setText(weekDetailResult.getAddress());

        // Status "0" means the report awaits review: the stars become clickable, the evaluation
        // box appears and the review buttons are shown. Status "-1" only shows the rejected
        // marker. Any other status shows neither.
        isNeedGrade = "0".equals(weekDetailResult.getStatus());
        initGradeImage();


        if ("0".equals(weekDetailResult.getStatus())) {
            ll_detail_review.setVisibility(View.VISIBLE);
        }

        if ("-1".equals(weekDetailResult.getStatus())) {
            iv_detail_disagree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads each non-empty path with Glide into the next free slot and records its full URL in
     * ImageGlobal.imagePathList. Slots 0 and 1 share the first row container and slots 2 and 3
     * share the second, so a row becomes visible as soon as one of its slots is used.
     */
    private void showPicByPath() {

        // counts only non-empty paths
        int index = 0;
        // index counts only non-empty paths. For example, "a;;b" fills slots 0 and 1. A fifth or
        // later non-empty path is still added to imagePathList but matches no case, so it is not
        // displayed.
        for (String path : picPaths) {
            if (path != null && !"".equals(path)) {
                ImageGlobal.imagePathList.add("http://203.0.113.10" + path);

                switch (index) {
                    case 0:
                        Glide.with(getApplicationContext()).load("http://203.0.113.10" + path).dontAnimate().into(iv_homer_week_detail_image_0);
                        ll_homer_week_detail_image_contain_0.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        Glide.with(getApplicationContext()).load("http://203.0.113.10" + path).dontAnimate().into(iv_homer_week_detail_image_1);
                        ll_homer_week_detail_image_contain_0.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        Glide.with(getApplicationContext()).load("http://203.0.113.10" + path).dontAnimate().into(iv_homer_week_detail_image_2);
                        ll_homer_week_detail_image_contain_1.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        Glide.with(getApplicationContext()).load("http://203.0.113.10" + path).dontAnimate().into(iv_homer_week_detail_image_3);
                        ll_homer_week_detail_image_contain_1.setVisibility(View.VISIBLE);
                        break;
                }
                index++;
            }
        }
    }

    /**
     * Asks for confirmation before rejecting. The negative button only dismisses the dialog.
     */
    private void showDisagreeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("驳回");
        builder.setMessage("打回周报，让其重新提交...");
        builder.setNegativeButton("考虑一下..", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("直接驳回..", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> webParams = new HashMap<>();
                // Rejection sends null evaluation text, a null score and "1" as the fourth
                // argument. It uses the same endpoint and request sign as approval, so
                // dealDataFromWeb handles both replies the same way.
                webParams.put("data", gson.toJson(new WeekReviewDTO(weekDetailResult.getId(), null, null, "1", teacherNo)));
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Report/audit.html", "post", webParams, WebConstant.WEEK_REVIEW_REQUEST_SIGN, WeekDetailActivity.this).start();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Requests picPaths[pictureIndex] and advances the index. The chain stops at the end of the
     * array or at the first empty entry, so anything after an empty entry is never fetched.
     * Example: with ["a","b"], the first call fetches "a" and sets the index to 1. The callback
     * shows "a" in slot 0 and calls again, which fetches "b" and sets the index to 2.
     */
    private void getNextPic() {
        Log.e(TAG, "getNextPic: ----------------------------------" + picPaths.length + "---------" + pictureIndex);
        if (picPaths != null && picPaths.length > pictureIndex && !"".equals(picPaths[pictureIndex])) {
            bitmapUtil.obtainBitmapByWeb("http://203.0.113.10" + picPaths[pictureIndex], null);

            Log.e(TAG, "getNextPic: ----------------------- " + picPaths[pictureIndex]);
            pictureIndex += 1;
        }
    }

    /**
     * Runs after getNextPic has already advanced pictureIndex, so value 1 selects slot 0 and value
     * 4 selects slot 3. Any other value shows nothing. View updates go through runOnUiThread so
     * that the download callback can arrive on any thread.
     */
    private void showPic(Bitmap pic) {

        switch (pictureIndex) {
            case 1:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_homer_week_detail_image_0.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv_homer_week_detail_image_0.setImageBitmap(pic);
                        ll_homer_week_detail_image_contain_0.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case 2:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_homer_week_detail_image_0.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv_homer_week_detail_image_1.setImageBitmap(pic);
                        ll_homer_week_detail_image_contain_0.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case 3:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_homer_week_detail_image_0.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv_homer_week_detail_image_2.setImageBitmap(pic);
                        ll_homer_week_detail_image_contain_1.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case 4:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_homer_week_detail_image_0.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv_homer_week_detail_image_3.setImageBitmap(pic);
                        ll_homer_week_detail_image_contain_1.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
    }

    /**
     * Makes the stars interactive when the report awaits review or has no stored score. Otherwise
     * it shows the stored score and the teacher's suggestion as read-only.
     */
    private void initGradeImage() {
        if (isNeedGrade || weekDetailResult.getScore() == null) {
            iv_score_star_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    score = 0;
                    gradeWeekReport(score);
                }
            });

            iv_score_star_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    score = 1;
                    gradeWeekReport(score);
                }
            });

            iv_score_star_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    score = 2;
                    gradeWeekReport(score);
                }
            });

            iv_score_star_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    score = 3;
                    gradeWeekReport(score);
                }
            });

            iv_score_star_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    score = 4;
                    gradeWeekReport(score);
                }
            });

            // The evaluation edit box appears only in interactive mode. Its text is what the
            // approve button checks and sends.
            et_homer_week_detail_eval.setVisibility(View.VISIBLE);
        } else if (!isNeedGrade && weekDetailResult.getScore() != null) {

            // This local variable shadows the score field, so the field stays -1 in read-only
            // mode. Stored points are divided by 20 using integer division, then reduced by one to
            // get a star index. For example, "80" gives 4 and then index 3, and "90" also gives
            // index 3.
            Integer score = (Integer.parseInt(weekDetailResult.getScore()) / 20);
            gradeWeekReport(score - 1);
            ll_homer_week_detail_eval_contain.setVisibility(View.VISIBLE);
            tv_homer_week_detail_eval_content.setText(weekDetailResult.getSuggestion());
        }
    }

    /**
     * Marks stars 0 to score as pressed and the rest as normal, addressing them by child position
     * in the score container. The first five children of that container must therefore be the
     * stars. A score of -1 clears all stars and leaves the label unchanged.
     */
    private void gradeWeekReport(int score) {
        for (int i = 0; i <= score; i++) {
            ll_homer_week_detail_score_contain.getChildAt(i).setBackgroundResource(R.drawable.ic_homer_report_score_star_pressed);
        }

        for (int j = score + 1; j < 5; j++) {
            ll_homer_week_detail_score_contain.getChildAt(j).setBackgroundResource(R.drawable.ic_homer_report_score_star_normal);
        }

        // Indices 0 and 1 both show "poor". Index 2 shows "average", 3 shows "good" and 4 shows
        // "excellent".
        switch (score) {
            case 0:
                tv_homer_week_detail_score.setText("差");
                break;
            case 1:
                tv_homer_week_detail_score.setText("差");
                break;
            case 2:
                tv_homer_week_detail_score.setText("一般");
                break;
            case 3:
                tv_homer_week_detail_score.setText("良好");
                break;
            case 4:
                tv_homer_week_detail_score.setText("优秀");
                break;
        }
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);

        // The reply is checked by substring matching on the raw JSON text rather than by parsing
        // it.
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;

        Log.e(TAG, "dealDataFromWeb: -----------" + result);

        if (WebConstant.WEEK_REVIEW_REQUEST_SIGN == webSign) {
            // The match depends on the exact spacing: "status" must be followed by a colon and the
            // digit with no space between them.
            if (result.contains("\"status\":1")) {
                Toast.makeText(this, "审核成功", Toast.LENGTH_SHORT).show();
            }

            if (result.contains("\"status\":0")) {
                Toast.makeText(this, "审核失败", Toast.LENGTH_SHORT).show();
            }
            // The screen closes after any reply to a review request, including one that matches
            // neither status and so shows no toast.
            closeActivity();
        }
    }
}
