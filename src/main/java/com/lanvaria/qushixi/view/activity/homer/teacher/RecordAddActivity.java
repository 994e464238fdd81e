/*
 * Lets a teacher fill in and submit a visit record for one of their students, with up to four
 * attached photos. On creation it reads the teacher JSON from the intent, splits its class ids,
 * and requests each class's students one after another through dealDataFromWeb, rebuilding the
 * student picker after each reply. Photos come from the camera or gallery via onActivityResult and
 * are kept both in the shared ImageGlobal.imageList and in eight alternating image/delete views.
 * On submit the fields are checked, the photos are uploaded one at a time with their returned
 * paths joined by semicolons, then reportAdd posts the record and its reply closes the screen.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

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
import android.support.annotation.Nullable;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.GeneralResult;
import com.lanvaria.qushixi.Result.GetStudentDetailResult;
import com.lanvaria.qushixi.Result.GetStudentIntroResult;
import com.lanvaria.qushixi.Result.SendPictureResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.constant.ActivityConstant;
import com.lanvaria.qushixi.constant.StudentConstant;
import com.lanvaria.qushixi.constant.TimingConstant;
import com.lanvaria.qushixi.constant.WebConstant;
import com.lanvaria.qushixi.customView.BottomPopWindow;
import com.lanvaria.qushixi.customView.CalendarPopWindow;
import com.lanvaria.qushixi.customView.RadioBtnPopWindow;
import com.lanvaria.qushixi.dto.GetStudentIntroDTO;
import com.lanvaria.qushixi.dto.teacher.RecordAddDTO;
import com.lanvaria.qushixi.globla.ImageGlobal;
import com.lanvaria.qushixi.listener.OnTimeOutListener;
import com.lanvaria.qushixi.util.BitmapUtil;
import com.lanvaria.qushixi.util.DateFormatUtil;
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

/**
 * 新增寻访记录
 *
 */
public class RecordAddActivity extends RootActivity {

    private static final String TAG = "RecordAddActivity";
    //    控件
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_teacher_homer_record_add_time;
    private EditText et_teacher_homer_record_add_company;
    private TextView tv_teacher_homer_record_add_student;
    private EditText et_teacher_homer_record_add_job;
    private TextView tv_teacher_homer_record_add_style;
    /**
     * Photo slots 0–3; a tag of "1" marks a slot that holds a picture, and any other tag makes a
     * tap open the camera/gallery chooser.
     */
    private ImageView iv_homer_add_image_0, iv_homer_add_image_1, iv_homer_add_image_2, iv_homer_add_image_3;
    /**
     * Delete buttons paired with the slots above; each one's index in imageList is its slot's
     * index plus one.
     */
    private ImageView iv_homer_add_image_del_0, iv_homer_add_image_del_1, iv_homer_add_image_del_2, iv_homer_add_image_del_3;
    private EditText et_teacher_homer_record_add_summary;
    private Button btn_submit;


    //    弹出框
    private RadioBtnPopWindow selectRecordTypePopWindow;
    private CalendarPopWindow calendarPopWindow;
    /**
     * Stays null until the first student reply arrives, so tapping the student field does nothing
     * before then; it is replaced by a new window after every class reply.
     */
    private RadioBtnPopWindow selectStudentPopWindow;
    //    显示图片的imageView集合
    private List<ImageView> imageList;
    //    图片场景选择底部弹框
    private BottomPopWindow bottomPopWindow;
    /**
     * Shown from a valid submit until the record reply, an upload failure or the upload timer; not
     * cancelable, so it stays up for the whole run.
     */
    private ProgressDialog progressDialog;
    //    定时器
    private TimingThreadUtil sendPictureTimingThread;

    private LinearLayout ll_root;
    /**
     * Parsed in onCreate; supplies the comma-separated class ids and the teacher number sent with
     * the record.
     */
    private TeacherResult teacherResult;
    private Gson gson = new Gson();

