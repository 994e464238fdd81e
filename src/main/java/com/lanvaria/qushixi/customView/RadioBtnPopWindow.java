/*
 * Builds a centered popup holding a RadioGroup whose buttons come from a map of tag to label, and
 * reports each selection to the subclass through onRgCheckedChanged. The constructor inflates the
 * layout and sizes the popup from the map size. It then wires the dismiss and check listeners and
 * adds the buttons: the entries "reportsubmit" and "reportaudit" first, each followed by a
 * divider, then the remaining entries in the map's iteration order. The first button created is
 * checked, and because the listener is already set, the callback fires once during construction.
 * showing sets the activity window's alpha to 0.5, and any dismissal restores it.
 */
package com.lanvaria.qushixi.customView;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvaria.qushixi.R;

import java.util.Map;

/**
 * 功能：自定义单选弹出窗口
 */
public abstract class RadioBtnPopWindow{

	private Activity mActivity;
	private View mViewAnchor;

	private LayoutInflater mInflater;
	private PopupWindow mPopupWindow;

	/**
	 * Id of the first button added, kept at 0 until a button is made; that button is checked once
	 * building ends.
	 */
	private int firstRb;
	private static final String TAG = "BottomPopWindow";
	private WindowManager.LayoutParams params;
	private Window mWindow;

	/** 根View **/
	private View rootView;
	/** 单选按钮的容器 **/
	private RadioGroup rg_custom_contain;

	/**
	 * The map is read for its size before the report keys are taken out of it, and the caller's
	 * map loses those two keys.
	 */
	public RadioBtnPopWindow(Activity activity, View viewAnchor,Map<String,String> radioBtnInfos){
		this.mActivity = activity;
		this.mViewAnchor = viewAnchor;

		this.mInflater = LayoutInflater.from(activity);
		this.params = activity.getWindow().getAttributes();
		this.mWindow = activity.getWindow();

		initView(radioBtnInfos);
		initViewListener();

		setLineTextByLineId(radioBtnInfos);

	}

	private void initView(Map<String,String> radioBtnInfos) {

		rootView = mInflater.inflate(R.layout.item_pop_win_radio_btn,null);

		params.dimAmount = 0.5f;
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// The size counts the report entries too: four or fewer entries wrap to content, and five
		// or more fix the height at 600 pixels so the list stays within that height.
		if (radioBtnInfos.size() < 5){
			// 动态设置popwindow的高度与宽度
			mPopupWindow = new PopupWindow(rootView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}else{
			// 当有5个及以上子选项时，就需要限制显示的大小
			mPopupWindow = new PopupWindow(rootView,ViewGroup.LayoutParams.WRAP_CONTENT,600);
		}

		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		//点击外部消失
		mPopupWindow.setOutsideTouchable(true);
		//设置窗口渐入渐出动画
		mPopupWindow.setAnimationStyle(R.style.popWin_anim_style);;
		mPopupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_radius_bg));

		rg_custom_contain = (RadioGroup) rootView.findViewById(R.id.rg_custom_contain);

