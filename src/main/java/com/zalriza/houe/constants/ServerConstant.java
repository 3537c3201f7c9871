/*
 * Holds the server paths and addresses the app uses, as static String fields that callers read
 * directly. Some are full addresses built at class initialization by prefixing
 * CommonServerConstant.SERVER_IP_PORT. Several of those end in "/uid/" or "/name/" so that a
 * caller appends a value, and several carry a "#!" route that selects a view inside a web page.
 * The rest are bare paths, with or without a leading slash and under prefixes such as "HoueApp/",
 * "/Api/" or "/Admin/", which a caller must join to a base itself.
 */
package com.zalriza.houe.constants;

import com.zalriza.common.constants.CommonServerConstant;

/**
 * No field is final, so an assignment anywhere changes the value for every later reader in the
 * process. The prefixed addresses are concatenated once, when this class is first initialized, and
 * do not follow any later change to SERVER_IP_PORT.
 */
public class ServerConstant {

    /**
     * 登录
     */
    public static String LOGIN_URL_PATH = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueLogin/login/#!/login";

    /**
     * 登录忘记密码
     */
    public static String FORGET_PASSWORD_URL_PATH = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueLogin/login/#!/account/";

    /**
     * vip升级(分：普通会员、会员)
     */
    public static String UPGRADE_VIP_URL_PATH = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueLogin/login/#!/memberGrade/grade/2/name/";

    /**
     * vip-网页推广页分享
     */
    public static String VIP_URL = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueLogin/login/";

    /*****************************************************第一个页面地址***************************************************/
    /**
     * 第一个页面
     */
    public static String FIRST_PAGE_PATH = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueApp/index/uid/";
    /**
     * 行动
     */
    public static String ACTION_PATH = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueVision/vision/#!/list/uid/";
    /**
     * 天下
     */
    public static String INFORMATION_PATH = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueNews/news/uid/";
    /**
     * 天下详情
     */
    public static String NEW_DETAIL = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueNews/newsDetail/uid/";
    /**
     * 实业详情
     */
    public static String SHIYE_DETAILS = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueVisionShare/visionShare/uid/";

    /**
     * 个人中心 -- 组装：（服务器地址 + MINE_PATH + 用户uid）
     */
    public static String MINE_PATH = CommonServerConstant.SERVER_IP_PORT + "/Admin/UserCenter/usercenter/#!/my/uid/";

    /*****************************************************第一个页面中的详细页面地址***************************************************/

    /**
     * 获取自己建的群
     */
    public static String GET_GROUPS_PATH = "HoueApp/group";

    /**
     * 获取群成员
     */
    public static String GET_GROUP_MEMBER_PATH = "HoueApp/groupUsers";

    /**
     * 展示所欲群成员
     */
    public static String SHOW_ALL_GROUP_MEMBER_PATH = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueApp/groupUsersInfo";

    /**
     * 增加成员
     */
    public static String SHOW_ADD_GROUP_MEMBER_PATH = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueMy/friendsListOne";

    /**
     * 减员
     */
    public static String SHOW_DELETE_GROUP_MEMBER_PATH = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueMy/friendsListTwo";


    /**
     * 好友展示个人首页
     */
    public static String SHOW_USER_HOMEPAGE_PATH = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueMy/friendDetail/uid/";


    /**
     * 链接：第一次只要登录或者一个星期请求一次或者一次新增了好多人 一点击查看全部好友资料就需要重新请求一次
     */
    public static String GET_ONE_SCREEN = CommonServerConstant.SERVER_IP_PORT + "/HoueScreen/getOneScreenNew";


    /**
     * 个人中心 -- 名片，组成：（服务器地址 + BUSINESS_CARD_PATH + 用户uid）
     */
    public static String BUSINESS_CARD_PATH = CommonServerConstant.SERVER_IP_PORT + "/Admin/UserCenter/usercenter/#!/home/uid/";

