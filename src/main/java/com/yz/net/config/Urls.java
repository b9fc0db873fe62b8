/*
 * Holds the app's endpoint addresses as string constants, each built by joining a host root with a
 * path so that moving a service means editing one root. BASE_URL feeds the BIZ, FILE and AUTH
 * roots, and most later constants append a path to one of these. A few hosts stand apart as their
 * own literals: MEDIA, UPLOAD, the shop pages, error saving and the agreement pages. Every field
 * is a compile-time constant, so javac copies its value into each class that reads it, and a
 * change here reaches callers only after they are recompiled too.
 */
package com.yz.net.config;

/**
 * Only static fields and no instance state; callers read the values directly by class name.
 */
public class Urls {

    //正式服务器
    public static final String BASE_URL = "https://service.campus.example/";

    public static final String BIZ = BASE_URL + "haip-biz/";

    /**
     * DOWNLOAD_FILE_URL spells out this same prefix from BASE_URL instead of reading FILE, so
     * editing FILE alone leaves that address unchanged.
     */
    public static final String FILE = BASE_URL + "haip-file/";

    public static final String AUTH = BASE_URL + "haip-auth-server/";

    /**
     * A bare host ending in a slash, meant to have relative paths appended; VIEW_OFFICE_APPS_LIVE
     * repeats the same host as a literal rather than reading this field.
     */
    public static final String MEDIA = "https://cdn.campus.example/";

    /**
     * Plain http, unlike BASE_URL; UPLOAD_MANY and UPLOAD_SINGLE both append to it, so a scheme or
     * host change here moves both.
     */
    public static final String UPLOAD = "http://upload.campus.example/";

    public static final String SHOP_URL = "https://h5.shop.campus.example/";

    public static final String SHOP_ORDER_URL = SHOP_URL + "pages/users/order_list/index";

    public static final String SHOP_ADDRESS_URL = SHOP_URL + "pages/users/user_address_list/index";

    //上传多图
    public static final String UPLOAD_MANY = UPLOAD + "upload-many";
    //上传单图
    public static final String UPLOAD_SINGLE = UPLOAD + "upload";

    //商城轮播图
    public static final String HOME_SHOP_BANNER = "https://api.shop.campus.example/api/front/index/banners";

    //首页信息
    public static final String HOME_INFO = BIZ + "app/index/info";
    //我的课程列表接口
    public static final String GET_MY_COURSE_LIST = BIZ + "mycourse/list";
    //课程详情接口
    public static final String COURSE_INFO = BIZ + "course/info_v1?courseId=";
    /**
     * Same course/info family as COURSE_INFO but without the _v1 suffix; both end in courseId= so
     * the caller appends only the id, e.g. COURSE_INFO_ + "42" gives
     * .../haip-biz/course/info?courseId=42.
     */
    public static final String COURSE_INFO_ = BIZ + "course/info?courseId=";
    //课程视频列表
    public static final String COURSEVIDOLIST = BIZ + "course-video/list_v1";
    //课程观看记录
    public static final String INSERT_VIDEO_LOG = BIZ + "courseVideoOperateLog/insert";
    //课程播放（暂停）位置记录
    public static final String UPVIDEOTIME = BIZ + "course-video-log/insert";
    //课程播放（暂停）位置位置
    public static final String GETVIDEOPOSITION = BIZ + "course-video-log/list";
    //获取课程视频记录
    public static final String GETSTUDENTLOG = BIZ + "course-video-log/study-log";
    //修改用户信息（针对登录用户）
    public static final String MODIFY_USER_INFO = AUTH + "oapi/modify-user";
    //login
    public static final String LOGIN = AUTH + "oauth/token";
    //注销
    public static final String DEL_TOKEN = AUTH + "oapi/delToken";

