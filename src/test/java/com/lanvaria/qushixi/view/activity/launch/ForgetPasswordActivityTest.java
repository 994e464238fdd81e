/*
 * Tests the password-reset screen against the test server. A phone number makes the server issue a
 * code, which the test reads from the store's authCodes map. Submitting that code with a new
 * password updates the student's stored password and finishes the activity. The second test checks
 * each refusal, from the empty-field checks on the screen to the server's rejection of an unknown
 * phone or a wrong code.
 */
package com.lanvaria.qushixi.view.activity.launch;

import android.widget.EditText;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ForgetPasswordActivityTest extends ServerTestBase {

    private static void type(ForgetPasswordActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static ForgetPasswordActivity open() {
        // setup() runs create, start and resume, so the screen is fully shown before any typing.
        return Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
    }

    @Test
    public void codeFromThePhoneResetsThePassword() {
        ForgetPasswordActivity activity = open();
        type(activity, R.id.et_user_forget_pass_phone, "13800000001");
        activity.findViewById(R.id.btn_user_forget_pass_auth).performClick();
        // The code request is asynchronous; the test waits until the server has stored a code for
        // this phone.
        waitFor(() -> server.store().authCodes.containsKey("13800000001"));

        type(activity, R.id.et_user_forget_pass_auth, server.store().authCodes.get("13800000001"));
        type(activity, R.id.et_user_forget_pass_new_pass, "654321");
        activity.findViewById(R.id.btn_user_forget_pass_submit).performClick();
        waitFor(activity::isFinishing);

        // The record found by the new password must be the student that owns this phone.
        assertNotNull(server.store().find("students", "password", "654321"));
        assertEquals("2021010101", server.store().find("students", "password", "654321").get("studentno").getAsString());
        // The old password "123456" must no longer be stored for that student.
        assertFalse("123456".equals(server.store().find("students", "studentno", "2021010101").get("password").getAsString()));
    }

    @Test
    public void refusals() {
        ForgetPasswordActivity activity = open();
        // An empty phone is refused synchronously on the screen, so the latest toast can be read
        // at once.
        activity.findViewById(R.id.btn_user_forget_pass_auth).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_user_forget_pass_phone, "13700000000");
        activity.findViewById(R.id.btn_user_forget_pass_auth).performClick();
        // An unknown phone is refused by the server, so the test waits for the toast; the code
        // button stays enabled so another number can be tried.
        assertEquals("不存在该电话对应的用户", waitForToast());
        assertTrue(activity.findViewById(R.id.btn_user_forget_pass_auth).isEnabled());

        // Submit checks that phone, code and new password are all present before sending; here
        // code and password are still empty.
        activity.findViewById(R.id.btn_user_forget_pass_submit).performClick();
        assertEquals("手机号、邀请码或新密码不能为空", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_user_forget_pass_phone, "13800000001");
        // A code the server never issued makes the reset fail, and the screen stays open.
        type(activity, R.id.et_user_forget_pass_auth, "000000");
        type(activity, R.id.et_user_forget_pass_new_pass, "654321");
        activity.findViewById(R.id.btn_user_forget_pass_submit).performClick();
        assertEquals("修改密码失败", waitForToast());
        assertTrue(!activity.isFinishing());
    }
}
