/*
 * Collects a student's weekly, monthly or summary report and submits it to the server: a title,
 * content, up to four photos, the class master's name as recipient and the current address.
 * onCreate reads the report kind from the "tag" extra and parses the student from JSON, then binds
 * views, attaches listeners and starts the class lookup and the location request. Captured or
 * picked photos are compressed, drawn into slot pairs and kept in the shared
 * ImageGlobal.imageList. On submit the bitmaps are uploaded one at a time, the returned addresses
 * are joined with ";" and reportAdd posts the report; replies arrive in dealDataFromWeb keyed by
 * request sign, and a timing thread dismisses the progress dialog if sending takes too long.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.GeneralResult;
import com.lanvaria.qushixi.Result.GetClassDetailResult;
import com.lanvaria.qushixi.Result.GetClassIntroResult;
import com.lanvaria.qushixi.Result.SendPictureResult;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.constant.ActivityConstant;
import com.lanvaria.qushixi.constant.StudentConstant;
import com.lanvaria.qushixi.constant.TimingConstant;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.BottomPopWindow;
import com.lanvaria.qushixi.dto.GetClassDTO;
import com.lanvaria.qushixi.dto.student.WeekAddDTO;
import com.lanvaria.qushixi.globla.ImageGlobal;
import com.lanvaria.qushixi.listener.ObtainCurrentAddressListener;
import com.lanvaria.qushixi.listener.OnTimeOutListener;
import com.lanvaria.qushixi.map.AmapLocation;
import com.lanvaria.qushixi.util.BitmapUtil;
import com.lanvaria.qushixi.util.SystemActivityIntentUtil;
import com.lanvaria.qushixi.util.TimingThreadUtil;
import com.lanvaria.qushixi.view.activity.RootActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekAddActivity extends RootActivity {

    private static final String TAG = "WeekAddActivity";
    private TextView tv_title;
    private LinearLayout ll_back, ll_root;
    private EditText et_student_week_add_title,et_student_week_add_content;
    /**
     * The eight image views form four slots; each slot is a picture view followed by its delete
     * button, and imageList stores them in that order.
     */
    private ImageView iv_homer_add_image_0,iv_homer_add_image_del_0,
               iv_homer_add_image_1,iv_homer_add_image_del_1,
            iv_homer_add_image_2,iv_homer_add_image_del_2,
            iv_homer_add_image_3,iv_homer_add_image_del_3;

    private LinearLayout ll_homer_week_add_delay_contain;
    private RadioGroup rg_homer_week_add_salary;
    private TextView tv_homer_week_add_teacher,tv_homer_week_add_address;
    private Button btn_submit;

    private Gson gson = new Gson();

    private BottomPopWindow bottomPopWindow;
    /**
     * Slot k's picture view sits at position 2k and its delete button at 2k+1, so positions held
     * in currentIndex or passed to deleteImage refer to this list, not to slot numbers.
     */
    private List<ImageView> imageList;
    private Integer imageIndex;
    private ProgressDialog progressDialog;
    /**
     * Both flags false means a summary report; the three cases become the type codes "0", "1" and
     * "2" sent by reportAdd.
     */
    private boolean isWeek = true, isMonth = false;

    /**
     * Even position in imageList of the slot the next chosen picture fills: slot 0 is 0, slot 1 is
     * 2, slot 2 is 4, slot 3 is 6.
     */
    private int currentIndex = 0;
    private ImageView currentCheckImageView;
    /**
     * Holds the most recent compressed bitmap, the one just drawn into a slot.
     */
    private Bitmap checkImage;

    /**
     * Full path of image_cache.png in the external cache directory, where the camera writes its
     * photo; null when no usable storage was found.
     */
    private String imageFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_homer_week_add);
        // getExtras() must be non-null here; any tag other than "week" or "month", including a
        // missing one, selects summary mode.
        if ("week".equals(getIntent().getExtras().getString("tag"))) {
            isWeek = true ;
            isMonth = false;
        } else if ("month".equals(getIntent().getExtras().getString("tag"))) {
            isWeek = false ;
            isMonth = true;
        } else {
            isWeek = false ;
            isMonth = false;
        }
        // studentResult must be set before initViewContent runs, because that method reads the
        // school and department ids from it.
        studentResult = gson.fromJson(getIntent().getExtras().getString("studentResult"), StudentResult.class);

        // Views are bound before listeners are attached, and content comes last because it starts
        // network and location work whose callbacks write into those views.
        initView();
        initViewListener();
        initViewContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.view_null);
        imageList = null;
        bottomPopWindow = null;
        progressDialog = null;
        // Every bitmap collected on this screen is recycled when the activity is destroyed.
        for (Bitmap bitmap : ImageGlobal.imageList) {
            bitmap.recycle();
        }
    }

    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_student_week_add_title = (EditText)findViewById(R.id.et_student_week_add_title);
        et_student_week_add_content = (EditText)findViewById(R.id.et_student_week_add_content);
        iv_homer_add_image_0 = (ImageView)findViewById(R.id.iv_homer_add_image_0);
        iv_homer_add_image_del_0 = (ImageView)findViewById(R.id.iv_homer_add_image_del_0);
        iv_homer_add_image_1 = (ImageView)findViewById(R.id.iv_homer_add_image_1);
        iv_homer_add_image_del_1 = (ImageView)findViewById(R.id.iv_homer_add_image_del_1);
        iv_homer_add_image_2 = (ImageView)findViewById(R.id.iv_homer_add_image_2);
        iv_homer_add_image_del_2 = (ImageView)findViewById(R.id.iv_homer_add_image_del_2);
        iv_homer_add_image_3 = (ImageView)findViewById(R.id.iv_homer_add_image_3);
        iv_homer_add_image_del_3 = (ImageView)findViewById(R.id.iv_homer_add_image_del_3);

        ll_homer_week_add_delay_contain = (LinearLayout) findViewById(R.id.ll_homer_week_add_delay_contain);
        rg_homer_week_add_salary = (RadioGroup) findViewById(R.id.rg_homer_week_add_salary);
        tv_homer_week_add_teacher = (TextView)findViewById(R.id.tv_homer_week_add_teacher);
        tv_homer_week_add_address = (TextView) findViewById(R.id.tv_homer_week_add_address);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // 初始化图片展示
        imageList = new ArrayList<>();
        // Adding picture then delete button for each slot in order is what makes the 2k, 2k+1 and
        // +2 index arithmetic used elsewhere work.
        imageList.add(iv_homer_add_image_0);
        imageList.add(iv_homer_add_image_del_0);
        imageList.add(iv_homer_add_image_1);
        imageList.add(iv_homer_add_image_del_1);
        imageList.add(iv_homer_add_image_2);
        imageList.add(iv_homer_add_image_del_2);
        imageList.add(iv_homer_add_image_3);
        imageList.add(iv_homer_add_image_del_3);

        imageIndex = 0;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("               提交中...");
        // Not cancelable, so the dialog closes only through the timeout, an upload failure or the
        // report reply.
        progressDialog.setCancelable(false);

        // Row zero of the popup launches the camera and row one the gallery; the remaining row
        // callbacks are left empty since only two entries are supplied.
        bottomPopWindow = new BottomPopWindow(this, ll_root, new String[]{"拍照","从手机相册选择"}) {

            @Override
            public void lineZeroListener() {
                //调用系统相机照相
                Intent intent = new Intent();
                // With EXTRA_OUTPUT set, the capture intent writes the full photo to the given
                // file instead of returning a thumbnail in the result extras.
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The grant flags let the camera app write to the content URI handed to it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // 获取照片存储路径
                imageFilePath = getImagePath("image_cache.png");
                // getImagePath returns null when external storage is removed or the cache
                // directory is missing; the camera is then not launched.
                if (imageFilePath == null) {
                    Log.e(TAG, "lineZeroListener: 存储照片地址为null，无法进行下一步操作");
                } else {
                    // Builds the same image_cache.png file that imageFilePath names, so the
                    // FileProvider URI and the path later read in onActivityResult point to one
                    // file; the authority string must match a provider declared in the manifest.
                    File imagePath = new File(getExternalCacheDir(),"");
                    File newFile = new File(imagePath, "image_cache.png");
                    Uri contentUri = FileProvider.getUriForFile(WeekAddActivity.this, "com.lanvaria.qushixi.fileProvider", newFile);
                    Log.e(TAG, "lineZeroListener: ------------------"+ contentUri + "------------" + imageFilePath);
                    //指定图片输出地址
                    intent.putExtra(MediaStore.EXTRA_OUTPUT , contentUri);
                    startActivityForResult(intent, ActivityConstant.GET_SYSTEM_CAMERA_RESULT_ID);
                }
            }

            @Override
            public void lineOneListener() {
                // The gallery returns the chosen image as a URI in data.getData(), handled in
                // onActivityResult.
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

        // The timer is looked up by the name "SendPicture" and is opened on each submit with
        // TimingConstant.SEND_PICTURE_TIME.
        sendPictureTimingThread = TimingThreadUtil.getInstance("SendPicture", new OnTimeOutListener() {

            @Override
            public void timeOut() {
                // It acts only while the dialog is still showing, that is, while uploads or the
                // report request are pending, and resets isSending on the UI thread so the user
                // can submit again.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isSending = false;
                            Toast.makeText(getApplicationContext(), "提交图片超时.." +
                                    "可能由于图片过大或网络不稳定导致..", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // The named thread is closed whether or not the dialog was still showing.
                TimingThreadUtil.closeThread("SendPicture");
            }

        });
    }

    private void initViewListener() {

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_homer_add_image_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag "1" marks a slot that already holds a picture, set in setImageViewContent; a
                // full slot opens the preview for that slot number, an empty one opens the source
                // chooser.
                if (v.getTag() != null && "1".equals(v.getTag().toString())) {
                    changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowLocalImageActivity", 0);
                } else {
                    currentIndex = 0;
                    bottomPopWindow.showing();
                    // Hides the soft keyboard, which may still be open from the text fields,
                    // before the popup appears.
                    InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(WeekAddActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        iv_homer_add_image_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && "1".equals(v.getTag().toString())) {
                    changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowLocalImageActivity", 1);
                } else {
                    // Position 2 is slot 1's picture view, the even position for the second slot.
                    currentIndex = 2;
                    bottomPopWindow.showing();
                }
            }
        });
        iv_homer_add_image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && "1".equals(v.getTag().toString())) {
                    changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowLocalImageActivity", 2);
                } else {
                    currentIndex = 4;
                    bottomPopWindow.showing();
                }
            }
        });
        iv_homer_add_image_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && "1".equals(v.getTag().toString())) {
                    changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowLocalImageActivity", 3);
                } else {
                    currentIndex = 6;
                    bottomPopWindow.showing();
                }
            }
        });

        iv_homer_add_image_del_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the odd position of this delete button; deleteImage halves it, so 1
                // becomes slot 0.
                deleteImage(1);
            }
        });
        iv_homer_add_image_del_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage(3);
            }
        });
        iv_homer_add_image_del_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage(5);
            }
        });
        iv_homer_add_image_del_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage(7);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSending stays true from submit until the report reply, an upload failure or
                // the timeout, which blocks duplicate submissions.
                if (isSending) {
                    Toast.makeText(WeekAddActivity.this, "周报上传中", Toast.LENGTH_SHORT).show();
                } else {
                    Editable title = et_student_week_add_title.getText();
                    Editable content = et_student_week_add_content.getText();
                    // The teacher text is still the placeholder or was cleared, meaning the class
                    // lookup failed, found no classes or has not finished.
                    if ("teacher name".equals(tv_homer_week_add_teacher.getText().toString()) || "".equals(tv_homer_week_add_teacher.getText().toString())) {
                        Toast.makeText(WeekAddActivity.this, "获取发送对象失败，无法提交", Toast.LENGTH_SHORT).show();
                    } else if ("address".equals(tv_homer_week_add_address.getText().toString()) || "定位失败".equals(tv_homer_week_add_address.getText().toString())) {
                        // Rejects the address placeholder and the failure text written by
                        // startGetLocationThread.
                        Toast.makeText(WeekAddActivity.this, "获取定位信息失败，无法提交", Toast.LENGTH_SHORT).show();
                    } else  if (title != null && !"".equals(title.toString()) && content != null && !"".equals(content.toString())) {
                        if (progressDialog != null) {
                            progressDialog.show();
                            // The timeout timer starts only together with the dialog it may
                            // dismiss.
                            sendPictureTimingThread.openThread("SendPicture",TimingConstant.SEND_PICTURE_TIME);
                        }
                        isSending = true;
                        // Each submission starts a fresh address list and uploads from the first
                        // picture.
                        sbImageAddress = null;
                        imageSendIndex = 0;
                        Log.i(TAG, "onClick: ------------------------ 需要上传的图片数量 " + ImageGlobal.imageList.size());
                        // With pictures, the chain of sendPictureToServer calls ends by calling
                        // reportAdd; with none, the report is sent at once with a null image list.
                        if (ImageGlobal.imageList.size() > 0) {
                            sbImageAddress = new StringBuffer();
                            sendPictureToServer(ImageGlobal.imageList.get(imageSendIndex));
                        } else {     // 不需要发送图片或图片发送完成
                            reportAdd();
                        }
                    } else  {
                        Toast.makeText(WeekAddActivity.this, "标题或内容为空，无法提交", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        rg_homer_week_add_salary.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,  @IdRes int checkedId) {
                if (R.id.rb_homer_week_add_salary_normal == checkedId) {
                    // "1" marks normal salary and "0" delayed; the field defaults to "1" and is
                    // sent only for month and summary reports.
                    salaryDelayState = "1";
                } else if (R.id.rb_homer_week_add_salary_delay == checkedId) {
                    salaryDelayState = "0";
                }
            }
        });

    }

    private void initViewContent() {
        // Only month and summary reports make the salary-delay row visible.
        if (isWeek) {
            tv_title.setText("添加周报");
        } else if (isMonth) {
            tv_title.setText("添加月报");
            ll_homer_week_add_delay_contain.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("添加实习小结");
            ll_homer_week_add_delay_contain.setVisibility(View.VISIBLE);
        }
        Map<String, String> webParams = new HashMap<>();
        // 获取班级信息
        webParams.put("data", gson.toJson(new GetClassDTO(studentResult.getSchool_id(), studentResult.getDep_id() )));
        // Requests the classes for the student's school and department; dealDataFromWeb uses the
        // reply under GET_CLASS_REQUEST_SIGN to fill in the teacher name.
        new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Class/index.html", "post", webParams, WebConstant.GET_CLASS_REQUEST_SIGN, this).start();
        // 获取当前位置信息
        startGetLocationThread();
    }

    private void setImageViewContent(Bitmap bitmap, int currentIndex) {

        // The bitmap is appended to the shared list, and the display relies on slot k showing list
        // element k.
        ImageGlobal.imageList.add(bitmap);

        // Example: with currentIndex 2, the picture goes into view 2, delete button 3 becomes
        // visible, and view 4 (slot 2) gets the plus icon and is shown; with currentIndex 6,
        // position 8 is not below 8, so no next slot is opened.
        imageList.get(currentIndex).setImageBitmap(bitmap);
        imageList.get(currentIndex).setTag("1");
        imageList.get(currentIndex + 1).setVisibility(View.VISIBLE);
        if ((currentIndex + 2) < imageList.size()){
            imageList.get(currentIndex + 2).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_plus_image_normal));
            imageList.get(currentIndex + 2).setVisibility(View.VISIBLE);
        }
    }

    private void deleteImage(int index) {

        // The odd delete position halved gives the list index, for example 5 / 2 = 2.
        ImageGlobal.imageList.remove(index / 2);
        // All four slots are redrawn from the list, so the pictures after the removed one shift
        // one slot to the left.
        for (int i = 0; i < 4; i++) {
            if (i < ImageGlobal.imageList.size()) {
                imageList.get(i * 2).setImageBitmap(ImageGlobal.imageList.get(i));
            } else {
                imageList.get(i * 2).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_plus_image_normal));
                imageList.get(i * 2).setTag("0");
                imageList.get(i * 2 + 1).setVisibility(View.GONE);
                // Example: with one picture left, slot 0 shows it, slot 1 (i equals size) keeps
                // the plus icon as the next add target, and slots 2 and 3 (i greater than size)
                // are hidden.
                if (i > ImageGlobal.imageList.size()) {
                    imageList.get(i * 2).setVisibility(View.GONE);
                }
            }
        }

    }

    private boolean isSending = false;
    private String salaryDelayState = "1";
    private StudentResult studentResult;
    /**
     * Semicolon-joined addresses returned by the image uploads; stays null when the report has no
     * pictures.
     */
    private StringBuffer sbImageAddress;

    /**
     * Runs the same checks as the submit button again, because it is also reached at the end of
     * the asynchronous upload chain.
     */
    private void reportAdd() {
        Editable title = et_student_week_add_title.getText();
        Editable content = et_student_week_add_content.getText();
        if ("teacher name".equals(tv_homer_week_add_teacher.getText().toString()) || "".equals(tv_homer_week_add_teacher.getText().toString())) {
            Toast.makeText(WeekAddActivity.this, "获取发送对象失败，无法提交", Toast.LENGTH_SHORT).show();
        } else if ("address".equals(tv_homer_week_add_address.getText().toString()) || "定位失败".equals(tv_homer_week_add_address.getText().toString())) {
            Toast.makeText(WeekAddActivity.this, "获取定位信息失败，无法提交", Toast.LENGTH_SHORT).show();
        } else  if (title == null || "".equals(title.toString()) || content == null || "".equals(content.toString())) {
            Toast.makeText(WeekAddActivity.this, "标题或内容为空，无法提交", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> webParams = new HashMap<>();
            if (isWeek) {
                // The week type is "0" with a null salary field; in each branch JSON-escaped "\/"
                // in the addresses is turned back into "/".
                webParams.put("data", gson.toJson(new WeekAddDTO("0", "111", content.toString(), title.toString(), content.toString(),
                        tv_homer_week_add_address.getText().toString(), studentResult.getStudentno(),
                        sbImageAddress == null ? null : sbImageAddress.toString().replace("\\/", "/"), "0", null)));
            } else if (isMonth){
                webParams.put("data", gson.toJson(new WeekAddDTO("0", "111", content.toString(), title.toString(), content.toString(),
                        tv_homer_week_add_address.getText().toString(), studentResult.getStudentno(),
                        sbImageAddress == null ? null : sbImageAddress.toString().replace("\\/", "/"), "1", salaryDelayState)));
            } else {
                webParams.put("data", gson.toJson(new WeekAddDTO("0", "111", content.toString(), title.toString(), content.toString(),
                        tv_homer_week_add_address.getText().toString(), studentResult.getStudentno(),
                        sbImageAddress == null ? null : sbImageAddress.toString().replace("\\/","/"), "2", salaryDelayState)));
            }
            // The server's reply comes back to dealDataFromWeb under WEEK_ADD_REQUEST_SIGN.
            new GetJsonFromWebJob("http://203.0.113.10/index.php/Home/Report/add.html", "post", webParams, WebConstant.WEEK_ADD_REQUEST_SIGN, this).start();

        }
    }

    /**
     * Index into ImageGlobal.imageList of the picture currently being uploaded.
     */
    private Integer imageSendIndex;

    /**
     * Compresses and encodes on a new thread; only one upload runs at a time, and the next one
     * starts from the success callback, so the addresses keep the list order.
     */
    private void sendPictureToServer(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Encoded as JPEG at quality 70, then as Base64 with DEFAULT flags, which inserts
                // line breaks into the output.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                String strPicture = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                // On this branch neither the dialog nor isSending is reset here; the timing
                // thread's timeout closes the dialog.
                if (strPicture == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WeekAddActivity.this, "图片编码错误，上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    RequestParams params = new RequestParams();
                    params.put("name", "a.png");
                    params.put("image", strPicture);
                    params.put("type", "image/png");
                    String url = "http://203.0.113.10/index.php/Home/Image/index.html";
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.post(url, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String s) {
                            // The reply's data field is taken as the uploaded picture's address
                            // and appended before the index advances.
                            SendPictureResult sendPictureResult = gson.fromJson(s, SendPictureResult.class);
                            sbImageAddress.append(sendPictureResult.getData());
                            imageSendIndex ++;
                            // Example with three pictures: after the first success the index is 1
                            // (< 3), so ";" is appended and the second upload starts; after the
                            // third the index is 3 and reportAdd runs, giving "a;b;c".
                            if (imageSendIndex < ImageGlobal.imageList.size()) {
                                sbImageAddress.append(";");
                                sendPictureToServer(ImageGlobal.imageList.get(imageSendIndex));
                            } else {   // 图片提交提交完毕
                                reportAdd();
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable, String s) {
                            // A failure ends the chain: later pictures are not sent, the report is
                            // not posted, and the dialog and isSending are reset.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                                    isSending = false;
                                    Toast.makeText(WeekAddActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    try {
                        // The stream is closed right after the post is queued, since the encoded
                        // string already holds its contents.
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * The location request runs on a background thread, and each result is written to the address
     * view on the UI thread; a null address becomes the failure text, which submit then rejects.
     */
    private void startGetLocationThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AmapLocation.getInstance(WeekAddActivity.this, new ObtainCurrentAddressListener() {
                    @Override
                    public void obtainCurrentAddress(final String address) {
                        if (address == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_homer_week_add_address.setText("定位失败");
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_homer_week_add_address.setText(address);
                                }
                            });
                        }
                    }
                }).obtainCurrentAddress(true);
            }
        }).start();
    }

    // 获取图片存储路径
    private String getImagePath(String imagePath) {
        // 判断是否挂载SD卡
        String pathName = null;
        // Only MEDIA_REMOVED is rejected; every other storage state goes on to check the cache
        // directory.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_REMOVED.equals(state)) {
            Log.e(TAG, "getImagePath: 外部存储设备SD卡没有，无法存储");
        } else {
            File mediaCacheDir = getExternalCacheDir();
            if (!mediaCacheDir.exists()) {
                Log.e(TAG, "getImagePath: 所取路径不存在");
            } else {
                // Example: a cache directory path P and the name "image_cache.png" give P +
                // "/image_cache.png".
                pathName = mediaCacheDir.getPath() + File.separator + imagePath;
            }
        }
        return pathName;
    }

    @Override
    public void dealDataFromWeb(Message msg) {
        super.dealDataFromWeb(msg);
        String returnData = msg.obj.toString();
        int tag = msg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + returnData + "----" + tag);
        // Success is detected by searching the raw reply for "status":1 with no spaces, not by
        // reading a parsed field.
        if (WebConstant.GET_CLASS_REQUEST_SIGN == tag && returnData.contains("\"status\":1")) {
            GetClassIntroResult getClassIntroResult =gson.fromJson(returnData, GetClassIntroResult.class);
            GetClassDetailResult[] getClassDetailResults = getClassIntroResult.getData();
            // An empty class list clears the teacher text, which the submit check then rejects.
            if (getClassDetailResults.length < 1) {
                tv_homer_week_add_teacher.setText("");
            } else {
                for (GetClassDetailResult getClassDetailResult : getClassDetailResults) {
                    // The first class whose name equals the student's class name supplies the
                    // master as recipient, and return ends the handling; if none matches, the
                    // teacher text is left as it was.
                    if (studentResult.getClassname().equals(getClassDetailResult.getClassname())) {
                        tv_homer_week_add_teacher.setText(getClassDetailResult.getMaster());
                        return;
                    }
                }
            }
        }
        // Any report reply, successful or not, ends the sending state, closes the dialog and
        // finishes the activity.
        if (WebConstant.WEEK_ADD_REQUEST_SIGN == tag) {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            isSending = false;
            if (returnData.contains("\"status\":1")) {
                Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            } else {
                // On a rejected report the server's info message is parsed out and shown.
                GeneralResult generalResult = gson.fromJson(returnData, GeneralResult.class);
                Toast.makeText(this, generalResult.getInfo(), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    private TimingThreadUtil sendPictureTimingThread;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chooser popup is dismissed for every result, including a cancelled one.
        bottomPopWindow.dismissing();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ActivityConstant.GET_SYSTEM_CAMERA_RESULT_ID:
                    // The path is rebuilt from the cache directory rather than read from the field
                    // set before the camera was launched.
                    imageFilePath = getImagePath("image_cache.png");
                    File picFile = new File(imageFilePath);
                    if (picFile != null && picFile.exists()) {
                        // The photo is scaled toward the target width and height, written to
                        // compress_image_cache.png and then placed in the slot at currentIndex.
                        checkImage = BitmapUtil.compressBitmapByPath(imageFilePath, StudentConstant.TARGET_COMPRESS_WIDTH, StudentConstant.TARGET_COMPRESS_HEIGHT, getImagePath("compress_image_cache.png"));
                        setImageViewContent(checkImage, currentIndex);
                        // The logged size is row bytes times height, the bitmap's pixel memory in
                        // bytes.
                        Log.w(TAG, "compressBitmapByUri:  --------------------- 当前图片大小 " + checkImage.getRowBytes() * checkImage.getHeight());
                    } else {
                        Log.e(TAG, "onActivityResult: ----------------- 照片不存在");
                    }
                    break;
                case ActivityConstant.GET_SYSTEM_PICTURE_RESULT_ID:
                    if (data != null && data.getData() != null) {
                        // A gallery image goes through the same compression and slot placement as
                        // a camera photo.
                        checkImage = BitmapUtil.compressBitmapByUri(data.getData(), StudentConstant.TARGET_COMPRESS_WIDTH, StudentConstant.TARGET_COMPRESS_HEIGHT, getImagePath("compress_image_cache.png"), this);
                        setImageViewContent(checkImage, currentIndex);
                        Log.w(TAG, "compressBitmapByUri:  --------------------- 当前图片大小 " + checkImage.getRowBytes() * checkImage.getHeight());
                    } else {
                        Log.e(TAG, "onActivityResult: ---------------- 未接收到所选择图片的uri地址");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
