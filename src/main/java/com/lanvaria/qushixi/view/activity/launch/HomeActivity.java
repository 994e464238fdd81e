/*
 * Runs the main screen shown after login. It reads who the user is from the launch extras, or from
 * UserGloble after a fresh login, then hosts five fragments that a bottom menu switches between.
 * Every server call is a GetJsonFromWebJob whose reply comes back to dealDataFromWeb, tagged with
 * a WebConstant request sign. Contacts load as a chain, each reply starting the next request:
 * department groups, then class groups, then personal groups, then classmates one class at a time.
 * The lists and adapters built in initView are shared with the fragments, which is why initView
 * must run before anything else touches them.
 */
package com.lanvaria.qushixi.view.activity.launch;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.ConClassIntroResult;
import com.lanvaria.qushixi.Result.ConDepIntroResult;
import com.lanvaria.qushixi.Result.ConGroupDetailResult;
import com.lanvaria.qushixi.Result.ConMemberDetailResult;
import com.lanvaria.qushixi.Result.ConMemberIntroResult;
import com.lanvaria.qushixi.Result.GetDepDetailResult;
import com.lanvaria.qushixi.Result.GetDepIntroResult;
import com.lanvaria.qushixi.Result.GetStudentDetailResult;
import com.lanvaria.qushixi.Result.GetStudentIntroResult;
import com.lanvaria.qushixi.Result.LoginStudentResult;
import com.lanvaria.qushixi.Result.NoticeNoReadAmountResult;
import com.lanvaria.qushixi.Result.NoticeNoticeDetailResult;
import com.lanvaria.qushixi.Result.NoticeNoticeIntroResult;
import com.lanvaria.qushixi.Result.NoticeSystemDetailResult;
import com.lanvaria.qushixi.Result.NoticeSystemIntroResult;
import com.lanvaria.qushixi.Result.NoticeWarningDetailResult;
import com.lanvaria.qushixi.Result.NoticeWarningIntroResult;
import com.lanvaria.qushixi.Result.RyTokenIntroResult;
import com.lanvaria.qushixi.Result.VersionDetailResult;
import com.lanvaria.qushixi.Result.VersionInfoResult;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.CircleImageView;
import com.lanvaria.qushixi.customView.SwipeLayout;
import com.lanvaria.qushixi.dto.DeletNoticeDto;
import com.lanvaria.qushixi.dto.GetDepDTO;
import com.lanvaria.qushixi.dto.GetLastVersionDTO;
import com.lanvaria.qushixi.dto.GetStudentIntroDTO;
import com.lanvaria.qushixi.dto.LoginDTO;
import com.lanvaria.qushixi.dto.NoticeNoReadAmountDTO;
import com.lanvaria.qushixi.dto.NoticeNoticeIntroDTO;
import com.lanvaria.qushixi.dto.NoticeNoticeReadDTO;
import com.lanvaria.qushixi.dto.NoticeSystemIntroDTO;
import com.lanvaria.qushixi.dto.NoticeSystemReadDTO;
import com.lanvaria.qushixi.dto.NoticeWarningIntroDTO;
import com.lanvaria.qushixi.globla.ChatGoble;
import com.lanvaria.qushixi.globla.UserGloble;
import com.lanvaria.qushixi.listener.ObtainBitmapByWebListener;
import com.lanvaria.qushixi.listener.OnCustomClickListener;
import com.lanvaria.qushixi.util.ActivitiesStackUtil;
import com.lanvaria.qushixi.util.AppInfoUtil;
import com.lanvaria.qushixi.util.BitmapUtil;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;
import com.lanvaria.qushixi.view.fragment.ChatFragment;
import com.lanvaria.qushixi.view.fragment.ContactFragment;
import com.lanvaria.qushixi.view.fragment.HomerFragment;
import com.lanvaria.qushixi.view.fragment.NoticeFragment;
import com.lanvaria.qushixi.view.fragment.UserFragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends RootActivity {
    private static final String TAG = "HomeActivity";
    /**
     * Downloads the user portrait when no cached file exists; its finish callback, set in
     * initViewListener, pushes the bitmap into the home and user fragments.
     */
    private BitmapUtil bitmapUtil;
    /**
     * One shared Gson instance serializes every request DTO into the "data" parameter and parses
     * every JSON reply in dealDataFromWeb.
     */
    private Gson gson = new Gson();
    /**
     * Decides which of studentResult and teacherResult is filled in. Nearly every request reads
     * its user number from the filled one and leaves the other side's field null.
     */
    public Boolean isStudent = false;
    /**
     * Set only for students. It is replaced in onResume after a re-login and again when the silent
     * login from refreshStudentInfo succeeds.
     */
    public StudentResult studentResult = null;
    /**
     * Set only for teachers. Its comma-separated class id string also feeds classNos.
     */
    public TeacherResult teacherResult = null;
    /**
     * Decoded from the cached portrait file or delivered by the download callback. onStop recycles
     * it and sets it to null, so the next onResume decodes it again.
     */
    public Bitmap userPortrait = null;
    /**
     * The cache file for the portrait, built in initViewContent from the external cache directory
     * and the user's name, e.g. "<cache>/<name>_portrait.png".
     */
    public String portraitFilePath = null;
    private FragmentManager fragmentManager;
    private ContactFragment contactFragment;
    private NoticeFragment noticeFragment;
    private HomerFragment homerFragment;
    private UserFragment userFragment;
    private ChatFragment chatFragment;
    private LinearLayout ll_home_menu_homer;
    private LinearLayout ll_home_menu_contact;
    private LinearLayout ll_home_menu_notice;
    private LinearLayout ll_home_menu_user;
    private LinearLayout ll_home_menu_chat;
    private TextView tv_home_notice_text;
    private ImageView iv_home_notice_icon;
    private TextView tv_home_notice_no_read_amount;
    private TextView tv_home_chat_text;
    private ImageView iv_home_chat_icon;
    private TextView tv_home_chat_no_read_amount;
    /**
     * The bottom menu item now shown as selected. The selected item is shown by disabling it, so
     * changeLinearLayoutDisable keeps this reference to re-enable it on the next switch.
     */
    private LinearLayout currentDisableLinearLayout = null;
    /**
     * onBackPressed stores the time of the previous press here and compares the next press against
     * it.
     */
    private double firstPressTime; //点击退出时第一次手指按下
    private double lastPressTime; //点击退出时第二次手指按下
    private List<ConGroupDetailResult> depGroupDetailList;
    private DepGroupBaseAdapter depGroupBaseAdapter;
    /**
     * Department groups keyed by group id. A school leader gets one reply per department, so the
     * replies pile up here and replace any duplicate id. depGroupDetailList is rebuilt from this
     * map after each reply.
     */
    private Map<String,ConGroupDetailResult> depGroupDetailMap;
    private List<ConGroupDetailResult> classGroupDetailList;
    private ClassGroupBaseAdapter classGroupBaseAdapter;
    private List<ConGroupDetailResult> personGroupDetailList;
    private PersonGroupBaseAdapter personGroupBaseAdapter;
    public List<GetStudentDetailResult> classmateDetailList;
    private ClassmateBaseAdapter classmateBaseAdapter;

    private boolean isContact = false;
    /**
     * Index into classNos of the next class whose students should be requested. getStudentInfo
     * advances it and onStop resets it to 0, so each visit starts again from the first class.
     */
    private Integer classNoIndex = 0;
    /**
     * The teacher's class ids, split on commas, e.g. "3,7" becomes {"3","7"}. getStudentInfo
     * requests them in this order.
     */
    private String [] classNos;
    /**
     * Classmates keyed by name, so two members with the same name keep only the last one. The
     * member reply rebuilds classmateDetailList from this map.
     */
    public Map<String,GetStudentDetailResult> getStudentDetailResultMap;

    private RongIM rongIM;
    /**
     * Created in initObserver but only registered with RongIM once the connection succeeds.
     * onDestroy unregisters it.
     */
    private IUnReadMessageObserver observer;
    /**
     * This user's identity for RongIM: id is the student or teacher number, and the portrait is
     * the server base plus the photo path. setUserInfoToRongYun applies it after connecting.
     */
    private UserInfo currentUserInfo;
    /**
     * Holds RongIM display info for both users and groups, keyed by user number or group id. The
     * providers in setUserInfoToRongYun answer lookups only from this map, so a chat partner
     * missing from the contact replies gets no name.
     */
    private Map<String,UserInfo> userInfoMap;

    /**
     * The installed app version. It is compared with the server's latest version in the
     * GET_LAST_VERSION branch.
     */
    private String currentVersion;
    private Dialog versionDialog;

    private HandleDataBySharePreferencesUtil handleDataBySharePreferencesUtil;


    /**
     * Reads the user type and the JSON user record from the launch extras. Both extras must be
     * present, because getExtras() and the parsed result are used without null checks. It then
     * builds the screen and starts the version check, push alias and chat login.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        //获取用户信息
        if ("student".equals(getIntent().getExtras().getString("userType"))){
            isStudent = true;
        }
        else {
            isStudent = false;
        }

        userInfoMap = new HashMap<>();
        if (isStudent){
            // The userResult extra is the JSON text of the logged-in user. It is parsed into the
            // student or teacher result type depending on isStudent.
            studentResult  = gson.fromJson(getIntent().getExtras().getString("userResult"),StudentResult.class);
            currentUserInfo = new UserInfo(studentResult.getStudentno(),studentResult.getName(),Uri.parse("http://203.0.113.10" + studentResult.getPhoto()));
        }
        else {
            teacherResult = gson.fromJson(getIntent().getExtras().getString("userResult"),TeacherResult.class);
            currentUserInfo = new UserInfo(teacherResult.getTeacherno(),teacherResult.getName(),Uri.parse("http://203.0.113.10" + teacherResult.getPhoto()));
            // Only teachers carry a class list. Students use their single class number in
            // getStudentInfo instead.
            classNos = teacherResult.getClass_id().split(",");
        }

        // Order matters: initView creates bitmapUtil, the fragment manager, the lists and the
        // adapters that the listeners, the fragment setup and later replies all dereference.
        initView();

        initViewListener();

        setDefaultFragment();

        initVersionInfo();

        // Registers the student or teacher number as the JPush alias, so pushes addressed to that
        // number reach this device.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushInterface.setAliasAndTags(getApplicationContext(), isStudent? studentResult.getStudentno(): teacherResult.getTeacherno(), null, null);

        // The observer must exist before initRongYun, because the connect success callback in
        // dealDataFromWeb registers it only when it is non-null.
        initObserver();
        initRongYun();
    }

    /**
     * 刷新主页信息
     * 重新登录后重新初始化用户信息
     */
    @Override
    protected void onResume() {
        // UserGloble.isLogin means a new login happened while this activity stayed on the stack.
        // The user, the fragments, the push alias and the chat connection are rebuilt from
        // UserGloble instead of the launch extras. The flag is then cleared so this runs once per
        // login.
        super.onResume();
        if (UserGloble.isLogin){
            //获取用户信息
            if ("student".equals(UserGloble.userType)){ isStudent = true; }
            else { isStudent = false; }

            userInfoMap = new HashMap<>();
            if (isStudent){
                studentResult  = UserGloble.studentResult;
                currentUserInfo = new UserInfo(studentResult.getStudentno(),studentResult.getName(),Uri.parse("http://203.0.113.10" + studentResult.getPhoto()));
            }
            else {
                teacherResult = UserGloble.teacherResult;
                currentUserInfo = new UserInfo(teacherResult.getTeacherno(),teacherResult.getName(),Uri.parse("http://203.0.113.10" + teacherResult.getPhoto()));
                classNos = teacherResult.getClass_id().split(",");
            }

            // Recreates all five fragments. replace in setDefaultFragment drops the previous
            // user's fragments from the container.
            setDefaultFragment();

            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            JPushInterface.setAliasAndTags(getApplicationContext(), isStudent? studentResult.getStudentno(): teacherResult.getTeacherno(), null, null);

            initObserver();
            initRongYun();

            // Reloads the list for whichever notice tab the new NoticeFragment reports. Setting
            // isRefresh makes the NOTICE_INTRO reply clear the old list instead of appending to
            // it.
            obtainNoticeIntro(noticeFragment.showState,0);
            noticeFragment.isRefresh = true;

            UserGloble.isLogin = false;
        }

        // Runs on every resume: reloads the portrait, which onStop recycled, and refreshes the
        // unread badge.
        initViewContent();

        // Restarts the contact chain on every resume, because onStop emptied every contact list.
        obtainGroupInfo();

        // Students log in again silently so that homer and user fragments see fresh student data.
        if (isStudent) refreshStudentInfo();

    }

    /**
     * Empties every contact list and map and tells the adapters, so the contact views are empty
     * until onResume reloads them. classNoIndex returns to 0 so classmate paging restarts from the
     * first class. The portrait bitmap is recycled to free its memory and rebuilt on resume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isContact = false;
        classNoIndex = 0;

        depGroupDetailList.clear();
        classGroupDetailList.clear();
        personGroupDetailList.clear();
        classmateDetailList.clear();
        getStudentDetailResultMap.clear();
        depGroupDetailMap.clear();

        depGroupBaseAdapter.notifyDataSetChanged();
        classGroupBaseAdapter.notifyDataSetChanged();
        personGroupBaseAdapter.notifyDataSetChanged();
        classmateBaseAdapter.notifyDataSetChanged();

        if (userPortrait != null){ userPortrait.recycle(); userPortrait = null; }
    }

    /**
     * Unregisters the unread-count observer. Both checks are needed because rongIM is set only
     * after a token reply arrives, and may never be set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rongIM != null && observer != null){
            rongIM.removeUnReadMessageCountChangedObserver(observer);
        }
    }

    /**
     * Exits only when two presses fall within 2000 ms. For example, presses at t=10000 and t=11500
     * differ by 1500 and exit through ActivitiesStackUtil, while a press at t=13000 would only
     * restart the window. The first press ever compares against 0, so it never exits.
     */
    @Override
    public void onBackPressed() {
        lastPressTime = System.currentTimeMillis();
        if(lastPressTime - firstPressTime < 2000){
            ActivitiesStackUtil.getInstance().exit();
        }
        firstPressTime = lastPressTime;
        Toast.makeText(this,"2秒内再次按下退出登录",Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks up the menu views and creates every list, adapter and map used later. They are created
     * once here and reused, so clear() in onStop and the appends in dealDataFromWeb always have a
     * non-null target.
     */
    private void initView() {
        ll_home_menu_homer = (LinearLayout) findViewById(R.id.ll_home_menu_homer);
        ll_home_menu_contact = (LinearLayout) findViewById(R.id.ll_home_menu_contact);
        ll_home_menu_notice = (LinearLayout) findViewById(R.id.ll_home_menu_notice);
        ll_home_menu_user = (LinearLayout) findViewById(R.id.ll_home_menu_user);
        ll_home_menu_chat = (LinearLayout) findViewById(R.id.ll_home_menu_chat);

        iv_home_notice_icon = (ImageView) findViewById(R.id.iv_home_notice_icon);
        tv_home_notice_text = (TextView) findViewById(R.id.tv_home_notice_text);
        tv_home_notice_no_read_amount = (TextView) findViewById(R.id.tv_home_notice_no_read_amount);

        iv_home_chat_icon = (ImageView) findViewById(R.id.iv_home_chat_icon);
        tv_home_chat_text = (TextView) findViewById(R.id.tv_home_chat_text);
        tv_home_chat_no_read_amount = (TextView) findViewById(R.id.tv_home_chat_no_read_amount);

        fragmentManager = getSupportFragmentManager();

        // The notice, system and warning lists and adapters are public fields. deleteAdapterItem
        // can replace a list object, and that works because the adapters read these fields on
        // every call.
        noticeBaseAdapter = new NoticeBaseAdapter();
        noticeDetailList = new ArrayList<>();

        systemBaseAdapter = new SystemBaseAdapter();
        systemDetailList = new ArrayList<>();

        warningBaseAdapter = new WarningBaseAdapter();
        warningDetailList = new ArrayList<>();

        depGroupDetailList = new ArrayList<>();
        depGroupBaseAdapter = new DepGroupBaseAdapter();
        depGroupDetailMap = new HashMap<>();

        classGroupDetailList = new ArrayList<>();
        classGroupBaseAdapter = new ClassGroupBaseAdapter();

        personGroupDetailList = new ArrayList<>();
        personGroupBaseAdapter = new PersonGroupBaseAdapter();

        classmateDetailList = new ArrayList<>();
        classmateBaseAdapter = new ClassmateBaseAdapter();

        getStudentDetailResultMap = new HashMap<>();

        bitmapUtil = new BitmapUtil();

        // Persisted values come from here. refreshStudentInfo reads the stored user name and
        // password through it.
        handleDataBySharePreferencesUtil = HandleDataBySharePreferencesUtil.getInstance(this);
    }

    /**
     * Wires the five bottom menu items and the portrait download callback. Every menu handler
     * hides the other four fragments and shows one, so all five fragment fields must already
     * exist; setDefaultFragment guarantees that in onCreate.
     */
    private void initViewListener() {
        //聊天Menu点击监听事件
        ll_home_menu_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each switch commits its own transaction and then marks the tapped item as
                // selected.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(homerFragment).hide(noticeFragment).hide(userFragment).hide(contactFragment).show(chatFragment);
                transaction.commit();
                changeLinearLayoutDisable(ll_home_menu_chat);
            }
        });
        //首页Menu点击监听事件
        ll_home_menu_homer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(contactFragment).hide(noticeFragment).hide(userFragment).hide(chatFragment).show(homerFragment);
                transaction.commit();
                changeLinearLayoutDisable(ll_home_menu_homer);
            }
        });
        //联系人点击监听事件
        ll_home_menu_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(homerFragment).hide(noticeFragment).hide(userFragment).hide(chatFragment).show(contactFragment);
                transaction.commit();
                changeLinearLayoutDisable(ll_home_menu_contact);
            }
        });
        //公告点击监听事件
        ll_home_menu_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(contactFragment).hide(homerFragment).hide(userFragment).hide(chatFragment).show(noticeFragment);
                transaction.commit();
                changeLinearLayoutDisable(ll_home_menu_notice);
            }
        });
        //个人信息页点击监听事件
        ll_home_menu_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(contactFragment).hide(noticeFragment).hide(homerFragment).hide(chatFragment).show(userFragment);
                transaction.commit();
                changeLinearLayoutDisable(ll_home_menu_user);
            }
        });

        //网络获取头像回调处理
        bitmapUtil.setOnObtainBitmapByWebListener(new ObtainBitmapByWebListener() {
            // May be called off the main thread, so view updates go through runOnUiThread. A null
            // bitmap is only logged, which leaves the placeholder portrait in place.
            @Override
            public void ObtainBitmapByWebFinish(Bitmap bitmap, String studentNo) {
                if (bitmap == null){
                    Log.e(TAG, "ObtainBitmapByWebFinish: --------------- 从网络获取头像失败");
                }
                else {
                    userPortrait = bitmap;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragments' portrait views are null until each fragment has built
                            // its view, so each one is checked before use.
                            if (homerFragment.iv_homer_user_portrait != null){
                                homerFragment.iv_homer_user_portrait.setImageBitmap(userPortrait);
                            }
                            if (userFragment.iv_user_user_portrait != null){
                                userFragment.iv_user_user_portrait.setImageBitmap(userPortrait);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 刷新页面内容
     */
    private void initViewContent() {

        //更新view中的用户头像
        portraitFilePath = getExternalCacheDir().getPath() + File.separator + (!isStudent ? teacherResult.getName() : studentResult.getName()) + "_portrait.png";

        // Uses the cached portrait when the file exists. Otherwise it starts a download, passing
        // the cache path along so the listener set in initViewListener delivers the result later.
        if (BitmapUtil.judgeBitmapExit(portraitFilePath)){
            userPortrait = BitmapFactory.decodeFile(portraitFilePath);
        }
        else {
            bitmapUtil.obtainUserPortraitByWeb("http://203.0.113.10" + (!isStudent ? teacherResult.getPhoto() : studentResult.getPhoto()),portraitFilePath,75,null);
        }

        //查询未读消息数目
        queryNoReadAmount();
    }

    /**
     * 查询未读信息数目
     */
    private void queryNoReadAmount(){
        // Sends the teacher number for teachers and the student number for students, with the
        // other slot null. The reply sets the notice badge in the NOTICE_NO_READ_AMOUNT branch.
        Map<String,String> webParams = new HashMap<>();
        webParams.put("data",gson.toJson(new NoticeNoReadAmountDTO(isStudent? null : teacherResult.getTeacherno(),isStudent? studentResult.getStudentno() : null)));
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Notice/unreadnum.html","post",webParams,WebConstant.NOTICE_NO_READ_AMOUNT_REQUEST_SIGN,this).start();
    }

    private NoticeNoticeIntroResult noticeNoticeIntroResult;
    private NoticeSystemIntroResult noticeSystemIntroResult;
    private NoticeWarningIntroResult noticeWarningIntroResult;
    public List<NoticeNoticeDetailResult> noticeDetailList;
    public NoticeBaseAdapter noticeBaseAdapter;
    public List<NoticeSystemDetailResult> systemDetailList;
    public SystemBaseAdapter systemBaseAdapter;
    public List<NoticeWarningDetailResult> warningDetailList;
    public WarningBaseAdapter warningBaseAdapter;

    /**
     * 获取公告信息
     */
    public void obtainNoticeIntro(String showState,int pageNum){
        // Requests one tab's list, picked by showState: "notice", "system" or "warning". Any other
        // value sends nothing. Only the notice request carries pageNum, as text, e.g. 2 becomes
        // "2". Note that the notice DTO takes the student slot before the teacher slot, the
        // reverse of the other two DTOs.
        Map<String,String> webParams = new HashMap<>();
        switch (showState){
            case "notice" :
                webParams.put("data",gson.toJson(new NoticeNoticeIntroDTO("0",pageNum+"","20",!isStudent? null : studentResult.getStudentno(),!isStudent? teacherResult.getTeacherno() : null,"0")));
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Notice/index.html" ,"post",webParams,WebConstant.NOTICE_NOTICE_INTRO_REQUEST_SIGN,this).start();
                break;
            case "system" :
                webParams.put("data",gson.toJson(new NoticeSystemIntroDTO(isStudent? null : teacherResult.getTeacherno(),isStudent? studentResult.getStudentno() : null)));
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Notice/sysnotice.html","post",webParams,WebConstant.NOTICE_SYSTEM_INTRO_REQUEST_SIGN,this).start();
                break;
            case "warning" :
                webParams.put("data",gson.toJson(new NoticeWarningIntroDTO(isStudent? null : teacherResult.getTeacherno(),isStudent? studentResult.getStudentno() : null)));
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Notice/alertnotice.html","post",webParams,WebConstant.NOTICE_WARNING_INTRO_REQUEST_SIGN,this).start();
                break;
        }
    }

    /**
     * Builds the unread-chat callback. The badge is hidden first and shown only for a positive
     * count: a count of 3 shows "3", and 0 leaves it hidden. It takes effect only after the
     * connect success in dealDataFromWeb registers it.
     */
    private void initObserver() {
        observer = new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int count) {
                tv_home_chat_no_read_amount.setVisibility(View.GONE);
                if (tv_home_chat_no_read_amount != null && count > 0){
                    tv_home_chat_no_read_amount.setText(count + "");
                    tv_home_chat_no_read_amount.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Initialises RongIM, then asks the app server for a chat token under the user's number and
     * name. The actual RongIM.connect happens when the RONG_YUN_TOKEN reply arrives.
     */
    private void initRongYun() {
        RongIM.init(this);

        Map<String,String> webParams = new HashMap<>();
        webParams.put("usernum",isStudent? studentResult.getStudentno() : teacherResult.getTeacherno());
        webParams.put("nickname",isStudent? studentResult.getName() : teacherResult.getName());
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Login/getToken.html" ,"post",webParams,WebConstant.RONG_YUN_TOKEN_REQUEST_SIGN,this).start();
    }

    /**
     * Starts the contact chain at a point chosen by role. Students go straight to their class
     * groups. School leaders (校领导) first fetch every department, then each department's group.
     * Other teachers fetch only their own department's group.
     */
    private void obtainGroupInfo(){
        Log.w(TAG, "obtainGroupInfo: --------------- 获取联系人信息" );
        if (isStudent){
            //班级群
            Map<String,String> webParams = new HashMap<>();
            // The class group request for students sends the student number under the "teacherno"
            // key and the class name under "class_id", the same keys the teacher request uses.
            webParams.put("teacherno",studentResult.getStudentno());
            webParams.put("class_id",studentResult.getClassname());
            new GetJsonFromWebJob("http://203.0.113.10/index.php/Api/api/getClassGroup","post",webParams,WebConstant.CONTACT_CLASS_REQUEST_SIGN,this).start();
        }
        else {
            //系班群
            if ("校领导".equals(teacherResult.getIdentity())){
                //校领导获取所有系班群
                Map<String,String> webParams = new HashMap<>();
                webParams.put("data",gson.toJson(new GetDepDTO(teacherResult.getSchool_id())));
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Department/index.html","post",webParams,WebConstant.GET_DEP_REQUEST_SIGN,this).start();
            }
            else {
                //普通老师获取所在系的系班群
                Map<String,String> webParams = new HashMap<>();
                webParams.put("depnum",teacherResult.getDep_id());
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Api/api/getDepGroup","post",webParams,WebConstant.CONTACT_DEP_REQUEST_SIGN,this).start();
            }
        }
    }

    /**
     * Binds department group rows. Each row shows the group, its head from master_name or, if that
     * is null, mastername, and its member count. Tapping a row opens the group chat.
     */
    class DepGroupBaseAdapter extends BaseAdapter{
        private ConViewHolder viewHolder;
        @Override
        public int getCount() {
            // All row methods read depGroupDetailList through the field on every call. The dep
            // reply rebuilds that list from depGroupDetailMap before notifying.
            return depGroupDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            return depGroupDetailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return depGroupDetailList.get(position).hashCode();
        }

        /**
         * Inflates a row only when no recycled view is offered. Its child views are cached in a
         * ConViewHolder stored as the view's tag, and the click listener is set again on every
         * bind so a recycled row opens its current group.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
            final ConGroupDetailResult conGroupDetailResult = depGroupDetailList.get(position);
            if (convertView == null){
                convertView = inflater.inflate(R.layout.item_contact_intro,null);
                viewHolder = new ConViewHolder();
                viewHolder.iv_contact_group_icon = (CircleImageView) convertView.findViewById(R.id.iv_contact_group_icon);
                viewHolder.tv_contact_group_name = (TextView) convertView.findViewById(R.id.tv_contact_group_name);
                viewHolder.tv_contact_group_creator = (TextView) convertView.findViewById(R.id.tv_contact_group_creator);
                viewHolder.tv_contact_group_member_amount = (TextView) convertView.findViewById(R.id.tv_contact_group_member_amount);
                viewHolder.sl_content = (SwipeLayout) convertView.findViewById(R.id.sl_content);
                viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ConViewHolder) convertView.getTag();
            }

            viewHolder.iv_contact_group_icon.setBackgroundResource(R.drawable.ic_chat_class);
            viewHolder.tv_contact_group_name.setText(conGroupDetailResult.getGroup_name());
            viewHolder.tv_contact_group_creator.setText("系主任:" + (conGroupDetailResult.getMaster_name() == null ? conGroupDetailResult.getMastername() : conGroupDetailResult.getMaster_name()));
            viewHolder.tv_contact_group_member_amount.setText(conGroupDetailResult.getMembers() == null ? "" : conGroupDetailResult.getMembers());

            viewHolder.sl_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View v) {
                    // ChatGoble is filled before the conversation opens: the group id, the owner
                    // number (usernum, or master_usernum when that is null) and the group flag.
                    ChatGoble.currentGroupId = conGroupDetailResult.getGroup_id();
                    ChatGoble.currentUserNum = conGroupDetailResult.getUsernum() == null ? conGroupDetailResult.getMaster_usernum() : conGroupDetailResult.getUsernum();
                    ChatGoble.isGroup = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // runOnUiThread makes sure the conversation screen starts from the
                            // main thread.
                            RongIM.getInstance().startConversation(HomeActivity.this, Conversation.ConversationType.GROUP, conGroupDetailResult.getGroup_id(), conGroupDetailResult.getGroup_name());
                        }
                    });
                }
            });

            return convertView;
        }
    }

    /**
     * Binds class group rows. It matches the department adapter except that the label names the
     * class teacher (班主任).
     */
    class ClassGroupBaseAdapter extends BaseAdapter{
        private ConViewHolder viewHolder;

        @Override
        public int getCount() {
            return classGroupDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            return classGroupDetailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return classGroupDetailList.get(position).hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
            final ConGroupDetailResult conGroupDetailResult = classGroupDetailList.get(position);
            if (convertView == null){
                convertView = inflater.inflate(R.layout.item_contact_intro,null);
                viewHolder = new ConViewHolder();
                viewHolder.iv_contact_group_icon = (CircleImageView) convertView.findViewById(R.id.iv_contact_group_icon);
                viewHolder.tv_contact_group_name = (TextView) convertView.findViewById(R.id.tv_contact_group_name);
                viewHolder.tv_contact_group_creator = (TextView) convertView.findViewById(R.id.tv_contact_group_creator);
                viewHolder.tv_contact_group_member_amount = (TextView) convertView.findViewById(R.id.tv_contact_group_member_amount);
                viewHolder.sl_content = (SwipeLayout) convertView.findViewById(R.id.sl_content);
                viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ConViewHolder) convertView.getTag();
            }

            viewHolder.iv_contact_group_icon.setBackgroundResource(R.drawable.ic_chat_class);
            viewHolder.tv_contact_group_name.setText(conGroupDetailResult.getGroup_name());
            viewHolder.tv_contact_group_creator.setText("班主任:" + (conGroupDetailResult.getMaster_name() == null ? conGroupDetailResult.getMastername() : conGroupDetailResult.getMaster_name()));
            viewHolder.tv_contact_group_member_amount.setText(conGroupDetailResult.getMembers() == null? "" : conGroupDetailResult.getMembers());

            viewHolder.sl_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View v) {
                    ChatGoble.currentGroupId = conGroupDetailResult.getGroup_id();
                    ChatGoble.currentUserNum = conGroupDetailResult.getUsernum() == null ? conGroupDetailResult.getMaster_usernum() : conGroupDetailResult.getUsernum();
                    ChatGoble.isGroup = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RongIM.getInstance().startConversation(HomeActivity.this, Conversation.ConversationType.GROUP, conGroupDetailResult.getGroup_id(), conGroupDetailResult.getGroup_name());
                        }
                    });
                }
            });

            return convertView;
        }
    }

    /**
     * Binds the user's own groups using the person-row layout. It adds a delete action that leaves
     * the group through exitGroup. A row tap opens the group chat, as in the other group adapters.
     */
    class PersonGroupBaseAdapter extends  BaseAdapter{
        private ConViewHolder viewHolder;

        @Override
        public int getCount() {
            return personGroupDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            return personGroupDetailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return personGroupDetailList.get(position).hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
            final ConGroupDetailResult conGroupDetailResult = personGroupDetailList.get(position);
            if (convertView == null){
                convertView = inflater.inflate(R.layout.item_contact_person_intro,null);
                viewHolder = new ConViewHolder();
                viewHolder.iv_contact_group_icon = (CircleImageView) convertView.findViewById(R.id.iv_contact_group_icon);
                viewHolder.tv_contact_group_name = (TextView) convertView.findViewById(R.id.tv_contact_group_name);
                viewHolder.tv_contact_group_creator = (TextView) convertView.findViewById(R.id.tv_contact_group_creator);
                viewHolder.tv_contact_group_member_amount = (TextView) convertView.findViewById(R.id.tv_contact_group_member_amount);
                viewHolder.sl_content = (SwipeLayout) convertView.findViewById(R.id.sl_content);
                viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ConViewHolder) convertView.getTag();
            }

            viewHolder.iv_contact_group_icon.setBackgroundResource(R.drawable.ic_chat_group);
            viewHolder.tv_contact_group_name.setText(conGroupDetailResult.getGroup_name());
            viewHolder.tv_contact_group_creator.setText("群主：" + (conGroupDetailResult.getMaster_name() == null ? conGroupDetailResult.getMastername() : conGroupDetailResult.getMaster_name()));
            viewHolder.tv_contact_group_member_amount.setText(conGroupDetailResult.getMembers() == null? "" : conGroupDetailResult.getMembers());

            // The position and group id are captured at bind time. exitGroup removes exactly that
            // index from personGroupDetailList.
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitGroup(position,conGroupDetailResult.getGroup_id());
                }
            });
            viewHolder.sl_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View v) {
                    ChatGoble.currentGroupId = conGroupDetailResult.getGroup_id();
                    ChatGoble.currentUserNum = conGroupDetailResult.getUsernum() == null ? conGroupDetailResult.getMaster_usernum() : conGroupDetailResult.getUsernum();
                    ChatGoble.isGroup = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RongIM.getInstance().startConversation(HomeActivity.this, Conversation.ConversationType.GROUP, conGroupDetailResult.getGroup_id(), conGroupDetailResult.getGroup_name());
                        }
                    });
                }
            });

            return convertView;
        }
    }

    /**
     * Binds classmate rows. The photo comes from the server through Glide, and the creator and
     * count fields are blanked. The delete icon is hidden because classmates cannot be removed.
     */
    class ClassmateBaseAdapter extends BaseAdapter{
        private ClassmateViewHolder viewHolder;

        @Override
        public int getCount() {
            return classmateDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            return classmateDetailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return classmateDetailList.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
            final GetStudentDetailResult getStudentDetailResult = classmateDetailList.get(position);
            if (convertView == null){
                convertView = inflater.inflate(R.layout.item_contact_classmate_intro,null);
                viewHolder = new ClassmateViewHolder();
                viewHolder.iv_contact_group_icon = (ImageView) convertView.findViewById(R.id.iv_contact_group_icon);
                viewHolder.tv_contact_group_name = (TextView) convertView.findViewById(R.id.tv_contact_group_name);
                viewHolder.tv_contact_group_creator = (TextView) convertView.findViewById(R.id.tv_contact_group_creator);
                viewHolder.tv_contact_group_member_amount = (TextView) convertView.findViewById(R.id.tv_contact_group_member_amount);
                viewHolder.sl_content = (SwipeLayout) convertView.findViewById(R.id.sl_content);
                viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ClassmateViewHolder) convertView.getTag();
            }

            viewHolder.tv_contact_group_name.setText(getStudentDetailResult.getName());
            viewHolder.tv_contact_group_creator.setText("");
            viewHolder.tv_contact_group_member_amount.setText("");
            viewHolder.iv_delete.setVisibility(View.GONE);

            // Glide shows the placeholder until the photo loads. dontAnimate stops a fade, which
            // matters because recycled rows are rebound often.
            Glide.with(getApplicationContext()).load("http://203.0.113.10" + getStudentDetailResult.getPhoto()).dontAnimate().placeholder(R.drawable.ic_show_student_name).into(viewHolder.iv_contact_group_icon);

            viewHolder.sl_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View v) {
                    // Opens the member detail screen with the classmate's number, name and phone.
                    // "activity" is set to "member" for that screen.
                    Map<String, String> acParams = new HashMap<>();
                    acParams.put("usernum", getStudentDetailResult.getStudentno());
                    acParams.put("name", getStudentDetailResult.getName());
                    acParams.put("phone", getStudentDetailResult.getPhone());
                    acParams.put("activity", "member");
                    activityChange("com.lanvaria.qushixi.view.activity.contact.ChatMemberDetailActivity", acParams, null);
                }
            });

            return convertView;
        }
    }

    /**
     * Binds the notice tab's rows. An unread row shows a horn. Tapping an unread row marks it read
     * on the server and locally; the detail screen then opens when the read reply arrives. Tapping
     * a read row opens the detail at once.
     */
    class NoticeBaseAdapter extends  BaseAdapter {
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return noticeDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            return noticeDetailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return noticeDetailList.get(position).hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
            final NoticeNoticeDetailResult noticeNoticeDetailResult = noticeDetailList.get(position);
            if (convertView == null){
                convertView = inflater.inflate(R.layout.item_notice_content,null);
                viewHolder = new ViewHolder();
                viewHolder.sl_notice_content = (SwipeLayout) convertView.findViewById(R.id.sl_notice_content);
                viewHolder.tv_notice_item_sender_name = (TextView) convertView.findViewById(R.id.tv_notice_item_sender_name);
                viewHolder.tv_notice_item_sender_time = (TextView) convertView.findViewById(R.id.tv_notice_item_sender_time);
                viewHolder.tv_notice_item_title = (TextView) convertView.findViewById(R.id.tv_notice_item_title);
                viewHolder.tv_notice_item_content = (TextView) convertView.findViewById(R.id.tv_notice_item_content);
                viewHolder.iv_notice_no_read_horn = (ImageView) convertView.findViewById(R.id.iv_notice_no_read_horn);
                viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The horn is reset on every bind because rows are recycled. Without the reset, an
            // unread row's horn would stay on the read row that reuses its view.
            viewHolder.iv_notice_no_read_horn.setVisibility(View.GONE);
            viewHolder.tv_notice_item_sender_name.setText("来自 " + noticeNoticeDetailResult.getTeachername());
            viewHolder.tv_notice_item_sender_time.setText(noticeNoticeDetailResult.getPubtime());
            viewHolder.tv_notice_item_title.setTextColor(Color.parseColor("#000000"));
            viewHolder.tv_notice_item_title.setText(noticeNoticeDetailResult.getTitle());
            viewHolder.tv_notice_item_content.setText(noticeNoticeDetailResult.getContent());

            // A viewid of "0" is what marks a notice as unread in this code, both here and in the
            // click handler.
            if ("0".equals(noticeNoticeDetailResult.getViewid())){
                viewHolder.iv_notice_no_read_horn.setVisibility(View.VISIBLE);
            }

            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAdapterItem(noticeNoticeDetailResult.getId(),position);
                }
            });

            viewHolder.sl_notice_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View v) {
                    // The tapped index is kept in currentPosition, because the NOTICE_NOTICE_READ
                    // reply needs it to pick the notice to open.
                    currentPosition = position;
                    if ("0".equals(noticeNoticeDetailResult.getViewid())){
                        Map<String,String> webParams = new HashMap<>();
                        webParams.put("data",gson.toJson(new NoticeNoticeReadDTO(noticeNoticeDetailResult.getId(),!isStudent? null : studentResult.getStudentno(),!isStudent? teacherResult.getTeacherno() : null)));
                        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Notice/read.html" ,"post",webParams,WebConstant.NOTICE_NOTICE_READ_REQUEST_SIGN,HomeActivity.this).start();
                        // The row is flipped to read before the server answers, so the horn
                        // disappears straight away. The read reply opens the detail whether or not
                        // the server succeeded.
                        noticeDetailList.get(position).setViewid("1");
                        noticeBaseAdapter.notifyDataSetChanged();
                    }
                    else {
                        Map<String,String> params = new HashMap<>();
                        params.put("dataType","notice");
                        params.put("data",gson.toJson(noticeDetailList.get(currentPosition)));
                        activityChange("com.lanvaria.qushixi.view.activity.notice.DetailActivity",params,null);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Binds the system tab's rows the same way as the notice adapter. Here the unread flag is
     * isread "0", the sender is always the system, and the body is the optional name followed by
     * the content.
     */
    class SystemBaseAdapter extends  BaseAdapter{
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return systemDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            return systemDetailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return systemDetailList.get(position).hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
            final NoticeSystemDetailResult noticeSystemDetailResult = systemDetailList.get(position);
            if (convertView == null){
                convertView = inflater.inflate(R.layout.item_notice_content,null);
                viewHolder = new ViewHolder();
                viewHolder.sl_notice_content = (SwipeLayout) convertView.findViewById(R.id.sl_notice_content);
                viewHolder.tv_notice_item_sender_name = (TextView) convertView.findViewById(R.id.tv_notice_item_sender_name);
                viewHolder.tv_notice_item_sender_time = (TextView) convertView.findViewById(R.id.tv_notice_item_sender_time);
                viewHolder.tv_notice_item_title = (TextView) convertView.findViewById(R.id.tv_notice_item_title);
                viewHolder.tv_notice_item_content = (TextView) convertView.findViewById(R.id.tv_notice_item_content);
                viewHolder.iv_notice_no_read_horn = (ImageView) convertView.findViewById(R.id.iv_notice_no_read_horn);
                viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.iv_notice_no_read_horn.setVisibility(View.GONE);
            viewHolder.tv_notice_item_sender_name.setText("来自 系统");
            viewHolder.tv_notice_item_sender_time.setText(noticeSystemDetailResult.getPubtime());
            viewHolder.tv_notice_item_title.setTextColor(Color.parseColor("#000000"));
            viewHolder.tv_notice_item_title.setText(noticeSystemDetailResult.getTitle());
            // A null name is treated as empty, so the content shows alone instead of starting with
            // "null".
            viewHolder.tv_notice_item_content.setText((noticeSystemDetailResult.getName() == null? "" : noticeSystemDetailResult.getName()) + noticeSystemDetailResult.getContent());

            if ("0".equals(noticeSystemDetailResult.getIsread())){
                viewHolder.iv_notice_no_read_horn.setVisibility(View.VISIBLE);
            }

            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAdapterItem(noticeSystemDetailResult.getId(),position);
                }
            });

            viewHolder.sl_notice_content.setOnCustomClickListener(new OnCustomClickListener() {
                @Override
                public void customClick(View v) {
                    currentPosition = position;
                    if ("0".equals(noticeSystemDetailResult.getIsread())){
                        Map<String,String> webParams = new HashMap<>();
                        // The system read DTO carries only the message id. Unlike the notice read
                        // DTO, it carries no user number.
                        webParams.put("data",gson.toJson(new NoticeSystemReadDTO(noticeSystemDetailResult.getId())));
                        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Notice/readsysnotice.html","post",webParams,WebConstant.NOTICE_SYSTEM_READ_REQUEST_SIGN,HomeActivity.this).start();
                        systemDetailList.get(position).setIsread("1");
                        systemBaseAdapter.notifyDataSetChanged();
                    }
                    else {
                        Map<String,String> params = new HashMap<>();
                        params.put("dataType","system");
                        params.put("data",gson.toJson(systemDetailList.get(currentPosition)));
                        activityChange("com.lanvaria.qushixi.view.activity.notice.DetailActivity",params,null);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Binds warning rows with their own layout, which has no swipe layout or delete icon. These
     * rows have no read state. The title is shown in grey and holds the name and content, each
     * null treated as empty, while the content line is a single space.
     */
    class WarningBaseAdapter extends  BaseAdapter{
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return warningDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            return warningDetailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return warningDetailList.get(position).hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
            final NoticeWarningDetailResult noticeWarningDetailResult = warningDetailList.get(position);
            if (convertView == null){
                convertView = inflater.inflate(R.layout.item_notice_content_warning,null);
                viewHolder = new ViewHolder();
                viewHolder.tv_notice_item_sender_name = (TextView) convertView.findViewById(R.id.tv_notice_item_sender_name);
                viewHolder.tv_notice_item_sender_time = (TextView) convertView.findViewById(R.id.tv_notice_item_sender_time);
                viewHolder.tv_notice_item_title = (TextView) convertView.findViewById(R.id.tv_notice_item_title);
                viewHolder.tv_notice_item_content = (TextView) convertView.findViewById(R.id.tv_notice_item_content);
                viewHolder.iv_notice_no_read_horn = (ImageView) convertView.findViewById(R.id.iv_notice_no_read_horn);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_notice_item_sender_name.setText("来自 系统");
            viewHolder.tv_notice_item_sender_time.setText(noticeWarningDetailResult.getPubtime());
            viewHolder.tv_notice_item_title.setTextColor(Color.parseColor("#aaaaaa"));
            viewHolder.tv_notice_item_title.setText((noticeWarningDetailResult.getName() == null? "" : noticeWarningDetailResult.getName()) + (noticeWarningDetailResult.getContent() == null? "" : noticeWarningDetailResult.getContent()));
            viewHolder.tv_notice_item_content.setText(" ");

            // The whole row is the click target, because this layout has no swipe layout. The
            // warning data is passed straight to the detail screen without marking anything read.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String,String> params = new HashMap<>();
                    params.put("dataType","warning");
                    params.put("data",gson.toJson(noticeWarningDetailResult));
                    activityChange("com.lanvaria.qushixi.view.activity.notice.DetailActivity",params,null);
                }
            });

            return convertView;
        }
    }

    /**
     * Deletes a notice or system message on the server and drops it from the visible list at once.
     * The list is rebuilt without the given index, e.g. 4 items and position 1 keep indices 0, 2
     * and 3. The delete reply then refreshes the unread badge. In the warning tab nothing is sent.
     */
    private void deleteAdapterItem(String id,Integer position){
        Map<String,String> webParams = new HashMap<>();
        webParams.put("data",gson.toJson(new DeletNoticeDto(id,!isStudent? null : studentResult.getStudentno(),!isStudent? teacherResult.getTeacherno() : null)));

        List<NoticeNoticeDetailResult> tempNotice;
        List<NoticeSystemDetailResult> tempSystem;
        switch (noticeFragment.showState){
            case "notice" :
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Notice/userdel.html","post",webParams,WebConstant.DELETE_NOTICE_REQUEST_SIGN,this).start();
                tempNotice = new ArrayList<>();
                for (int i = 0; i < noticeDetailList.size(); i++) {
                    if (i != position){
                        tempNotice.add(noticeDetailList.get(i));
                    }
                }
                // The list field is replaced, not edited in place. That works because the adapter
                // reads the field on every getCount and getView.
                noticeDetailList = tempNotice;
                noticeBaseAdapter.notifyDataSetChanged();
                break;
            case "system" :
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Notice/delsysnotice.html","post",webParams,WebConstant.DELETE_SYSTEM_REQUEST_SIGN,this).start();
                tempSystem = new ArrayList<>();
                for (int i = 0; i < systemDetailList.size(); i++) {
                    if (i != position){
                        tempSystem.add(systemDetailList.get(i));
                    }
                }
                systemDetailList = tempSystem;
                systemBaseAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Runs only from the RongIM connect success callback. It publishes this user's info, then
     * makes RongIM resolve both users and groups from userInfoMap. A group is rebuilt from the
     * UserInfo stored under its id, and an unknown id gives null.
     */
    private void setUserInfoToRongYun(){
        //设置当前的用户信息
        if (currentUserInfo != null){
            RongIM.getInstance().setCurrentUserInfo(currentUserInfo);
            RongIM.getInstance().setMessageAttachedUserInfo(true);
        }

        //设置用户具体信息获取监听
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                return userInfoMap.get(userId);
            }
        },true);

        //设置群具体信息获取监听
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                UserInfo temp = userInfoMap.get(groupId);
                if (temp == null) return null;
                Group group = new Group(temp.getUserId(),temp.getName(),temp.getPortraitUri());
                return group;
            }
        },true);
    }

    /**
     * Requests the students of one class and advances classNoIndex. Each successful reply calls
     * this again, so the classes are fetched one after another. For a teacher with classNos
     * {"3","7"}: request "3", then "7", then index 2 reaches the length and the chain stops. A
     * student has one class: only index 0 yields a class number.
     */
    private void getStudentInfo(){
        String classNo = null;
        if (isStudent && classNoIndex == 0){
            classNo = studentResult.getClassno();
        }
        if (!isStudent){
            if (classNoIndex >= classNos.length) return;
            classNo = classNos[classNoIndex];

        }
        if (classNo != null){
            Map<String,String> studentParams = new HashMap<>();
            // Passes the class number along with fixed text values to the student list endpoint.
            // The reply is appended in the OBTAIN_STUDENT_INFO branch.
            studentParams.put("data",gson.toJson(new GetStudentIntroDTO("1","1000",null,null,classNo,null,null,"credits","desc",null,null)));
            new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Student/index.html","post",studentParams,WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN,this).start();
            classNoIndex++;
        }
    }

    /**
     * Sends one department group request per department id. Each reply is merged into
     * depGroupDetailMap, so the replies can arrive in any order.
     */
    private void getDepGroupInfo(List<String> depIds){
        for (String depid : depIds) {
            Map<String,String> webParams = new HashMap<>();
            webParams.put("depnum",depid);
            new GetJsonFromWebJob("http://203.0.113.10/index.php/Api/api/getDepGroup","post",webParams,WebConstant.CONTACT_DEP_REQUEST_SIGN,this).start();
        }
    }

    /**
     * Asks the server to remove this user from the group, then removes the row right away without
     * waiting for the EXIT_GROUP reply, which dealDataFromWeb does not handle.
     */
    private void exitGroup(int position,String groupId){
        Map<String,String> params = new HashMap<>();
        if (isStudent) params.put("usernum",studentResult.getStudentno());
        else params.put("usernum",teacherResult.getTeacherno());

        params.put("groupid",groupId);
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Login/exitGroup","post",params,WebConstant.EXIT_GROUP_REQUEST_SIGN,this).start();

        personGroupDetailList.remove(position);
        personGroupBaseAdapter.notifyDataSetChanged();
    }

    /**
     * 从sharePreferences获取学生账号密码并重新登录以刷新学生信息
     */
    private void refreshStudentInfo(){
        // Returns quietly when no saved user name or password exists. Otherwise it repeats the app
        // login, and the LOGIN branch of dealDataFromWeb stores the fresh student record.
        String sp_username = handleDataBySharePreferencesUtil.getDateFromSharePre("app_information","user_name");
        String sp_password = handleDataBySharePreferencesUtil.getDateFromSharePre("app_information","user_password");
        if (sp_username == null || sp_password == null) return;

        Map<String, String> webParams = new HashMap<>();
        webParams.put("data",gson.toJson(new LoginDTO(sp_username,sp_password)));
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Login/appLogin.html","post",webParams, WebConstant.LOGIN_REQUEST_SIGN,HomeActivity.this).start();
    }

    /**
     * Records the installed version before asking the server for the latest one, because the
     * GET_LAST_VERSION reply compares against currentVersion.
     */
    private void initVersionInfo(){
        currentVersion = AppInfoUtil.getAPPVersion(this);
        Map<String,String> webParams = new HashMap<>();
        webParams.put("data",gson.toJson(new GetLastVersionDTO("1")));
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Sysconfig/getversion.html","post",webParams, WebConstant.GET_LAST_VERSION_REQUEST_SIGN,HomeActivity.this).start();
    }

    /**
     * Builds the alert on the calling thread but creates and shows it on the main thread. Its only
     * button closes it, so the dialog only informs and offers no update action.
     */
    private void showVersionDialog(String content){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发现新版本");
        builder.setMessage(content);
        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                versionDialog = builder.create();
                versionDialog.show();
            }
        });
    }

    /**
     * Creates new instances of all five fragments each time it runs, from onCreate and after a
     * re-login. Only the home fragment stays visible, and the home menu item is marked as
     * selected.
     */
    private void setDefaultFragment(){
        // 首先通过fragmentManager开启一个事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 实例化Fragment
        homerFragment = new HomerFragment();
        contactFragment = new ContactFragment();
        noticeFragment = new NoticeFragment();
        userFragment = new UserFragment();
        chatFragment = new ChatFragment();
        // 调用事务的add方法，首页用replace移除之前登录留下的Fragment
        transaction.replace(R.id.fl_menu_content,homerFragment);
        // The other four are added to the same container and then hidden, so later menu switches
        // only hide and show them without recreating them.
        transaction.add(R.id.fl_menu_content,contactFragment);
        transaction.add(R.id.fl_menu_content,noticeFragment);
        transaction.add(R.id.fl_menu_content,userFragment);
        transaction.add(R.id.fl_menu_content,chatFragment);
        // 只显示首页并提交事务
        transaction.hide(contactFragment).hide(noticeFragment).hide(userFragment).hide(chatFragment).show(homerFragment);
        transaction.commit();
        // Keeps the bottom menu in step with the visible fragment. This also restores the home
        // selection after a re-login.
        changeLinearLayoutDisable(ll_home_menu_homer);
    }

    /**
     * 改变当前LinearLayout的状态
     * @param ll 当前选中的菜单
     */
    private void changeLinearLayoutDisable(LinearLayout ll){
        // Re-enables the previous selection and disables the new one; disabled is how a selected
        // item is shown. For the notice and chat items only the icon and text are toggled, which
        // leaves their unread badge child alone. The first call has no previous item, so only the
        // disable step runs.
        if (currentDisableLinearLayout != null){
            currentDisableLinearLayout.setEnabled(true);
            for (int i = 0; i < currentDisableLinearLayout.getChildCount(); i++) {
                if (currentDisableLinearLayout == ll_home_menu_notice){
                    iv_home_notice_icon.setEnabled(true);
                    tv_home_notice_text.setEnabled(true);
                }
                else if (currentDisableLinearLayout == ll_home_menu_chat){
                    iv_home_chat_icon.setEnabled(true);
                    tv_home_chat_text.setEnabled(true);
                }
                else {
                    currentDisableLinearLayout.getChildAt(i).setEnabled(true);
                }
            }
        }
        currentDisableLinearLayout = ll;
        currentDisableLinearLayout.setEnabled(false);
        for (int i = 0; i < currentDisableLinearLayout.getChildCount(); i++) {
            if (ll == ll_home_menu_notice){
                iv_home_notice_icon.setEnabled(false);
                tv_home_notice_text.setEnabled(false);
            }
            else if (ll == ll_home_menu_chat){
                iv_home_chat_icon.setEnabled(false);
                tv_home_chat_text.setEnabled(false);
            }
            else {
                currentDisableLinearLayout.getChildAt(i).setEnabled(false);
            }
        }
    }

    /**
     * Written by the notice and system row click handlers and read by the matching read-reply
     * branch, to open the detail of the row that was tapped.
     */
    private int currentPosition;
    /**
     * Caches the child views of one notice-list row. Warning rows leave sl_notice_content and
     * iv_delete null because their layout has neither.
     */
    class ViewHolder{
        SwipeLayout sl_notice_content;
        TextView tv_notice_item_sender_name;
        TextView tv_notice_item_sender_time;
        TextView tv_notice_item_title;
        TextView tv_notice_item_content;
        ImageView iv_notice_no_read_horn;
        ImageView iv_delete;
    }

    /**
     * Caches the child views of group rows. Both group layouts use the same ids, so one holder
     * serves the department, class and personal adapters.
     */
    class ConViewHolder{
        CircleImageView iv_contact_group_icon;
        TextView tv_contact_group_name;
        TextView tv_contact_group_creator;
        TextView tv_contact_group_member_amount;
        SwipeLayout sl_content;
        ImageView iv_delete;
    }

    /**
     * Same fields as ConViewHolder, except the icon is a plain ImageView, which is what Glide
     * loads the classmate photo into.
     */
    class ClassmateViewHolder{
        ImageView iv_contact_group_icon;
        TextView tv_contact_group_name;
        TextView tv_contact_group_creator;
        TextView tv_contact_group_member_amount;
        SwipeLayout sl_content;
        ImageView iv_delete;
    }

    /**
     * Receives every reply as a Message: what is the request sign and obj is the body. Most
     * branches act only when the body text contains "\"status\":1". The two delete checks come
     * first as separate ifs; the rest form a single else-if chain, so at most one of them runs per
     * reply.
     */
    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;

        Log.e(TAG, "dealDataFromWeb: -----------" + result);

        //删除系统消息
        if (WebConstant.DELETE_SYSTEM_REQUEST_SIGN == webSign){
            // After a delete, the unread count may have changed, so it is queried again whatever
            // the delete result was.
            queryNoReadAmount();
        }

        //删除公告消息
        if (WebConstant.DELETE_NOTICE_REQUEST_SIGN == webSign){
            queryNoReadAmount();
        }

        //查询未读信息数目
        if (WebConstant.NOTICE_NO_READ_AMOUNT_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // Hides the badge and all three tab dots, then shows only what the counts justify.
            // Notice "2" and system "3" show a badge of 5 and both dots. "0" and "0" keep
            // everything hidden, and a null or empty count also keeps the badge hidden. The
            // warning dot is never turned on here.
            NoticeNoReadAmountResult noticeNoReadAmountResult = gson.fromJson(result,NoticeNoReadAmountResult.class);
            tv_home_notice_no_read_amount.setVisibility(View.INVISIBLE);
            noticeFragment.iv_notice_menu_no_read_notice.setVisibility(View.INVISIBLE);
            noticeFragment.iv_notice_menu_no_read_system.setVisibility(View.INVISIBLE);
            noticeFragment.iv_notice_menu_no_read_warning.setVisibility(View.INVISIBLE);
            if (noticeNoReadAmountResult.getNotice() == null || noticeNoReadAmountResult.getSysnotice() ==null || "".equals(noticeNoReadAmountResult.getNotice()) || "".equals(noticeNoReadAmountResult.getSysnotice())){
                tv_home_notice_no_read_amount.setVisibility(View.INVISIBLE);
            }
            else {
                Integer noticeAmount = Integer.parseInt(noticeNoReadAmountResult.getNotice());
                Integer sysNoticeAmount = Integer.parseInt(noticeNoReadAmountResult.getSysnotice());
                if (noticeAmount > 0 || sysNoticeAmount > 0){
                    Integer amount = noticeAmount + sysNoticeAmount;
                    tv_home_notice_no_read_amount.setText(amount + "");
                    tv_home_notice_no_read_amount.setVisibility(View.VISIBLE);
                }
                if (noticeAmount > 0) noticeFragment.iv_notice_menu_no_read_notice.setVisibility(View.VISIBLE);
                if (sysNoticeAmount > 0) noticeFragment.iv_notice_menu_no_read_system.setVisibility(View.VISIBLE);
            }
        }
        //获取公告列表
        else if (WebConstant.NOTICE_NOTICE_INTRO_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // On a refresh the list is cleared and the scroll mark reset. Otherwise the page is
            // appended, which supports loading more pages. The reply is applied only if the notice
            // tab is still showing, so a late reply cannot overwrite another tab.
            noticeNoticeIntroResult = gson.fromJson(result,NoticeNoticeIntroResult.class);
            if (!"1".equals(noticeNoticeIntroResult.getStatus())) noticeFragment.tv_data_update.setText("获取数据失败");
            else {
                if ("notice".equals(noticeFragment.showState)){
                    if (noticeFragment.isRefresh){
                        noticeFragment.lv_notice_info_content.onRefreshComplete();
                        noticeDetailList.clear();
                        noticeFragment.currentVisibleItem = 0;
                    }

                    NoticeNoticeDetailResult [] noticeNoticeDetailResults = noticeNoticeIntroResult.getData();
                    for (NoticeNoticeDetailResult noticeNoticeDetailResult : noticeNoticeDetailResults) {
                        noticeDetailList.add(noticeNoticeDetailResult);
                    }
                    noticeBaseAdapter.notifyDataSetChanged();
                    // The adapter is set again because the same list view serves all three tabs.
                    // setSelection then moves to the item after the stored visible index.
                    noticeFragment.lv_notice_info_content.setAdapter(noticeBaseAdapter);
                    noticeFragment.lv_notice_info_content.setSelection(noticeFragment.currentVisibleItem + 1);
                    noticeFragment.tv_data_update.setText("");
                }
            }
        }
        //获取系统信息列表
        else if (WebConstant.NOTICE_SYSTEM_INTRO_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // The system list has no paging, so every reply replaces the whole list. The list is
            // applied only while the system tab is showing.
            noticeSystemIntroResult = gson.fromJson(result,NoticeSystemIntroResult.class);
            if (!"1".equals(noticeSystemIntroResult.getStatus())) noticeFragment.tv_data_update.setText("获取数据失败");
            else {
                if ("system".equals(noticeFragment.showState)){
                    noticeFragment.lv_notice_info_content.onRefreshComplete();
                    systemDetailList.clear();
                    noticeFragment.currentVisibleItem = 0;

                    NoticeSystemDetailResult [] noticeSystemDetailResults = noticeSystemIntroResult.getData();
                    for (NoticeSystemDetailResult noticeSystemDetailResult : noticeSystemDetailResults) {
                        systemDetailList.add(noticeSystemDetailResult);
                    }
                    systemBaseAdapter.notifyDataSetChanged();
                    noticeFragment.lv_notice_info_content.setAdapter(systemBaseAdapter);
                    noticeFragment.lv_notice_info_content.setSelection(noticeFragment.currentVisibleItem + 1);
                    noticeFragment.tv_data_update.setText("");
                }
            }
        }
        //获取警告信息列表
        else if (WebConstant.NOTICE_WARNING_INTRO_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // Replaces the warning list. An empty or null data array still resets the adapter and
            // the status text, so the tab shows an empty list rather than old rows.
            noticeWarningIntroResult = gson.fromJson(result,NoticeWarningIntroResult.class);
            if (!"1".equals(noticeWarningIntroResult.getStatus())) noticeFragment.tv_data_update.setText("获取数据失败");
            else {
                if ("warning".equals(noticeFragment.showState)){
                    noticeFragment.lv_notice_info_content.onRefreshComplete();
                    warningDetailList.clear();
                    noticeFragment.currentVisibleItem = 0;

                    NoticeWarningDetailResult [] noticeWarningDetailResults = noticeWarningIntroResult.getData();

                    if (noticeWarningDetailResults == null || noticeWarningDetailResults.length < 1){
                        warningBaseAdapter.notifyDataSetChanged();
                        noticeFragment.lv_notice_info_content.setAdapter(warningBaseAdapter);
                        noticeFragment.tv_data_update.setText("");
                    }
                    else {
                        for (NoticeWarningDetailResult noticeWarningDetailResult : noticeWarningDetailResults) {
                            warningDetailList.add(noticeWarningDetailResult);
                        }
                        warningBaseAdapter.notifyDataSetChanged();
                        noticeFragment.lv_notice_info_content.setAdapter(warningBaseAdapter);
                        noticeFragment.lv_notice_info_content.setSelection(noticeFragment.currentVisibleItem + 1);
                        noticeFragment.tv_data_update.setText("");
                    }
                }
            }
        }
        //公告点击详情
        else if (WebConstant.NOTICE_NOTICE_READ_REQUEST_SIGN == webSign){
            // Opens the tapped notice's detail even when marking it read failed; the failure is
            // only shown as a toast. The row was already flipped to read in the adapter.
            if (!result.contains("\"status\":1")) Toast.makeText(getApplicationContext(),"设置公告消息已读失败",Toast.LENGTH_SHORT).show();
            Map<String,String> params = new HashMap<>();
            params.put("dataType","notice");
            params.put("data",gson.toJson(noticeDetailList.get(currentPosition)));
            activityChange("com.lanvaria.qushixi.view.activity.notice.DetailActivity",params,null);
        }
        //系统点击详情
        else if (WebConstant.NOTICE_SYSTEM_READ_REQUEST_SIGN == webSign){
            // Opens the system message detail the same way. It uses currentPosition, which the
            // system row click set.
            if (!result.contains("\"status\":1")) Toast.makeText(getApplicationContext(),"设置系统消息已读失败",Toast.LENGTH_SHORT).show();
            Map<String,String> params = new HashMap<>();
            params.put("dataType","system");
            params.put("data",gson.toJson(systemDetailList.get(currentPosition)));
            activityChange("com.lanvaria.qushixi.view.activity.notice.DetailActivity",params,null);
        }
        //获取融云Token
        else if (WebConstant.RONG_YUN_TOKEN_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // Connects to RongIM only when the reply carries a token. The returned client is kept
            // so onDestroy can unregister the observer.
            final RyTokenIntroResult ryTokenIntroResult = gson.fromJson(result,RyTokenIntroResult.class);
            Log.w(TAG, "dealDataFromWeb: ------------------ " + ryTokenIntroResult);

            if ("1".equals(ryTokenIntroResult.getStatus()) && ryTokenIntroResult.getData() != null && ryTokenIntroResult.getData().getToken() != null){

                rongIM = RongIM.connect(ryTokenIntroResult.getData().getToken(), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        Log.w(TAG, "onTokenIncorrect: --------------- Token错误");
                    }

                    @Override
                    public void onSuccess(String userId) {
                        Log.w(TAG, "onSuccess: --------------- 连接融云成功");

                        if (observer != null){
                            //未读监听
                            Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[] {
                                    Conversation.ConversationType.GROUP,
                                    Conversation.ConversationType.DISCUSSION,
                                    Conversation.ConversationType.PRIVATE
                            };
                            // Counts unread messages across group, discussion and private
                            // conversations for the chat badge. The provider setup that follows
                            // must also wait for the connection, which is why both run here.
                            rongIM.addUnReadMessageCountChangedObserver(observer,conversationTypes);
                        }
                        setUserInfoToRongYun();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.w(TAG, "onError: --------------- 连接融云失败" );
                    }
                });

            }
        }
        //获取系班群相关信息
        else if (WebConstant.CONTACT_DEP_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // Each reply holds one department group. The list is cleared and rebuilt from the
            // id-keyed map so that replies from several departments accumulate. For example,
            // departments A then B give a list of [A], then [A, B]. The group is also registered
            // in userInfoMap so chats show its name.
            ConGroupDetailResult conGroupDetailResult = gson.fromJson(result,ConDepIntroResult.class).getData();
            depGroupDetailList.clear();
            if (conGroupDetailResult != null){
                depGroupDetailMap.put(conGroupDetailResult.getGroup_id(),conGroupDetailResult);
                userInfoMap.put(conGroupDetailResult.getGroup_id(),new UserInfo(conGroupDetailResult.getGroup_id(),conGroupDetailResult.getGroup_name(),null));
            }
            for (Map.Entry<String, ConGroupDetailResult> entry: depGroupDetailMap.entrySet()) {
                depGroupDetailList.add(entry.getValue());
            }

            depGroupBaseAdapter.notifyDataSetChanged();
            contactFragment.lv_contact_dep_group.setVisibility(View.VISIBLE);
            contactFragment.lv_contact_dep_group.setAdapter(depGroupBaseAdapter);

            // School leaders and department heads (系主任) get the group's members, which fill the
            // classmate list. Every other case goes on to request class groups under the teacher's
            // number and class name.
            if (!isStudent && teacherResult != null && ("校领导".equals(teacherResult.getIdentity())|| "系主任".equals(teacherResult.getIdentity()))){
                //获取系班群成员
                if (conGroupDetailResult == null) return;
                // A leader gets one member request per department reply; all their members merge
                // into getStudentDetailResultMap.
                Map<String,String> webParams = new HashMap<>();

                webParams.put("usernum",conGroupDetailResult.getMaster_usernum());
                webParams.put("groupid",conGroupDetailResult.getGroup_id());
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Api/api/getGroupUser","post",webParams,WebConstant.CHAT_MEMBER_REQUEST_SIGN,this).start();
            }
            else {
                //班级群
                Map<String,String> webParams = new HashMap<>();
                webParams.put("teacherno",teacherResult.getTeacherno());
                webParams.put("class_id",teacherResult.getClassname());
                new GetJsonFromWebJob("http://203.0.113.10/index.php/Api/api/getClassGroup","post",webParams,WebConstant.CONTACT_CLASS_REQUEST_SIGN,this).start();
            }


        }
        //获取班级群相关信息
        else if (WebConstant.CONTACT_CLASS_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // Replaces the class group list and registers each group's name for the chat screens.
            // It then always continues the chain by requesting the user's personal groups.
            ConGroupDetailResult [] conGroupDetailResults = gson.fromJson(result,ConClassIntroResult.class).getData();
            classGroupDetailList.clear();
            if (conGroupDetailResults != null && conGroupDetailResults.length > 0){
                for (ConGroupDetailResult conGroupDetailResult : conGroupDetailResults) {
                    classGroupDetailList.add(conGroupDetailResult);
                    userInfoMap.put(conGroupDetailResult.getGroup_id(),new UserInfo(conGroupDetailResult.getGroup_id(),conGroupDetailResult.getGroup_name(),null));
                }
            }
            classGroupBaseAdapter.notifyDataSetChanged();
            contactFragment.lv_contact_class_group.setVisibility(View.VISIBLE);
            contactFragment.lv_contact_class_group.setAdapter(classGroupBaseAdapter);

            //获取个人群
            Map<String,String> webParams = new HashMap<>();
            webParams.put("usernum",isStudent? studentResult.getStudentno() : teacherResult.getTeacherno());
            new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Login/getMyGroups","post",webParams,WebConstant.CONTACT_GROUPS_REQUEST_SIGN,this).start();
        }
        //获取群成员相关信息
        else if (WebConstant.CHAT_MEMBER_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // Converts each member into a student-shaped record and merges it by name into the
            // shared map. The classmate list is then rebuilt from the map, so repeated replies do
            // not create duplicates. An empty reply leaves the list unchanged and shows a toast.
            ConMemberDetailResult [] conMemberDetailResults = gson.fromJson(result,ConMemberIntroResult.class).getData();
            if (conMemberDetailResults != null && conMemberDetailResults.length > 0){
                classmateDetailList.clear();

                for (ConMemberDetailResult conMemberDetailResult : conMemberDetailResults) {
                    GetStudentDetailResult getStudentDetailResult = new GetStudentDetailResult(conMemberDetailResult.getUsernum(),conMemberDetailResult.getName(),conMemberDetailResult.getPhone(),conMemberDetailResult.getPhoto());
                    getStudentDetailResultMap.put(getStudentDetailResult.getName(),getStudentDetailResult);
                    // The member is registered under their number, with a portrait URI of the
                    // server base plus their photo path, so chats show their name and picture.
                    userInfoMap.put(getStudentDetailResult.getStudentno(),new UserInfo(getStudentDetailResult.getStudentno(),getStudentDetailResult.getName(),Uri.parse("http://203.0.113.10" + getStudentDetailResult.getPhoto())));
                }

                for (Map.Entry<String,GetStudentDetailResult> entry : getStudentDetailResultMap.entrySet()) {
                    classmateDetailList.add(entry.getValue());
                }
                classmateBaseAdapter.notifyDataSetChanged();
                contactFragment.lv_contact_classmate.setVisibility(View.VISIBLE);
                contactFragment.lv_contact_classmate.setAdapter(classmateBaseAdapter);
            }
            else {
                Toast.makeText(this,"获取成员组信息失败",Toast.LENGTH_SHORT).show();
            }
        }
        //获取用户个人群信息
        else if (WebConstant.CONTACT_GROUPS_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // Replaces the personal group list, registering each group for chat display, and shows
            // it in the contact fragment.
            ConGroupDetailResult [] conGroupDetailResults = gson.fromJson(result,ConClassIntroResult.class).getData();
            personGroupDetailList.clear();
            if (conGroupDetailResults != null && conGroupDetailResults.length > 0){
                for (ConGroupDetailResult conGroupDetailResult : conGroupDetailResults) {
                    personGroupDetailList.add(conGroupDetailResult);
                    userInfoMap.put(conGroupDetailResult.getGroup_id(),new UserInfo(conGroupDetailResult.getGroup_id(),conGroupDetailResult.getGroup_name(),null));
                }
            }
            personGroupBaseAdapter.notifyDataSetChanged();
            contactFragment.lv_contact_person_group.setVisibility(View.VISIBLE);
            contactFragment.lv_contact_person_group.setAdapter(personGroupBaseAdapter);

            //获取班级成员信息，校领导和系主任的成员由系班群获取
            if (isStudent || teacherResult == null || (!"校领导".equals(teacherResult.getIdentity()) && !"系主任".equals(teacherResult.getIdentity()))){
                // Starts class-by-class classmate paging from classNoIndex; each later step is
                // triggered by the OBTAIN_STUDENT_INFO reply.
                getStudentInfo();
            }
        }
        //获取班级成员有关信息
        else if (WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // Appends this class's students to the list and map, registers them for chat display,
            // then asks getStudentInfo for the next class. An empty class stops the chain and
            // shows a toast, so later classes are not fetched.
            GetStudentIntroResult getStudentIntroResult = gson.fromJson(result,GetStudentIntroResult.class);
            if (getStudentIntroResult.getData() != null && getStudentIntroResult.getData().length > 0){
                for (GetStudentDetailResult getStudentDetailResult : getStudentIntroResult.getData()) {
                    getStudentDetailResultMap.put(getStudentDetailResult.getName(),getStudentDetailResult);
                    classmateDetailList.add(getStudentDetailResult);
                    userInfoMap.put(getStudentDetailResult.getStudentno(),new UserInfo(getStudentDetailResult.getStudentno(),getStudentDetailResult.getName(),Uri.parse("http://203.0.113.10" + getStudentDetailResult.getPhoto())));
                }

                classmateBaseAdapter.notifyDataSetChanged();
                contactFragment.lv_contact_classmate.setVisibility(View.VISIBLE);
                contactFragment.lv_contact_classmate.setAdapter(classmateBaseAdapter);

                getStudentInfo();
            }
            else {
                Toast.makeText(this,"获取信息失败",Toast.LENGTH_SHORT).show();
            }
        }
        //获取学校的系信息
        else if (WebConstant.GET_DEP_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // Collects every department id except the department named 测试系 ("test department"),
            // then requests each department's group.
            GetDepIntroResult getDepIntroResult = gson.fromJson(result,GetDepIntroResult.class);
            List<String> depIds = new ArrayList<>();
            for (GetDepDetailResult getDepDetailResult : getDepIntroResult.getData()) {
                if (!"测试系".equals(getDepDetailResult.getDname())){
                    depIds.add(getDepDetailResult.getId());
                }
            }
            getDepGroupInfo(depIds);

        }
        //刷新学生信息
        else if (WebConstant.LOGIN_REQUEST_SIGN == webSign && result.contains("\"status\":1") && result.contains("studentno")){
            // Only a student login reply, one whose body contains "studentno", updates the data.
            // It copies the fresh student record into this activity and into the home and user
            // fragments, which hold their own references.
            LoginStudentResult loginStudentResult = gson.fromJson(result,LoginStudentResult.class);
            if (loginStudentResult.getData() != null) {
                studentResult = loginStudentResult.getData();
                homerFragment.studentResult = loginStudentResult.getData();
                userFragment.studentResult = loginStudentResult.getData();
            }
        }
        //处理版本信息
        else if (WebConstant.GET_LAST_VERSION_REQUEST_SIGN == webSign && result.contains("\"status\":1")){
            // Compares versions by deleting the dots and parsing the digits as integers. For
            // example, "1.2.3" becomes 123 and "1.3.0" becomes 130, and since 123 < 130 the dialog
            // shows the server's update text. Missing version data returns without any check.
            VersionInfoResult versionInfoResult = gson.fromJson(result,VersionInfoResult.class);
            VersionDetailResult versionDetailResult = versionInfoResult.getData();

            if (versionDetailResult == null) return;

            Integer intCurrentVersion = Integer.parseInt(currentVersion.replace(".",""));
            Integer intLastVersion = Integer.parseInt(versionDetailResult.getVersion().replace(".",""));

            if (intCurrentVersion < intLastVersion){
                Log.w(TAG, "dealDataFromWeb: ------- currentV：" + currentVersion + "---- lastVersion：" + versionDetailResult.getVersion());
                showVersionDialog(versionDetailResult.getContent());
            }
        }
    }

}
