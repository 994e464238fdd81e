/*
 * Exercises HomeActivity's contacts tab against the fake server's users, groups and group_members.
 * openContacts signs in, opens the tab and waits until the classmate list shows the expected row
 * count and a RongIM user-info provider is set. It assigns the home field that list and
 * memberDetail read, so both always act on the latest sign-in. Groups are compared as
 * name|header|member count and people as name||. The tests cover student and teacher identities,
 * opening a group chat, deleting a personal group and searching for a classmate.
 */
package com.lanvaria.qushixi.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;

import static com.lanvaria.qushixi.HomeTests.*;
import static org.junit.Assert.*;

public class ContactFragmentTest extends ServerTestBase {

    private HomeActivity home;

    /** Signs in as this user and opens the contacts tab once the classmates are listed. */
    private void openContacts(String usernum, int classmates) {
        // The provider is static; clearing it stops a value left by an earlier test from
        // satisfying the wait too early.
        RongIM.setUserInfoProvider(null, false);
        home = start(HomeActivity.class, homeIntent(server.store(), usernum));
        home.findViewById(R.id.ll_home_menu_contact).performClick();
        waitFor(() -> list(R.id.lv_contact_classmate).getVisibility() == View.VISIBLE
                && list(R.id.lv_contact_classmate).getChildCount() == classmates
                && RongIM.getUserInfoProvider() != null);
    }

    private ListView list(int id) {
        return home.findViewById(id);
    }

    /** The member screen started, with the person it shows and where it was opened from. */
    private String memberDetail() {
        // The "activity" extra records where the detail was opened: "home" from search results,
        // "member" from the classmate list.
        Intent i = waitForStarted(home);
        return i.getComponent().getShortClassName() + " " + i.getStringExtra("usernum") + " " + i.getStringExtra("name")
                + " " + i.getStringExtra("phone") + " " + i.getStringExtra("activity");
    }

