/*
 * Checks the member detail screen against the fake server. open builds the extras that the member
 * list and the contacts tab send, and the screen fills its state, school, contact and internship
 * fields from the server's answer. An intern's detail shows the internship block, opens a private
 * RongIM conversation and dials the phone. A non-intern's block is hidden, and for a teacher the
 * number shown and dialled is the server's, not the extra. Each check first waits on the state
 * text, because the answer arrives asynchronously.
 */
package com.lanvaria.qushixi.view.activity.contact;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.globla.ChatGoble;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatMemberDetailActivityTest extends ServerTestBase {

    /** The extras the member list and the contacts tab send. */
    private static ChatMemberDetailActivity open(String usernum, String name, String phone) {
        // isGroup is shared static state; clearing it keeps a group setting from an earlier test
        // from carrying over.
        ChatGoble.isGroup = false;
        return start(ChatMemberDetailActivity.class, new Intent().putExtra("usernum", usernum)
                .putExtra("name", name).putExtra("phone", phone).putExtra("activity", "member"));
    }

    private static String text(ChatMemberDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void internDetailShowsTheInternshipAndOpensAPrivateChatAndTheDialer() {
        final ChatMemberDetailActivity a = open("2021010103", "赵磊", "13800000003");
        // The state text is polled as the sign that the server's answer has been applied; the
        // other fields are then read once.
        waitFor(() -> "实习中".equals(text(a, R.id.tv_chat_member_detail_state)));
        assertEquals("赵磊", text(a, R.id.tv_title));
        assertEquals("学号", text(a, R.id.tv_chat_member_detail_id_key));
        assertEquals("2021010103", text(a, R.id.tv_chat_member_detail_stu_id));
        assertEquals("信息工程系", text(a, R.id.tv_chat_member_detail_department));
        assertEquals("软件1班", text(a, R.id.tv_chat_member_detail_class));
        assertEquals("13800000003", text(a, R.id.tv_chat_member_detail_phone));
        assertEquals("zhaolei@example.com", text(a, R.id.tv_chat_member_detail_email));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_internship_info_container).getVisibility());
        assertEquals("南京云帆软件有限公司", text(a, R.id.tv_chat_member_detail_company));
        assertEquals("江苏省南京市建邺区江东中路100号", text(a, R.id.tv_chat_member_detail_address));
        assertEquals("Java开发实习生", text(a, R.id.tv_chat_member_detail_job));
        // The start and end dates are shown joined by " ~ ".
        assertEquals("2024-03-01 ~ 2024-06-30", text(a, R.id.tv_chat_member_detail_time));

        a.findViewById(R.id.btn_contact_chat_member_detail_msg).performClick();
        Intent conversation = shadowOf(a).getNextStartedActivity();
        // The conversation is addressed by URI: the last path segment names the type, and the
        // targetId query parameter carries the member number.
        assertEquals("private", conversation.getData().getLastPathSegment());
        assertEquals("2021010103", conversation.getData().getQueryParameter("targetId"));
        // Started with that intent, ChatActivity shows a private chat, titled with the member's
        // name and with the member-list icon hidden.
        ChatActivity chat = start(ChatActivity.class, conversation);
        assertEquals("赵磊", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.iv_chat_member).getVisibility());

        a.findViewById(R.id.btn_contact_chat_member_detail_call).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13800000003"), dial.getData());
    }

    @Test
    public void othersAreNotInterningAndTheServersPhoneIsDialled() {
        final ChatMemberDetailActivity student = open("2021010202", "周杰", "13800000005");
        waitFor(() -> "未在实习".equals(text(student, R.id.tv_chat_member_detail_state)));
        assertEquals(View.GONE, student.findViewById(R.id.ll_internship_info_container).getVisibility());
        // The hidden company field stays empty rather than keeping text from an earlier member.
        assertEquals("", text(student, R.id.tv_chat_member_detail_company));

        // the search list sends the phone it holds; the server's number is the one dialled
        final ChatMemberDetailActivity teacher = open("1001", "王建国", "13000000000");
        // A new screen, so the state is awaited again before reading the teacher's fields.
        waitFor(() -> "未在实习".equals(text(teacher, R.id.tv_chat_member_detail_state)));
        assertEquals("信息工程系", text(teacher, R.id.tv_chat_member_detail_department));
        // The phone shown is the server's 13900000001, not the 13000000000 passed in, and the dial
        // uses that same number.
        assertEquals("13900000001", text(teacher, R.id.tv_chat_member_detail_phone));
        teacher.findViewById(R.id.btn_contact_chat_member_detail_call).performClick();
        assertEquals(Uri.parse("tel:13900000001"), shadowOf(teacher).getNextStartedActivity().getData());
    }
}