    /**
     * 登录后的页面
     */
    public static String SETTING = CommonServerConstant.SERVER_IP_PORT + "/Admin/UserCenter/usercenter/#!/settings/uid/";

    /**
     * Vip特权
     * 系拼接
     */
    public static String VIP_BANEFIT = CommonServerConstant.SERVER_IP_PORT + "/Admin/UserCenter/usercenter/#!/memberBenefits";

    /**
     * The number of check-in
     */
    public static String SIGN_COUNT = CommonServerConstant.SERVER_IP_PORT + "/Admin/UserCenter/usercenter/#!/signIn/uid/";

    /**
     * Participating in activities
     */
    public static String JONINED_ACTIVITY = CommonServerConstant.SERVER_IP_PORT + "/Admin/UserCenter/usercenter/#!/teaching/list/uid/";


    /**
     * 获取当前用户所有信息
     */
    public static String GET_USER_ALL_INFO = "/Admin/HoueMy/getUserAllInfo";
    /**
     * 获取申请信息
     */
    public static String GET_APPLY_LIST = "/Admin/HoueApply/getApplyList";
    /**
     * 获取我的已开播和正在播的直播列表
     */
    public static String GET_MYLIVE_LIST = "/Admin/HoueLiveApi/getMyLiveList/";

    /**
     * Unlike SHOW_USER_HOMEPAGE_PATH, this is a bare path with no SERVER_IP_PORT prefix and no
     * trailing "/uid/" segment, so the caller supplies the base and any id.
     */
    public static String SHOW_USER_HOMEPAGE1_PATH = "/app/iosapp";

    /**
     * 获取通讯录上匹配的成功的HOUE_ACCOUNT,之后将这些用户展示
     */
    public static String GET_CONTACT_HOUE_ACCOUNT_PATH = "HoueMy/matchingMobile";

    /**
     * 圈子搜索
     */
    public static String SEARCH_FRIEND_PATH = "HoueApp/searchFriend";//圈子
    /**
     * Has the same bare "HoueApp/" form as SEARCH_FRIEND_PATH, with no leading slash. If it is
     * joined by plain concatenation, the base must end in a slash to give a well-formed address.
     */
    public static String SEARCH_PERSON_PATH = "HoueApp/searchPerson";//人脉
    /**
     * Starts with "/" and sits under "/Api/" rather than "HoueApp/". A base that already ends in a
     * slash would give a doubled slash here under plain concatenation, so the three search paths
     * cannot all be joined the same way without trimming.
     */
    public static String SEARCH_COMPANY_PATH = "/Api/QiXinBaoApi/getCompanyListNew";//工商


    /**
     * HOUER扩圈
     */
    public static String APPLY_NEW_FRIEND_PATH = "HoueApp/applyFriend";


    /**
     * HOUER扩圈
     * <p>
     * 同意好友请求
     */
    public static String AGREE_FRIEND_APPLY_PATH = "HoueApp/agreeFriend";

    /**
     * HOUER扩圈
     * <p>
     * 拒绝好友请求
     */
    public static String REFUSE_FRIEND_APPLY_PATH = "HoueApp/denyApply";


    /**
     * 根据 APPLY_ID 获取 申请信息（申请人信息）
     */
    public static String GET_USER_INFO_PATH = "HoueApp/applyInfo";

    /*-------------查看我的粉丝和我关注的-----------------*/
    public static String GET_MY_FANCE_COUNT = "/Api/NewIndex/fanceCountByUid";//我的粉丝数量
    /**
     * Pairs with GET_MY_FANCE_COUNT: both use the "/Api/NewIndex/" prefix and the "...CountByUid"
     * ending, so the two strings differ only in their final segment.
     */
    public static String GET_MY_FOLLOW_COUNT = "/Api/NewIndex/followCountByUid";//我的关注数量

    /**
     * 发送消息
     */
    public static String SEND_SMS_PATH = "HoueMy/sendMsg";

