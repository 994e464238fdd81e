/*
 * Shows a class's students as a ranked list of names, credits and portraits fetched from the web.
 * onCreate reads the user type, class number and a JSON user record from the intent extras, builds
 * the views, then getStudentInfo posts a query through GetJsonFromWebJob. The reply comes back to
 * dealDataFromWeb, tagged with OBTAIN_STUDENT_INFO_REQUEST_SIGN. That method appends rows to
 * rankStudentResultList, which the inner RankDetailAdapter reads directly. For a student it also
 * fills a header with the user's own name, score, rank and cached portrait.
 */
package com.lanvaria.qushixi.view.activity.homer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.GetStudentDetailResult;
import com.lanvaria.qushixi.Result.GetStudentIntroResult;
import com.lanvaria.qushixi.Result.RankStudentResult;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.SvListView;
import com.lanvaria.qushixi.dto.GetStudentIntroDTO;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//排行榜列表
public class PunchRankActivity extends RootActivity {


    private static final String TAG = "SickActivity";

    private Gson gson = new Gson();

    private LinearLayout ll_back;
    private TextView tv_title;

    //用户信息展示
    private LinearLayout ll_homer_punch_rank_user_contain;
    private ImageView iv_homer_punch_rank_user_portrait;
    private TextView tv_homer_punch_rank_user_name;
    private TextView tv_homer_punch_rank_user_score;
    private TextView tv_homer_punch_rank_user_rank;
    /**
     * Portrait decoded for the header only; onDestroy recycles it, while list portraits are left
     * to Glide.
     */
    private Bitmap userPortrait;

    private SvListView sl_homer_punch_rank_container;
    /**
     * Shared between dealDataFromWeb, which appends to it, and RankDetailAdapter, which reads it
     * without copying.
     */
    private List<RankStudentResult> rankStudentResultList;

    private RankDetailAdapter rankDetailAdapter;
    private String classNo;

