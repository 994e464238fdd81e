/*
 * Shows one read-only report (weekly, monthly or internship summary) that arrives as JSON in the
 * launching intent under the "weekDetailResult" extra, with the "tag" extra choosing the kind.
 * onCreate parses both extras, then runs initView, initViewListener and initViewContent in that
 * order, because the later steps use the views found by the first. initViewContent fills the
 * title, text, location, salary line, pictures and star grade from the parsed result. The picture
 * paths are joined into URLs, loaded by Glide into up to four thumbnails, and appended to
 * ImageGlobal.imagePathList, which is shared outside this activity.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.teacher.WeekDetailResult;
import com.lanvaria.qushixi.globla.ImageGlobal;
import com.lanvaria.qushixi.util.BitmapUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

/**
 * Tapping a thumbnail hands its slot number to changeShowImageActivity, inherited from
 * RootActivity, together with the class name of the image viewer to open.
 */
public class WeekDetailActivity extends RootActivity {
    private static final String TAG = "WeekDetail";
    // 控件部分
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_homer_week_detail_title;
    private TextView tv_homer_week_content;
    private TextView tv_homer_week_detail_location;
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
    private TextView tv_homer_week_detail_eval_content;
    private EditText et_homer_week_detail_eval;
    private ImageView iv_detail_agree;
    private ImageView iv_detail_disagree;
    // 数据部分
    private Gson gson = new Gson();
    /**
     * Parsed once in onCreate and only read after that, so every view-filling method depends on it
     * being non-null.
     */
    private WeekDetailResult weekDetailResult;
    /**
     * When isWeek and isMonth are both false, the report is shown as an internship summary.
     */
    private boolean isWeek;
    private boolean isMonth;
    /**
     * Raw result of splitting the pic field on ';'. It can hold empty entries, which showPicByPath
     * skips.
     */
    private String[] picPaths;
    private BitmapUtil bitmapUtil;
    /**
     * Read only by showPic, where values 1 to 4 pick a thumbnail. It starts at 0, which matches no
     * case.
     */
    private Integer pictureIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_week_detail);
        // Any tag other than "week" or "month", including a missing one, falls through to the
        // summary layout.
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
        // Gson maps the JSON string onto WeekDetailResult. Its string getters are later compared
        // with literals such as "0" and "-1".
        weekDetailResult = gson.fromJson(getIntent().getExtras().getString("weekDetailResult"), WeekDetailResult.class);
        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swaps in an empty layout as the activity is torn down and then asks the VM to collect,
        // so the inflated report views can be released.
        setContentView(R.layout.view_null);
        System.gc();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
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
        // BitmapUtil is created here together with the views, but no method in this class calls
        // it.
        bitmapUtil = new BitmapUtil();
    }

    private void initViewListener() {
        // The back row closes the activity through the closeActivity helper in RootActivity.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        iv_homer_week_detail_image_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity", 0);
            }
        });
        iv_homer_week_detail_image_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity", 1);
            }
        });
        iv_homer_week_detail_image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity", 2);
            }
        });
        iv_homer_week_detail_image_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity", 3);
            }
        });
    }

    private void initViewContent() {
        // Only monthly reports and summaries show the salary row. Weekly reports keep it in
        // whatever visibility the layout gives it.
        if (isWeek) {
            tv_title.setText("周报详情");
        } else if (isMonth) {
            tv_title.setText("月报详情");
            ll_homer_week_detail_salary.setVisibility(View.VISIBLE);
            // Only the exact string "0" reads as 未发放 (not paid). Any other value, including null,
            // shows 已发放 (paid).
            tv_homer_week_detail_salary.setText("0".equals(weekDetailResult.getGetsalary()) ? "未发放" : "已发放");
        } else {
            tv_title.setText("实习小结");
            ll_homer_week_detail_salary.setVisibility(View.VISIBLE);
            tv_homer_week_detail_salary.setText("0".equals(weekDetailResult.getGetsalary()) ? "未发放" : "已发放");
        }
        // Pictures are optional. With a null pic field the thumbnail containers are not touched by
        // this code.
        if (weekDetailResult.getPic() != null) {
            Log.e(TAG, "initViewContent: -----------------------------" + " " + weekDetailResult.getPic());
            picPaths = weekDetailResult.getPic().split(";");
            showPicByPath();
        }
        // Title, content and address are set straight from the result, with no null handling of
        // their own.
        tv_homer_week_detail_title.setText(weekDetailResult.getTitle());
        tv_homer_week_content.setText(weekDetailResult.getContent());
        tv_homer_week_detail_location.setText(weekDetailResult.getAddress());
        // Grading runs after the text fields are set. It shows the evaluation block only when a
        // score is present.
        initGradeImage();
        // A status of "-1" reveals the disagree icon. This method never changes the agree icon.
        if ("-1".equals(weekDetailResult.getStatus())) {
            iv_detail_disagree.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The slot counter i only advances on non-empty paths. For "a;;b", b therefore lands in slot
     * 1, not slot 2, and the list order matches the slots.
     */
    private void showPicByPath() {
        int i = 0;
        for (String s : picPaths) {
            // The check drops empty entries left by consecutive or leading ';' separators.
            // String.split already removes trailing empty ones.
            if (!(s == null || "".equals(s))) {
                // Each URL is the path appended to a fixed host prefix. It is added to the shared
                // list before the switch, so a fifth or later path still enters the list even
                // though no slot shows it.
                ImageGlobal.imagePathList.add("http://203.0.113.10" + s);
                // Slots 0 and 1 sit in the first container row, and slots 2 and 3 in the second.
                // Each row becomes visible once one of its images is loaded.
                switch (i) {
                    case 0:
                        Glide.with(getApplicationContext())
                                .load("http://203.0.113.10" + s)
                                .dontAnimate()
                                .into(iv_homer_week_detail_image_0);
                        ll_homer_week_detail_image_contain_0.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        Glide.with(getApplicationContext())
                                .load("http://203.0.113.10" + s)
                                .dontAnimate()
                                .into(iv_homer_week_detail_image_1);
                        ll_homer_week_detail_image_contain_0.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        Glide.with(getApplicationContext())
                                .load("http://203.0.113.10" + s)
                                .dontAnimate()
                                .into(iv_homer_week_detail_image_2);
                        ll_homer_week_detail_image_contain_1.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        Glide.with(getApplicationContext())
                                .load("http://203.0.113.10" + s)
                                .dontAnimate()
                                .into(iv_homer_week_detail_image_3);
                        ll_homer_week_detail_image_contain_1.setVisibility(View.VISIBLE);
                        break;
                }
                i++;
            }
        }
    }

    /**
     * Places a decoded bitmap by pictureIndex: values 1 to 4 map to thumbnails 0 to 3. Each branch
     * posts to the UI thread, so callers on worker threads can use it.
     */
    private void showPic(final Bitmap pic) {
        // The switch is on an Integer, so Java unboxes it here. Any value outside 1 to 4 leaves
        // the views unchanged.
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
     * Shows the grade and the teacher's suggestion only when a score string exists. parseInt
     * expects plain decimal digits.
     */
    private void initGradeImage() {
        if (weekDetailResult.getScore() != null) {
            // score out of 100, one star per 20 points
            Integer score = Integer.parseInt(weekDetailResult.getScore()) / 20;
            // Integer division turns the score into a star count, and subtracting one gives the
            // index of the last lit star. For example, 75 / 20 = 3, so the grade is 2. A score of
            // 100 gives 4, and any score of 19 or less gives -1.
            gradeWeekReport(score - 1);
            ll_homer_week_detail_eval_contain.setVisibility(View.VISIBLE);
            tv_homer_week_detail_eval_content.setText(weekDetailResult.getSuggestion());
        }
    }

    /**
     * The grade is a zero-based star index. The star views are found by their position inside the
     * score container, not by their fields, so the layout must keep the five stars as its first
     * children.
     */
    private void gradeWeekReport(int score) {
        // Stars 0 through score are lit. With a grade of -1 this loop does nothing.
        for (int i = 0; i <= score; i++) {
            ll_homer_week_detail_score_contain.
                    getChildAt(i).
                    setBackgroundResource(R.drawable.ic_homer_report_score_star_pressed);
        }
        // The remaining stars up to index 4 are reset to the unlit image. With a grade of -1, all
        // five end up unlit.
        for (int j = score + 1; j < 5; j++) {
            ll_homer_week_detail_score_contain.
                    getChildAt(j).
                    setBackgroundResource(R.drawable.ic_homer_report_score_star_normal);
        }
        // Grades 0 and 1 share the label 差 (poor), 2 is 一般 (average), 3 is 良好 (good) and 4 is 优秀
        // (excellent). A grade of -1 matches no case, so the label keeps its layout text.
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

    /**
     * Callback from RootActivity for network replies. The base class handles the message first,
     * and this override only logs the reply body.
     */
    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        // toString assumes the message carries a non-null obj.
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);
    }
}
