/*
 * Shows the current chat group's members as a list of portraits and names, and opens a member's
 * detail screen when a row is tapped. onCreate binds the views, attaches the adapter to an empty
 * list and starts a background POST for the group's members. The reply comes back through
 * dealDataFromWeb, which rebuilds memberInfoDTOList, refreshes the adapter and starts the portrait
 * refresh pass. The adapter, the refresh pass and onDestroy all share the member list and the two
 * address lists held by the activity.
 */
package com.lanvaria.qushixi.view.activity.contact;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.ConMemberDetailResult;
import com.lanvaria.qushixi.Result.ConMemberIntroResult;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.globla.ChatGoble;
import com.lanvaria.qushixi.util.BitmapUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成员
 */

public class ChatMemberIntroActivity extends RootActivity {
    private static final String TAG = "ChatMemberIntro";
    /**
     * One instance is reused to parse every server reply into ConMemberIntroResult.
     */
    private Gson gson = new Gson();

    private LinearLayout ll_back;
    private TextView tv_title;

    private ListView lv_contact_chat_member_intro;
    /**
     * Backs the adapter. It is cleared and refilled on each successful reply and set to null in
     * onDestroy.
     */
    private List<MemberInfoDTO> memberInfoDTOList;
    private ChatMemberBaseAdapter chatMemberBaseAdapter;
    private BitmapUtil bitmapUtil;
    /**
     * Read by refreshMemberPortrait alongside memberCacheAddressList: entry i is a server-relative
     * portrait path, or "no" when there is none. Entry i of the cache list is the local file for
     * that same member.
     */
    private List<String> memberPortraitAddressList;
    private Bitmap portrait;
    private List<String> memberCacheAddressList;
    /**
     * Cursor for the portrait pass. It is reset to 0 before each rebuild, so a later reply
     * restarts the pass from the first member.
     */
    private Integer memberPortraitAddressIndex = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_chat_member_intro);
        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (portrait != null) {
            portrait.recycle();
            portrait = null;
        }
        // Swapping in an empty layout before the list and adapter are set to null detaches the
        // ListView from them.
        setContentView(R.layout.view_null);
        memberInfoDTOList = null;
        chatMemberBaseAdapter = null;
        System.gc();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        lv_contact_chat_member_intro = (ListView) findViewById(R.id.lv_contact_chat_member_intro);
        memberInfoDTOList = new ArrayList<>();
        memberPortraitAddressList = new ArrayList<>();
        memberCacheAddressList = new ArrayList<>();
        chatMemberBaseAdapter = new ChatMemberBaseAdapter();
        // The adapter is attached while the list is still empty, so the ListView shows no rows
        // until the web reply arrives.
        lv_contact_chat_member_intro.setAdapter(chatMemberBaseAdapter);

        bitmapUtil = new BitmapUtil();
    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    private void initViewContent() {
        tv_title.setText("成员列表");
        Map<String, String> webParams = new HashMap<>();
        webParams.put("usernum", ChatGoble.currentUserNum); // 用户学号
        webParams.put("groupid", ChatGoble.currentGroupId); // 群号
        // The job is given this activity and a request sign. The reply comes back as a Message
        // whose what field holds that sign, which dealDataFromWeb uses to route it.
        new RootActivity.GetJsonFromWebJob("http://203.0.113.10/index.php/Api/api/getGroupUser", "post", webParams, WebConstant.CHAT_MEMBER_REQUEST_SIGN, this).start();

    }

    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        // Assumes obj is non-null. The raw text is logged and then checked before Gson parses it.
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;

        Log.e(TAG, "dealDataFromWeb: -----------" + result);

        if (WebConstant.CHAT_MEMBER_REQUEST_SIGN == webSign) { // 获取群成员信息
            // A reply counts as a success only when its text contains the status 1 pair. Anything
            // else gets the toast and leaves the current list as it is.
            if (!result.contains("\"status\":1")) { // 获取成员信息失败
                Toast.makeText(this, "获取成员组信息失败", Toast.LENGTH_SHORT).show();
            } else {
                ConMemberIntroResult memberIntroResult = gson.fromJson(result, ConMemberIntroResult.class);

                ConMemberDetailResult[] conMemberDetailResults = memberIntroResult.getData();
                // A successful reply with a null or empty data array is treated the same as a
                // failure, so the old rows stay on screen.
                if (conMemberDetailResults == null || conMemberDetailResults.length <= 0) {
                    Toast.makeText(this, "获取成员组信息失败", Toast.LENGTH_SHORT).show();
                } else {
                    memberInfoDTOList.clear();
                    memberPortraitAddressList.clear();
                    memberCacheAddressList.clear();
                    memberPortraitAddressIndex = 0;
                    for (ConMemberDetailResult conMemberDetailResult:conMemberDetailResults) {
                        // The portrait starts out null. Each photo path is prefixed with the
                        // server host to make the URL that Glide loads in getView.
                        memberInfoDTOList.add(new MemberInfoDTO(null,
                                conMemberDetailResult.getName(),
                                conMemberDetailResult.getUsernum(),
                                conMemberDetailResult.getPhone(),
                                "http://203.0.113.10" + conMemberDetailResult.getPhoto()));
                    }
                    chatMemberBaseAdapter.notifyDataSetChanged();
                    // 刷新成员头像
                    refreshMemberPortrait();
                }
            }
        }
    }

    /**
     * 刷新成员头像
     */
    private void refreshMemberPortrait() {
        Log.w(TAG, "refreshMemberPortrait: 刷新成员头像 ----- 当前下标：" + memberPortraitAddressIndex +
                "---- 头像地址总长度：" + memberPortraitAddressList.size());
        // Walks the two address lists one entry per call. Recursion replaces a loop here, so each
        // skipped entry adds one stack frame.
        if (memberPortraitAddressIndex < memberPortraitAddressList.size()) {
            String portraitFilePath = memberCacheAddressList.get(memberPortraitAddressIndex);
            // The index is advanced before the branch, so the portrait path for the current entry
            // is read at index minus one.
            memberPortraitAddressIndex++;
            // A portrait whose cache file already exists is skipped, and the pass moves straight
            // on to the next member.
            if (BitmapUtil.judgeBitmapExit(portraitFilePath)) {
                refreshMemberPortrait();
            } else {
                // "no" marks a member with no portrait. Otherwise the download is handed to
                // BitmapUtil with the cache path and 45 as arguments, and this call returns
                // without recursing further.
                if (!"no".equals(memberPortraitAddressList.get(memberPortraitAddressIndex-1))) {
                    bitmapUtil.obtainUserPortraitByWeb("http://203.0.113.10" + memberPortraitAddressList.get(memberPortraitAddressIndex-1), portraitFilePath, 45, null);
                } else {
                    refreshMemberPortrait();
                }
            }
        } else {
            // Reached once the index passes the end of the list. Resetting the adapter is posted
            // to the UI thread, so this works even if the pass is continued from another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatMemberBaseAdapter.notifyDataSetChanged();
                    lv_contact_chat_member_intro.setAdapter(chatMemberBaseAdapter);
                }
            });
        }
    }

    /**
     * Holds one row's data: name, user number and phone are passed on to the detail screen, and
     * the full portrait URL is used for display.
     */
    class MemberInfoDTO {
        private Bitmap memberPortrait;
        private String memberName;
        private String memberNum;
        private String memberPhone;
        private String memberUrlPortrait;

        public MemberInfoDTO(Bitmap memberPortrait, String memberName, String memberNum, String memberPhone, String memberUrlPortrait) {
            this.memberPortrait = memberPortrait;
            this.memberName = memberName;
            this.memberNum = memberNum;
            this.memberPhone = memberPhone;
            this.memberUrlPortrait = memberUrlPortrait;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getMemberNum() {
            return memberNum;
        }

        public void setMemberNum(String memberNum) {
            this.memberNum = memberNum;
        }

        public Bitmap getMemberPortrait() {
            return memberPortrait;
        }

        public void setMemberPortrait(Bitmap memberPortrait) {
            this.memberPortrait = memberPortrait;
        }

        public String getMemberPhone() {
            return memberPhone;
        }

        public void setMemberPhone(String memberPhone) {
            this.memberPhone = memberPhone;
        }

        public String getMemberUrlPortrait() {
            return memberUrlPortrait;
        }

        public void setMemberUrlPortrait(String memberUrlPortrait) {
            this.memberUrlPortrait = memberUrlPortrait;
        }
    }


    class ChatMemberBaseAdapter extends BaseAdapter {
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            // Reads memberInfoDTOList directly, so notifyDataSetChanged is needed after every
            // change to the list.
            return memberInfoDTOList.size();
        }

        @Override
        public Object getItem(int position) {
            return memberInfoDTOList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // MemberInfoDTO does not override hashCode, so the id is identity-based and changes
            // when the list is rebuilt.
            return memberInfoDTOList.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(ChatMemberIntroActivity.this);
            final MemberInfoDTO memberInfoDTO = memberInfoDTOList.get(position);
            // A fresh row is inflated only when no recycled view is offered. Recycled rows reuse
            // the ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_contact_chat_member_intro, null);

                viewHolder = new ViewHolder();
                viewHolder.iv_contact_chat_member_intro_protrait = (ImageView) convertView.findViewById(R.id.iv_contact_chat_member_intro_protrait);
                viewHolder.tv_contact_chat_member_intro_name = (TextView) convertView.findViewById(R.id.tv_contact_chat_member_intro_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Glide takes the application context and shows the placeholder until the URL loads.
            // dontAnimate keeps recycled rows from cross-fading between two members' images.
            Glide.with(getApplicationContext())
                    .load(memberInfoDTO.getMemberUrlPortrait())
                    .dontAnimate()
                    .placeholder(R.drawable.ic_contact_chat_member_icon)
                    .centerCrop()
                    .into(viewHolder.iv_contact_chat_member_intro_protrait);
            viewHolder.tv_contact_chat_member_intro_name.setText(memberInfoDTO.getMemberName());

            // The listener is set again on every bind, so a recycled row opens the member it
            // currently shows. The final memberInfoDTO is captured for the click.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> acParams = new HashMap<>();
                    acParams.put("usernum", memberInfoDTO.getMemberNum());
                    acParams.put("name", memberInfoDTO.getMemberName());
                    acParams.put("phone", memberInfoDTO.getMemberPhone());
                    acParams.put("activity", "member");
                    // The detail activity is started by class name. The member's number, name and
                    // phone are passed, and "activity" is set to "member" to mark where the call
                    // came from.
                    activityChange("com.lanvaria.qushixi.view.activity.contact.ChatMemberDetailActivity", acParams, null);
                }
            });

            return convertView;
        }


    }

    /**
     * Caches the two child views of a row so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv_contact_chat_member_intro_protrait;
        TextView tv_contact_chat_member_intro_name;
    }


}
