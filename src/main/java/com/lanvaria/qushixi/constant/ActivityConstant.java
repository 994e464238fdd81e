/*
 * Collects fully qualified activity class names as strings, together with integer codes named
 * RESULT_ID for the launch, student home, teacher home, contact, notice and user screens. The
 * names are plain text, so the compiler never checks them against real classes. Renaming or moving
 * an activity means editing the matching string by hand, or the constant points at a class that
 * does not exist. The 32 int codes are all distinct and lie between 20001 and 20033, with 20028
 * not taken. A new code must avoid every value already used.
 */
package com.lanvaria.qushixi.constant;

/**
 * 说明：Activity元素相关常量
 */
public class ActivityConstant {

    /******************************************Launch*******************************************/
    public static final String LOGIN_ACTIVITY = "com.lanvaria.qushixi.view.activity.launch.LoginActivity";
    /**
     * Each string must equal the package path plus the class name exactly, including letter case.
     * A typo fails only at run time, never at compile time.
     */
    public static final String FORGET_PASSWORD_ACTIVITY = "com.lanvaria.qushixi.view.activity.launch.ForgetPasswordActivity";
    public static final String HOME_ACTIVITY = "com.lanvaria.qushixi.view.activity.launch.HomeActivity";
    public static final String ADVERTISEMENT_ACTIVITY = "com.lanvaria.qushixi.view.activity.launch.AdvertisementActivity";

    /******************************************Home*******************************************/
    /******************************************Student_Home*******************************************/
    // 打卡排行榜界面
    public static final String HOMER_PUNCH_RANK_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.PunchRankActivity";
    /**
     * Student screens sit in the homer.student package. The punch ranking screen above sits
     * directly in homer, with no role subpackage.
     */
    public static final String STUDENT_HOME_PUNCH_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.PunchActivity";
    public static final String STUDENT_HOME_INTERNSHIP_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.InternshipActivity";
    public static final String STUDENT_HOME_EXCHANGE_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.ExchangeActivity";
    public static final String STUDENT_HOME_SUMMARY_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.SummaryActivity";
    public static final String STUDENT_HOME_MONTH_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.MonthActivity";
    public static final String STUDENT_HOME_WEEK_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.WeekActivity";
    /**
     * Add and detail screens reuse their list screen's name with a suffix. Student and teacher
     * versions share simple names such as WeekActivity and differ only in the student or teacher
     * package segment, so taking the constant with the wrong prefix opens the other role's screen.
     */
    public static final String STUDENT_HOME_WEEK_ADD_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.WeekAddActivity";
    public static final String STUDENT_HOME_WEEK_DETAIL_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.WeekDetailActivity";
    public static final String STUDENT_HOME_EXCHANGE_DETAIL_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.ExchangeDetailActivity";
    public static final String STUDENT_HOME_SICK_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.SickActivity";
    public static final String STUDENT_HOME_SICK_DETAIL_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.SickDetailActivity";
    public static final String STUDENT_HOME_SICK_ADD_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.SickAddActivity";
    public static final String STUDENT_HOME_INTERNSHIP_DETAIL_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.InternshipDetailActivity";
    /**
     * The internship operation screen is the only student screen here whose name ends in
     * Operation.
     */
    public static final String STUDENT_HOME_INTERNSHIP_OPERATION_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.student.InternshipOperationActivity";
    /**
     * Student codes are 20001 for the student home, plus 20018 through 20030 for the rest, with
     * 20028 left unused.
     */
    public static final int STUDENT_HOME_RESULT_ID = 20001;
    /**
     * Codes do not follow declaration order: punch takes 20024 while the next constant, week,
     * takes 20022. Look a value up by its name, not its position.
     */
    public static final int STUDENT_HOME_PUNCH_RESULT_ID = 20024;
    public static final int STUDENT_HOME_WEEK_RESULT_ID = 20022;
    public static final int STUDENT_HOME_WEEK_DETAIL_RESULT_ID = 20029;
    public static final int STUDENT_HOME_SUMMARY_RESULT_ID = 20021;
    public static final int STUDENT_HOME_SICK_RESULT_ID = 20018;
    public static final int STUDENT_HOME_SICK_DETAIL_RESULT_ID = 20025;
    /**
     * 20030 for sick add is the highest student code.
     */
    public static final int STUDENT_HOME_SICK_ADD_RESULT_ID = 20030;
    public static final int STUDENT_HOME_INTERNSHIP_RESULT_ID = 20019;
    public static final int STUDENT_HOME_INTERNSHIP_DETAIL_RESULT_ID = 20026;
    public static final int STUDENT_HOME_EXCHANGE_RESULT_ID = 20020;
    public static final int STUDENT_HOME_EXCHANGE_DETAIL_RESULT_ID = 20027;
    public static final int STUDENT_HOME_MONTH_RESULT_ID = 20023;