    /**
     * 支付系统----签到
     */
    public static String SIGN_USE_CID_UID_PATH = "HoueActivity/sign_In";
    /**
     * 第三个页面实时数据返回的图片
     */
    public static String UPLOAD_PIC_URL = "HoueActivity/AndroidImg";

    /**
     * EXPLAIN：上传图片
     */
    public static String UPLOAD_IMG_URL = "Api/uploadImage";
    /**
     * 第三个页面实时数据返回的多张图片
     */
    public static String UPLOAD_PICS_URL = "HoueActivity/AndroidImgs";
    /**
     * 第一个页面固定部分索引页
     */

    public static String FIRST_PAGE_INDEX = "HoueIndex";
    /**
     * 第一个页面顶部轮播图片
     */
    public static String CAROUSE_IMAGE_LIST = "/Api/NewIndex/carouseImageList";
    /**
     * 第一个页面天下新闻
     */

    public static String GET_CAROUSEL_BUSUNESS_NEW = "HoueDynamic/getCarouselBusinessNews";
    /**
     * Shares the "HoueIndex" segment with FIRST_PAGE_INDEX and adds "/downArticle". Neither starts
     * with a slash.
     */
    public static String FIRST_PAGE_LIST = "HoueIndex/downArticle";
    /**
     * Also sits under "HoueIndex/", while FIND_MY_ORDERS further down uses "HoueApp/findMyOrders".
     * These are two distinct paths, so callers of one do not reach the other.
     */
    public static String HAOYOU_LIST = "HoueIndex/getMyOrders";
    /**
     * 天下发布广播返回
     */
    public static String RELEASE_PUSH_DYNAMIC = "HoueApp/pushDynamic";

    /**
     * 查出商圈
     */
    public static String GET_ADDRESS = "/admin/HoueShangji/getCompanyTypeByPid";

    /**
     * 点赞功能
     */
    public static String CLICKPRAISE = "/HoueApp/clickPraise";
    /**
     * 取消点赞
     */
    public static String DISPRAISE = "/HoueApp/disPraise";

    /**
     * 商机
     */
    public static String GET_SHANGJI = "/HoueShangji/Shangji";

    /**
     * Has the same relative "HoueApp/" form, with no leading slash, as GET_GROUP_DATA and
     * TRANSFER_GROUP below.
     */
    public static String UPDATE_GROUP_INFO = "HoueApp/updGroupInfo";

    /**
     * 群聊
     */

    public static String GET_GROUP_DATA = "HoueApp/getGroupData";


    /**
     * 成员聊信息
     */

    public static String GET_GROUP_MESSAGE = "HoueApp/getGroupListInfo";

    /**
     * 获取用户发布的内容
     */

    public static String MY_RELEASE_CONTENT = "HoueNewmy/getMyReleaseContent";

    /**
     * 删除商机
     */

    public static String DELETE_NEWS = "HoueShangji/delNews";

    /**
     * 获取你建的群
     */

    public static String GET_ALL_GROUP = "HoueApp/getAllGroup";

    /**
     * The field name and the final segment differ: the string ends in getUserContent. Find callers
     * by the field name and the server route by the string.
     */
    public static String GET_USER_DATA = "HoueApp/getUserContent";


    /**
     * 同意好友删除
     */

    public static String DELETE_USERS = "HoueMy/delUser";

    /**
     * 建群
     */


    public static String ESTABLISH_GROUP = "HoueMy/addGroup";


    /**
     * 我的发布
     */


    public static String GET_MY_SHANGJI = "HoueShangji/getMyShangji";

    /*-----------群聊添加好友至服务器----------------*/
    public static String ADD_GROUP_MEMBER = "HoueApp/addGroupUser";
    /*-----------群聊减员至服务器----------------*/
    public static String DELETE_GROUP_USERR = "HoueApp/deleteUser";