    public Boolean isStudent = false;
    public StudentResult studentResult = null;
    public TeacherResult teacherResult = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_punch_rank);

        // getExtras() must be non-null here; any userType other than "student" is treated as a
        // teacher.
        if ("student".equals(getIntent().getExtras().getString("userType"))) {
            isStudent = true;
        }

        classNo = getIntent().getExtras().getString("classNo");

        // userResult is parsed into exactly one of studentResult or teacherResult, and the other
        // stays null; the header code later dereferences studentResult only when isStudent is
        // true.
        if (isStudent) {
            studentResult = gson.fromJson(getIntent().getExtras().getString("userResult"), StudentResult.class);
        } else {
            teacherResult = gson.fromJson(getIntent().getExtras().getString("userResult"), TeacherResult.class);
        }

        // initView must run first: it creates the list and adapter that the request started by
        // initViewContent fills when its reply arrives.
        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Swaps in the view_null layout so the rank views are detached before the list and adapter
        // references are dropped.
        this.setContentView(R.layout.view_null);

        rankStudentResultList = null;
        rankDetailAdapter = null;

        if (userPortrait != null) {
            userPortrait.recycle();
        }

        System.gc();
    }

    private void initView() {

        ll_back = findViewById(R.id.ll_back);
        tv_title = findViewById(R.id.tv_title);

        ll_homer_punch_rank_user_contain = findViewById(R.id.ll_homer_punch_rank_user_contain);
        iv_homer_punch_rank_user_portrait = findViewById(R.id.iv_homer_punch_rank_user_portrait);
        tv_homer_punch_rank_user_name = findViewById(R.id.tv_homer_punch_rank_user_name);
        tv_homer_punch_rank_user_score = findViewById(R.id.tv_homer_punch_rank_user_score);
        tv_homer_punch_rank_user_rank = findViewById(R.id.tv_homer_punch_rank_user_rank);

        sl_homer_punch_rank_container = findViewById(R.id.sl_homer_punch_rank_container);
        // The adapter is bound to an empty list here, so getCount returns 0 until the reply is
        // added.
        rankStudentResultList = new ArrayList<>();
        rankDetailAdapter = new RankDetailAdapter();
        sl_homer_punch_rank_container.setAdapter(rankDetailAdapter);

    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    private void initViewContent() {
        tv_title.setText("排行榜");

        // The header with the user's own rank stays in its layout default state for teachers and
        // is only made visible for students.
        if (isStudent) {
            ll_homer_punch_rank_user_contain.setVisibility(View.VISIBLE);
        }

        getStudentInfo();
    }

    private void getStudentInfo() {
        Map<String, String> studentParams = new HashMap<>();
        // The DTO carries classNo with "credits" and "desc"; the adapter numbers rows by position,
        // so the ranks shown depend on the server returning the list already in that order.
        GetStudentIntroDTO getStudentIntroDTO = new GetStudentIntroDTO("1", "1000", null, null, classNo, null, null, "credits", "desc", null, null);
        studentParams.put("data", gson.toJson(getStudentIntroDTO));

        // The request sign is how dealDataFromWeb tells this reply apart from others delivered to
        // the same activity.
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Student/index.html", "post", studentParams, WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN, PunchRankActivity.this).start();
    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);

        String result = webMsg.obj.toString();
        int webSign = webMsg.what;

        // Logs the whole raw reply at error level.
        Log.e(TAG, "dealDataFromWeb: -----------" + result);

        if (WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN == webSign) {
            // A plain substring test on the raw JSON: a reply lacking exactly "status":1, for
            // example "status": 1 with a space, is dropped with no message and the list stays
            // empty.
            if (!result.contains("\"status\":1")) {
                return;
            }

            GetStudentIntroResult getStudentIntroResult = gson.fromJson(result, GetStudentIntroResult.class);
            // A null or empty data array shows a toast and adds no rows.
            if (getStudentIntroResult.getData() == null || getStudentIntroResult.getData().length <= 0) {
                Toast.makeText(PunchRankActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                return;
            }

            for (GetStudentDetailResult getStudentDetailResult : getStudentIntroResult.getData()) {
                if (rankStudentResultList == null) {
                    Toast.makeText(this, "获取打卡信息失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The photo path from the reply is appended to the server host to make the URL
                // that Glide loads in getView.
                rankStudentResultList.add(new RankStudentResult(getStudentDetailResult.getStudentno(),
                        getStudentDetailResult.getName(), getStudentDetailResult.getCredits(), "http://203.0.113.10" + getStudentDetailResult.getPhoto()));

                // 获取用户信息
                if (isStudent) {
                    // Matches the logged-in student by student number; the null check keeps equals
                    // off a null value. The rank is the list size right after this row is added,
                    // so a match on the third entry shows "3".
                    if (getStudentDetailResult.getStudentno() != null && getStudentDetailResult.getStudentno().equals(studentResult.getStudentno())) {
                        tv_homer_punch_rank_user_name.setText(getStudentDetailResult.getName());
                        tv_homer_punch_rank_user_score.setText(getStudentDetailResult.getCredits() + "分");
                        tv_homer_punch_rank_user_rank.setText(rankStudentResultList.size() + "");

                        try {
                            // The header portrait comes from a local file named after the
                            // student's name plus "_portrait.png" in the external cache dir. A
                            // missing file makes decodeFile return null, leaving the image
                            // unchanged; an exception, for example from a null cache dir, is only
                            // printed.
                            userPortrait = BitmapFactory.decodeFile(getExternalCacheDir().getPath() + File.separator +
                                    studentResult.getName() + "_portrait" + ".png");
                            if (userPortrait != null) {
                                iv_homer_punch_rank_user_portrait.setImageBitmap(userPortrait);
                                iv_homer_punch_rank_user_portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Refreshes the list once after all rows are appended, then rebinds the same adapter.
            rankDetailAdapter.notifyDataSetChanged();

            sl_homer_punch_rank_container.setAdapter(rankDetailAdapter);
        }
    }

    /**
     * Adapter over the outer rankStudentResultList; it holds no copy, so every change to that list
     * must be followed by a notify.
     */
    class RankDetailAdapter extends BaseAdapter {

        /**
         * Holds the holder of the row currently being bound; it is overwritten on each getView
         * call.
         */
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return rankStudentResultList.size();
        }

        @Override
        public Object getItem(int position) {
            return rankStudentResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the entry's hashCode rather than its position.
            return rankStudentResultList.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = LayoutInflater.from(PunchRankActivity.this);

            final RankStudentResult rankStudentResult = rankStudentResultList.get(position);

            // A new row is inflated and its views cached in a ViewHolder tag; a recycled row
            // reuses that tag instead of looking the views up again.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_home_punch_rank_info, null);
                viewHolder = new ViewHolder();

                viewHolder.iv_home_punch_rank_portrait = convertView.findViewById(R.id.iv_home_punch_rank_portrait);
                viewHolder.tv_home_punch_rank_no = convertView.findViewById(R.id.tv_home_punch_rank_no);
                viewHolder.tv_home_punch_rank_name = convertView.findViewById(R.id.tv_home_punch_rank_name);
                viewHolder.tv_month_intro_score = convertView.findViewById(R.id.tv_month_intro_score);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Shown rank is position + 1, so the first row reads "1".
            viewHolder.tv_home_punch_rank_no.setText((position + 1) + "");
            viewHolder.tv_home_punch_rank_name.setText(rankStudentResult.getStudentName());
            viewHolder.tv_month_intro_score.setText(rankStudentResult.getStudentScore() + "分");

            // Uses the application context, so the load is not tied to this activity's lifecycle;
            // the placeholder shows until the image arrives.
            Glide.with(getApplicationContext())
                    .load(rankStudentResult.getStudentPortraitPath()).dontAnimate()
                    .placeholder(R.drawable.ic_contact_chat_member_icon)
                    .centerCrop()
                    .into(viewHolder.iv_home_punch_rank_portrait);

            return convertView;
        }
    }

    /**
     * Caches the four views of one rank row so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv_home_punch_rank_portrait;
        TextView tv_home_punch_rank_no;
        TextView tv_home_punch_rank_name;
        TextView tv_month_intro_score;
    }
}
