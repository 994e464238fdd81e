/*
 * Drives a group chat from the contacts side. openGroup sets ChatGoble's static group fields, lets
 * RongIM start the group conversation from a bare activity, and returns the started intent after
 * checking that it resolves to ChatActivity. memberList clicks the chat's member icon and starts
 * ChatMemberIntroActivity with the captured intent, and names joins the names shown on the rows.
 * ChatMemberIntroActivityTest reuses these helpers. The test expects group 4 to hold 张伟 and 赵磊.
 */
package com.lanvaria.qushixi.view.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.globla.ChatGoble;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends ServerTestBase {

    /** What HomeActivity does on a tap on a group of the contacts tab: the intent RongIM sends. */
    static Intent openGroup(String groupId, String masterNum, String name) {
        // A plain Activity stands in for HomeActivity; only the activity it is asked to start is
        // inspected.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // ChatGoble holds static state read by the chat screens, so it is set before the
        // conversation starts and stays set until something clears it.
        ChatGoble.currentGroupId = groupId;
        ChatGoble.currentUserNum = masterNum;
        ChatGoble.isGroup = true;
        RongIM.getInstance().startConversation(home, Conversation.ConversationType.GROUP, groupId, name);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest routes RongIM's intent to
        // ChatActivity.
        assertEquals(ChatActivity.class.getName(),
                home.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    /** Opens the member list from the group chat's member icon. */
    static ChatMemberIntroActivity memberList(ChatActivity chat) {
        chat.findViewById(R.id.iv_chat_member).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatMemberIntroActivity.class.getName(), intent.getComponent().getClassName());
        return start(ChatMemberIntroActivity.class, intent);
    }

    static String names(ListView list) {
        StringBuilder b = new StringBuilder();
        // Only existing child views, meaning the laid-out rows, are read. Names are comma-joined
        // with no leading comma, for example "张伟,赵磊".
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i)
                    .findViewById(R.id.tv_contact_chat_member_intro_name)).getText());
        }
        return b.toString();
    }

    @Test
    public void groupChatListsTheMembersAndOpensOnesDetail() {
        ChatActivity chat = start(ChatActivity.class, openGroup("4", "2021010101", "课程设计小组"));
        assertEquals("课程设计小组", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_chat_member).getVisibility());

        ChatMemberIntroActivity intro = memberList(chat);
        final ListView list = intro.findViewById(R.id.lv_contact_chat_member_intro);
        // The members arrive from the server asynchronously, so the row count is polled rather
        // than read once.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("成员列表", ((TextView) intro.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("张伟,赵磊", names(list));
        // Glide loads the portrait asynchronously; the wait ends once the second row's image holds
        // a GlideDrawable.
        waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.iv_contact_chat_member_intro_protrait))
                .getDrawable() instanceof GlideDrawable);

        // The second row is 赵磊; his number, name and phone must travel as the detail screen's
        // extras.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(intro).getNextStartedActivity();
        assertEquals(ChatMemberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2021010103", detail.getStringExtra("usernum"));
        assertEquals("赵磊", detail.getStringExtra("name"));
        assertEquals("13800000003", detail.getStringExtra("phone"));

        // Back finishes the chat, and the test also expects the static isGroup flag to be cleared.
        chat.findViewById(R.id.ll_back).performClick();
        assertTrue(chat.isFinishing());
        assertFalse(ChatGoble.isGroup);
    }
}