    /**
     * 第一个页面用户发布
     */
    public static String UPHEADIMGBYUSERINFO = "HoueNewsUserInfo/upHeadImgByUserInfo";

    /**
     * 第一个页面网页跳转出去商机列表
     */
    public static String GETNEWSTYPELIST = "/Admin/HoueArticle/getNewsTypeList";

    /**
     * 第一个页面网页跳转出去商机详情
     */
    public static String GETNEWSLISTUSERTYPEID = "/Admin/HoueArticle/getNewsListUserTypeId";

/*----------商机评论相关----------*/
    /**
     * 获取商机列表评论
     */
    public static String GET_NEWS_COMMENT = "HoueShangji/getShangjiCommentList";

    /**
     * 获取商机列表详情
     */
    public static String GET_NEWS_DETAILS = "HoueShangji/getNewsDetail";

    /**
     * 发表评论
     */
    public static String RELEASE_COMMENT = " HoueShangji/sendCommentInfo";

    /*----------商机查看记录----------*/
    public static String GET_USER_NEWS_HISTORY = "/HoueShangji/getUserNewsHistory";

    /*-----------提交商机状态至服务器----------------*/
    public static String UPDATE_NEWS_STATUS = "HoueApp/updNewsStatus";

    /**
     * ----------is collection---------
     */
    public static String COLLECTION_NICHE = "HoueDynamic/CollectionNiche";

    /**
     * 我收藏的动态
     */
    public static String GET_MY_COLLECT_DYNAMIC = "/HoueShangji/getMyCollectDynamic";

    /**
     * ----------转让群接口---------
     */
    public static String TRANSFER_GROUP = "HoueApp/transferGroup";

    /**
     * 创建活动规则
     */
    public static String CREATE_RULES = "HoueVision/getActivityRule";

    /**
     * Shares the "HoueDynamic/" prefix with COLLECTION_NICHE above. The final segment, not the
     * field name, is what reaches the server.
     */
    public static String COLLECTION_ACTIVITY = "HoueDynamic/getUserCollectCurriculum";

    /**
     * A relative path with no leading slash, like the other "HoueApp/" group entries in this
     * class.
     */
    public static String GET_USER_GROUP_IDENTITY = "HoueApp/getUserInGroupIdentity";


    /**
     * 获取活动列表
     */
    public static String GET_VISIONLIST = "HoueVision/visionlist";
    /**
     * Sits under the same "HoueVision/" prefix as GET_VISIONLIST and CREATE_RULES, and none of the
     * three begins with a slash.
     */
    public static String GET_MY_VISIONLIST = "HoueVision/getMyParticipate";


    /**
     * 获取商机首页分类
     */
    public static String GET_INDEXTYPE = "HoueShangji/getShangjiIndexType";

    /**
     * 商机评论相关
     * 获取商机评论
     */

    public static String GET_COOMENTINFO = "HoueShangji/getCommentInfo";
    /**
     * 获取某用户对它评论的信息,如被对方回复了也可以收到,回复某用户
     */
    public static String GET_COOMENTINFO_REPLYLIST = "HoueShangji/getCommentReplyList";


    /**
     * 验证用户是否是企业版本
     */
    public static String GET_ROLEINFO = "/HoueRole/getRoleInfo";

    /**
     * 获取风云激荡
     */
    public static String FENGYUN_JIHUI = "HumanVeinIndex/getNowHumanVeinTypeList";

    /**
     * 匹配手机号
     */
    public static String MATCHING_PHONE = "HoueNewsUserInfo/matchingUserMailListToRegister";
    //匹配注册用户
    public static String MATCHING_ZHUCE_PHONE = "HoueNewsUserInfo/getUserMailListIsAttention";

    //获取我没有关注的老板
    public static String GET_NOT_FOLLOW_LIST = "UserFollowInfo/getUserNotFollowList";

    //获取我没有关注的企业
    public static String GET_NOT_FOLLOW_COMPANY_LIST = "UserFollowInfo/getCompanyNotFollowList";