    /**
     * Built on BIZ, not AUTH like LOGIN and DEL_TOKEN around it, so this request goes to the biz
     * service.
     */
    public static final String INSERT_LOGIN_LOG = BIZ + "userLoginLog/insert";
    //获取用户信息
    public static final String GETUSERINFO = AUTH + "oapi/user-detail";
    //学习报告
    public static final String LEARNREPORT = BIZ + "app/learnReport";
    public static final String lEARNPATH = BIZ + "app/learnPath";
    public static final String LEARNDAYS_AANALYSIS = BIZ + "app/learnDaysAanalysis";
    public static final String FINISHNUMAANALYSIS = BIZ + "app/finishNumAanalysis";
    public static final String WATCHLIVE_AANALYSIS = BIZ + "app/watchLiveTimesAanalysis";
    public static final String WATCHTIME_AANALYSIS = BIZ + "app/watchTimeAanalysis";
    /**
     * One level below LEARNREPORT's path, resolving to .../haip-biz/app/learnReport/getSemester.
     */
    public static final String LEARNDAY = BIZ + "app/learnReport/getSemester";
    public static final String LEARNPATHINFO = BIZ + "app/learnPathCInfo";

    public static final String GET_WEEKLATELY_COURSE = BIZ + "app/getWeekLatelyCourses";
    //成就
    public static final String ACHIEVEMENT_INFO = BIZ + "app/achievement/info";

    //学习轨迹接口
    public static final String GET_PLAN_LIST = BIZ + "course-plan/list";

    //发送手机验证码
    public static final String SEND_MMOBILE_CODE = AUTH + "sms/send-mmobile-code";

    //交作业之前获取作业
    public static final String GETHOMEWORKLUST = BIZ + "homework/mylist";
    //添加答案
    public static final String INSERTHOMEWORK = BIZ + "homeworkanswer/insert";
    //修改后添加答案
    public static final String UPDATAHOMEWORK = BIZ + "homeworkanswer/update";
    //是否判断是否交过这次作业 传recordId
    public static final String GETANSWER = BIZ + "homeworkanswer/info";
    //获取证书列表
    public static final String CERT_LIST = BIZ + "app/cert/list";

    //登录的时候判断用户是否已经填写信息
    public static final String CHECKINFO = BIZ + "student/checkInfo?studentId=";
    //在填写信息的时候
    public static final String INSERT_STUDENT_INFO = BIZ + "student/insert";
    //修改学员信息
    public static final String UPDATA_STUDENT_INFO = BIZ + "student/update";
    //获取学员信息
    public static final String GETINFOPRAM = BIZ + "student/info-pram";

    /**
     * Targets student/info, while GETINFOPRAM targets student/info-pram; both sit under BIZ, so
     * the two names must not be swapped.
     */
    public static final String GETBINDINfO = BIZ + "student/info";

    public static final String DICT_LIST = BIZ + "dict/list";

    //学员托管签约
    public static final String CONTRACT_SIGN = BIZ + "student/contractSign";
    //获取用户签到信息
    public static final String SIGN_IN_STATUS = BIZ + "sign/info";

    /**
     * SIGNIN and SIGNBACK hit sign-first and sign-last, and SIGN_IN below hits sign/signin; the
     * three names are close but reach three different paths.
     */
    public static final String SIGNIN = BIZ + "sign/sign-first";

    public static final String SIGNBACK = BIZ + "sign/sign-last";

    //用户签到
    public static final String SIGN_IN = BIZ + "sign/signin";

    /**
     * A query fragment, not a URL: it starts with & so it is appended to an address that already
     * carries a ? query, e.g. x?id=5 becomes x?id=5&type=thumb.
     */
    public static final String IMG_THUMB = "&type=thumb";

    /**
     * Ends in lectureId= so the caller appends the id; VIDEOONLINE_INFO, CHECKINFO and
     * GET_AGENT_INFO use the same trailing-parameter pattern with their own names.
     */
    public static final String LECTURE_DETAILS = BIZ + "videoLecture/info?lectureId=";


    //课程详情评论列表
    public static final String VIDEO_LECTURE_COMMENT = BIZ + "videoLectureComment/commentList";

    //添加评论
    public static final String ADDCOMMENT = BIZ + "videoLectureComment/review";
    //评论点赞
    public static final String COMMENT_DIGG = BIZ + "videoLectureComment/digg";
    //删除评论
    public static final String COMMENT_DELETE = BIZ + "videoLectureComment/delete";
    //修改密码
    public static final String UPPWD = AUTH + "oapi/update-password";
    //忘记密码
    public static final String FORGETPWD = AUTH + "boss/forgetPwd";
    //验证码登录
    public static final String CODELOIN = AUTH + "sms-login";
    //获取验证码
    public static final String SENDCODE = AUTH + "sms/send-identity-code";