    /******************************************Teacher_Home*******************************************/
    public static final String TEACHER_HOME_WEEK_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.WeekActivity";
    /**
     * Teacher screens live in homer.teacher. Most of their names mirror the student ones, but only
     * the package segment separates the two.
     */
    public static final String TEACHER_HOME_MONTH_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.MonthActivity";
    public static final String TEACHER_HOME_EXCHANGE_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.ExchangeActivity";
    public static final String TEACHER_HOME_SUMMARY_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.SummaryActivity";
    public static final String TEACHER_HOME_EXCHANGE_DETAIL_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.ExchangeDetailActivity";
    /**
     * Record, record add and record detail screens appear only under the teacher role in this
     * class.
     */
    public static final String TEACHER_HOME_RECORD_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.RecordActivity";
    public static final String TEACHER_HOME_RECORD_ADD_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.RecordAddActivity";
    public static final String TEACHER_HOME_SICK_DETAIL_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.SickDetailActivity";
    public static final String TEACHER_HOME_SICK_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.SickActivity";
    public static final String TEACHER_HOME_WEEK_DETAIL_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.WeekDetailActivity";
    public static final String TEACHER_HOME_PUNCH_DETAIL_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.PunchDetailActivity";
    public static final String TEACHER_HOME_CHART_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.ChartActivity";
    public static final String TEACHER_HOME_PUNCH_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.PunchActivity";
    public static final String TEACHER_HOME_RECORD_DETAIL_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.RecordDetailActivity";
    public static final String TEACHER_HOME_INTERNSHIP_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.InternshipActivity";
    public static final String TEACHER_HOME_INTERNSHIP_DETAIL_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.teacher.InternshipDetailActivity";

    // 教师首页相关界面的请求结果码
    public static final int TEACHER_HOME_RESULT_ID = 20002;
    /**
     * Teacher codes cover 20002 to 20017 without a gap. 20002 is the teacher home and 20003 to
     * 20017 are the fifteen codes declared beside it.
     */
    public static final int TEACHER_HOME_WEEK_RESULT_ID = 20007;
    public static final int TEACHER_HOME_MONTH_RESULT_ID = 20008;
    public static final int TEACHER_HOME_EXCHANGE_RESULT_ID = 20005;
    public static final int TEACHER_HOME_EXCHANGE_DETAIL_RESULT_ID = 20014;
    public static final int TEACHER_HOME_SUMMARY_RESULT_ID = 20006;
    public static final int TEACHER_HOME_SICK_DETAIL_RESULT_ID = 20012;
    public static final int TEACHER_HOME_WEEK_DETAIL_RESULT_ID = 20016;
    public static final int TEACHER_HOME_PUNCH_DETAIL_RESULT_ID = 20017;
    /**
     * The chart screen's code 20010 sits between record's 20009 and punch's 20011 in value, though
     * not in declaration order.
     */
    public static final int TEACHER_HOME_CHART_RESULT_ID = 20010;
    public static final int TEACHER_HOME_PUNCH_RESULT_ID = 20011;
    public static final int TEACHER_HOME_RECORD_RESULT_ID = 20009;
    public static final int TEACHER_HOME_INTERNSHIP_RESULT_ID = 20004;
    public static final int TEACHER_HOME_INTERNSHIP_DETAIL_RESULT_ID = 20013;
    public static final int TEACHER_HOME_SICK_RESULT_ID = 20003;

    /**
     * Record add's 20015 stands apart from the block but belongs to the same 20002–20017 run. Its
     * position in the file has no effect on its value.
     */
    public static final int TEACHER_HOME_RECORD_ADD_RESULT_ID = 20015;

