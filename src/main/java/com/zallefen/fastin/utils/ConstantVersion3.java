/*
 * Gathers app-wide constants in one static holder: a log tag, key strings for permission refusals
 * and cached user data, the server base address, and many endpoint paths. Every field is a final
 * String except IMEI, which is mutable and shared by any code that writes it. The three web-page
 * addresses are built by joining the base address with a path. The long block of endpoint paths
 * after them carries no host and is never combined with the base inside this class.
 */
package com.zallefen.fastin.utils;

public class ConstantVersion3 {

    /**
     * log tag
     */
    public static final String LOG_TAG = "fastin1.0";
    /**
     * The only non-final field. It starts as an empty string and changes only when some code
     * assigns it, so readers have to cope with the empty initial value.
     */
    public static String IMEI = "";

    /**
     * Key strings for remembering a refused permission, one each for images, location and phone.
     * Their text must not collide with any other key in this class.
     */
    public static final String IMG_REFUSED = "img_refused";//图片
    public static final String LOCATION_REFUSED = "location_refused";//定位权限
    /**
     * The text is phone_refused, not iphone_refused, so match on the constant rather than on its
     * name.
     */
    public static final String IPHONE_REFUSED = "phone_refused";//电话权限

    /**
     * Each string here is the key itself. Changing the text changes the key for every reader and
     * writer that uses the constant.
     */
    public static final String CITY_CODE = "city_code";//城市
    public static final String USER_TOKEN = "user_token";//令牌
    public static final String USER_ID = "user_id";//用户id
    public static final String USER_NAME = "user_name";//用户姓名
    public static final String USER_TEL = "user_tel";//用户手机
    public static final String USER_LOGO = "user_logo";//用户头像
    public static final String USER_JSON = "user_json";//用户json
    public static final String USER_ROLE_ID = "user_role_id";//用户权限
    /**
     * The text ends in resume_status even though the constant ends in STATE.
     */
    public static final String USER_RESUME_STATE = "user_resume_status";//个人简历填写状态
    /**
     * Shares the text user_token with USER_TOKEN, so both constants address one and the same entry
     * wherever they serve as keys.
     */
    public  static final String LOGIN_RESULT_BEAN = "user_token";// 用户登录信息
    public  static final String USER_rid = "user_rid";
    /**
     * 地址：
     */
    public static final String URL ="https://api.fastin.example";//服务器地址

