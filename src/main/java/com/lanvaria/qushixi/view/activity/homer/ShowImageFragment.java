/*
 * Shows one drawable resource in an ImageView and hands that ImageView to a registered listener
 * once the view is built. The resource id travels in the fragment's arguments, and initView reads
 * it back from there. The listener only fires if OnFragmentInitFinishListener was called before
 * onCreateView runs.
 */
package com.lanvaria.qushixi.view.activity.homer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.listener.FragmentInitFinishListener;

public class ShowImageFragment extends Fragment {

    private static final String TAG = "ShowImage";

    /**
     * May be null, in which case no image is set.
     */
    private Integer resId;

    private FragmentInitFinishListener fragmentInitFinishListener;

    public ImageView iv_show_image;

    /**
     * The fragment manager makes a restored fragment through this constructor; the image comes back
     * from the arguments.
     */
    public ShowImageFragment() {
        this(null);
    }

    /**
     * Kept over a configuration change, so a turned screen keeps the image and its listener.
     */
    public ShowImageFragment(Integer resId) {
        super();
        this.resId = resId;
        Bundle arguments = new Bundle();
        arguments.putSerializable("resId", resId);
        setArguments(arguments);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homer_image_show, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        iv_show_image = view.findViewById(R.id.iv_show_image);
        // Read from the arguments, not the field, so the value set when the fragment was built is
        // the one shown.
        resId = (Integer) getArguments().getSerializable("resId");

        if (resId != null) {
            iv_show_image.setImageResource(resId);
        }

        // Hands the ImageView to the listener once per view creation, so callers can adjust it
        // after the image is set.
        if (fragmentInitFinishListener != null) {
            fragmentInitFinishListener.OnFragmentInitFinish(iv_show_image);
        }
    }

    /**
     * Must be called before the view is created for the listener to be notified.
     */
    public void OnFragmentInitFinishListener(FragmentInitFinishListener fragmentInitFinishListener) {
        this.fragmentInitFinishListener = fragmentInitFinishListener;
    }
}