    /**
     * RGISTERCODE, LOGINCODE and BACKCODE each reach a different sms/send-... path under AUTH, so
     * choosing the wrong constant sends the code request to another endpoint.
     */
    public static final String RGISTERCODE = AUTH + "sms/send-register-code";

    public static final String LOGINCODE = AUTH + "sms/send-login-code";
    //验证验证码
    public static final String VERIFYCODE = AUTH + "sms/verify-code";
    //修改密码  忘记密码第二步
    public static final String UPDATAPWD = AUTH + "boss/updatePwd";
    //注册
    public static final String REGISTER = AUTH + "register";

    public static final String BACKCODE = AUTH + "sms/send-find-password-code";

    public static final String BINDCLASS = BIZ + "user-student/bind";

    /**
     * Lives under class-student on BIZ, while BINDCLASS and IS_BIND_CLASS use user-student.
     */
    public static final String SET_DEFAULT_CLASSES = BIZ + "class-student/setDefault";
    //查看班级是否绑定(展示学员、设置默认所用)
    public static final String IS_BIND_CLASS = BIZ + "user-student/is-bind";

    //修改手机号
    public static final String UPDATE_MOBILE = AUTH + "oapi/update-mobile";

    //注销账号
    public static final String REMOVE_CODE = AUTH + "sms/send-removeaccount-code";
    /**
     * Paired with REMOVE_CODE, which targets sms/ on the same AUTH root, while this one targets
     * oapi/.
     */
    public static final String REMOVE_ACCOUNT = AUTH + "oapi/remove-account";


    //获取城市列表
    public static final String CITYLIST = BIZ + "area/list";
    //获取我的学校列表
    public static final String MYSCHOOL = BIZ + "school/list";

    public static final String MYMAJOR = BIZ + "major/list";

    /**
     * MYSCHOOL, MYMAJOR and MYCLASS differ only in the first path segment before list, all on BIZ.
     */
    public static final String MYCLASS = BIZ + "classes/list";
    //获取资讯列表
    public static final String GETNEWSLISAT = BIZ + "cms/list";
    //获取资讯详情
    public static final String GET_NEWS_DETAILS = BIZ + "cms/info";
    //获取视频公开课列表
    public static final String VIDEOONLINE = BIZ + "videoOnlineTrial/list";
    //获取视频公开课详情
    public static final String VIDEOONLINE_INFO = BIZ + "videoOnlineTrial/info?trialId=";
    //获取视频公开课视频
    public static final String VIDEOONLINE_VIDEO = BIZ + "video-online/videolist";

    //个人分享列表
    public static final String MYSHARELIST = BIZ + "share/my-list";
    //删除个人分享
    public static final String DELETESHARE = BIZ + "share/del";
    //获取消息列表
    public static final String NOTICE_LIST = BASE_URL + "haip-biz//notice/mylist";

    /**
     * The notice entries are built from BASE_URL with their own haip-biz path literal rather than
     * from BIZ, so a change to BIZ does not reach them.
     */
    public static final String NOTICE_DEL = BASE_URL + "haip-biz//notice/delete";

    /**
     * Ends in a bare ? so the caller appends the whole query string of name=value pairs itself;
     * NOTICE_INFO follows the same pattern.
     */
    public static final String NOTICE_READ = BASE_URL + "haip-biz//notice/read?";

    public static final String NOTICE_INFO = BASE_URL + "haip-biz//notice/info?";

    public static final String GET_UN_READ_MSG_NUMBER = BASE_URL + "haip-biz//notice/getUnReadNumber";

    public static final String SETFOCUS = BIZ + "course/setFocus";

    public static final String VIDEOLECTURE_LIST = BIZ + "videoLecture/list";

    public static final String UPVERSION = BIZ + "app/versionverify";

    /**
     * An absolute http address on its own host, independent of BASE_URL, so moving the main
     * service leaves it in place.
     */
    public static final String ERROR_SAVE = "http://exc.campus.example/platform/exceptionInfo/save";

    //下载文件 参数fileUrl
    public static final String DOWNLOAD_FILE_URL = BASE_URL + "haip-file/download?fileUrl=";

    /**
     * The src= value already holds the same host as MEDIA, written as a literal, so callers append
     * only the file path, and changing MEDIA does not update this address.
     */
    public static final String VIEW_OFFICE_APPS_LIVE = "http://view.officeapps.live.com/op/view.aspx?src=https://cdn.campus.example/";