    /**
     * Class ids from the teacher, e.g. "3,7" becomes {"3","7"} and leads to two student requests;
     * getStudentInfo walks it with classNoIndex.
     */
    private String[] classNos;
    /**
     * Absolute path of the camera output file in the external cache, or null when getImagePath
     * finds no usable storage.
     */
    private String imageFilePath;
    /**
     * Even index into imageList: slot k maps to 2k, so slot 2 is index 4 and its delete button is
     * index 5.
     */
    private int currentIndex = 0;    //当前在相机拍照插入到集合所对应的集合下标
    /**
     * Most recent compressed picture from the camera or gallery, passed straight to
     * setImageViewContent.
     */
    private Bitmap checkImage;
    private Integer imageIndex;
    /**
     * Student number → full detail, used to prefill company and job when a student is picked.
     */
    private Map<String, GetStudentDetailResult> studentInfos;
    //    所有班级的学生（学号 → 姓名），每个班级的回复都加进来
    private Map<String, String> studentNames = new HashMap<>();
    /**
     * Guards submit: set once validation passes and cleared only by an upload failure or the
     * timer; a tap while it is true only shows a toast.
     */
    private boolean isSending = false;
    /**
     * Semicolon-joined server paths of the uploaded photos; left null when there are no photos, so
     * the record's image field is null.
     */
    private StringBuffer sbImageAddress;
    /**
     * Position in ImageGlobal.imageList of the photo currently uploading; reset to 0 on each
     * submit.
     */
    private Integer imageSendIndex;
    /**
     * Next entry of classNos to request; each request made by getStudentInfo advances it by one.
     */
    private Integer classNoIndex = 0;
    private String time;
    /**
     * These Editable fields are captured at submit but read by reportAdd after the uploads finish;
     * an Editable is the field's live text, so edits made during the upload end up in the record.
     */
    private Editable companyName;
    private String studentNo;
    private Editable job;
    private String recordType;
    private Editable summary;
    private ImageView currentCheckImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homer_record_add);
        // Requires the intent to carry a "teacherResult" extra holding TeacherResult JSON.
        teacherResult = gson.fromJson(getIntent().getExtras().getString("teacherResult"), TeacherResult.class);
        classNos = teacherResult.getClass_id().split(",");
        // Views must be bound before listeners are attached and content is loaded, since both use
        // the view fields.
        initView();
        initViewListener();
        // Also starts the first student request.
        initViewContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swaps in an empty layout so the old view tree is detached from the window.
        setContentView(R.layout.view_null);
        imageList = null;
        bottomPopWindow = null;
        progressDialog = null;
        studentInfos = null;
        // Recycles every photo bitmap held in the shared list.
        for (Bitmap bitmap : ImageGlobal.imageList) {
            bitmap.recycle();
        }
    }

    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_teacher_homer_record_add_time = (TextView) findViewById(R.id.tv_teacher_homer_record_add_time);
        et_teacher_homer_record_add_company = (EditText) findViewById(R.id.et_teacher_homer_record_add_company);
        tv_teacher_homer_record_add_student = (TextView) findViewById(R.id.tv_teacher_homer_record_add_student);
        et_teacher_homer_record_add_job = (EditText) findViewById(R.id.et_teacher_homer_record_add_job);
        tv_teacher_homer_record_add_style = (TextView) findViewById(R.id.tv_teacher_homer_record_add_style);
        iv_homer_add_image_0 = (ImageView) findViewById(R.id.iv_homer_add_image_0);
        iv_homer_add_image_del_0 = (ImageView) findViewById(R.id.iv_homer_add_image_del_0);
        iv_homer_add_image_1 = (ImageView) findViewById(R.id.iv_homer_add_image_1);
        iv_homer_add_image_del_1 = (ImageView) findViewById(R.id.iv_homer_add_image_del_1);
        iv_homer_add_image_2 = (ImageView) findViewById(R.id.iv_homer_add_image_2);
        iv_homer_add_image_del_2 = (ImageView) findViewById(R.id.iv_homer_add_image_del_2);
        iv_homer_add_image_3 = (ImageView) findViewById(R.id.iv_homer_add_image_3);
        iv_homer_add_image_del_3 = (ImageView) findViewById(R.id.iv_homer_add_image_del_3);
        et_teacher_homer_record_add_summary = (EditText) findViewById(R.id.et_teacher_homer_record_add_summary);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        studentInfos = new HashMap<>();
        imageList = new ArrayList<>();
