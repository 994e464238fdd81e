/*
 * Shows the personal tab: the user's name with a sex symbol, the portrait, and rows for scores,
 * about and settings. Like the home tab, it copies the result objects and the student flag from
 * HomeActivity when the view is created. It copies them again on each resume while logged in, then
 * refreshes the name and portrait. Most rows build a string map holding the current user's result
 * serialized with Gson, or the user's id, and pass it with a target class name to
 * HomeActivity.activityChange.
 */
package com.lanvaria.qushixi.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.globla.UserGloble;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;

import java.util.HashMap;
import java.util.Map;

public class UserFragment extends Fragment {

    private Gson gson = new Gson();
    private Context context;
    private HomeActivity homeActivity;
    /**
     * Primitive copy of the activity's flag; it decides the "type" code, which result is
     * serialized and which score row reacts.
     */
    private boolean isStudent;

    /* View */
    public ImageView iv_user_user_portrait;
    public TextView tv_user_user_name;
    private LinearLayout ll_user_student_score;
    private LinearLayout ll_user_teacher_score;
    private LinearLayout ll_user_about;
    private LinearLayout ll_user_set;

    /* Student or Teacher Result */
    public StudentResult studentResult = null;
    private TeacherResult teacherResult = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_user,container,false);
        context = view.getContext();
        homeActivity = (HomeActivity) getActivity();
        teacherResult = homeActivity.teacherResult;
        studentResult = homeActivity.studentResult;
        isStudent = homeActivity.isStudent;
        initView(view);
        initViewListener();
        view.setClickable(true);
        return view;
    }

    /**
     * if user is logged in, refresh user's information from the activity
     * */
    @Override
    public void onResume() {
        super.onResume();

        // Without a login, the values copied earlier are kept and still used by initViewContent.
        if (UserGloble.isLogin){
            teacherResult = homeActivity.teacherResult;
            studentResult = homeActivity.studentResult;
            isStudent = homeActivity.isStudent;
        }
        // Called on every resume, so the name and portrait follow changes made on other screens.
        initViewContent();
    }

    private void initView(View v) {
        iv_user_user_portrait = (ImageView) v.findViewById(R.id.iv_user_user_portrait);
        tv_user_user_name = (TextView) v.findViewById(R.id.tv_user_user_name);
        ll_user_student_score = (LinearLayout) v.findViewById(R.id.ll_user_student_score);
        ll_user_teacher_score = (LinearLayout) v.findViewById(R.id.ll_user_teacher_score);
        ll_user_about = (LinearLayout) v.findViewById(R.id.ll_user_about);
        ll_user_set = (LinearLayout) v.findViewById(R.id.ll_user_set);
    }

    private void initViewListener() {
        // the click listener of user person Information
        iv_user_user_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> acParams = new HashMap<>();
                // The user type is encoded as "0" for a student and "1" for a teacher, the same
                // codes the settings row sends.
                acParams.put("type",isStudent?"0":"1");
                acParams.put("userResult",gson.toJson(isStudent?studentResult:teacherResult));
                homeActivity.activityChange("com.lanvaria.qushixi.view.activity.user.InfoActivity",acParams,null);
            }
        });

        // the click listener of student score Information
        ll_user_student_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both score rows open the same activity class; each acts only for its own user
                // type and sends its result under its own key, studentResult or teacherResult.
                if (isStudent) {
                    Map<String, String> acParams = new HashMap<>();
                    acParams.put("studentResult", gson.toJson(studentResult));
                    homeActivity.activityChange(
                            "com.lanvaria.qushixi.view.activity.user.StudentScoreActivity",
                            acParams,
                            null);
                }
            }
        });

        // the click listener of teacher score Information
        ll_user_teacher_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isStudent){
                    Map<String,String> acParams = new HashMap<>();
                    acParams.put("teacherResult",gson.toJson(teacherResult));
                    homeActivity.activityChange(
                            "com.lanvaria.qushixi.view.activity.user.StudentScoreActivity",
                            acParams,
                            null);
                }
            }
        });

        // the click listener of the information about app
        ll_user_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The about screen needs no user data, so params is null.
                homeActivity.activityChange(
                        "com.lanvaria.qushixi.view.activity.user.SetAboutActivity",
                        null,
                        null
                );
            }
        });

        // the click listener of system set
        ll_user_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> acParams = new HashMap<>();
                // The user id is the student number or the teacher number; the current type's
                // result must be non-null, because its getter is called directly.
                acParams.put("userid",isStudent?studentResult.getStudentno():teacherResult.getTeacherno());
                acParams.put("type",isStudent?"0":"1");
                // Teachers send an empty uuid, so the key is always present in the map.
                acParams.put("uuid",isStudent?studentResult.getUuid():"");
                homeActivity.activityChange(
                        "com.lanvaria.qushixi.view.activity.user.SetIntroActivity",
                        acParams,
                        null
                );
            }
        });
    }

    /**
     * init the Widget Content info
     * mainly set the user's name and user portrait
     * */
    private void initViewContent(){

        // Only the student score row is made visible here, and it is never hidden again; the
        // teacher row's visibility comes from the layout.
        if (isStudent){
            ll_user_student_score.setVisibility(View.VISIBLE);
        }

        // Appends ♂ when getSex returns "1" and ♀ for any other value, including null, since
        // "1".equals never throws; for example, name N with sex "0" shows "N ♀".
        tv_user_user_name.setText(
                isStudent?
                        ("1".equals(studentResult.getSex())?studentResult.getName() + " ♂" : studentResult.getName() + " ♀")
                        :
                        ("1".equals(teacherResult.getSex())?teacherResult.getName() + " ♂" : teacherResult.getName() + " ♀")
        );
        // A null portrait leaves the image view unchanged.
        if (homeActivity.userPortrait != null) {
            iv_user_user_portrait.setImageBitmap(homeActivity.userPortrait);
        }
    }
}