    /**
     * 查看过我信息的用户记录
     */
    public static String GET_MY_INFO_LOOK_USERS = "HoueNewsUserInfo/getMyInfoLookUsersHistory";

    /**
     * 活动评论
     */
    public static String USER_INVITATION_COMMENT = "HoueNewsUserInfo/userInvitationComment";


    /*-----------个人中心分享私密圈获取数据----------------*/
    public static String GET_MY_DYNAMICLIST = "HoueNewsUserInfo/getMyDynamicList";

    /*-----------群聊退群----------------*/
    public static String USER_OUT_GROUP = "HoueApp/userOutGroup";

    /**
     * 获取用户个人消息数量
     */
    public static String GET_NEW_USER_NOR_READCOUNT = "HoueNewsUserInfo/getNowUserNorReadCount";

    /**
     * 名片上传背景图
     */
    public static String USER_UPLOAD_IMAGE = "HoueNewsUserInfo/userUploadImg";

    /**
     * 用户关注以及用户非取消关注
     */
    public static String USER_FOLLOW = "UserFollowInfo/userFolow";

    /**
     * 获取用户粉丝列表
     */
    public static String GET_MY_FANS_LIST = "UserFollowInfo/getMyFansList";

    /**
     * 获取用户关注列表
     */
    public static String GET_MY_FOLLOW_LIST = "UserFollowInfo/getMyFollowUser";

    /**
     * Find friend
     * GET_HOUEAPP_SMS
     */
    public static String GET_HOUEAPP_SMS = "HoueApp/sms";
    /**
     * Login in
     * GET_HOUEAPP_LOGIN
     */
    public static String GET_HOUEAPP_LOGIN = "HoueLogin/login";
    /**
     * Password forget
     * HOULOGIN_SENDSMS
     */
    public static String HOULOGIN_SENDSMS = "HoueLogin/sendSms";
    /**
     * REGISTER
     * HOULOGIN_REGISTER
     */
    public static String HOULOGIN_REGISTER = "HoueLogin/register";
    /**
     * 获取直播列表
     */
    public static String HOUELIVE_GETLIVELIST = "HoueLiveApi/getLiveList";
    /**
     * 获取直播录播列表
     */
    public static String HOUELIVE_GETREPLAYLIVE = "HoueLiveApi/getReplayLive";
    /**
     * 开始观看直播
     */
    public static String HOUELIVE_WATCHLIVELIST = "HoueLiveApi/watchLiveList";
    /**
     * 开始观看直播,获取广告链接
     */
    public static String HOUELIVE_GETLIVEADV = "HoueLiveApi/getLiveAdv";

    /**
     * 直播观看活动分享排序
     */
    public static String SET_ORDER_TYPE = "/Admin/HoueLiveApi/setOrderType";

    /**
     * 获取录播地址和直播地址的数据
     */
    public static String GET_ALL_LIST = "HoueLiveApi/getAllList";


    /**
     * 获取版本号
     */
    public static String GET_VERSION = "HoueUpdateVersion/getVersion";

    /**
     * 修改成Android或iphone端开始直播
     */
    public static String ADD_LIVE_BY_ANDROID_OR_IOS = "HoueLiveApi/addLiveByAndroidOrIos";


    /**
     * 生成UserSig
     */
    public static String CREATE_USER_SIG = "HoueLiveIm/createUserSig";

    /**
     * 群ID获取
     */
    public static String GETGROUPID = "HoueLiveIm/getGroupId";

    /**
     * 根据相开始播时间获取观看直播的人数
     */
    public static String GET_LIVEWATCH_COUNT = "HoueLiveApi/getLiveWatchCount";


    /**
     * 获取观看直播的活动规则以及活动标题
     */
    public static String GET_LIVE_RULE = "HoueLiveApi/getLiveRule";

