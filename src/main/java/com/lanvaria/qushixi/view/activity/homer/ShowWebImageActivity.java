/*
 * Shows a swipeable full-screen gallery of images that Glide loads from the paths in
 * ImageGlobal.imagePathList, opening at the index passed in the launching intent. onCreate reads
 * the index, finds the views, wires the back button and then builds one ShowImageFragment per
 * path. Each fragment's callback starts the Glide load into its ImageView once that view exists,
 * so an image is fetched only when its page's view is created. The path list must be filled before
 * launch, since it is read once here.
 */
package com.lanvaria.qushixi.view.activity.homer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.globla.ImageGlobal;
import com.lanvaria.qushixi.listener.FragmentInitFinishListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示服务器图片
 */

public class ShowWebImageActivity extends FragmentActivity {

    private TextView btn_back;
    private LinearLayout ll_title_container;
    private ViewPager vp_homer_image_show;

    private Bundle bundle;
    private Integer currentIndex;
    private List<Fragment> fragmentList;

    // 显示传过来的图片
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homer_image_show);

        bundle = getIntent().getExtras();
        // The launching intent must carry extras, otherwise getExtras yields null and this call
        // throws; a missing "currentIndex" key reads as 0, which opens the first image.
        currentIndex = bundle.getInt("currentIndex");

        initView();
        initViewListener();
        initViewPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.view_null);
        vp_homer_image_show = null;
        System.gc();
    }

    private void initView() {
        ll_title_container = (LinearLayout) findViewById(R.id.ll_title_container);
        btn_back = (TextView) findViewById(R.id.btn_back);
        vp_homer_image_show = (ViewPager) findViewById(R.id.vp_homer_image_show);
        // Makes the title bar holding the back button visible over the pager.
        ll_title_container.setVisibility(View.VISIBLE);
    }

    private void initViewListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewPage() {
        ShowImageFragment showImageFragment;
        fragmentList = new ArrayList<>();

        for (int i = 0; i < ImageGlobal.imagePathList.size(); i++) {
            showImageFragment = new ShowImageFragment(null);
            // Copied into a final local so each callback keeps its own path for the load it starts
            // later.
            final String picPath = ImageGlobal.imagePathList.get(i);
            showImageFragment.OnFragmentInitFinishListener(new FragmentInitFinishListener() {
                @Override
                public void OnFragmentInitFinish(ImageView imageView) {
                    // Uses the application context, so Glide ties this load to the application's
                    // lifecycle rather than to this activity's; dontAnimate shows the image
                    // without Glide's transition.
                    Glide.with(getApplicationContext())
                            .load(picPath)
                            .dontAnimate()
                            .into(imageView);
                }
            });
            fragmentList.add(showImageFragment);
        }
        vp_homer_image_show.setAdapter(new ShowImageFragmentAdapter(getSupportFragmentManager()));
        // Must follow setAdapter, because the pager has no pages to select before it has an
        // adapter; ViewPager clamps an out-of-range index to the first or last page.
        vp_homer_image_show.setCurrentItem(currentIndex);
    }

    private class ShowImageFragmentAdapter extends FragmentPagerAdapter {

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
