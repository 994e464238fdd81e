/*
 * Checks the member list of class group 1, whose master, teacher 1001, comes before its three
 * students. It then checks that an unknown group id and an error page from getGroupUser both end
 * in the same failure toast. The toast count is taken before each attempt, so the wait looks for a
 * new toast, not the earlier one.
 */
package com.lanvaria.qushixi.view.activity.contact;

import android.widget.ListView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class ChatMemberIntroActivityTest extends ServerTestBase {

    @Test
    public void classGroupHoldsItsMasterAndStudentsAndAnUnknownGroupOrAnErrorPageFails() {
        ChatActivity chat = start(ChatActivity.class, ChatActivityTest.openGroup("1", "1001", "软件1班"));
        ChatMemberIntroActivity intro = ChatActivityTest.memberList(chat);
        final ListView list = intro.findViewById(R.id.lv_contact_chat_member_intro);
        // The list is filled asynchronously; four rows means the master plus the three students.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("王建国,张伟,刘芳,赵磊", ChatActivityTest.names(list));

        chat = start(ChatActivity.class, ChatActivityTest.openGroup("99", "1001", "已解散"));
        int toasts = ShadowToast.shownToastCount();
        ChatActivityTest.memberList(chat);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("获取成员组信息失败", ShadowToast.getTextOfLatestToast());

        // the server answers with an error page: the screen says the list failed
        ChatActivity failedChat = start(ChatActivity.class, ChatActivityTest.openGroup("1", "1001", "软件1班"));
        int before = ShadowToast.shownToastCount();
        // The error page is served only while this memberList call runs.
        failing("Api/api/getGroupUser", () -> ChatActivityTest.memberList(failedChat));
        waitFor(() -> ShadowToast.shownToastCount() > before);
        assertEquals("获取成员组信息失败", ShadowToast.getTextOfLatestToast());
    }
}
