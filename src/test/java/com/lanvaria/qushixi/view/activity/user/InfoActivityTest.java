/*
 * Tests the profile screen against the test server. profileIntent builds the same extras the user
 * tab sends, from a stored user without its password, and the first test checks the shown fields
 * and the portrait loaded from the server. The portrait tests tap the picture and choose camera or
 * gallery in the popup. They feed back a generated 400x200 red and blue image as the activity
 * result and run the real uCrop activity through crop(), handing its result back. They then check
 * the success toast, the stored photo path and image, and the picture on screen. Native graphics
 * mode makes bitmaps decode and keep real pixels, which the colour checks depend on.
 */
package com.lanvaria.qushixi.view.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.view.activity.launch.LoginActivity;
import com.lanvaria.qushixi.view.activity.launch.LoginActivityTest;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoActivityTest extends ServerTestBase {

    /** FileProvider keeps its roots in a static map; each test has other directories. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is private and static, so it is reached by reflection and read with get(null).
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // External storage is reported as mounted so the activity and the tests can use the
        // external cache directory for the photo files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The intent UserFragment sends: type "0"/"1" and the login's user as JSON. */
    private static Intent profileIntent(String collection, String key, String no, Class<?> type) {
        // deepCopy keeps the removal of password from changing the stored record that later logins
        // are checked against.
        JsonObject user = server.store().find(collection, key, no).deepCopy();
        user.remove("password");
        Gson gson = new Gson();
        // The Gson round trip through the result class keeps only the fields that class maps.
        // StudentResult gives type "0" and any other class gives "1".
        return new Intent().putExtra("type", type == StudentResult.class ? "0" : "1")
                .putExtra("userResult", gson.toJson(gson.fromJson(user, type)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Bitmap shown(InfoActivity info) {
        ImageView portrait = info.findViewById(R.id.iv_user_user_info_portrait);
        // Null until the portrait has loaded, which is what the tests poll for; once set, the
        // drawable is assumed to be a BitmapDrawable.
        return portrait.getDrawable() == null ? null : ((BitmapDrawable) portrait.getDrawable()).getBitmap();
    }

    /** A 400x200 picture, red on the left half and blue on the right. */
    private static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                // The split at x = 200 means a centred 200x200 square spans x 100 to 299, red on
                // its left half and blue on its right.
                b.setPixel(x, y, x < 200 ? Color.RED : Color.BLUE);
            }
        }
        return b;
    }

    private static void write(Bitmap b, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact red and blue values survive the round trip through the
            // file.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void tapPopupRow(InfoActivity info, int row) {
        info.findViewById(R.id.iv_user_user_info_portrait).performClick();
        // The latest popup is the one the portrait tap just showed. Its two labels confirm it is
        // the photo-source chooser before the given row is tapped.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("拍照", ((TextView) popup.getContentView().findViewById(R.id.tv_bottom_pop_window_zero)).getText());
        assertEquals("从手机相册选择", ((TextView) popup.getContentView().findViewById(R.id.tv_bottom_pop_window_one)).getText());
        popup.getContentView().findViewById(row).performClick();
    }

    /** Runs the crop InfoActivity asks for through UCropActivity and hands its answer back. */
    private static void crop(InfoActivity info) throws Exception {
        // The crop start is queued both as a start for result and as a plain start; removing the
        // plain one keeps later waitForStarted calls from returning it.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Bundle extras = crop.intent.getExtras();
        // The crop is requested as a 1:1 square at most 300 pixels wide, which is why the uploaded
        // image must have equal width and height.
        assertEquals(1f, extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X), 0);
        assertEquals(1f, extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y), 0);
        assertEquals(300, extras.getInt(UCrop.EXTRA_MAX_SIZE_X));
        // The real uCrop activity is built from the same intent, so it reads the source picture
        // and writes its output where that intent says.
        UCropActivity ucrop = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        UCropView view = ucrop.findViewById(com.yalantis.ucrop.R.id.ucrop);
        // The crop menu is tapped only once the image has loaded into the crop view.
        waitFor(() -> view.getCropImageView().getDrawable() != null);
        shadowOf(ucrop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor(ucrop::isFinishing);
        // Passes uCrop's result code and intent back under the original request, as the system
        // would on return. The test then expects the success toast.
        shadowOf(info).receiveResult(crop.intent, shadowOf(ucrop).getResultCode(), shadowOf(ucrop).getResultIntent());
    }

    @Test
    public void profileShowsTheUserAndThePortraitFromTheServer() {
        InfoActivity info = start(InfoActivity.class, profileIntent("students", "studentno", "2021010101", StudentResult.class));
        assertEquals("个人信息", text(info, R.id.tv_title));
        assertEquals("学号", text(info, R.id.tv_user_user_info_num_key));
        assertEquals("2021010101", text(info, R.id.tv_user_user_info_num));
        assertEquals("张伟", text(info, R.id.tv_user_user_info_name));
        assertEquals("男", text(info, R.id.tv_user_user_info_sex));
        assertEquals("信息工程系", text(info, R.id.tv_user_user_info_dep));
        assertEquals("软件1班", text(info, R.id.tv_user_user_info_class));
        assertEquals("13800000001", text(info, R.id.tv_user_user_info_phone));
        assertEquals("江苏省南京市玄武区中山路1号", text(info, R.id.tv_user_user_info_address));
        waitFor(() -> shown(info) != null);
        // One pixel of the decoded server image is compared with the shown bitmap, tying the
        // portrait to the stored path.
        Bitmap served = BitmapFactory.decodeByteArray(server.store().image("/Uploads/portrait/s1.png"), 0,
                server.store().image("/Uploads/portrait/s1.png").length);
        assertEquals(served.getPixel(0, 0), shown(info).getPixel(0, 0));

        InfoActivity teacher = start(InfoActivity.class, profileIntent("teachers", "teacherno", "1002", TeacherResult.class));
        // Type "1" makes the screen label the number as a staff number instead of a student
        // number.
        assertEquals("工号", text(teacher, R.id.tv_user_user_info_num_key));
        assertEquals("1002", text(teacher, R.id.tv_user_user_info_num));
        assertEquals("女", text(teacher, R.id.tv_user_user_info_sex));
        // This teacher's record shows an empty address line.
        assertEquals("", text(teacher, R.id.tv_user_user_info_address));
    }

    @Test
    public void cameraPhotoIsCroppedShownUploadedAndCarriedByTheNextLogin() throws Exception {
        InfoActivity info = start(InfoActivity.class, profileIntent("students", "studentno", "2021010101", StudentResult.class));
        waitFor(() -> shown(info) != null);
        tapPopupRow(info, R.id.tv_bottom_pop_window_zero);

        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        // the camera's start is in the started-activity queue too: take it out, or the login's
        // waitForStarted may return it before the login's reply starts HomeActivity
        shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the photo under the external cache dir, named after the output URI's
        // last segment, and reports RESULT_OK with no data, as a camera writing to EXTRA_OUTPUT
        // would.
        write(photo(), new File(info.getExternalCacheDir(), output.getLastPathSegment()));
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(info);

        assertEquals("头像修改成功", waitForToast());
        String photo = server.store().find("students", "studentno", "2021010101").get("photo").getAsString();
        // The stored path must differ from the fixture's, which shows the upload replaced the
        // photo.
        assertNotEquals("/Uploads/portrait/s1.png", photo);
        Bitmap uploaded = BitmapFactory.decodeByteArray(server.store().image(photo), 0, server.store().image(photo).length);
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        // the middle square of the photo: red on its left, blue on its right
        assertEquals(Color.RED, uploaded.getPixel(1, uploaded.getHeight() / 2));
        assertEquals(Color.BLUE, uploaded.getPixel(uploaded.getWidth() - 2, uploaded.getHeight() / 2));
        // The shown bitmap has the uploaded width, so the screen shows the cropped picture, not
        // the earlier portrait.
        assertEquals(uploaded.getWidth(), shown(info).getWidth());
        assertEquals(Color.RED, shown(info).getPixel(1, shown(info).getHeight() / 2));

        LoginActivity login = LoginActivityTest.login("2021010101", "123456");
        Intent home = waitForStarted(login);
        // The new path must appear in the next login's userResult JSON; the intent's toString
        // serves as the failure message.
        assertTrue(home.toString(), String.valueOf(home.getStringExtra("userResult")).contains("\"photo\":\"" + photo + "\""));
    }

    @Test
    public void teacherPicksFromTheGallery() throws Exception {
        InfoActivity info = start(InfoActivity.class, profileIntent("teachers", "teacherno", "1001", TeacherResult.class));
        waitFor(() -> shown(info) != null);
        tapPopupRow(info, R.id.tv_bottom_pop_window_one);

        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(info.getExternalCacheDir(), "gallery.png");
        write(photo(), picked);
        // The authority must match the app's declared provider so getUriForFile finds a root that
        // covers the external cache dir.
        Uri content = FileProvider.getUriForFile(info, "com.lanvaria.qushixi.fileProvider", picked);
        // Unlike the camera, the gallery answers with the picked picture's content URI as the
        // result data.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(content));
        crop(info);

        assertEquals("头像修改成功", waitForToast());
        String photo = server.store().find("teachers", "teacherno", "1001").get("photo").getAsString();
        assertTrue(photo.startsWith("/Uploads/") && server.store().image(photo) != null);
        // The student's photo stays at the fixture path, so the upload changed only the teacher
        // named by type "1".
        assertEquals("/Uploads/portrait/s1.png", server.store().find("students", "studentno", "2021010101").get("photo").getAsString());
    }
}