    /**
     * 点赞数
     */
    public static String LIVE_LIKE_COUNT = "HoueLiveIm/liveLikeCount";


    /**
     * 群用户添加限制
     */
    public static String GROUPUSERSNEWLIMITNUM = "HoueApp/groupUsersNewLimitNum";

    /**
     * 存储极光推送别名至数据库
     */
    public static String RECORDJPUSHALIAS = "HoueOnePushApi/recordJpushAlias";

    /**
     * 获取极光推送的用户
     */
    public static String GET_LIVE_JPUSHINFO = "HoueOnePushApi/getLiveJPushInfo";

    /**
     * 获取人脉所有的公司列表
     */
    public static String GET_ALL_COMPANY_INFO = "Api/PeopleBase/getAllCompanyInfo";
    //获取人脉

    public static String GET_PEOPLE_BASE = "/Api/PeopleBase/index";

    //获取历史搜索记录
    public static String GET_SEARCH_HISTORY = "/Api/PeopleBase/historyInfoByUid";

    //删除历史搜索记录
    public static String DEL_SEARCH_HISTORY = "/Api/PeopleBase/delHistoryInfo";

    /**
     * The string, not the DEL_ field name, fixes the route, which ends in searchLikeMatch. It also
     * keeps the "/Admin/" prefix that the bare "HoueApp/" paths above leave out, so the two forms
     * need different bases under plain concatenation.
     */
    public static String DEL_SEARCH_LIKE = "/Admin/HoueApp/searchLikeMatch";

    /**
     * Same route as DEL_SEARCH_LIKE with "New" added to the last segment. The two are separate
     * strings, so moving a caller from one to the other changes the endpoint it requests.
     */
    public static String DEL_SEARCH_LIKE_NEW = "/Admin/HoueApp/searchLikeMatchNew";
    /**
     * Starts a run of "/Api/NewIndex/" entries that continues through GET_TRAVEL_COMMENTS. All of
     * them begin with a slash, so one joining rule fits the whole block.
     */
    public static String GET_COURSE_LIST = "/Api/NewIndex/curriculumGroupInfo";
    /**
     * Compare GET_TOP_NOTIC below, which ends in houeTopNoticInfo under "/Api/AppNest/". The list
     * path and the info path are separate routes with different prefixes.
     */
    public static String GET_TOP_NOTICE_LIST = "/Api/NewIndex/houeTopNoticList";
    /**
     * The first of the travel entries. The paths that follow share its "travel" stem and differ
     * only in the last segment.
     */
    public static String GET_TRAVEL_LIST = "/Api/NewIndex/disTravelInfo";
    /**
     * Only the last segment tells the travel paths apart. A typo there selects a different or
     * absent route, and the compiler gives no error.
     */
    public static String GET_TRAVEL_TYPE_LIST = "/Api/NewIndex/travelTypeList";
    /**
     * The field says SECOND, but the segment is travelStudentList; the string decides what is
     * requested.
     */
    public static String GET_TRAVEL_SECOND_LIST = "/Api/NewIndex/travelStudentList";
    /**
     * Uses the same travelStudent stem as the neighbouring list, album and report paths.
     */
    public static String GET_TRAVEL_STUDENT_INFO = "/Api/NewIndex/travelStudentInfo";
    /**
     * Also uses the travelStudent stem, here with an AlbumList ending.
     */
    public static String GET_TRAVEL_ALBUM_LIST = "/Api/NewIndex/travelStudentAlbumList";
    /**
     * The list route for reports. GET_TRAVEL_REPORT_DETAIL on the next line is its Info
     * counterpart under the same prefix.
     */
    public static String GET_TRAVEL_REPORT_LIST = "/Api/NewIndex/travelStudentReportList";
    /**
     * Has the same final segment, travelStudentReportInfo, as GET_TRAVEL_CONTTENT below, but under
     * "/Api/NewIndex/" instead of "/Api/AppNest/". The two fields therefore name different full
     * paths.
     */
    public static String GET_TRAVEL_REPORT_DETAIL = "/Api/NewIndex/travelStudentReportInfo";
    /**
     * The write half of a pair with GET_TRAVEL_COMMENTS. Both end in ByTravelOrPutting, one
     * starting with set and the other with get.
     */
    public static String SET_TRAVEL_COMMENT = "/Api/NewIndex/setCommentByTravelOrPutting";
    /**
     * The read half of the pair above, with the same prefix and suffix.
     */
    public static String GET_TRAVEL_COMMENTS = "/Api/NewIndex/getCommentByTravelOrPutting";
    /**
     * The first of three "/Api/AppNest/" entries. Its last segment matches
     * GET_TRAVEL_REPORT_DETAIL, so only the prefix separates the two.
     */
    public static String GET_TRAVEL_CONTTENT = "/Api/AppNest/travelStudentReportInfo";
    /**
     * Ends in houeTopNoticInfo under "/Api/AppNest/", while GET_TOP_NOTICE_LIST ends in
     * houeTopNoticList under "/Api/NewIndex/".
     */
    public static String GET_TOP_NOTIC = "/Api/AppNest/houeTopNoticInfo";
    /**
     * The last of the "/Api/AppNest/" group. Like the other two, it begins with a slash.
     */
    public static String GET_INDUSTRY_INFO = "/Api/AppNest/businessArticleInfo";

