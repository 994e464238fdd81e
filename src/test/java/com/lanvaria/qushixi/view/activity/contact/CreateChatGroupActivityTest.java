/*
 * Tests creating a discussion group. open builds the extras ContactFragment sends: the logged-in
 * user as JSON without the password, and the class-2101 students as a CreateGroupMembersDTO. It
 * then starts the screen and lays it out. tap toggles a classmate row and updates the joined
 * count. submit opens the name popup, types the name and confirms. members reads the new group's
 * member numbers back from the fake server's store. The tests cover a normal creation, a retry
 * after a failed creation, a ticked member the server no longer knows, the refusals for no member
 * and no name, and a teacher's group.
 */
package com.lanvaria.qushixi.view.activity.contact;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.GetStudentDetailResult;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.dto.CreateGroupMembersDTO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateChatGroupActivityTest extends ServerTestBase {
    private static final Gson GSON = new Gson();

    /** The extras ContactFragment's + sends: the user as logged in, the classmates of class 2101. */
    private CreateChatGroupActivity open(String type, String collection, String key, String usernum) {
        // deepCopy keeps the password removal from altering the record the store still holds.
        JsonObject user = server.store().find(collection, key, usernum).deepCopy();
        user.remove("password");
        List<GetStudentDetailResult> classmates = new ArrayList<>();
        for (JsonObject s : server.store().where("students", "classno", "2101")) {
            classmates.add(GSON.fromJson(s, GetStudentDetailResult.class));
        }
        // The user goes under "userResult" and the classmates under "members", both as Gson JSON
        // strings; "type" is passed through as given.
        CreateChatGroupActivity a = start(CreateChatGroupActivity.class, new Intent().putExtra("type", type)
                .putExtra("userResult", GSON.toJson(user))
                .putExtra("members", GSON.toJson(new CreateGroupMembersDTO(classmates))));
        // Idling the main looper runs what onCreate posted, so the list rows exist before tap
        // reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    private static void tap(CreateChatGroupActivity a, int row) {
        ((ListView) a.findViewById(R.id.lv_contact_create_group)).getChildAt(row).performClick();
    }

    private static String amount(CreateChatGroupActivity a) {
        return ((TextView) a.findViewById(R.id.tv_contact_create_group_member_amount)).getText().toString();
    }

    private static PopupWindow submit(CreateChatGroupActivity a, String name) {
        a.findViewById(R.id.btn_contact_create_group_submit).performClick();
        // The popup is taken as the application's latest one, so it is read only after the click
        // that shows it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_create_group_name)).setText(name);
        pop.getContentView().findViewById(R.id.btn_create_group_sure).performClick();
        return pop;
    }

    private static Set<String> members(String groupName) {
        // The group is found by its name, and its group_id then selects the rows of group_members.
        String id = server.store().find("groups", "group_name", groupName).get("group_id").getAsString();
        // A TreeSet sorts the numbers, so the string comparisons do not depend on the order the
        // server stored them.
        Set<String> nums = new TreeSet<>();
        for (JsonObject m : server.store().where("group_members", "group_id", id)) {
            nums.add(m.get("usernum").getAsString());
        }
        return nums;
    }

    @Test
    public void tickedClassmatesJoinTheNewGroup() {
        final CreateChatGroupActivity a = open("0", "students", "studentno", "2021010101");
        assertEquals("创建讨论组", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, ((ListView) a.findViewById(R.id.lv_contact_create_group)).getChildCount());
        // Each tap toggles a row: ticking rows 1, 2 and 0 gives "已加入3人", and unticking row 0
        // brings it back to "已加入2人".
        tap(a, 1);
        assertEquals("已加入1人", amount(a));
        tap(a, 2);
        tap(a, 0);
        assertEquals("已加入3人", amount(a));
        tap(a, 0);
        assertEquals("已加入2人", amount(a));

        submit(a, "毕设讨论组");
        waitFor(a::isFinishing);
        // The group records a personal type and the creator as master; the creator 2021010101
        // joins besides the two ticked classmates.
        JsonObject group = server.store().find("groups", "group_name", "毕设讨论组");
        assertEquals("personal", group.get("type").getAsString());
        assertEquals("2021010101", group.get("master_usernum").getAsString());
        assertEquals("[2021010101, 2021010102, 2021010103]", members("毕设讨论组").toString());
    }

    @Test
    public void aRetryAfterAFailedCreationAddsOnlyTheTickedAndAFailedJoinSkipsOnlyThatMember() {
        final CreateChatGroupActivity a = open("0", "students", "studentno", "2021010101");
        tap(a, 1);
        tap(a, 2);
        int toasts = ShadowToast.shownToastCount();
        // The creation call fails only within this submit, and the popup with its name and the
        // ticks stays in place.
        failing("Home/Login/createrGroup", () -> submit(a, "毕设讨论组"));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("创建讨论组失败", ShadowToast.getTextOfLatestToast());
        // The failed popup is dropped, then row 2 is unticked, so the retry sends only 2021010102
        // besides the creator.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_create_group_drop).performClick();
        tap(a, 2);
        submit(a, "毕设讨论组");
        waitFor(a::isFinishing);
        assertEquals("[2021010101, 2021010102]", members("毕设讨论组").toString());

        // a ticked classmate the server no longer knows: the others still join, the user is told
        final CreateChatGroupActivity b = open("0", "students", "studentno", "2021010101");
        tap(b, 1);
        tap(b, 2);
        // Removing the ticked student from the store after ticking makes the server refuse that
        // one join; the group is still created with the others, and the user gets the "添加成员失败"
        // toast.
        server.store().all("students").remove(server.store().find("students", "studentno", "2021010102"));
        submit(b, "实习交流");
        waitFor(b::isFinishing);
        assertEquals("添加成员失败", ShadowToast.getTextOfLatestToast());
        assertEquals("[2021010101, 2021010103]", members("实习交流").toString());
    }

    @Test
    public void refusalsAndATeachersGroup() {
        CreateChatGroupActivity a = open("0", "students", "studentno", "2021010101");
        // With nothing ticked, the submit button refuses with a toast and shows no popup.
        a.findViewById(R.id.btn_contact_create_group_submit).performClick();
        assertEquals("未选择任何成员，无法创建讨论组", ShadowToast.getTextOfLatestToast());

        tap(a, 2);
        // An empty name is refused with a toast while the popup stays open until dropped.
        PopupWindow pop = submit(a, "");
        assertEquals("讨论组名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.btn_create_group_drop).performClick();
        assertFalse(pop.isShowing());
        // Five groups in the store shows that neither refused attempt reached the server.
        assertEquals(5, server.store().all("groups").size());

        // For type "1" the user is teacher 1001: the group's master_name is his name, and its
        // members are him plus the ticked 2021010102.
        final CreateChatGroupActivity t = open("1", "teachers", "teacherno", "1001");
        tap(t, 1);
        submit(t, "实习指导");
        waitFor(t::isFinishing);
        assertEquals("王建国", server.store().find("groups", "group_name", "实习指导").get("master_name").getAsString());
        assertEquals("[1001, 2021010102]", members("实习指导").toString());
    }
}