    /***************************** Contact ********************************/
    public static final String CONTACT_CHAT_ACTIVITY = "com.lanvaria.qushixi.view.activity.contact.ChatActivity";

    /**
     * Contact screens are listed by class name only; none of them has a RESULT_ID code here.
     */
    public static final String CHAT_MEMBER_INTRO_ACTIVITY = "com.lanvaria.qushixi.view.activity.contact.ChatMemberIntroActivity";

    public static final String CHAT_MEMBER_DETAIL_ACTIVITY = "com.lanvaria.qushixi.view.activity.contact.ChatMemberDetailActivity";

    public static final String CREATE_CHAT_GROUP_ACTIVITY = "com.lanvaria.qushixi.view.activity.contact.CreateChatGroupActivity";

    /********************************* Notice **********************************/
    public static final String NOTICE_ADD_ACTIVITY = "com.lanvaria.qushixi.view.activity.notice.NoticeAddActivity";
    /**
     * The notice detail class is simply DetailActivity inside the notice package, not
     * NoticeDetailActivity. A search for the longer name will not find it.
     */
    public static final String NOTICE_DETAIL_ACTIVITY = "com.lanvaria.qushixi.view.activity.notice.DetailActivity";
    /**
     * Notice screens, like contact screens, have no codes in this class.
     */
    public static final String NOTICE_DELETE_ACTIVITY = "com.lanvaria.qushixi.view.activity.notice.NoticeDeleteActivity";
    /********************************* User **********************************/
    /**
     * 说明：个人信息界面
     */
    public static final String USER_INFO_ACTIVITY = "com.lanvaria.qushixi.view.activity.user.InfoActivity";

    /**
     * 说明：学生查看本人成绩界面
     */
    public static final String STUDENT_SCORE_ACTIVITY = "com.lanvaria.qushixi.view.activity.user.StudentScoreActivity";

    /**
     * 说明：教师查看本人成绩界面
     */
    public static final String TEACHER_SCORE_ACTIVITY = "com.lanvaria.qushixi.view.activity.user.TeacherScoreActivity";

    /**
     * 说明：有关界面
     */
    public static final String SET_ABOUT_ACTIVITY = "com.lanvaria.qushixi.view.activity.user.SetAboutActivity";


    /**
     * 说明：版本介绍界面
     */
    public static final String SET_INTRO_ACTIVITY = "com.lanvaria.qushixi.view.activity.user.SetIntroActivity";

    /**
     * 说明：新功能介绍展示界面
     */
    public static final String SET_INTRO_NEW_FUNCTION_ACTIVITY = "com.lanvaria.qushixi.view.activity.user.SiNewFunctionActivity";

    /**
     * 说明：密码修改界面
     */
    public static final String SET_INTRO_CHANGE_PASSWORD_ACTIVITY = "com.lanvaria.qushixi.view.activity.user.SiChangePasswordActivity";

    /**
     * 说明：展示本地图片的界面
     */
    public static final String SHOW_LOCAL_IMAGE_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.ShowLocalImageActivity";

    /**
     * 说明：展示网络图片的界面
     */
    public static final String SHOW_WEB_IMAGE_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity";

    /**
     * 说明：获取图片信息的页面
     */
    public static final String OBTAIN_PHOTO_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.ObtainPhotoActivity";

    /**
     * 说明：选择签到位置的页面
     */
    public static final String SELECT_ADDRESS_ACTIVITY = "com.lanvaria.qushixi.view.activity.homer.SelectAddressActivity";

    /**
     * Codes 20031 to 20033 continue after the student and teacher blocks.
     */
    public static final int GET_SYSTEM_CAMERA_RESULT_ID = 20031;

    /**
     * The picture code differs from the camera code by one. Checking for either never matches the
     * other, so a camera capture and a picture pick can be handled apart.
     */
    public static final int GET_SYSTEM_PICTURE_RESULT_ID = 20032;

    /**
     * 20033 is the highest code in the class, so 20034 is the first value above all existing
     * codes.
     */
    public static final int SELECT_ADDRESS_RESULT_ID = 20033;
}
