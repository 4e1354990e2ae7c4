/*
 * Lists the server base address and the endpoint paths the app calls. The base comes from the
 * system property fangkuan.server when it is set, otherwise from a built-in default. Every path
 * begins with "/" and can follow the base directly; for example, COMMENNET + LOCATION ends in
 * "/gisPoint_queryCenterPointInfo.action".
 */
package com.branobex.common;

public class FounderUrl {
	/**
	 * Read once when the class loads, so the property must be set before FounderUrl is first
	 * touched; changing it later has no effect here.
	 */
	public static final String COMMENNET = System.getProperty("fangkuan.server", "https://203.0.113.10/NGOSSGate"); // 通用链接 (HTTPS), 可用系统属性 fangkuan.server 指向别的服务器

	/**
	 * Paths ending in .action name server operations, grouped by the prefix before the underscore,
	 * such as imageText, userScore or payInfo.
	 */
	public static final String ALLDISCOUNTLISTINFO = "/imageText_queryAllDiscountListInfo.action";// 主页面优惠信息
	public static final String DISCOUNTLISTINFO = "/imageText_queryDiscountListInfo.action";// 查看更多优惠信息
	public static final String NOTICLISTINFO = "/imageText_queryNoticeListInfo.action";// 查看更多社区公告
	public static final String COMPUTERSPEED = "/imageText_queryComputerSpeedListInfo.action";// 电脑提速
	public static final String COMMONMALFUNCTION = "/imageText_queryCommFaultListInfo.action";// 常见故障
	public static final String USESKILLS = "/imageText_queryUseSkillListInfo.action";// 使用技巧
	public static final String SCORERULE = "/userScore_queryScoreRule.action";// WAP版积分规则
	public static final String LOCATION = "/gisPoint_queryCenterPointInfo.action";// 中心点查询
	public static final String GET_CITYINFO = "/loginCity_queryLoginCityList.action";// 获取登录小区信息
	public static final String CHANGE_PWD = "/userInfo_setUserPWD.action";// 重置密码

	public static final String EVALUATEQUESTION = "/workOrder_getEvaluateQuestions.action";// 获取工单评价题目
	public static final String FORMSUBMIT = "/workOrder_addEvaluate.action";// 提交评价信息

	// 版本更新
	public static final String GET_UPDATEINFO = "/androidFiles/version.json";// 更新地址
	public static final String GET_USER = "/userInfo_checkUser.action";// 判断该小区是否为用户小区

	/**
	 * Three levels of region lookup, followed by query, update, delete and add paths for delivery
	 * addresses.
	 */
	public static final String GET_PROVINCE = "/userScore_queryProvince.action";// 获取省
	public static final String GET_PROVINCE_CITY = "/userScore_queryCity.action";// 获取某省下的市
	public static final String GET_CITY_DISTRICT = "/userScore_queryDistrict.action";// 获取某市下的区
	public static final String GET_ADDRESS = "/userScore_queryDeliveryAddress.action";// 查询配送地址
	public static final String UPDATA_ADDRESS = "/userScore_updateDeliveryAddress.action";// 更改配送地址
	public static final String DELETE_ADDRESS = "/userScore_delDeliveryAddress.action";// 删除配送地址
	public static final String ADD_ADDRESS = "/userScore_addDeliveryAddress.action";// 增加配送地址

	/**
	 * Gift and activity exchange requests and their list queries; each list query has a matching
	 * detail query except the lucky draw one.
	 */
	public static final String ADD_EXCHANGE_PRIZE = "/userScore_addExchangePrize.action";// 请求兑换礼品
	public static final String ADD_EXHANGE = "/userScore_addExchangeActivity.action";// 请求兑换活动
	public static final String GET_TIMEDTOROB_LIST = "/userScore_queryPanicActivity.action";// 查询定时抢兑
	public static final String GET_TIMEDTOROB_DETIAIL = "/userScore_queryPanicActivityDetail.action";// 查询定时抢兑详情
	public static final String GET_REALGIFT_LIST = "/userScore_queryRealGift.action";// 查询实物礼品
	public static final String GET_REALGIFT_DETIAIL = "/userScore_queryRealGiftDetail.action";// 查询实物礼品详情
	public static final String GET_LUCKDRAW_LIST = "/userScore_queryLuckDraw.action";// 查询幸运抽奖
	public static final String GET_VIRTUALGIFT_LIST = "/userScore_queryVirtualGift.action";// 查询网络礼品
	public static final String GET_VIRTUALGIFT_DETIAIL = "/userScore_queryVirtualGiftDetail.action";// 查询网络礼品详情
	
	/**
	 * ADD_PHONEPAY_BILL and GET_PAY_BILL share a note but point at different operations, one under
	 * payInfo and one under userInfo.
	 */
	public static final String ADD_PHONEPAY_BILL = "/payInfo_addPhonePayBill.action";//充话费
	public static final String GET_PAY_BILL = "/userInfo_getPayBill.action";//充话费
	
	// 积分
	public static final String ADD_SIGN_SCORE = "/userScore_addSignInScore.action";// 签到
	/**
	 * Pairs with ADD_SIGN_SCORE; FKBaseCtr hides one server notice about signing in twice in a
	 * day.
	 */
	public static final String SIGNFORSCORE = "/userScore_queryCurrentDateSignInfo.action";// 查询当天签到状态
	// 我的积分
	public static final String MYDATA = "/push_queryUnReadCount.action";// 个人消息
	public static final String USERSCORELIST = "/userScore_queryScoreDetail.action";// 查询用户积分列表
	public static final String USERSCORE = "/userScore_queryScoreState.action";// 查询用户积分
	public static final String EXCHANGEHISTORY = "/userScore_queryExchangeHistory.action";// 查询用户兑换历史
	public static final String EXCHANGEHISTORYDETAIL = "/userScore_queryExchangeHistoryDetail.action";// 查询用户兑换详情
	public static final String LUCK_EXCHANGE_HISTORY = "/userScore_queryLuckDrawExchangeHistory.action";// 查询幸运抽奖历史

	// 支付接口
	public static final String ADD_WECHAT_PAYBILL = "/payInfo_addWeChatPayBill.action";//新增微信充值账单
	/**
	 * Payment paths for WeChat bill creation, coupon checks and common top-up amounts.
	 */
	public static final String CHECK_WECHAT_COUPON = "/payInfo_checkWeChatCoupon.action";//判断优惠券是否符合条件
	public static final String USERPAYINFO = "/payInfo_getUserPayInfo.action";//获取话费常用机型金额
	
	// 我的
	public static final String PERSONALINFO = "/userInfo_getUserInfo.action";// 查询个人信息
	public static final String REPAIRRECORDS = "/workOrder_getUserWorkOrder.action";// 报修记录
	/**
	 * Same path as PERSONALINFO, so both names reach one operation.
	 */
	public static final String USERINFO = "/userInfo_getUserInfo.action";// 查询用户信息

	// 个人消息
	public static final String USER_INFORMATION = "/push_queryPushListInfo.action";// 个人消息列表
	/**
	 * Same path as MYDATA, so both names reach one operation.
	 */
	public static final String QUER_UNREADCOUNT = "/push_queryUnReadCount.action";// 查询未读个人消息
	public static final String USER_INFODETAIL = "/push_queryPushInfo.action";// 个人消息详情
	public static final String UPDATE_READSTATUS = "/push_updateReadStatus.action";// 更新消息已阅读状态

	/**
	 * A static HTML page rather than an .action operation, joined to the base like the others.
	 */
	public static final String FOUNDERMANUAL = "/userManul.html";// 用户手册
}