    /**
     * The agreement and privacy pages live on a separate host, not under BASE_URL.
     */
    public static final String SERVICE_AGREEMENT = "https://user.campus.example/agreement";

    public static final String PRIVACY_POLICY = "https://user.campus.example/privacyPolicy";

    //获取学员教育背景
    public static final String GWT_STUDENT_EDUCATION_LIST = BASE_URL + "haip-biz/student-education/list";
    //插入学员教育背景
    public static final String INSERT_STUDENT_EDUCATION = BASE_URL + "haip-biz/student-education/insert";
    //修改学员教育背景
    public static final String UPDATA_STUDENT_EDUCATION = BASE_URL + "haip-biz/student-education/update";
    //删除学员教育背景
    public static final String DELETE_STUDENT_EDUCATION = BASE_URL + "haip-biz/student-education/del";


    //获取学员语言课程
    public static final String GWT_STUDENT_LAN_LIST = BASE_URL + "haip-biz/student-lan/list";
    //插入学员语言课程
    public static final String INSERT_STUDENT_LAN = BASE_URL + "haip-biz/student-lan/insert";
    //修改学员语言课程
    public static final String UPDATA_STUDENT_LAN = BASE_URL + "haip-biz/student-lan/update";
    //删除学员语言课程
    public static final String DEL_STUDENT_LAN = BASE_URL + "haip-biz/student-lan/del";


    //获取学员培训证书
    public static final String LIST_STUDENT_TRAINING = BASE_URL + "haip-biz/studentTrainingCert/list";
    //插入学员培训证书
    public static final String INSERT_STUDENT_TRAINING = BASE_URL + "haip-biz/studentTrainingCert/insert";
    //修改学员培训证书
    public static final String UPDATE_STUDENT_TRAINING = BASE_URL + "haip-biz/studentTrainingCert/update";
    //删除学员培训证书
    public static final String DEL_STUDENT_TRAINING = BASE_URL + "haip-biz/studentTrainingCert/delete";

    //获取学员工作经历
    public static final String GET_STUDENT_WORK_LIST = BASE_URL + "haip-biz/student-work/list";
    //插入学员工作经历
    public static final String INSERT_STUDENT_WORK = BASE_URL + "haip-biz/student-work/insert";
    //修改学员工作经历
    public static final String UPDATA_STUDENT_WORK = BASE_URL + "haip-biz/student-work/update";
    //删除学员工作经历
    public static final String DEL_STUDENT_WORK = BASE_URL + "haip-biz/student-work/del";

    //获取学员荣誉奖励
    public static final String GET_STUDENT_HONOR_LIST = BASE_URL + "haip-biz/student-honor/list";
    //插入学员荣誉奖励
    public static final String INSERT_STUDENT_HONOR = BASE_URL + "haip-biz/student-honor/insert";
    //修改学员荣誉奖励
    public static final String UPDATA_STUDENT_HONOR = BASE_URL + "haip-biz/student-honor/update";
    //删除学员荣誉奖励
    public static final String DEL_STUDENT_HONOR = BASE_URL + "haip-biz/student-honor/del";


    /**
     * BASE_URL + "haip-biz/" in the student entries above produces the same string as BIZ, so
     * either form reaches the same host; from here down the entries use BIZ again.
     */
    public static final String FESTIVALINFO = BIZ + "festivalInfo/now";
    public static final String FESTIVALINFO_AD = BIZ + "festivalInfo/ad";


    //添加活动点击量
    public static final String ADD_ADCLICKS = BIZ + "ad/addClicks";

    public static final String GET_SEARCH_WORD = BIZ + "searchWord/wordList";

    /**
     * Sits on AUTH, not BIZ, and ends in channelCode= so the caller appends the code.
     */
    public static final String GET_AGENT_INFO = AUTH + "dept/agentInfo?channelCode=";

    public static final String GET_ADLIST = BIZ + "ad/getAdList";

    public static final String GET_LEARN_INFO = BIZ + "app/learn/info";

    public static final String LEARNSITUATION_DATA = BIZ + "app/learnSituation/timeData";

    public static final String LEAVE = BIZ + "leave/ask";
}
