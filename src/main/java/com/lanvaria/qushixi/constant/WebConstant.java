/*
 * Central table of the server endpoints the app calls, each a full URL constant paired with an int
 * request sign, plus a few shared request values. The sign integers are plain identifiers with no
 * relation to the URLs, so a holder of a sign can tell requests apart only while every sign stays
 * distinct. All paths repeat the same scheme and host, so pointing the app at another server means
 * editing every path constant, not one base value.
 */
package com.lanvaria.qushixi.constant;

/**
 * Holds only static final values, so members are read as WebConstant.NAME without creating an
 * instance.
 */
public class WebConstant {

    /**
     * Method names are lower-case strings, and String.equals is case-sensitive, so "GET" would not
     * equal GET.
     */
    public final static String GET = "get";
    public final static String POST = "post";
    /**
     * DEFEAT and ADD_TAG hold the same text "0", so they compare equal; changing one leaves the
     * other untouched.
     */
    public final static String DEFEAT = "0";
    public final static String ADD_TAG = "0";

    // 每页展示条数
    public final static String PAGESIZE = "20";

    // 登录地址
    public final static String LOGIN_PATH = "http://203.0.113.10/index.php/Home/Login/appLogin.html";
    /**
     * Signs start at 10001 with login and mostly rise by one per endpoint in declaration order;
     * the exceptions are noted where they occur.
     */
    public final static int LOGIN_REQUEST_SIGN = 10001;

    // 验证码验证地址
    public final static String AUTH_CODE_PATH = "http://203.0.113.10/index.php/Home/Passwordforget/check_phone.html";
    public final static int AUTH_CODE_REQUEST_SIGN = 10002;

    // 修改密码
    public final static String CHANGE_PASSWORD_PATH = "http://203.0.113.10/index.php/Home/Passwordforget/change_password.html";
    public final static int CHANGE_PASSWORD_REQUEST_SIGN = 10003;

    // 用户头像
    public final static String USER_PORTRAIT_PATH = "http://203.0.113.10";
    /**
     * Unlike every other path, the user-portrait constant above is only scheme and host with no
     * page, so it is a root rather than a complete request URL.
     */
    public final static int USER_PORTRAIT_REQUEST_SIGN = 10004;

    // 请假列表地址
    public final static String SICK_INTRO_PATH = "http://203.0.113.10/index.php/Home/Apply/leave.html";
    public final static int SICK_INTRO_REQUEST_SIGN = 10005;

    // 审核请假
    public final static String SICK_REVIEW_PATH = "http://203.0.113.10/index.php/Home/Apply/auditLeave.html";
    public final static int SICK_REVIEW_REQUEST_SIGN = 10006;

    // 实习列表地址
    public final static String INTERNSHIP_INTRO_PATH = "http://203.0.113.10/index.php/Home/Apply/index.html";
    public final static int INTERNSHIP_INTRO_REQUEST_SIGN = 10007;

    // 审核实习申请(学生)
    public final static String INTERNSHIP_REVIEW_PATH = "http://203.0.113.10/index.php/Home/Apply/auditApply.html";
    public final static int INTERNSHIP_REVIEW_REQUEST_SIGN = 10008;

    // 审核换将
    public final static String EXCHANGE_REVIEW_PATH = "http://203.0.113.10/index.php/Home/Apply/auditChange.html";
    /**
     * Exchange review is declared before exchange apply but holds the higher sign, 10010 against
     * 10009, so sign order does not follow declaration order.
     */
    public final static int EXCHANGE_REVIEW_REQUEST_SIGN = 10010;

    // 申请换将
    public final static String EXCHANGE_INTRO_PATH = "http://203.0.113.10/index.php/Home/Apply/change.html";
    public final static int EXCHANGE_INTRO_REQUEST_SIGN = 10009;

    // 周报列表地址
    public final static String WEEK_INTRO_PATH = "http://203.0.113.10/index.php/Home/Report/index.html";
    public final static int WEEK_INTRO_REQUEST_SIGN = 10011;