//        图片与其删除按钮交替排列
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
        progressDialog.setCancelable(false);
        // Chooser with two entries: line zero launches the camera, line one the gallery, and the
        // other lines do nothing.
        bottomPopWindow = new BottomPopWindow(this, ll_root, new String[]{"拍照", "从手机相册选择"}) {
            @Override
            public void lineZeroListener() {
                Intent intent = new Intent();
                // 指定开启系统相机的Action
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The grant flags let the camera app write to the content URI produced by
                // FileProvider.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // 获取图片缓存路径
                imageFilePath = getImagePath("image_cache.png");
                // Null means no external storage or no cache dir, so the camera is not started and
                // only a log line is written.
                if (imageFilePath == null) {
                    Log.e(TAG, "lineZeroListener: 存储照片地址为null，无法进行下一步操作");
                } else {
                    File mediaCacheDir = getExternalCacheDir();
                    File imageFileParent = new File(mediaCacheDir, "");//图片存放的文件夹
                    File imageFile = new File(imageFileParent, "image_cache.png");
                    // The camera writes to external-cache/image_cache.png, the same file
                    // onActivityResult reads back; the authority must match the provider declared
                    // for the app.
                    Uri uri = FileProvider.getUriForFile(RecordAddActivity.this, "com.lanvaria.qushixi.fileProvider", imageFile);
                    Log.e(TAG, "lineZeroListener: ------------------" + uri + "------------" + imageFilePath);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // 开启一个带有返回值的Activity，请求码为20031
                    startActivityForResult(intent, ActivityConstant.GET_SYSTEM_CAMERA_RESULT_ID);
                }
            }

            @Override
            public void lineOneListener() {
//                开启intent打开相册
                Intent intent = SystemActivityIntentUtil.getPicturesIntent();
                // The result comes back to onActivityResult under the gallery request code.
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

//        发送图片定时器
        sendPictureTimingThread = TimingThreadUtil.getInstance("SendPicture", new OnTimeOutListener() {
            @Override
            public void timeOut() {
                // Fires when the whole upload-and-submit run outlasts
                // TimingConstant.SEND_PICTURE_TIME; it acts only if the dialog is still up, and
                // resets isSending on the UI thread so submit can be retried.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isSending = false;
                            Toast.makeText(getApplicationContext(), "提交图片超时..可能由于图片过大或网络不稳定导致..", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Stops the named timer whether or not the dialog was showing.
                TimingThreadUtil.closeThread("SendPicture");
            }
        });
    }

    private void initViewListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        tv_teacher_homer_record_add_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar window is built in initViewContent, so this check only matters if a
                // click arrives before it exists.
                if (calendarPopWindow != null) {
                    calendarPopWindow.showing();
                }
            }
        });
        tv_teacher_homer_record_add_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                学生选择弹框
                if (selectStudentPopWindow != null) {
                    selectStudentPopWindow.showing();
                }
            }
        });

        tv_teacher_homer_record_add_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectRecordTypePopWindow != null) {
                    selectRecordTypePopWindow.showing();
                }
            }
        });