    //课程列表
    public static String GET_COURSES_LIST = "/Api/NewIndex/masterTeachClassList";

    //课程步骤列表
    public static String GET_CLASS_STEP_LIST = "/Api/NewIndex/masterClassStepList";

    //设置用户的行业类别
    public static String SET_BUSINESS_TYPE = "/Api/NewIndex/setBusinessTypeByUser";

    //获取用户所属行业
    public static String GET_BUSINESS_TYPE = "/Api/NewIndex/businessTypeList";

    //根据行业获取名称信息
    public static String GET_INFOMATION_LIST = "/Api/NewIndex/businessInfoList";

    //获取课程
    public static String GET_INDEX_COURSE_LIST = "/Api/NewIndex/masterTeacherIndex";

    //获取导师的详情

    public static String GET_TEACHER_DETAIL = "/Api/NewIndex/masterTeacherDetail";
    //发送用户学习状态

    public static String SET_USER_STUDY_STATUS = "/Api/NewIndex/setUserStudyStatus";

    //获取用户的学习状态
    public static String GET_USER_STUDY_STATUS = "/Api/NewIndex/getUserStudyStatusInfo";
    //根据注册号,获取公司详情
    public static String GET_COMPANY_DETAIL = "/Api/QiXinBaoApi/getComanyDetail";

    //删除用户的照片
    public static String DEL_USER_IMG = "HoueNewsUserInfo/delUserImg";
    //获取公司老板头像
    public static String GET_BOSS_IMG = "/Api/PeopleBase/getBossImg";

    //获取公司列表
    public static String FIND_COMPANY = "/Api/QiXinBaoApi/findCompanyCreditNoDetail";

    //添加通讯录
    public static String ADD_CONTACT = "/Admin/HoueApp/addAddrBook";

    /**
     * 获取所有订单
     */
    public static String FIND_MY_ORDERS = "HoueApp/findMyOrders";

    /**
     * 根据id获取订单
     */
    public static String FIND_ORDER = "HoueApp/findMyOrdersById";

    /**
     * 创建订单
     */
    public static String CREATE_ORDER = "HoueApp/addOrder";

    /**
     * 获取签名
     */
    public static String GET_SIGN = "HoueApp/getRsasign";


    /**
     * 获取推荐的课程
     */
    public static String GET_COURSE_RECOMMEND = "/Api/NewIndex/masterTeachClassList";


    /**
     * 查看是否购买的状态
     */
    public static String FIND_BUY_STATUS = "/Api/NewIndex/findBuyStatur";


}