		// Reset so the first button built afterwards claims this field.
		firstRb = 0;
	}

	private void initViewListener() {
		// 弹窗消失时设置
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				// Restores full opacity at once on any dismissal, whether by an outside tap, the
				// back key or dismissing().
				params.alpha = 1f;
				mWindow.setAttributes(params);
			}
		});

		rg_custom_contain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// Passes the inflated root along with the group and the checked id.
				onRgCheckedChanged(group, checkedId,rootView);
			}
		});
	}

	/**
	 * The popup is shown before the activity window is dimmed; the dim flag and amount were
	 * already set in initView.
	 */
	public void showing() {
		mPopupWindow.showAtLocation(mViewAnchor, Gravity.CENTER,0,0);

		params.alpha = 0.5f;
		mWindow.setAttributes(params);
	}

	/**
	 * Does nothing unless the popup exists and is showing.
	 */
	public void dismissing() {
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
	}

	public abstract void onRgCheckedChanged(RadioGroup view,@IdRes int checkedId,View rootView);

	/***
	 * 根据Map中的元素创建RadioButton及分割线
	 * @param radioBtnInfos：根据Map对象中的元素创建RadioButton
	 */
	private void setLineTextByLineId(Map<String,String> radioBtnInfos) {

		// Without the container no buttons can be added, so the method logs and returns, and
		// nothing gets checked.
		if (rg_custom_contain == null){
			Log.e(TAG, "setLineTextByLineId: --------------- 找不到父容器");
			return;
		}

		/** 首先添加周报审核信息 **/
		showWeekInfo(radioBtnInfos);

		// Counted once the report entries are taken out: 3 entries left give 2 dividers, because
		// tag stops the divider after the last button.
		int length = radioBtnInfos.size();
		int tag = 1;

		// Buttons follow the iteration order of the Map implementation passed in.
		for (Map.Entry<String,String> radioBtnMap : radioBtnInfos.entrySet()){

			RadioButton rb = new RadioButton(mActivity);

			/**
			 * 当android:API >= 17时，就才能使用生成ID的方法
			 *
			 *  firstRb==0：记录第一个按钮的id，用于默认选中
			 * */
			if (Build.VERSION.SDK_INT >= 17){
				if (firstRb==0){
					firstRb = View.generateViewId();
					rb.setId(firstRb);
				}else{
					rb.setId(View.generateViewId());
				}
			}else{
				if (firstRb==0){
					// (int)(Math.random()*1000) gives a value from 0 to 999.
					firstRb = (int)(Math.random()*1000);
					rb.setId(firstRb);
				}else{
					rb.setId((int)(Math.random()*1000));
				}
			}

			// The map key is stored as the tag, so a handler can tell the options apart by key
			// rather than by the generated id.
			rb.setTag(radioBtnMap.getKey());
			rb.setText(radioBtnMap.getValue());
			// 300 pixels of left padding and 10 above and below each label.
			rb.setPadding(300,10, 0, 10);
			rb.setTextColor(Color.parseColor("#000000"));
			// With no unit given, setTextSize reads 20 as scaled pixels.
			rb.setTextSize(20);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rb.setLayoutParams(layoutParams);
			rg_custom_contain.addView(rb);

			//设置线分割条
			if (tag < length){

				ImageView iv = new ImageView(mActivity);
				iv.setBackgroundColor(Color.parseColor("#FFd0d0d0"));
				// A divider one pixel high that spans the group's width.
				iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
				iv.setPadding(0, 10, 0, 0);

				rg_custom_contain.addView(iv);

				tag++;
			}
		}

		// 一开始就选中第一个RadioButton
		rg_custom_contain.check(firstRb);
	}

	/**
	 * Each report key present with a non-empty label gets a button followed by a divider, even
	 * when no other entries remain. The key is then removed so the main loop does not add it a
	 * second time, and these buttons come before the others. When both are present, submit comes
	 * before audit.
	 */
	private void showWeekInfo(Map<String,String> radioBtnInfos){
		// 当没有周报提交信息时，我们就不会添加这个选项RadioButton
		if (!"".equals(radioBtnInfos.get("reportsubmit")) && radioBtnInfos.get("reportsubmit") != null){
			RadioButton rb = new RadioButton(mActivity);

			/**
			 * 当android:API >= 17时，就才能使用生成ID的方法
			 *
			 *  firstRb==0：记录第一个按钮的id，用于默认选中
			 * */
			if (Build.VERSION.SDK_INT >= 17){
				if (firstRb==0){
					firstRb = View.generateViewId();
					rb.setId(firstRb);
				}else{
					rb.setId(View.generateViewId());
				}
			}else{
				if (firstRb==0){
					firstRb = (int)(Math.random()*1000);
					rb.setId(firstRb);
				}else{
					rb.setId((int)(Math.random()*1000));
				}
			}

			// The tag is set to the key literal, matching the tag scheme of the other buttons.
			rb.setTag("reportsubmit");
			rb.setText(radioBtnInfos.get("reportsubmit"));
			rb.setPadding(300,10, 0, 10);
			rb.setTextColor(Color.parseColor("#000000"));
			rb.setTextSize(20);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rb.setLayoutParams(layoutParams);
			rg_custom_contain.addView(rb);

			//设置线分割条
			ImageView iv = new ImageView(mActivity);
			iv.setBackgroundColor(Color.parseColor("#FFd0d0d0"));
			iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
			iv.setPadding(0, 10, 0, 0);

			rg_custom_contain.addView(iv);

			// 添加完毕就删除，防止干扰
			radioBtnInfos.remove("reportsubmit");
		}

		// 当没有周报审核信息提交时，我们就不会添加这个选项RadioButton
		if (!"".equals(radioBtnInfos.get("reportaudit")) && radioBtnInfos.get("reportaudit") != null){
			// Built exactly like the submit button; if no button exists yet, this one becomes the
			// default checked choice.
			RadioButton rb = new RadioButton(mActivity);

			/**
			 * 当android:API >= 17时，就才能使用生成ID的方法
			 *
			 *  firstRb==0：记录第一个按钮的id，用于默认选中
			 * */
			if (Build.VERSION.SDK_INT >= 17){
				if (firstRb==0){
					firstRb = View.generateViewId();
					rb.setId(firstRb);
				}else{
					rb.setId(View.generateViewId());
				}
			}else{
				if (firstRb==0){
					firstRb = (int)(Math.random()*1000);
					rb.setId(firstRb);
				}else{
					rb.setId((int)(Math.random()*1000));
				}
			}

			rb.setTag("reportaudit");
			rb.setText(radioBtnInfos.get("reportaudit"));
			rb.setPadding(300,10, 0, 10);
			rb.setTextColor(Color.parseColor("#000000"));
			rb.setTextSize(20);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rb.setLayoutParams(layoutParams);
			rg_custom_contain.addView(rb);

			//设置线分割条
			ImageView iv = new ImageView(mActivity);
			iv.setBackgroundColor(Color.parseColor("#FFd0d0d0"));
			iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
			iv.setPadding(0, 10, 0, 0);

			rg_custom_contain.addView(iv);

			// 添加完毕就删除，防止干扰
			radioBtnInfos.remove("reportaudit");
		}
	}
}
