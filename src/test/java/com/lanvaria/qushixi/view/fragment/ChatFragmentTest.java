/*
 * Opens two group chats from a student's contacts tab, returning to home after each. It then
 * checks that the chat tab lists both conversations, latest first.
 */
package com.lanvaria.qushixi.view.fragment;

import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.rong.imkit.RongIM;

import static com.lanvaria.qushixi.HomeTests.*;
import static org.junit.Assert.*;

public class ChatFragmentTest extends ServerTestBase {

    @Test
    public void chatTabListsTheConversationsStartedInThisRun() {
        // The user-info provider is static across tests, so it is cleared first; the wait in the
        // loop then sees the one set during this run.
        RongIM.setUserInfoProvider(null, false);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                homeIntent(server.store(), "2021010101").setClassName("com.lanvaria.qushixi", HomeActivity.class.getName())).setup();
        HomeActivity home = controller.get();
        ListView classGroups = home.findViewById(R.id.lv_contact_class_group);
        ListView personGroups = home.findViewById(R.id.lv_contact_person_group);
        ViewGroup chats = home.findViewById(R.id.fl_chat_fragment_container);

        // open two group chats from the contacts tab, coming back to the home screen after each
        for (String group : new String[]{"软件1班", "课程设计小组"}) {
            home.findViewById(R.id.ll_home_menu_contact).performClick();
            waitFor(() -> personGroups.getChildCount() == 2 && RongIM.getUserInfoProvider() != null);
            // The class group is in the class-group list, the other group in the personal-group
            // list.
            tap(row(group.equals("软件1班") ? classGroups : personGroups, group));
            waitForStarted(home);
            // Stopping and restarting the activity through the controller is how the loop comes
            // back to home between chats.
            controller.pause().stop().restart().start().resume();
        }

        home.findViewById(R.id.ll_home_menu_chat).performClick();
        // The container holds a single ListView of conversations.
        waitFor(() -> chats.getChildCount() > 0 && ((ListView) chats.getChildAt(0)).getChildCount() >= 2);
        assertEquals(1, chats.getChildCount());
        ListView conversations = (ListView) chats.getChildAt(0);
        // The second group opened is item 0, so the newest conversation comes first.
        assertEquals("课程设计小组", conversations.getAdapter().getItem(0));
        assertEquals("软件1班", conversations.getAdapter().getItem(1));
    }
}
