/*
 * Shows the notice tab: three menu tabs (notice, warning, system) above a custom list that
 * supports pull-to-refresh and load-more at the bottom. Every data request is delegated to
 * HomeActivity.obtainNoticeIntro with the current type string and a page argument. The fragment
 * keeps the state that goes with those requests in showState, pageNum, isRefresh and
 * currentVisibleItem. A tab tap slides the tag line under the tab, disables the tapped tab,
 * requests that type and adjusts the title and header buttons. Teachers also get an add button on
 * the notice tab, and the system tab shows an edit button that opens a deletion screen.
 */
package com.lanvaria.qushixi.view.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.customView.CustomListView;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;

import java.util.HashMap;
import java.util.Map;

public class NoticeFragment extends Fragment {

    private static final String TAG = "StudentNotice";
    private Gson gson = new Gson();
    private Context context;
    private HomeActivity homeActivity;

    /* View */
    private LinearLayout ll_back;
    private TextView tv_title;
    private ImageView iv_add;
    private TextView tv_right_text;
    private RelativeLayout rl_notice_menu_notice;
    private RelativeLayout rl_notice_menu_system;
    private RelativeLayout rl_notice_menu_warning;
    public ImageView iv_notice_menu_no_read_notice;
    public ImageView iv_notice_menu_no_read_warning;
    public ImageView iv_notice_menu_no_read_system;
    private ImageView iv_notice_menu_tag_line;
    public TextView tv_data_update;
    public CustomListView lv_notice_info_content;

