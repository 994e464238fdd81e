package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for RongCloud IMKit 2.x ConversationListFragment: 一个 ListView，
 * 列出本进程里打开过的会话的标题（onResume 时刷新），点一项重新打开该会话。
 */
public class ConversationListFragment extends Fragment {

    private Uri uri;
    private ArrayAdapter<String> adapter;

    /**
     * The Uri is stored but never read, so every opened conversation is listed; in IMKit the Uri
     * picks which conversation types the list shows and whether they are grouped.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = RongIM.getConversations().get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(), c.getConversationTitle());
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.clear();
        for (Conversation c : RongIM.getConversations()) {
            adapter.add(c.getConversationTitle());
        }
    }
}