//        设置imageView的点击事件
        iv_homer_add_image_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A filled slot opens the preview activity at slot 0, while an empty one opens the
                // chooser.
                if (view.getTag() != null && "1".equals(view.getTag().toString())) {
                    changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowLocalImageActivity", 0);
                } else {
                    // Records which imageList entry the coming camera or gallery result will fill.
                    currentIndex = 0;
                    bottomPopWindow.showing();

                    // Only this first slot hides the soft keyboard before showing the chooser.
                    InputMethodManager manager = ((InputMethodManager) RecordAddActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE));
                    View focusView = RecordAddActivity.this.getCurrentFocus();
                    if (focusView != null) {
                        manager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        iv_homer_add_image_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && "1".equals(view.getTag().toString())) {
                    changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowLocalImageActivity", 1);
                } else {
                    // Slot 1 is imageList index 2, while the preview activity receives the plain
                    // slot number 1.
                    currentIndex = 2;
                    bottomPopWindow.showing();
                }
            }
        });
        iv_homer_add_image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && "1".equals(view.getTag().toString())) {
                    changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowLocalImageActivity", 2);
                } else {
                    // Slot 2 maps to index 4.
                    currentIndex = 4;
                    bottomPopWindow.showing();
                }
            }
        });
        iv_homer_add_image_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && "1".equals(view.getTag().toString())) {
                    changeShowImageActivity("com.lanvaria.qushixi.view.activity.homer.ShowLocalImageActivity", 3);
                } else {
                    // Slot 3 maps to index 6, the last pair.
                    currentIndex = 6;
                    bottomPopWindow.showing();
                }
            }
        });

        iv_homer_add_image_del_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete buttons pass their own imageList index (1, 3, 5, 7); deleteImage halves
                // it with integer division to find the photo, e.g. 3 / 2 = 1.
                deleteImage(1);
            }
        });
        iv_homer_add_image_del_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage(3);
            }
        });
        iv_homer_add_image_del_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage(5);
            }
        });
        iv_homer_add_image_del_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage(7);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSending) {
                    Toast.makeText(RecordAddActivity.this, "周报上传中", Toast.LENGTH_SHORT).show();
                } else {
//                    获取文本
                    time = tv_teacher_homer_record_add_time.getText().toString();
                    companyName = et_teacher_homer_record_add_company.getText();
                    // The student number is stored as this field's tag by the student picker; an
                    // empty tag string counts as no student chosen.
                    studentNo = tv_teacher_homer_record_add_student.getTag().toString();
                    job = et_teacher_homer_record_add_job.getText();
                    recordType = tv_teacher_homer_record_add_style.getText().toString();
                    summary = et_teacher_homer_record_add_summary.getText();
                    if (companyName == null || "".equals(companyName.toString())) {
                        Toast.makeText(RecordAddActivity.this, "企业类型没有填写，无法提交", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(studentNo)) {
                        Toast.makeText(RecordAddActivity.this, "寻访学生未选择，无法提交", Toast.LENGTH_SHORT).show();
                    } else if (job == null || "".equals(job.toString())) {
                        Toast.makeText(RecordAddActivity.this, "岗位未填写，无法提交", Toast.LENGTH_SHORT).show();
                    } else if ("style".equals(recordType)) {
                        Toast.makeText(RecordAddActivity.this, "走访形式未选择，无法提交", Toast.LENGTH_SHORT).show();
                    } else if (summary == null || "".equals(summary.toString())) {
                        Toast.makeText(RecordAddActivity.this, "寻访小结未填写，无法提交", Toast.LENGTH_SHORT).show();
                    } else {
                        // The timer is started only together with the dialog.
                        if (progressDialog != null) {
                            progressDialog.show();
                            sendPictureTimingThread.openThread("SendPicture", TimingConstant.SEND_PICTURE_TIME);
                        }
                        isSending = true;
                        // Cleared so a retry does not reuse paths from an earlier run.
                        sbImageAddress = null;
                        imageSendIndex = 0;
                        Log.i(TAG, "onClick: ------------------------ 需要上传的图片数量 " + ImageGlobal.imageList.size());
                        // With photos, the upload starts at index 0 and reportAdd runs after the
                        // last one; with none, the record is sent at once with a null image field.
                        if (ImageGlobal.imageList.size() > 0) {
                            sbImageAddress = new StringBuffer();
//                        网络上传图片
                            sendPictureToServer(ImageGlobal.imageList.get(imageSendIndex));
                        } else {
                            reportAdd();
                        }
                    }
                }
            }
        });
    }

    private void initViewContent() {
        tv_title.setText("寻访记录添加");
        // Defaults the visit date to today in yyyy-MM-dd form; the calendar window can replace it.
        tv_teacher_homer_record_add_time.setText(DateFormatUtil.getCurrentDate("yyyy-MM-dd"));

//        获取学生信息
        getStudentInfo();


        // Visit types keyed "1" and "2"; the chosen button's label, not its key, goes into the
        // style field and then into the record.
        Map<String, String> recordType = new HashMap<>();
        recordType.put("1", "实地");
        recordType.put("2", "电话");
        //        弹出框
        selectRecordTypePopWindow = new RadioBtnPopWindow(RecordAddActivity.this, ll_root, recordType) {

            @Override
            public void onRgCheckedChanged(RadioGroup group, @IdRes int checkedId, View rootView) {
                RadioButton rb = (RadioButton) rootView.findViewById(checkedId);
                tv_teacher_homer_record_add_style.setText(rb.getText());
                if (selectRecordTypePopWindow != null) {
                    selectRecordTypePopWindow.dismissing();
                }
            }
        };
        calendarPopWindow = new CalendarPopWindow(RecordAddActivity.this, ll_root) {
            @Override
            public void onSelectDateConfirm(String selectDate) {
                tv_teacher_homer_record_add_time.setText(selectDate);
                if (calendarPopWindow != null) {
                    calendarPopWindow.dismissing();
                }
            }
        };
    }

    /**
     * 设置指定下标的imageView
     * 适应当前imageView
     *
     * @param bitmap     显示到imageView上面的图片
     * @param currentInf 当前点击的imageView的下标
     */
    private void setImageViewContent(Bitmap bitmap, int currentInf) {
        // Appends to the shared list, so list position must equal currentInf / 2 for deleteImage
        // and the uploads to line up with the slots.
        ImageGlobal.imageList.add(bitmap);
//        当前imageView显示图片并标记为已有图片
        imageList.get(currentInf).setImageBitmap(bitmap);
        imageList.get(currentInf).setTag("1");
//        使得当前imageView的叉叉显示
        imageList.get(currentInf + 1).setVisibility(View.VISIBLE);
//        将下一个imageView 显示上去
        if ((currentInf + 2) < imageList.size()) {
            imageList.get(currentInf + 2).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_plus_image_normal));
            imageList.get(currentInf + 2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除指定下标的图片
     *
     * @param inf 当前所点击的叉叉的下标
     */
    private void deleteImage(int inf) {
//        在被删除的项的前面的imageView需要改值，之后的imageView都向前挪

        ImageGlobal.imageList.remove(inf / 2);
//        遍历每一个imageView都进行更新
        for (int i = 0; i < 4; i++) {
            // Rebuilds all four slots from the shortened list. Example: with three photos, delete
            // button 3 removes photo 1 and leaves size 2; slots 0–1 show the old photos 0 and 2,
            // slot 2 becomes the visible plus slot, and slot 3 (3 > 2) is hidden.
            if (i < ImageGlobal.imageList.size()) {
                // Filled slots keep the tag "1" and the visible delete button they got when first
                // filled.
                imageList.get(i * 2).setImageBitmap(ImageGlobal.imageList.get(i));
            } else {
                imageList.get(i * 2).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_plus_image_normal));
                // Tag "0" sends the next tap on this slot to the chooser instead of the preview.
                imageList.get(i * 2).setTag("0");
                imageList.get(i * 2 + 1).setVisibility(View.GONE);
                if (i > ImageGlobal.imageList.size()) {
                    imageList.get(i * 2).setVisibility(View.GONE);
                }
            }
        }
    }

    private void reportAdd() {
        // Runs after all uploads succeed, or directly from submit when there are no photos; it
        // uses the values captured at submit plus the joined image paths.
        Map<String, String> webParams = new HashMap<>();
        // Escaped slashes "\/" in the joined paths are turned into plain "/" before the DTO is
        // serialised.
        webParams.put("data", gson.toJson(new RecordAddDTO(
                companyName.toString(),
                job.toString(),
                time,
                recordType,
                summary.toString(),
                sbImageAddress == null ? null : sbImageAddress.toString().replace("\\/", "/"),
                studentNo,
                teacherResult.getTeacherno()
        )));
        // The reply arrives in dealDataFromWeb under RECORD_ADD_REQUEST_SIGN.
        new GetJsonFromWebJob(
                "http://203.0.113.10/index.php/Home/Visit/add.html",
                "post",
                webParams,
                WebConstant.RECORD_ADD_REQUEST_SIGN,
                this
        ).start();
    }

    /**
     * 将本地图片提交到服务器
     */
    private void sendPictureToServer(final Bitmap bitmap) {
        // Encoding runs off the UI thread; each call uploads one photo and, on success, calls
        // itself for the next, so uploads are strictly sequential.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String name = "a.png";
                String type = "image/png";

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Compressed as JPEG at quality 70, then Base64-encoded with the DEFAULT flag,
                // which inserts line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                String strPicture = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                if (strPicture == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RecordAddActivity.this, "图片编码错误，上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    RequestParams params = new RequestParams();
                    params.put("name", name);
                    params.put("image", strPicture);
                    params.put("type", type);

                    String url = "http://203.0.113.10/index.php/Home/Image/index.html";
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.post(url, params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            SendPictureResult sendPictureResult = gson.fromJson(content, SendPictureResult.class);
                            // Appends the server's path, then a ";" only if another photo follows,
                            // so three photos yield "p0;p1;p2".
                            sbImageAddress.append(sendPictureResult.getData());
                            imageSendIndex++;
                            if (imageSendIndex < ImageGlobal.imageList.size()) {
                                sbImageAddress.append(";");
                                sendPictureToServer(ImageGlobal.imageList.get(imageSendIndex));
                            } else {
                                // After the last photo, the record itself is posted.
                                reportAdd();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            // A failure on any photo ends the run: no record is sent, the dialog
                            // closes and isSending is cleared, so a resubmit starts again from the
                            // first photo.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    isSending = false;
                                    Toast.makeText(RecordAddActivity.this, "图片上传失败!", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    });
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

    private String getImagePath(String path) {
        // Returns null when external storage is removed or the cache dir does not exist; otherwise
        // it joins the cache dir path and the given file name.
        String filePath = null;
        String sdState = Environment.getExternalStorageState();
        if (Environment.MEDIA_REMOVED.equals(sdState)) {
            Log.e(TAG, "getImagePath: 外部存储设备SD卡没有，无法存储");
        } else {
            File mediaCacheDir = getExternalCacheDir();
            if (!mediaCacheDir.exists()) {
                Log.e(TAG, "getImagePath: 所取路径不存在");
            } else {
                filePath = mediaCacheDir.getPath() + File.separator + path;
            }
        }
        return filePath;
    }

    /**
     * 获取学生信息
     */
    private void getStudentInfo() {
        // Requests one class per call; the reply handler calls this again, so classes are fetched
        // one after another until classNos is used up.
        if (classNoIndex < classNos.length) {
            String classNo = classNos[classNoIndex];
            if (classNo != null) {
//                请求数据
                Map<String, String> studentParams = new HashMap<>();
                studentParams.put("data", gson.toJson(new GetStudentIntroDTO(
                        "1",
                        "1000",
                        null,
                        null,
                        classNo,
                        null,
                        null,
                        "credits",
                        "desc",
                        null,
                        null
                )));
                // The reply comes back through dealDataFromWeb with
                // OBTAIN_STUDENT_INFO_REQUEST_SIGN.
                new GetJsonFromWebJob(
                        "http://203.0.113.10/index.php/Home/Student/index.html",
                        "post",
                        studentParams,
                        WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN,
                        this
                ).start();
                // Advanced right after the request starts, so the next call asks for the following
                // class.
                classNoIndex++;
            }
        }
    }


    @Override
    public void dealDataFromWeb(Message webMsg) {
        super.dealDataFromWeb(webMsg);
        // webMsg.what tells which request the JSON in obj answers.
        String result = webMsg.obj.toString();
        int webSign = webMsg.what;
        Log.e(TAG, "dealDataFromWeb: -----------" + result);
        if (WebConstant.OBTAIN_STUDENT_INFO_REQUEST_SIGN == webSign) {
            GetStudentIntroResult getStudentIntroResult = gson.fromJson(result, GetStudentIntroResult.class);
            //                获取数据
            GetStudentDetailResult[] getStudentDetailResults = getStudentIntroResult.getData();
            //        判断当前数据是否有效
            if (!"1".equals(getStudentIntroResult.getStatus())
                    || getStudentDetailResults == null
                    || getStudentDetailResults.length < 0) {
//                        没有合适的数据
                Toast.makeText(this, "名下没有学生", Toast.LENGTH_SHORT).show();
            } else {
                // Both maps are keyed by student number, so a student returned twice keeps the
                // data from the later reply.
                for (GetStudentDetailResult getStudentDetailResult : getStudentDetailResults) {
                    studentNames.put(getStudentDetailResult.getStudentno(), getStudentDetailResult.getName());
                    studentInfos.put(getStudentDetailResult.getStudentno(), getStudentDetailResult);
                }
                // Chains the next class's request; a reply whose status is not "1" skips this
                // call, ending the chain with a toast.
                getStudentInfo();

                // A new picker is built from the cumulative name map after each class, so it lists
                // every student received so far.
                selectStudentPopWindow = new RadioBtnPopWindow(RecordAddActivity.this, ll_root, studentNames) {
                    @Override
                    public void onRgCheckedChanged(RadioGroup group, @IdRes int checkedId, View rootView) {
                        RadioButton rb = (RadioButton) rootView.findViewById(checkedId);
                        // The radio button's tag is kept as the student number that submit reads
                        // back, and it is the key looked up in studentInfos.
                        tv_teacher_homer_record_add_student.setTag(rb.getTag());
                        tv_teacher_homer_record_add_student.setText(rb.getText());
//                        将岗位信息添加进去
                        GetStudentDetailResult currentStudent = studentInfos.get(rb.getTag());
                        // Prefills company and job from the student's internship details; the
                        // teacher can still edit both fields.
                        et_teacher_homer_record_add_company.setText(currentStudent.getPracname());
                        et_teacher_homer_record_add_job.setText(currentStudent.getPracposition());
                        if (selectStudentPopWindow != null) {
                            selectStudentPopWindow.dismissing();
                        }
                    }
                };
            }
        }
        if (WebConstant.RECORD_ADD_REQUEST_SIGN == webSign) {
            // The dialog and the screen are closed whatever the status; on failure, the server's
            // info text is shown first.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            GeneralResult generalResult = gson.fromJson(result, GeneralResult.class);
            if ("1".equals(generalResult.getStatus())) {
                Toast.makeText(RecordAddActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RecordAddActivity.this, generalResult.getInfo(), Toast.LENGTH_SHORT).show();
            }
            // Finishes even on failure, so a rejected record has to be entered again.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dismissed first for any result, including a cancelled pick.
        bottomPopWindow.dismissing();
        // A cancelled result changes nothing, so the slot chosen by currentIndex stays empty.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ActivityConstant.GET_SYSTEM_CAMERA_RESULT_ID:
//                    本地相机的处理结果
                    imageFilePath = getImagePath("image_cache.png");
                    File file = new File(imageFilePath);
                    if (file != null && file.exists()) {
                        // Scaled toward the target width and height, with the compressed copy
                        // named compress_image_cache.png.
                        checkImage = BitmapUtil.compressBitmapByPath(
                                imageFilePath,
                                StudentConstant.TARGET_COMPRESS_WIDTH,
                                StudentConstant.TARGET_COMPRESS_HEIGHT,
                                "compress_image_cache.png"
                        );
                        setImageViewContent(checkImage, currentIndex);
                    } else {
                        Log.e(TAG, "onActivityResult: ----------------- 照片不存在");
                    }

                    break;
                case ActivityConstant.GET_SYSTEM_PICTURE_RESULT_ID:
//                    本地相册的处理结果
                    if (data != null && data.getData() != null) {
                        // Gallery images are read from their content URI and compressed the same
                        // way into the external cache.
                        checkImage = BitmapUtil.compressBitmapByUri(
                                data.getData(),
                                StudentConstant.TARGET_COMPRESS_WIDTH,
                                StudentConstant.TARGET_COMPRESS_HEIGHT,
                                getImagePath("compress_image_cache.png"),
                                this
                        );
                        // Fills the slot chosen by currentIndex and reveals the next empty slot.
                        setImageViewContent(checkImage, currentIndex);
                    } else {
                        Log.e(TAG, "onActivityResult: ---------------- 未接收到所选择图片的uri地址");
                    }
                    break;
            }
        }
    }

}
