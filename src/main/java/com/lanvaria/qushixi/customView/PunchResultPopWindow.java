/*
 * Shows a full-screen popup over the host activity that reports a check-in result: a success image
 * and text with the accumulated points, or a failure image and text. The constructor inflates the
 * layout, builds the PopupWindow and wires the listeners; an OutOfMemoryError during that setup is
 * caught and printed, so construction still completes. showing fills in the views, shows the popup
 * and dims the activity window. The dismiss listener later restores that window's opacity. What a
 * tap on the root layout does is left to subclasses through onRootClick.
 */
package com.lanvaria.qushixi.customView;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvaria.qushixi.R;

/**
 * 功能：打卡结果弹出窗口
 */
public abstract class PunchResultPopWindow {

	private Activity mActivity;
	private View mViewAnchor;

	private LayoutInflater mInflater;
	private PopupWindow mPopupWindow;

	private static final String TAG = "BottomPopWindow";
	private WindowManager.LayoutParams params;
	private Window mWindow;

	/** 根View **/
	private View rootView;
	/** 打卡成功/失败的图片与文字 **/
	private ImageView ic_punch_defeat_image;
	private ImageView ic_punch_success_image;
	private LinearLayout ll_punch_defeat_text;
	private LinearLayout ll_punch_success_text;
	private RelativeLayout rl_root;
	private TextView tv_punch_accumulate_point;

	public PunchResultPopWindow(Activity activity, View viewAnchor){
		this.mActivity = activity;
		this.mViewAnchor = viewAnchor;

		this.mInflater = LayoutInflater.from(activity);
		// params is the activity window's attributes object; the dim and alpha changes made below,
		// in showing and in onDismiss take effect only when passed back through setAttributes.
		this.params = activity.getWindow().getAttributes();
		this.mWindow = activity.getWindow();

		try {
			initView();
			initViewListener();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	private void initView() {

		rootView = mInflater.inflate(R.layout.item_punch_result_pop,null);

		// dimAmount 0.5 works together with FLAG_DIM_BEHIND added next; both are set on the
		// activity window, not on the popup.
		params.dimAmount = 0.5f;
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// 动态设置popwindow的高度与宽度
		mPopupWindow = new PopupWindow(rootView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

		// Focusable lets the popup receive key events, and with outside touch enabled a tap
		// outside closes it, which also fires the dismiss listener.
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		//点击外部消失
		mPopupWindow.setOutsideTouchable(true);
		//设置窗口渐入渐出动画
		mPopupWindow.setAnimationStyle(R.style.popWin_anim_style_down);

		// rl_root is the tap target whose clicks are forwarded to onRootClick.
		rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
		ic_punch_defeat_image = (ImageView) rootView.findViewById(R.id.ic_punch_defeat_image);
		ic_punch_success_image = (ImageView) rootView.findViewById(R.id.ic_punch_success_image);
		ll_punch_defeat_text = (LinearLayout) rootView.findViewById(R.id.ll_punch_defeat_text);
		ll_punch_success_text = (LinearLayout) rootView.findViewById(R.id.ll_punch_success_text);
		tv_punch_accumulate_point = (TextView) rootView.findViewById(R.id.tv_punch_accumulate_point);
	}

	private void initViewListener() {
		// 弹窗消失时设置
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				// After 800 ms, restores full window opacity, undoing the 0.5 alpha set in
				// showing(); the UI thread is not held meanwhile.
				mWindow.getDecorView().postDelayed(new Runnable() {
					@Override
					public void run() {
						params.alpha = 1f;
						mWindow.setAttributes(params);
					}
				}, 800);
			}
		});

		rl_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRootClick();
			}
		});
	}

	/**
	 * All four result views are hidden first, so a reused popup shows only one state; success
	 * needs both isSuccess true and a non-null point, e.g. (true, null) shows the failure views.
	 */
	public void showing(boolean isSuccess,String point) {

		ic_punch_defeat_image.setVisibility(View.INVISIBLE);
		ic_punch_success_image.setVisibility(View.INVISIBLE);
		ll_punch_defeat_text.setVisibility(View.INVISIBLE);
		ll_punch_success_text.setVisibility(View.INVISIBLE);

		if (isSuccess && point != null){
			ic_punch_success_image.setVisibility(View.VISIBLE);
			ll_punch_success_text.setVisibility(View.VISIBLE);
			tv_punch_accumulate_point.setText(point);

		}else {
			ic_punch_defeat_image.setVisibility(View.VISIBLE);
			ll_punch_defeat_text.setVisibility(View.VISIBLE);
		}

		// Centered in the anchor's window with zero offsets.
		mPopupWindow.showAtLocation(mViewAnchor, Gravity.CENTER,0,0);

		// Alpha is lowered only on the activity window; the popup has its own window, so it stays
		// fully opaque.
		params.alpha = 0.5f;
		mWindow.setAttributes(params);
	}

	/**
	 * Does nothing unless the popup exists and is showing, so repeated calls dismiss it only once.
	 */
	public void dismissing() {
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Runs for each tap on rl_root; the tap itself does not close the popup, so an implementation
	 * that wants it closed calls dismissing.
	 */
	public abstract void onRootClick();
}