    /**
     * URL_MZ and URL_USER concatenate the same path onto URL, so the two are equal strings.
     */
    public static final String URL_MZ = URL + "/api/mianze.html";//免责申明
    public static final String URL_USER = URL+ "/api/mianze.html";//用户协议
    public static final String URL_PRIVATE = URL + "/api/yinsi.html";//隐私条款
    /**
     * From here on each value is a path that starts with a slash and has no host. This class never
     * prefixes these paths with URL.
     */
    public final static String HOME_INFO_BANNER_URL ="/api/slide/findSlide";//官宣
    public final static String HOME_INFO_INTRODUTION_URL ="/api/briefIntroduction/findBriefIntroduction";//企业简述
    public final static String SEND_SMS_URL ="/api/sms/sms";//发送短信
    public static final String FILE_UPLOAD_URL="/api/file/upload";//文件上传
    public static final String FILE_DEL_URL="/api/file/delete";//文件删除
    public static final String USER_LOGIN_URL ="/api/user/loginByCode";//登录
    public static final String USER_INFO_URL ="/api/user/userInfo";//用户信息
    public static final String USER_CANCEL_URL ="/api/user/cancellation";//注销
    public static final String USER_PLATFORM_WOKER_URL="/api/user/workerPlatformProof";//平台证明
    public static final String USER_REALNAME_WOKER_URL="/api/user/workerRealName";//实名认证
    public static final String PERSONAL_QUALIFICATIONSAPPLY_URL="/api/user/qualificationsApply";//提交平台rz
    /**
     * This is the qualificationsApply path with /info appended, written out in full rather than
     * built from the constant above.
     */
    public static final String PERSONAL_QUALIFICATION_INFO_URL="/api/user/qualificationsApply/info";//查询平台rz
    public static final String PERSONAL_PLATFORMWORK_LIST_URL="/api/user/myPlatformWork";//查询平台证明列表
    public static final String PERSONAL_PLATFORMWORK_DEL_URL="/api/user/delPlatformWork";//删除平台证明
    public final static String NOTICE_PAGE_URL ="/api/notice/page";//通知通告
    public static final String RECRUTIMENT_LIST_URL="/api/recruitment/findRecruitmentList";//招聘列表
    public static final String RESUME_LIST_URL="/api/generalResume/findGeneralResumeList";//简历列表
    public static final String RESUME_RELEASE_URL="/api/generalResume/releaseResume";//发布简历
    public static final String RESUME_PERSONAL_LIST_URL="/api/generalResume/findMyGeneralResumeList";//个人简历列表
    public static final String RESUME_DEL_URL="/api/generalResume/delResume";//个人简历删除
    public static final String RESUME_UPDATE_URL="/api/generalResume/updGeneralResume";//更新简历
    /**
     * Despite the RECRUTIMENT prefix, this path lives under generalResume and its comment
     * describes resume details.
     */
    public static final String RECRUTIMENT_DETAIL_URL="/api/generalResume/findGeneralResumeDetails";//简历详情
    public static final String RECRUITMENT_DETAILS_FIND_URL="/api/recruitment/findRecruitmentDetails";//一方日常发布详情
    public static final String RECRUITMENT_DETAILS_APPLY_URL="/api/recruitment/recruitmentApply";//报名抢单
    public static final String RECRUITMENT_ORDER_RECEIVE_URL="/api/recruitment/myOrderReceiving";//订单中心
    public static final String RECRUITMENT_CONTRACT_DETAIl_URL="/api/recruitment/contract/info";//合同详情
    public static final String TEAM_CREATE_URL="/api/team/createTeam";//创建团队
    public static final String TEAM_LIST_URL="/api/team/myTeam";//团队列表
    public static final String TEAM_TRANSFER_URL="/api/team/transferTeamLeader";//转让当家人
    public static final String TEAM_LEVAE_URL="/api/team/markDeparture";//标记离队
    public static final String PANTER_LIST_URL="/api/user/partner/list";//合伙人列表
    public static final String TEAM_SEARCH_WORKER_URL="/api/team/searchWorkmates";//搜索工友
    public static final String TEAM_SEARCH_WORKER_ADD_URL="/api/team/teamAddWorkmates";//添加成员
    /**
     * The insurance, application, credential and contract-upload paths all sit under
     * /api/recruitment, even where the constant name does not say so.
     */
    public static final String RECRUITMENT_INSURANCE_DO_URL = "/api/recruitment/insurance/do";//保险
    public static final String INSURANCE_LIST_URL = "/api/recruitment/insurance/list";//保险列表
    public static final String INSURANCE_APPLY_LIST_URL ="/api/recruitment/apply/list";//申请列表
    public static final String INSURANCE_CREDENIALS_UPLOAD_URL ="/api/recruitment/credentials/upload";//保险依据
    public static final String CONTRACT_UPLOAD_URL ="/api/recruitment/contractUpload";//合同上传
    public static final String WORKER_TYPE_FIND_URL ="/api/workType/findWorkType";//工种
    public static final String PERSONAL_UPDATE_HEAD_URL="/api/user/updHeadImg";//修改头像
    public static final String PERSONAL_UPDATE_PHONE_URL="/api/user/updPhone";//修改电话
    public static final String PERSONAL_UPDATE_CONTACT_URL="/api/user/updContacts";//修改紧急联系人
    public static final String PROJECT_ALL_LIST_URL="/api/projectList/findProjectList";//项目所有列表
    public static final String PROJECT_RELEASE_URL="/api/recruitment/releaseRecruitment";//项目一方发布
    public static final String PROJECT_RELEASE_UPDATE_URL="/api/recruitment/updateRecruitment";//项目一方发布修改
    public static final String PROJECT_RELEASE_CLOSE_URL="/api/recruitment/close";//项目一方发布关闭
    public static final String PROJECT_CONFIRM_COMPLETE_URL="/api/recruitment/endOfProject";//项目一方发布 完成完工
    public static final String EVALUATE_UPLOAD_URL="/api/evaluate/evaluate";//评价上传
    public static final String EVALUATE_DETAIL_URL="/api/evaluate/findEvaluate";//评价详情
    public static final String EVALUATE_USER_URL="/api/evaluate/findAgreementUser";//雇主评价
    /**
     * The work-record paths under /api/bookkeeping come in personal and team variants. There are
     * save and statistics routes for both, a detail route for teams, and an update route only for
     * personal records.
     */
    public static final String PROJECT_RECORD_WORK_LIST_URL = "/api/bookkeeping/recordWorkList";//记工月份列表
    public static final String PROJECT_RECORD_WORK_PERSONAL_ADD_URL = "/api/bookkeeping/personal";//个人记工保存
    public static final String PROJECT_RECORD_WORK_PERSONAL_UPDATE_URL = "/api/bookkeeping/updPersonal";//个人记工修改
    public static final String PROJECT_RECORD_WORK_TEAM_DETAIL_URL = "/api/bookkeeping/teamRecordWork";//班组记工单
    public static final String PROJECT_RECORD_WORK_TEAM_Statistics_URL = "/api/bookkeeping/teamStatistics";//班组记工统计
    public static final String PROJECT_RECORD_WORK_PERSONAL_Statistics_URL = "/api/bookkeeping/personalStatistics";//个人记工统计
    public static final String PROJECT_RECORD_WORK_TEAM_ADD_URL = "/api/bookkeeping/team";//班组记工保存
    /**
     * The clock-in paths all share the /api/projectDebriefing prefix and differ only in the final
     * segment.
     */
    public static final String PROJECT_PUNCH_CLOCK_URL = "/api/projectDebriefing/punchTheClock";//项目打卡
    public static final String PROJECT_PUNCH_CLOCK_HALFWAY_URL = "/api/projectDebriefing/halfwayPunchTheClock";//中途打卡
    public static final String PROJECT_PUNCH_CLOCK_STATE_URL = "/api/projectDebriefing/punchTheClockState";//月度打卡状态
    public static final String PROJECT_PUNCH_CLOCK_ALLRECORD_URL = "/api/projectDebriefing/allRecord";//打卡记录状态
    public static final String PROJECT_RECORD_DETAIL_URL = "/api/projectDebriefing/punchTheClockStateDetails";//打卡状态详情
    /**
     * Three feedback list routes differ by suffix: this one is filtered by recruitment, the plain
     * list comes below, and the last one is filtered by feed id.
     */
    public static final String PROJECT_FEEBACK_LIST_URL = "/api/feedback/list/byRecruitment";//项目反馈列表
    public static final String USER_STAR_URL = "/api/user/star/list";//我的收藏
    public static final String FEEDBACK_URL = "/api/feedback/feedback";//意见反馈
    public static final String FEEDBACK_REPLY_URL = "/api/feedback/feedback/reply";//提交回复
    public static final String FEEDBACK_REPLY_LIST_URL = "/api/feedback/list";//回复列表
    public static final String FEEDBACK_REPLY_ByFEEDID_URL = "/api/feedback/list/byFeedId";//回复列表 反馈id
    public static final String USER_CONTACT_PHONE_URL = "/api/user-contact/phone/call";//联系三方数据
    public static final String USER_CONTACT_PHONE_LIST_URL = "/api/user-contact/record/list";//联系电话记录
    public static final String TRAIN_VIDEO_URL = "/api/trainingVideo/findTrainingVideo";//培训视频
}