    /* Logic Variable */
    private View currentDisableTextView;                // Current Disable TextView
    /**
     * Written by the scroll listener on every scroll, and by onLoad just before a page request.
     */
    public int currentVisibleItem = 0;                  // current listView's first visible item
    /**
     * Set true by the notice tab and by pull-to-refresh, false by load-more; warning and system
     * tab taps leave it unchanged.
     */
    public boolean isRefresh = false;                   // the ListView Refresh Label
    /**
     * Holds "notice", "warning" or "system"; it is passed as the type on every request and decides
     * whether load-more fetches another page.
     */
    public String showState = "notice";                 // the Fragment's state
    /**
     * The last notice page shown: 1 after the notice tab or a pull-to-refresh loads the first
     * page, one more on each load-more in the notice tab.
     */
    public Integer pageNum = 1;                         // current notice's page


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_notice,container,false);
        context = view.getContext();
        homeActivity = (HomeActivity) getActivity();
        initView(view);
        initViewListener();
        // initViewContent issues the first request, so it must run after homeActivity and the
        // views have been set by the lines above.
        initViewContent();
        view.setClickable(true);
        return view;
    }

    private void initView(View v) {
        ll_back = (LinearLayout) v.findViewById(R.id.ll_back);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        iv_add = (ImageView) v.findViewById(R.id.iv_add);
        tv_right_text = (TextView) v.findViewById(R.id.tv_right_text);
        rl_notice_menu_notice = (RelativeLayout) v.findViewById(R.id.rl_notice_menu_notice);
        rl_notice_menu_system = (RelativeLayout) v.findViewById(R.id.rl_notice_menu_system);
        rl_notice_menu_warning = (RelativeLayout) v.findViewById(R.id.rl_notice_menu_warning);
        iv_notice_menu_no_read_notice = (ImageView) v.findViewById(R.id.iv_notice_menu_no_read_notice);
        iv_notice_menu_no_read_warning = (ImageView) v.findViewById(R.id.iv_notice_menu_no_read_warning);
        iv_notice_menu_no_read_system = (ImageView) v.findViewById(R.id.iv_notice_menu_no_read_system);
        iv_notice_menu_tag_line = (ImageView) v.findViewById(R.id.iv_notice_menu_tag_line);
        tv_data_update = (TextView) v.findViewById(R.id.tv_data_update);
        lv_notice_info_content = (CustomListView) v.findViewById(R.id.lv_notice_info_content);
    }

    private void initViewListener() {

        // 新增公告
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only teachers open the add screen; for students the click does nothing, and
                // initViewContent and the notice tab also hide the button for them.
                if (!homeActivity.isStudent){
                    Map<String,String> params = new HashMap<>();
                    params.put("teacherResult",gson.toJson(homeActivity.teacherResult));
                    homeActivity.activityChange("com.lanvaria.qushixi.view.activity.notice.NoticeAddActivity",params,null);
                }
            }
        });

        // 编辑
        tv_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> params = new HashMap<>();
                params.put("userType",homeActivity.isStudent?"student":"teacher");
                // The JSON is chosen by whether studentResult is null, not by isStudent: any
                // non-null studentResult is sent, otherwise teacherResult.
                params.put("userResult",homeActivity.studentResult == null?
                        gson.toJson(homeActivity.teacherResult):
                        gson.toJson(homeActivity.studentResult)
                );
                homeActivity.activityChange(
                        "com.lanvaria.qushixi.view.activity.notice.NoticeDeleteActivity",
                        params,
                        null
                );
            }
        });

        // 公告
        rl_notice_menu_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // x is the tapped tab's left position within its parent, and the tag line is sent
                // to the same x so it sits under that tab.
                float x = v.getX();
                initTagAnimation(x);
                iv_notice_menu_tag_line.setX(x);
                changeLinearLayoutDisable(v);
                // Tab switches request page 0, whereas pull-to-refresh uses 1 and load-more uses
                // pageNum + 1.
                homeActivity.obtainNoticeIntro("notice",0);
                isRefresh = true;
                // Resets paging so that the next load-more requests page 2.
                pageNum = 1;
                showState = "notice";
                tv_title.setText("公告");
                if (homeActivity.isStudent){
                    iv_add.setVisibility(View.GONE);
                }else {
                    iv_add.setVisibility(View.VISIBLE);
                }
                tv_right_text.setVisibility(View.GONE);
            }
        });

        // 预警
        rl_notice_menu_warning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float x = v.getX();
                initTagAnimation(x);
                iv_notice_menu_tag_line.setX(x);
                changeLinearLayoutDisable(v);
                // Unlike the notice tab, the warning and system tabs leave pageNum and isRefresh
                // as they were, since onLoad never pages these types.
                homeActivity.obtainNoticeIntro("warning",0);
                showState = "warning";
                tv_title.setText("预警");
                iv_add.setVisibility(View.GONE);
                tv_right_text.setVisibility(View.GONE);
            }
        });

        // 系统
        rl_notice_menu_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float x = v.getX();
                initTagAnimation(x);
                iv_notice_menu_tag_line.setX(x);
                changeLinearLayoutDisable(v);
                homeActivity.obtainNoticeIntro("system",0);
                showState = "system";
                tv_title.setText("系统");
                iv_add.setVisibility(View.GONE);
                // The system tab is the only one that shows the edit button.
                tv_right_text.setVisibility(View.VISIBLE);
            }
        });

        // record the listView's first visible item while scrolling
        lv_notice_info_content.setOnCustomScrollListener(new CustomListView.OnCustomScrollListener() {
            @Override
            public void OnCustomScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                currentVisibleItem = firstVisibleItem;
            }
        });

        // the OnRefreshListener of listView
        lv_notice_info_content.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging for whichever tab is shown and asks for page 1;
                // for example, after load-more has reached page 3, the next load-more asks for
                // page 2 again.
                isRefresh = true;
                pageNum = 1;
                homeActivity.obtainNoticeIntro(showState,1);            // Refresh the Notice's Info
            }
        });

        // load the next notice Info when the listView is touch bottom
        lv_notice_info_content.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad(int firstVisibleItem) {
                isRefresh = false;
                // The request goes out before the increment: with pageNum 1, the first load
                // requests page 2 and pageNum becomes 2, and the next load requests page 3.
                if ("notice".equals(showState)){                    // Only Notice have more Notice Info
                    homeActivity.obtainNoticeIntro(
                            showState,
                            pageNum + 1
                    );
                    currentVisibleItem = firstVisibleItem;
                    pageNum ++;
                }else {
                    // For warning and system, a load at the bottom fetches nothing and only shows
                    // a short toast saying the end has been reached.
                    Toast.makeText(context,"已到底部...",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initViewContent() {
        // The shared header's back button is hidden in this tab; the right text gets its edit
        // label here, while its visibility is changed only by the tab listeners.
        ll_back.setVisibility(View.GONE);
        tv_title.setText("公告");
        tv_right_text.setText("编辑");
        // The add button appears only for a teacher while showState is "notice".
        if (!homeActivity.isStudent && "notice".equals(showState)){
            iv_add.setVisibility(View.VISIBLE);
        }else {
            iv_add.setVisibility(View.GONE);
        }
        // The initial load uses page 0, the same as a tab tap.
        homeActivity.obtainNoticeIntro(showState,0);
    }

    /**
     * change the linearLayout focus
     * @param v LinearLayout
     * */
    private void changeLinearLayoutDisable(View v){
        // The previous tab is re-enabled before the new one is disabled; a disabled view does not
        // fire its click listener, so tapping the active tab again does nothing.
        if (currentDisableTextView != null) {
            currentDisableTextView.setEnabled(true);
        }
        currentDisableTextView = v;
        currentDisableTextView.setEnabled(false);
    }

    /**
     * init the animation of tag line
     * @param x animation's to location to x
     * */
    private void initTagAnimation(float x) {
        // Animates the x property from the line's current position to the target over 500 ms.
        float position = iv_notice_menu_tag_line.getX();
        // create animation
        ObjectAnimator oa = ObjectAnimator.ofFloat(iv_notice_menu_tag_line,"x",position,x);
        oa.setDuration(500);                                // set the animation Duration
        oa.start();                                         // start the animation
    }
}