    // 周报审核
    public final static String WEEK_REVIEW_PATH = "http://203.0.113.10/index.php/Home/Report/audit.html";
    public final static int WEEK_REVIEW_REQUEST_SIGN = 10012;

    // 打卡班级列表
    public final static String PUNCH_INTRO_PATH = "http://203.0.113.10/index.php/Home/Signin/signclass.html";
    public final static int PUNCH_INTRO_REQUEST_SIGN = 10013;

    // 打卡学生列表
    public final static String PUNCH_PERSONAL_PATH = "http://203.0.113.10/index.php/Home/Signin/index.html";
    public final static int PUNCH_PERSONAL_REQUEST_SIGN = 10014;

    // 提交打卡状态
    public final static String PUNCH_SUBMIT_PATH = "http://203.0.113.10/index.php/Home/Signin/add.html";
    public final static int PUNCH_SUBMIT_REQUEST_SIGN = 10015;

    // 提交请假申请
    public final static String SICK_ADD_PATH = "http://203.0.113.10/index.php/Home/Apply/addLeave.html";
    public final static int SICK_ADD_REQUEST_SIGN = 10016;

    // T端修改密码
    public final static String SI_CHANGE_PASSWORD_PATH = "http://203.0.113.10/index.php/Home/Teacher/changepassword.html";
    /**
     * This teacher-side change-password endpoint is separate from the forgotten-password one:
     * Teacher/changepassword versus Passwordforget/change_password, with signs 10017 and 10003.
     */
    public final static int SI_CHANGE_PASSWORD_REQUEST_SIGN = 10017;

    // 获取未读消息数量
    public final static String NOTICE_NO_READ_AMOUNT_PATH = "http://203.0.113.10/index.php/Home/Notice/unreadnum.html";
    public final static int NOTICE_NO_READ_AMOUNT_REQUEST_SIGN = 10018;

    // 通知列表
    public final static String NOTICE_NOTICE_INTRO_PATH = "http://203.0.113.10/index.php/Home/Notice/index.html";
    public final static int NOTICE_NOTICE_INTRO_REQUEST_SIGN = 10019;

    // 系统通知
    public final static String NOTICE_SYSTEM_INTRO_PATH = "http://203.0.113.10/index.php/Home/Notice/sysnotice.html";
    public final static int NOTICE_SYSTEM_INTRO_REQUEST_SIGN = 10020;

    // 预警通知
    public final static String NOTICE_WARNING_INTRO_PATH = "http://203.0.113.10/index.php/Home/Notice/alertnotice.html";
    public final static int NOTICE_WARNING_INTRO_REQUEST_SIGN = 10021;

    // 阅读通知标记
    public final static String NOTICE_NOTICE_READ_PATH = "http://203.0.113.10/index.php/Home/Notice/read.html";
    public final static int NOTICE_NOTICE_READ_REQUEST_SIGN = 10022;

    // 阅读系统通知标记
    public final static String NOTICE_SYSTEM_READ_PATH = "http://203.0.113.10/index.php/Home/Notice/readsysnotice.html";
    /**
     * Plain notices and system notices each have their own read-mark endpoint here, read against
     * readsysnotice, and their own delete endpoint further down, userdel against delsysnotice.
     */
    public final static int NOTICE_SYSTEM_READ_REQUEST_SIGN = 10023;

    // 添加通知
    public final static String NOTICE_NOTICE_ADD_PATH = "http://203.0.113.10/index.php/Home/Notice/add.html";
    public final static int NOTICE_NOTICE_ADD_REQUEST_SIGN = 10024;

    // 获取用户班级
    public final static String GET_CLASS_PATH = "http://203.0.113.10/index.php/Home/Class/index.html";
    public final static int GET_CLASS_REQUEST_SIGN = 10025;