    @Test
    public void studentSeesClassAndPersonalGroupsAndClassmatesAndOpensAGroupChat() {
        openContacts("2021010101", 3);
        assertEquals(View.GONE, list(R.id.lv_contact_dep_group).getVisibility());
        // A student sees no department group, one class group of 4 members and two personal
        // groups.
        assertEquals("[软件1班|班主任:王建国|4]", rows(list(R.id.lv_contact_class_group)).toString());
        assertEquals(Arrays.asList("课程设计小组|群主：张伟|2", "实习交流群|群主：王建国|3"), rows(list(R.id.lv_contact_person_group)));
        assertEquals(3, rows(list(R.id.lv_contact_classmate)).size());
        assertTrue(rows(list(R.id.lv_contact_classmate)).containsAll(Arrays.asList("张伟||", "刘芳||", "赵磊||")));

        tap(row(list(R.id.lv_contact_class_group), "软件1班"));
        Intent chat = waitForStarted(home);
        // The chat intent is checked by what the package manager resolves it to. Its URI carries
        // the conversation type in the path and the group id and title as query parameters.
        assertEquals("com.lanvaria.qushixi.view.activity.contact.ChatActivity",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals("/conversation/group 1 软件1班", chat.getData().getPath() + " " + chat.getData().getQueryParameter("targetId")
                + " " + chat.getData().getQueryParameter("title"));
    }

    @Test
    public void aGroupOpensItsChatAlsoWhenTheChatTokenFailed() {
        // The block runs while the server fails Home/Login/getToken, so the tab opens without a
        // chat token; the group row must still open its chat.
        failing("Home/Login/getToken", () -> {
            home = start(HomeActivity.class, homeIntent(server.store(), "2021010101"));
            home.findViewById(R.id.ll_home_menu_contact).performClick();
        });
        // This wait covers only the class group row, since openContacts and its provider wait are
        // not used here.
        waitFor(() -> list(R.id.lv_contact_class_group).getChildCount() == 1);
        tap(row(list(R.id.lv_contact_class_group), "软件1班"));
        assertEquals("1", waitForStarted(home).getData().getQueryParameter("targetId"));
    }

    @Test
    public void deletingAPersonalGroupLeavesItOnTheServer() {
        openContacts("2021010101", 3);
        View group = row(list(R.id.lv_contact_person_group), "课程设计小组");
        // A positive scrollX shows the swipe moved the row left to reveal its delete button.
        swipeLeft(group);
        assertTrue(group.getScrollX() > 0);
        group.findViewById(R.id.iv_delete).performClick();
        // Group 4 had 2 members. After the delete one membership row remains, so the group is left
        // for the other member rather than removed.
        waitFor(() -> rows(list(R.id.lv_contact_person_group)).toString().equals("[实习交流群|群主：王建国|3]")
                && server.store().where("group_members", "group_id", "4").size() == 1);
        assertEquals("2021010103", server.store().where("group_members", "group_id", "4").get(0).get("usernum").getAsString());
    }

    @Test
    public void findingAClassmateByNameOpensTheirDetail() {
        openContacts("2021010101", 3);
        EditText find = home.findViewById(R.id.et_find_contact_by_name);
        ListView found = home.findViewById(R.id.lv_search_student_content);
        find.setText("刘");
        // The result list becomes visible as soon as text is typed, before its rows arrive, so the
        // single match is waited for separately.
        assertEquals(View.VISIBLE, found.getVisibility());
        waitFor(() -> found.getChildCount() == 1);
        row(found, "刘芳").performClick();
        assertEquals(".view.activity.contact.ChatMemberDetailActivity 2021010102 刘芳 13800000002 home", memberDetail());
        // Picking a result hides the result list again.
        assertEquals(View.GONE, found.getVisibility());

        tap(row(list(R.id.lv_contact_classmate), "赵磊"));
        assertEquals(".view.activity.contact.ChatMemberDetailActivity 2021010103 赵磊 13800000003 member", memberDetail());
    }

    @Test
    public void teachersGetTheirContactsByIdentity() {
        // 班主任: the department group, the groups of both classes, the personal group, both classes' students
        openContacts("1001", 5);
        assertEquals("[信息工程系|系主任:李淑芬|7]", rows(list(R.id.lv_contact_dep_group)).toString());
        assertEquals(Arrays.asList("软件1班|班主任:王建国|4", "软件2班|班主任:王建国|3"), rows(list(R.id.lv_contact_class_group)));
        assertEquals("[实习交流群|群主：王建国|3]", rows(list(R.id.lv_contact_person_group)).toString());

        // 系主任: the department group and its members
        openContacts("1002", 7);
        assertEquals("[信息工程系|系主任:李淑芬|7]", rows(list(R.id.lv_contact_dep_group)).toString());
        assertTrue(rows(list(R.id.lv_contact_classmate)).containsAll(Arrays.asList("王建国||", "孙丽||", "张伟||")));

        // 校领导: the groups of every department but 测试系, and their members
        for (String dep : new String[]{"6','group_name':'机电工程系','dep_id':'2", "7','group_name':'测试系','dep_id':'3"}) {
            // Each entry splices extra fields into the JSON: it closes the group_id value and adds
            // group_name and dep_id. Its first character is the group id, reused for the member
            // row. The first entry gives group 6 in department 2, the second group 7 in department
            // 3, both with user 1003 as master and only member.
            add(server.store(), "groups", "{'group_id':'" + dep + "','type':'dep','master_usernum':'1003','master_name':'陈志远'}");
            add(server.store(), "group_members", "{'group_id':'" + dep.substring(0, 1) + "','usernum':'1003'}");
        }
        openContacts("1003", 8);
        List<String> groups = rows(list(R.id.lv_contact_dep_group));
        assertEquals(2, groups.size());
        // Only the added group in department 2 is listed, beside the existing department group;
        // the test department's group is left out, and the count of 1 is user 1003 alone.
        assertTrue(groups.containsAll(Arrays.asList("信息工程系|系主任:李淑芬|7", "机电工程系|系主任:陈志远|1")));
    }
}
