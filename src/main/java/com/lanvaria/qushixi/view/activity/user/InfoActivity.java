/*
 * Shows the signed-in user's profile and lets them replace their portrait. onCreate parses the
 * user JSON from the intent as a student or teacher record, then builds the views, listeners and
 * text in that order. onResume loads the portrait from a per-user cache file, or downloads it into
 * that file. Tapping the portrait opens a popup: camera or gallery, then a UCrop square crop
 * written over the same cache file, then compression, a Base64 upload and a second request that
 * saves the returned server path. Replies to that second request arrive in dealDataFromWeb,
 * matched by their request sign.
 */
package com.lanvaria.qushixi.view.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.GeneralResult;
import com.lanvaria.qushixi.Result.SendPictureResult;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.constant.ActivityConstant;
import com.lanvaria.qushixi.constant.StudentConstant;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.BottomPopWindow;
import com.lanvaria.qushixi.customView.CircleImageView;
import com.lanvaria.qushixi.dto.student.StuChangePortraitDTO;
import com.lanvaria.qushixi.dto.teacher.TeaChangePortraitDTO;
import com.lanvaria.qushixi.listener.ObtainBitmapByWebListener;
import com.lanvaria.qushixi.util.BitmapUtil;
import com.lanvaria.qushixi.util.SystemActivityIntentUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class InfoActivity extends RootActivity {
    private static final String TAG = "InfoActivity";
    private LinearLayout ll_root;
    //顶部标题栏
    private LinearLayout ll_back;
    private TextView tv_title;

    private CircleImageView iv_user_user_info_portrait;
    private TextView tv_user_user_info_num_key;
    private TextView tv_user_user_info_num;
    private TextView tv_user_user_info_name;
    private TextView tv_user_user_info_sex;
    private TextView tv_user_user_info_dep;
    private TextView tv_user_user_info_class;
    private TextView tv_user_user_info_phone;
    private TextView tv_user_user_info_address;
    private Gson gson = new Gson();
    /**
     * Set only from the "type" extra; sendPictureToServer uses it to pick the student or teacher
     * DTO and update endpoint.
     */
    public Boolean isStudent = false;
    public StudentResult studentResult = null;
    public TeacherResult teacherResult = null;

    private BitmapUtil bitmapUtil;
    /**
     * Portrait last shown from the cache file or the download; the download listener replaces it.
     */
    private Bitmap userPortrait = null;
    /**
     * Compressed result of the latest crop; it is shown at once and is the bitmap that gets
     * uploaded.
     */
    private Bitmap userNewPortrait = null;

    /**
     * Per-user cache file with two roles: download target for the server portrait and output file
     * for every UCrop crop, so a finished crop becomes the cached portrait.
     */
    private String portraitFilePath = null;
    /**
     * Must name the same file the camera intent writes to (external cache dir plus
     * "image_cache.png"), because the camera result branch reads the photo from here.
     */
    private String imageFilePath = null;
    private BottomPopWindow bottomPopWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_user_info);
        // Type "0" means a student record; any other value, null included, is parsed as a teacher
        // record.
        String type = getIntent().getExtras().getString("type");
        String userResult = getIntent().getExtras().getString("userResult");
        //if userResult is student ,true else false;
        if("0".equals(type)){
            isStudent = true;
            studentResult = gson.fromJson(userResult, StudentResult.class);
        }else{
            isStudent = false;
            teacherResult = gson.fromJson(userResult, TeacherResult.class);
        }
        // initView must run after the parse above, because portraitFilePath is built from
        // whichever record is non-null.
        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from UCrop, so a crop just written to
        // portraitFilePath is read back from disk here.
        initUserPortrait();
    }

    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        iv_user_user_info_portrait = (CircleImageView) findViewById(R.id.iv_user_user_info_portrait);

        tv_user_user_info_num_key = (TextView) findViewById(R.id.tv_user_user_info_num_key);
        tv_user_user_info_num = (TextView) findViewById(R.id.tv_user_user_info_num);
        tv_user_user_info_name = (TextView) findViewById(R.id.tv_user_user_info_name);
        tv_user_user_info_sex = (TextView) findViewById(R.id.tv_user_user_info_sex);
        tv_user_user_info_dep = (TextView) findViewById(R.id.tv_user_user_info_dep);
        tv_user_user_info_class = (TextView) findViewById(R.id.tv_user_user_info_class);
        tv_user_user_info_phone = (TextView) findViewById(R.id.tv_user_user_info_phone);
        tv_user_user_info_address = (TextView) findViewById(R.id.tv_user_user_info_address);
        // The file name is the user's name plus "_portrait.png", e.g. name X gives <external
        // cache>/X_portrait.png; the teacher record is used only when no student record was
        // parsed.
        portraitFilePath = getExternalCacheDir().getPath() + File.separator + (studentResult == null ? teacherResult.getName() : studentResult.getName()) + "_portrait" + ".png";
        imageFilePath = getExternalCacheDir().getPath() + File.separator + "image_cache" + ".png";
        bitmapUtil = new BitmapUtil();
        // Row 0 (take photo) starts the camera and row 1 (choose from album) starts the gallery
        // picker; the popup also calls handlers for rows two to five, which do nothing here.
        bottomPopWindow = new BottomPopWindow(this, ll_root, new String[]{"拍照", "从手机相册选择"}) {
            @Override
            public void lineZeroListener() {
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes through a content Uri, so it needs read and write grants
                // on the FileProvider Uri built below.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                File imagePath = new File(getExternalCacheDir(), "");
                File newFile = new File(imagePath, "image_cache" + ".png");
                // The authority string must match the provider the app declares, or getUriForFile
                // throws; the file is the same one imageFilePath names.
                Uri contentUri = FileProvider.getUriForFile(InfoActivity.this, "com.lanvaria.qushixi.fileProvider", newFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                startActivityForResult(intent, ActivityConstant.GET_SYSTEM_CAMERA_RESULT_ID);
            }

            @Override
            public void lineOneListener() {
                Intent intent = SystemActivityIntentUtil.getPicturesIntent();
                startActivityForResult(intent, ActivityConstant.GET_SYSTEM_PICTURE_RESULT_ID);
            }

            @Override
            public void lineTwoListener() {

            }

            @Override
            public void lineThreeListener() {

            }

            @Override
            public void lineFourListener() {

            }

            @Override
            public void lineFiveListener() {

            }
        };
    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        iv_user_user_info_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomPopWindow.showing();
            }
        });

        // Completes a download started by initUserPortrait; a null bitmap is only logged and the
        // current image stays.
        bitmapUtil.setOnObtainBitmapByWebListener(new ObtainBitmapByWebListener() {
            @Override
            public void ObtainBitmapByWebFinish(Bitmap bitmap,String studentNo) {
                if (bitmap == null) {
                    Log.e(TAG, "ObtainBitmapByWebFinish: --------------- 从网络获取头像失败");
                } else {
                    userPortrait = bitmap;
                    // Views are changed only on the UI thread, so the ImageView update is posted
                    // there whatever thread the listener runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_user_user_info_portrait.setImageBitmap(userPortrait);
                        }
                    });

                }
            }
        });
    }

    private void initViewContent() {
        tv_title.setText("个人信息");

        if (studentResult != null) {
            tv_user_user_info_num_key.setText("学号");
            tv_user_user_info_num.setText(studentResult.getStudentno());
            tv_user_user_info_name.setText(studentResult.getName());
            // Only "1" shows male; every other value, null included, shows female.
            tv_user_user_info_sex.setText("1".equals(studentResult.getSex()) ? "男" : "女");
            tv_user_user_info_dep.setText(studentResult.getDname());
            tv_user_user_info_class.setText(studentResult.getClassname());
            tv_user_user_info_phone.setText(studentResult.getPhone());
            tv_user_user_info_address.setText(studentResult.getAddress());
        } else if (teacherResult != null) {
            tv_user_user_info_num_key.setText("工号");
            tv_user_user_info_num.setText(teacherResult.getTeacherno());
            tv_user_user_info_name.setText(teacherResult.getName());
            tv_user_user_info_sex.setText("1".equals(teacherResult.getSex()) ? "男" : "女");
            tv_user_user_info_dep.setText(teacherResult.getDname());
            tv_user_user_info_class.setText(teacherResult.getClassname());
            tv_user_user_info_phone.setText(teacherResult.getPhone());
            // Teacher records get no address, so the field is cleared.
            tv_user_user_info_address.setText("");
        }
    }

    private void initUserPortrait() {
        // A cached file is used first, so the server copy is downloaded only when the file is
        // missing, e.g. after the cache is cleared.
        if (BitmapUtil.judgeBitmapExit(portraitFilePath)) {
            userPortrait = BitmapFactory.decodeFile(portraitFilePath);
            iv_user_user_info_portrait.setImageBitmap(userPortrait);
        } else {
            // The photo field holds a path that is appended to the fixed server host; the download
            // is saved to portraitFilePath and reported to the listener set in initViewListener.
            bitmapUtil.obtainBitmapByWeb("http://203.0.113.10" + ((studentResult == null ? teacherResult.getPhoto() : studentResult.getPhoto())), portraitFilePath);
        }
    }

    //将头像以base64编码上传，成功后更新用户头像路径
    private void sendPictureToServer(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Log.w(TAG, "sendPictureToServer: ------------ " + bitmap + "---" + Bitmap.CompressFormat.PNG + "---" + bos);
        // PNG is lossless, so the quality value 100 has no effect; the output is the full PNG byte
        // stream.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bytes = bos.toByteArray();
        // DEFAULT flags insert line breaks into the encoded text, which is sent as is in the image
        // field.
        String strPicture = Base64.encodeToString(bytes, Base64.DEFAULT);
        if (strPicture == null) {
            Toast.makeText(this, "图片编码错误，上传失败", Toast.LENGTH_SHORT).show();
        } else {

            // The upload is a form post carrying a fixed file name, the Base64 text and a MIME
            // type.
            RequestParams params = new RequestParams();
            params.put("name", "a.png");
            params.put("image", strPicture);
            params.put("type", "image/png");
            String url = "http://203.0.113.10/index.php/Home/Image/index.html";
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    // The upload reply's data field holds the portrait's new server path; only a
                    // non-null path triggers the second request that saves it to the user record.
                    SendPictureResult sendPictureResult = gson.fromJson(content, SendPictureResult.class);
                    String webPortraitPath = sendPictureResult.getData();
                    if (webPortraitPath == null) {
                        Log.w(TAG, "onSuccess: ---------------------- " + webPortraitPath);
                        Toast.makeText(InfoActivity.this, "图片上传失败!", Toast.LENGTH_LONG).show();
                    } else {
                        Map<String, String> webParams = new HashMap<>();
                        // The DTO pairs the user's number with the new path; the request sign
                        // passed along lets dealDataFromWeb tell the student and teacher replies
                        // apart.
                        if (isStudent) {
                            webParams.put("data", gson.toJson(new StuChangePortraitDTO(studentResult.getStudentno(),webPortraitPath)));
                            new InfoActivity.GetJsonFromWebJob("http://203.0.113.10/index.php/Home/student/updatephoto.html", "post", webParams, WebConstant.STUDENT_CHANGE_PORTRAIT_REQUEST_SIGN, InfoActivity.this).start();
                        } else {
                            webParams.put("data", gson.toJson(new TeaChangePortraitDTO(teacherResult.getTeacherno(),webPortraitPath)));
                            new InfoActivity.GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Teacher/updatephoto.html", "post", webParams, WebConstant.TEACHER_CHANGE_PORTRAIT_REQUEST_SIGN, InfoActivity.this).start();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e, String data) {
                    Toast.makeText(InfoActivity.this, "图片上传失败!", Toast.LENGTH_LONG).show();
                }
            });
            // The stream can be closed right after the post is queued, because its bytes were
            // already copied into strPicture.
            try {
                bos.close();
            }catch (IOException e){
                e.printStackTrace();
            }

        }
    }

    //获取压缩图片路径
    private String getImagePath(String fileName) {
        // Returns null when external storage reports "removed" or the external cache directory
        // does not exist; otherwise returns that directory plus fileName.
        String state = Environment.getExternalStorageState();
        String filePath = null;
        if ("removed".equals(state)) {
            Log.e(TAG, "getImagePath: 外部存储设备SD卡没有，无法存储");
        } else {
            //路径为外部缓存目录
            File mediaCacheDir = getExternalCacheDir();
            if (!mediaCacheDir.exists()) {
                Log.e(TAG, "getImagePath: 所取路径不存在");
            } else {
                filePath = mediaCacheDir.getPath() + File.separator + fileName;
            }
        }
        return filePath;
    }

    //异步回调函数
    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);
        // Both update replies share the GeneralResult shape, and each branch shows its info text
        // to the user.
        if (WebConstant.STUDENT_CHANGE_PORTRAIT_REQUEST_SIGN == webSign) {
            GeneralResult generalResult = gson.fromJson(result, GeneralResult.class);
            Toast.makeText(this, generalResult.getInfo(), Toast.LENGTH_SHORT).show();
        } else if (WebConstant.TEACHER_CHANGE_PORTRAIT_REQUEST_SIGN == webSign) {
            GeneralResult generalResult = gson.fromJson(result, GeneralResult.class);
            Toast.makeText(this, generalResult.getInfo(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, success or not, closes the photo popup first.
        bottomPopWindow.dismissing();
        if (resultCode == RESULT_OK) {
            //判断是否收到剪切后的回调
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    //通过UCrop拿到剪切后图片的URI
                    //对图片进行压缩
                    Uri croppedFileUri = UCrop.getOutput(data);
                    if (croppedFileUri == null) {
                        Log.e(TAG, "onActivityResult: ---------------- 未接收到所选择图片的uri地址");
                    } else {
                        // The cropped file is scaled to the portrait target size, and a copy is
                        // written to compress_image_cache.png in the external cache; the file at
                        // portraitFilePath keeps the full crop for the next onResume.
                        userNewPortrait = BitmapUtil.compressBitmapByUri(croppedFileUri, StudentConstant.PORTRAIT_TARGET_COMPRESS_WIDTH, StudentConstant.PORTRAIT_TARGET_COMPRESS_HEIGHT, getImagePath("compress_image_cache.png"), this);
                        //将新的头像显示在控件上
                        iv_user_user_info_portrait.setImageBitmap(userNewPortrait);
                        //将该路径下图片上传至服务器
                        sendPictureToServer(userNewPortrait);

                    }
                    break;
                case UCrop.RESULT_ERROR:
                    Toast.makeText(this, "裁切图片失败", Toast.LENGTH_SHORT).show();
                    break;
                //拍摄照片后的回调
                case ActivityConstant.GET_SYSTEM_CAMERA_RESULT_ID:
                    //对拍摄的照片进行裁切
                    File file = new File(imageFilePath);
                    if (file == null || !file.exists()) {
                        Log.e(TAG, "onActivityResult: ----------------- 照片不存在");
                    } else {
                        // The photo is cropped to a 1:1 square of at most 300 by 300 pixels and
                        // written over portraitFilePath; UCrop reports back through this method
                        // with UCrop.REQUEST_CROP.
                        UCrop.of(Uri.fromFile(file), Uri.fromFile(new File(portraitFilePath)))
                                .withAspectRatio(1, 1)
                                .withMaxResultSize(300, 300)
                                .start(this);
                    }
                    break;
                //从本地相册选择照片后的回调
                case ActivityConstant.GET_SYSTEM_PICTURE_RESULT_ID:
                    // Gallery results without a content Uri are only logged, and no crop starts.
                    if (data == null || data.getData() == null) {
                        Log.e(TAG, "onActivityResult: ---------------- 未接收到所选择图片的uri地址");
                    } else {
                        UCrop.of(data.getData(), Uri.fromFile(new File(portraitFilePath)))
                                .withAspectRatio(1, 1)
                                .withMaxResultSize(300, 300)
                                .start(this);
                    }
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(this, "裁切图片失败", Toast.LENGTH_SHORT).show();
        }
    }
}