    // 发送图片
    public final static String SEND_PICTURE_PATH = "http://203.0.113.10/index.php/Home/Image/index.html";
    /**
     * Sign 10026 pairs with the picture upload endpoint; the SendPicture thread name and interval
     * live in TimingConstant, not here.
     */
    public final static int SEND_PICTURE_REQUEST_SIGN = 10026;

    // 添加周报
    public final static String WEEK_ADD_PATH = "http://203.0.113.10/index.php/Home/Report/add.html";
    public final static int WEEK_ADD_REQUEST_SIGN = 10027;

    // 添加实习申请
    public final static String INTERNSHIP_ADD_PATH = "http://203.0.113.10/index.php/Home/Apply/add.html";
    public final static int INTERNSHIP_ADD_REQUEST_SIGN = 10028;

    // 申请换企
    public final static String INTERNSHIP_CHANGE_COMPANY_PATH = "http://203.0.113.10/index.php/Home/Apply/changeCorporation.html";
    public final static int INTERNSHIP_CHANGE_COMPANY_REQUEST_SIGN = 10029;

    // 申请换岗
    public final static String INTERNSHIP_CHANGE_JOB_PATH = "http://203.0.113.10/index.php/Home/Apply/changeJob.html";
    public final static int INTERNSHIP_CHANGE_JOB_REQUEST_SIGN = 10030;

    // 获取学生信息
    public final static String OBTAIN_STUDENT_INFO_PATH = "http://203.0.113.10/index.php/Home/Student/index.html";
    /**
     * Sign 10031 is skipped here; it belongs to RECORD_REQUEST_SIGN at the end of the class.
     */
    public final static int OBTAIN_STUDENT_INFO_REQUEST_SIGN = 10032;

    // 学生修改头像
    public final static String STUDENT_CHANGE_PORTRAIT_PATH = "http://203.0.113.10/index.php/Home/student/updatephoto.html";
    public final static int STUDENT_CHANGE_PORTRAIT_REQUEST_SIGN = 10033;

    // 老师修改头像
    public final static String TEACHER_CHANGE_PORTRAIT_PATH = "http://203.0.113.10/index.php/Home/Teacher/updatephoto.html";
    public final static int TEACHER_CHANGE_PORTRAIT_REQUEST_SIGN = 10034;

    // 获取融云token
    public final static String RONG_YUN_TOKEN_PATH = "http://203.0.113.10/index.php/Home/Login/getToken.html";
    public final static int RONG_YUN_TOKEN_REQUEST_SIGN = 10035;

    // 获取我的群组
    public final static String CONTACT_GROUPS_PATH = "http://203.0.113.10/index.php/Home/Login/getMyGroups";
    /**
     * From here several paths, such as getMyGroups, getClassGroup and getDepGroup, have no .html
     * suffix, and some sit under Api/api rather than Home; each constant is the exact URL to
     * request.
     */
    public final static int CONTACT_GROUPS_REQUEST_SIGN = 10036;

    // 获取班级群组
    public final static String CONTACT_CLASS_PATH = "http://203.0.113.10/index.php/Api/api/getClassGroup";
    public final static int CONTACT_CLASS_REQUEST_SIGN = 10037;

    // 获取部门群组
    public final static String CONTACT_DEP_PATH = "http://203.0.113.10/index.php/Api/api/getDepGroup";
    public final static int CONTACT_DEP_REQUEST_SIGN = 10038;

    // 获取统计数据
    public final static String CHAT_DATA_PATH = "http://203.0.113.10/index.php/Home/Statistics/index.html";
    /**
     * General, student and teacher statistics are three separate endpoints under the Statistics
     * controller, with signs 10039, 10054 and 10055.
     */
    public final static int CHAT_DATA_REQUEST_SIGN = 10039;

    // 删除指定通知(自己的)
    public final static String DELETE_NOTICE_PATH = "http://203.0.113.10/index.php/Home/Notice/userdel.html";
    public final static int DELETE_NOTICE_REQUEST_SIGN = 10040;

