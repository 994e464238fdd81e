/*
 * Shows the contacts tab of the home screen. From it the user can search classmates by name, open
 * a member's detail page or start a group chat. The user identity (student or teacher result and
 * the isStudent flag) is copied from HomeActivity in onCreateView, and again on each resume while
 * logged in; the add button and the search read those copies. Searching filters HomeActivity's
 * student detail map into studentDetailResultList, which the nested adapter renders. Tapping a row
 * or the popup opens ChatMemberDetailActivity through homeActivity.activityChange with string
 * parameters.
 */
package com.lanvaria.qushixi.view.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.GetStudentDetailResult;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.customView.SvListView;
import com.lanvaria.qushixi.dto.CreateGroupMembersDTO;
import com.lanvaria.qushixi.globla.UserGloble;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactFragment extends Fragment {

    private Gson gson = new Gson();

    private Context context;
    private HomeActivity homeActivity;

    /**
     * True when the logged-in user is a student. It decides both the "type" code and which result
     * object is sent to group creation.
     */
    private boolean isStudent;

    private LinearLayout ll_back;
    private TextView tv_title;

    private ImageView iv_add;

    private EditText et_find_contact_by_name;
    private ListView lv_search_student_content;

    public SvListView lv_contact_dep_group;
    public SvListView lv_contact_class_group;
    public SvListView lv_contact_person_group;
    public SvListView lv_contact_classmate;

    private StudentResult studentResult = null;
    private TeacherResult teacherResult = null;

    private ShowStudentBaseAdapter showStudentBaseAdapter;
    /**
     * Shared by the search listener and the adapter, which reads it directly. It is cleared and
     * refilled in place so the adapter always sees the same list.
     */
    private List<GetStudentDetailResult> studentDetailResultList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_contact, container, false);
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

    @Override
    public void onResume() {
        super.onResume();

        if (UserGloble.isLogin) {
            // The copies are refreshed only while UserGloble.isLogin is true; otherwise the values
            // taken in onCreateView stay in use.
            teacherResult = homeActivity.teacherResult;
            studentResult = homeActivity.studentResult;
            isStudent = homeActivity.isStudent;
        }

        initViewContent();
    }

    private void initView(View v) {
        ll_back = (LinearLayout) v.findViewById(R.id.ll_back);
        tv_title = (TextView) v.findViewById(R.id.tv_title);

        iv_add = (ImageView) v.findViewById(R.id.iv_add);

        et_find_contact_by_name = (EditText) v.findViewById(R.id.et_find_contact_by_name);
        lv_search_student_content = (ListView) v.findViewById(R.id.lv_search_student_content);

        lv_contact_dep_group = (SvListView) v.findViewById(R.id.lv_contact_dep_group);
        lv_contact_class_group = (SvListView) v.findViewById(R.id.lv_contact_class_group);
        lv_contact_person_group = (SvListView) v.findViewById(R.id.lv_contact_person_group);
        lv_contact_classmate = (SvListView) v.findViewById(R.id.lv_contact_classmate);

        studentDetailResultList = new ArrayList<>();

        showStudentBaseAdapter = new ShowStudentBaseAdapter();
        lv_search_student_content.setAdapter(showStudentBaseAdapter);
    }


    private void initViewListener() {
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> acParams = new HashMap<>();

                // Type code "0" marks a student creator and "1" a teacher, and userResult carries
                // the matching result object as JSON.
                acParams.put("type", isStudent ? "0" : "1");
                acParams.put("userResult", gson.toJson(isStudent ? studentResult : teacherResult));
                // Members come from HomeActivity's classmate list as it is at the moment of the
                // tap.
                acParams.put("members", gson.toJson(new CreateGroupMembersDTO(homeActivity.classmateDetailList)));

                homeActivity.activityChange("com.lanvaria.qushixi.view.activity.contact.CreateChatGroupActivity", acParams, null);
            }
        });


        et_find_contact_by_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts from an empty, hidden result list, and empty text leaves it
                // that way.
                studentDetailResultList.clear();
                lv_search_student_content.setVisibility(View.GONE);

                if (null != s && !"".equals(s.toString())) {
                    for (Map.Entry<String, GetStudentDetailResult> entry : homeActivity.getStudentDetailResultMap.entrySet()) {
                        // Matching is a case-sensitive substring test on the map key: typing "an"
                        // matches a key "Jian" but not "Anna".
                        if (entry.getKey().contains(s)) {
                            studentDetailResultList.add(entry.getValue());
                        }
                    }
                    showStudentBaseAdapter.notifyDataSetChanged();
                    // The list is shown whenever the text is non-empty, even when no key matched.
                    lv_search_student_content.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void initViewContent() {
        ll_back.setVisibility(View.GONE);
        iv_add.setVisibility(View.VISIBLE);
        tv_title.setText("联系人");
    }

    /**
     * Kept in a field so the popup's own click handler can dismiss it after opening the detail
     * page.
     */
    private PopupWindow showStudentPop;
    private LinearLayout ll_root;

    private TextView tv_contact_show_student_name;

    public void showPopWindow(View v, final GetStudentDetailResult getStudentDetailResult) {
        homeActivity.getLayoutInflater();
        View view = LayoutInflater.from(homeActivity).inflate(R.layout.item_contact_show_student_name, null);

        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        tv_contact_show_student_name = (TextView) view.findViewById(R.id.tv_contact_show_student_name);

        showStudentPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background combined with outside-touchable and focusable lets a touch
        // outside the popup, or the back key, close it.
        showStudentPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        showStudentPop.setOutsideTouchable(true);
        showStudentPop.setFocusable(true);

        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> acParams = new HashMap<>();

                // The detail page gets the student number, name and phone. Unlike the search row,
                // no "activity" key is sent.
                acParams.put("usernum", getStudentDetailResult.getStudentno());
                acParams.put("name", getStudentDetailResult.getName());
                acParams.put("phone", getStudentDetailResult.getPhone());

                homeActivity.activityChange("com.lanvaria.qushixi.view.activity.contact.ChatMemberDetailActivity", acParams, null);

                if (null != showStudentPop) {
                    showStudentPop.dismiss();
                }
            }
        });
        showStudentPop.showAsDropDown(v);
    }


    class ShowStudentBaseAdapter extends BaseAdapter {

        private ViewHolder viewHolder;


        @Override
        public int getCount() {
            return studentDetailResultList.size();
        }

        @Override
        public Object getItem(int position) {
            return studentDetailResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the item's hashCode, not its position.
            return studentDetailResultList.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);

            final GetStudentDetailResult getStudentDetailResult = studentDetailResultList.get(position);

            // Rows are inflated once and then recycled; the ViewHolder stored in the tag avoids a
            // findViewById on each bind.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_contact_show_student_name, null);

                viewHolder = new ViewHolder();

                viewHolder.tv_contact_show_student_name = (TextView) convertView.findViewById(R.id.tv_contact_show_student_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_contact_show_student_name.setText(getStudentDetailResult.getName());
            // The listener is set again on every bind, so a recycled row opens the student now at
            // this position, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> acParams = new HashMap<>();

                    acParams.put("usernum", getStudentDetailResult.getStudentno());
                    acParams.put("name", getStudentDetailResult.getName());
                    acParams.put("phone", getStudentDetailResult.getPhone());
                    // The extra "activity" value "home" is the only difference from the popup's
                    // request.
                    acParams.put("activity", "home");

                    homeActivity.activityChange("com.lanvaria.qushixi.view.activity.contact.ChatMemberDetailActivity", acParams, null);

                    // Only the search list is hidden after navigating; the typed text and the
                    // result list stay as they were.
                    lv_search_student_content.setVisibility(View.GONE);
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the name view of one search row.
     */
    class ViewHolder {
        TextView tv_contact_show_student_name;
    }


}
