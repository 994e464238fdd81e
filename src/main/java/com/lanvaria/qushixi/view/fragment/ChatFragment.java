package com.lanvaria.qushixi.view.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

public class ChatFragment extends Fragment {

    private Context context;
    private HomeActivity homeActivity;

    private LinearLayout ll_back;
    private TextView tv_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_chat, container, false);
        context = view.getContext();
        // The cast requires the host to be HomeActivity; the URI builder later reads the package
        // name through it.
        homeActivity = (HomeActivity) getActivity();

        initView(view);

        // A clickable root consumes touches, so taps on empty areas do not pass to views behind
        // this fragment.
        view.setClickable(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initViewContent();
    }

    private void initView(View v) {
        ll_back = (LinearLayout) v.findViewById(R.id.ll_back);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
    }

    private void initViewContent() {
        ll_back.setVisibility(View.GONE);
        tv_title.setText("会话");

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses replace rather than add, so each resume swaps out the previous list fragment
        // instead of stacking another copy.
        transaction.replace(R.id.fl_chat_fragment_container, getConversationListFrag());
        transaction.commit();
    }


    private android.support.v4.app.Fragment getConversationListFrag() {
        ConversationListFragment fragment = new ConversationListFragment();

        // The URI path is "conversation", and each of the private, group and discussion types gets
        // the query value "false" under the parameter name the library gives that type.
        Uri uri = Uri.parse("rong://" + homeActivity.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .build();
        fragment.setUri(uri);
        return fragment;
    }

}