    // 删除系统通知
    public final static String DELETE_SYSTEM_PATH = "http://203.0.113.10/index.php/Home/Notice/delsysnotice.html";
    public final static int DELETE_SYSTEM_REQUEST_SIGN = 10041;

    // 删除指定周报(自己的)
    public final static String DELETE_WEEK_PATH = "http://203.0.113.10/index.php/Home/Report/del.html";
    public final static int DELETE_WEEK_REQUEST_SIGN = 10042;

    // 删除指定实习申请
    public final static String DELETE_APPLY_PATH = "http://203.0.113.10/index.php/Home/Apply/del.html";
    public final static int DELETE_APPLY_REQUEST_SIGN = 10043;

    // 更新融云的id和手机的uuid
    public final static String BIND_PHONE_PATH = "http://203.0.113.10/index.php/Home/Student/updateuuid.html";
    public final static int BIND_PHONE_REQUEST_SIGN = 10044;

    // 获取群成员
    public final static String CHAT_MEMBER_PATH = "http://203.0.113.10/index.php/Api/api/getGroupUser";
    public final static int CHAT_MEMBER_REQUEST_SIGN = 10045;

    // 创建群
    public final static String CREATE_GROUP_PATH = "http://203.0.113.10/index.php/Home/Login/createrGroup";
    public final static int CREATE_GROUP_REQUEST_SIGN = 10046;

    // 添加群成员
    public final static String ADD_GROUP_MEMBER_PATH = "http://203.0.113.10/index.php/Home/Login/joinGroup";
    public final static int ADD_GROUP_MEMBER_REQUEST_SIGN = 10047;

    // 退出群
    public final static String EXIT_GROUP_PATH = "http://203.0.113.10/index.php/Home/Login/exitGroup";
    public final static int EXIT_GROUP_REQUEST_SIGN = 10048;

    // 获取最新安卓版本
    public final static String GET_LAST_VERSION_PATH = "http://203.0.113.10/index.php/Home/Sysconfig/getversion.html";
    public final static int GET_LAST_VERSION_REQUEST_SIGN = 10049;

    // 获取当前用户信息
    public final static String GET_USER_INFO_PATH = "http://203.0.113.10/index.php/Api/api/getUserInfo";
    /**
     * No constant in this class holds 10050; user info jumps from 10049 to 10051.
     */
    public final static int GET_USER_INFO_REQUEST_SIGN = 10051;

    // 添加便签
    public final static String RECORD_ADD_PATH = "http://203.0.113.10/index.php/Home/Visit/add.html";
    public final static int RECORD_ADD_REQUEST_SIGN = 10052;

    // 删除便签
    public final static String RECORD_DELETE_PATH = "http://203.0.113.10/index.php/Home/Visit/del.html";
    /**
     * Note add and delete, 10052 and 10053, belong with RECORD_PATH at the end of the class, the
     * Visit/index list, whose sign is 10031.
     */
    public final static int RECORD_DELETE_REQUEST_SIGN = 10053;

    // 获取学生的统计数据
    public final static String STUDENT_SCORE_PATH = "http://203.0.113.10/index.php/Home/Statistics/student.html";
    public final static int STUDENT_SCORE_REQUEST_SIGN = 10054;

    // 获取老师的统计数据
    public final static String TEACHER_SCORE_PATH = "http://203.0.113.10/index.php/Home/Statistics/teacher.html";
    public final static int TEACHER_SCORE_REQUEST_SIGN = 10055;

    // 获取所在单位下的部门
    public final static String GET_DEP_PATH = "http://203.0.113.10/index.php/Home/Department/index.html";
    public final static int GET_DEP_REQUEST_SIGN = 10056;

    // 便签列表
    public final static String RECORD_PATH = "http://203.0.113.10/index.php/Home/Visit/index.html";
    /**
     * Declared last but holding 10031, the value skipped between 10030 and 10032; the highest sign
     * here is 10056, so a new endpoint needs a value none of these already use.
     */
    public final static int RECORD_REQUEST_SIGN = 10031;
}
