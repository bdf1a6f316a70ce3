package com.dorrano.panwei.xunchabao;

public class Contant {
    /**
     * Not final, so it can be reassigned at run time; every path below starts with its own slash,
     * so a base ending in "/" would produce a double slash.
     */
    public static String BASE_URL = "https://app-server.example";

    //统计 pagesize
    public static  final  int    STAT_PAGE_SIZE                         = 5;
    //第一页
    public static  final  int    STAT_PAGENO_ONE                        = 1;

    /**
     * The two adapter codes must stay distinct (1000 and 1001) so a receiver can tell an append
     * from a reset.
     */
    public static  final  int    DATE_ADAPTER_ADD                       = 1000;
    public static  final  int    DATE_ADAPTER_RESET                     = 1001;
    /**
     * Login and account paths all sit under /appLogin; unlike the int constants, these strings are
     * not final and can be changed by any code.
     */
    public static String SEND_CODE = "/appLogin/sendCode.do";//获取验证码
    public static String VERIFY_CODE = "/appLogin/verify.do";//验证
    public static String SAVE = "/appLogin/save.do";//设置密码
    public static String LOGIN = "/appLogin/login.do";//登录
    public static String CHANGEPD = "/appLogin/changePd.do";//修改密码
    /**
     * Task listing and task detail paths live under /manageTask/app, while report and evaluation
     * results use /manageTaskReport/app.
     */
    public static String GET_APPTASK = "/manageTask/app/getAppTaskInfo.do";//待办任务
    public static String GET_APPTASK_LIST = "/manageTask/app/getAppTaskList.do";//待办任务
    public static String GET_APP_ASSESSMENT_TASK_LIST = "/manageTask/app/getAppAssessmentTaskList.do";//评测待办任务列表
    public static String GET_APP_SAMPLE_AND_DATAINDEX = "/manageTaskReport/app/getSampleAndDataIndex.do";//获取点位和检测因子
    public static String GET_APP_SELECT_DATAINDEX = "/manageDataIndex/app/selectDataIndex.do";//查询检测因子
    public static String SAVE_ASSESSMENT_TASK_REPORT = "/manageTaskReport/app/saveAssessmentTaskReport.do";//保存评测结果
    /**
     * This path and the next use /manageAppTask/app, a different prefix from the other evaluation
     * paths.
     */
    public static String GET_PINGCE_TASK = "/manageAppTask/app/selectTaskDetailElseCreate.do";//通过任务id获取评测报告
    public static String GET_PINGCE_INFO = "/manageAppTask/app/getSampleAndDataIndex.do";//获取评测报告中点位和检测因子
    public static String APP_REPORT_LIST  = "/manageReportItem/app/reportList.do";//上报问题列表
    public static String APP_REPORT_END  = "/manageTaskReport/app/end.do";//结束评测报告
    public static String APP_MODIFY_PINGCE_INFO = "/manageTaskReport/app/modify.do";//修改评测任务报告(暂存和提交)
    /**
     * The path has an extra segment after the action, /selectReportItem/taskReport.do, so it must
     * be kept whole.
     */
    public static String APP_SELECT_REPORTITEM_INFO  = "/manageReportItem/app/selectReportItem/taskReport.do";//获取选线上报内容
    public static String APP_MONITOR_PROJECT_INFO  = "/monitorProject/getProject.do";//获取监测项目
    public static String GET_APPTASK_REPORT_LIST = "/manageTask/app/getAppTaskReportList.do";//检测任务列表
    public static String GET_APPTASK_PINGCE_LIST = "/manageTaskReport/app/selectTaskReport.do";//评测任务列表
    public static String GET_APPTASK_PASS_LIST = "/manageTask/app/getAppTaskReportPassList.do";//被驳回评测列表
    public static String GET_DATA_SAMPLE = "/manageReportItem/app/getDataIndexAndSample.do";//业务指标

    /**
     * These report item paths cover creating an item, reading it, and adding or removing its audio
     * and pictures.
     */
    public static String APP_REPORT = "/manageReportItem/app/report.do";//上报问题
    public static String APP_REPORT_INFO = "/manageReportItem/app/getReportItemInfo.do";//报告内容
    public static String APP_MODIFYAUDIO = "/manageReportItem/app/modifyAppAudio.do";//修改录音
    public static String APP_DELETEAUDIO = "/manageReportItem/app/deleteAppAudio.do";//删除录音
    public static String APP_MODIFYPICTURE = "/manageReportItem/app/modifyAppPicture.do";//增加图片
    public static String APP_DELETEPICTURE = "/manageReportItem/app/deleteAppPicture.do";//删除图片
    public static String APP_MODIFYREPORTITEM = "/manageReportItem/app/modifyAppReportItem.do";//修改上报信息（暂存和提交）
    public static String APP_GETTASKLIST = "/manageTask/app/getTaskListLog.do";//获取待办任务详情
    public static String APP_GET_EVALUATE_TASK_LIST = "/manageTask/app/getAppAssessmentTaskLogList.do";//获取评测任务详情
    public static String APP_DELETE_REPORTITEM = "/manageReportItem/app/deleteReportItem.do"; //删除问题
    public static String APP_CHANGE_PASSWORD_SEND_CODE = "/appLogin/changePassYZ.do";//修改密码发送验证码
    public static String APP_CHANGE_PHONE = "/appLogin/changePhone.do"; //修改手机号
    /**
     * These two query paths share the /app/select/ prefix with the review paths further down.
     */
    public static String APP_SELECT_LOCATION = "/manageReportItem/app/select/location.do";
    public static String APP_SELECT_RECTIFICATION = "/manageReportItem/app/select/rectification.do";
    public static String APP_ZHENGGAI_REPORT = "/manageReportItem/app/maintain.do";//整改上传
    public static String APP_ZHENGGAI_STATISTICS = "/manageReportItem/app/statistics/rectification.do";//整改统计
    public static String APP_MODIFY_MAINTAIN_PICTURE = "/manageReportItem/app/modifyAppMaintainPicture.do";//上传图片
    /**
     * Review paths use /statistics/check.do and /select/check/... under the same report item
     * prefix as rectification.
     */
    public static String APP_FUHE_STATISTICS = "/manageReportItem/app/statistics/check.do";//复核统计
    public static String APP_FUHE_SELECT_LOCATION = "/manageReportItem/app/select/check/location.do";
    public static String APP_FUHE_CHECK_DETAIL = "/manageReportItem/app/reportItemCheckDetail.do";//复核详情
    public static String APP_FUHE__SELECT_CHECK_LIST = "/manageReportItem/app/select/check.do";//复核列表
    public static String APP_FUHE__CHECK_REPORT = "/manageReportItem/app/checkReport.do";//复核上报
    public static String APP_MODIFY_CHECK_PICTURE = "/manageReportItem/app/modifyAppCheckPicture.do";//复核图片上传
    /**
     * These last two review paths, with no description, differ only by the Reject segment.
     */
    public static String APP_FUHE_CHECK_REPORT_FIX = "/manageReportItem/app/checkReportFix.do";
    public static String APP_FUHE_CHECK_REPORT_REJECT_FIX = "/manageReportItem/app/checkReportRejectFix.do";

    /**
     * final fixes only the array reference; any code can still overwrite an element, and each list
     * keeps exactly four labels in the order written.
     */
    public static  final String[] FUHE_ARRAY = {"整改完成", "整改不彻底", "无法判断", "未整改"};
    public static  final String[] ZHENGAI_ARRAY = {"已处理", "情况属实", "处理不了", "情况不属实"};


}
