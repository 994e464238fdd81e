/*
 * Shows a four-page image guide and, once the last page is reached, a button that leads to the
 * login screen. onCreate binds the views, wires the listeners, then builds four ShowImageFragment
 * pages into fragmentList, which the inner adapter serves to the ViewPager by position.
 * initViewListener must run after initView, since it dereferences btn_next and the pager. Each
 * time the screen stops it writes is_first=1 under launch_information, and LaunchActivity reads
 * that to send later starts straight to login.
 */
package com.lanvaria.qushixi.view.activity.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.util.ActivitiesStackUtil;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.view.activity.homer.ShowImageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导界面
 * 图片展示
 * Fragment 展示
 */
public class AdvertisementActivity extends FragmentActivity{

    private ViewPager vp_homer_image_show;
    /**
     * The four pages in display order; the adapter reads it by position, so its size sets the page
     * count.
     */
    private List<Fragment> fragmentList;
    /**
     * Loop counter of initViewPage kept as a field; it holds 4 after setup.
     */
    private int page;
    private Button btn_next;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_image_show);
        // 初始化视图
        initView();
        //初始化监听
        initViewListener();
        // view pager 初始化
        initViewPage();

    }


    @Override
    protected void onStop() {
        super.onStop();

        //修改标示,保证下次正常打开
        Map<String,String> spParams = new HashMap<>();
        // Any non-empty value makes LaunchActivity skip this guide; it is written on every stop,
        // so opening login or leaving the app also marks the guide as seen.
        spParams.put("is_first","1");
        HandleDataBySharePreferencesUtil.getInstance(this).putDateIntoSharePre("launch_information",spParams);
    }

    //关闭当前界面
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the content with the view_null layout and clears the pager reference before
        // asking for a GC.
        setContentView(R.layout.view_null);
        vp_homer_image_show = null;
        System.gc();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default finish, exit() is called on the shared ActivitiesStackUtil instance.
        ActivitiesStackUtil.getInstance().exit();
    }

    //绑定图片属性
    private void initView() {
        vp_homer_image_show = (ViewPager) findViewById(R.id.vp_homer_image_show);
        btn_next = (Button)findViewById(R.id.btn_next);
        vp_homer_image_show.setPadding(0, 0, 0, 0);
    }

    // 监听事件
    private void initViewListener() {


        //点击事件定义打开登录页面
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TASK together with NEW_TASK starts login in a fresh task and removes this
                // guide from it, so back from login does not return here.
                Intent intent = new Intent(AdvertisementActivity.this,LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        //滑动事件设置当显示不是第四页面时候需要隐藏按钮
        vp_homer_image_show.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                //如果不是第四页的话需要隐藏按钮
                if (3 != position){
                    btn_next.setVisibility(View.GONE);
                }

                //第四页并且滑动结束的时候要显示按钮
                if (3 == position){
                    // Both offsets at zero mean the pager rests exactly on page 3; any drag back
                    // reports position 2 and hides the button again.
                    if (0F == positionOffset && positionOffsetPixels == 0){
                        btn_next.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置分页的属性
     * 添加Fragment 到容器
     * 添加适配器,进行分页显示
     */
    private void initViewPage() {
        fragmentList = new ArrayList<>();
        //添加4个fragment,每个fragment显示一张图片
        for (page=0;page<4;page++){
            // Page indexes 0 to 3 map to the four drawables; adding a page needs a new case here
            // and a change to the index 3 used in the scroll listener.
            Fragment fragment = null;
            switch (page){
                case 0:
                    fragment = new ShowImageFragment(R.drawable.ic_advertisement_image_0);
                    break;
                case 1:
                    fragment = new ShowImageFragment(R.drawable.ic_advertisement_image_1);
                    break;
                case 2:
                    fragment = new ShowImageFragment(R.drawable.ic_advertisement_image_2);
                    break;
                case 3:
                    fragment = new ShowImageFragment(R.drawable.ic_advertisement_image_3);
                    break;
            }
            fragmentList.add(fragment);
        }
        //添加适配器
        vp_homer_image_show.setAdapter(new ShowImageFragmentAdapter(getSupportFragmentManager()));
    }

    //Fragment 适配器
    private class ShowImageFragmentAdapter extends FragmentPagerAdapter{

        /**
         * FragmentPagerAdapter calls getItem only for pages its FragmentManager does not already
         * hold; it keeps created fragments attached.
         */
        public ShowImageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
