/*
 * Gathers the server endpoint addresses as public string constants, each made of BASE_URL followed
 * by a path name. All of them except GET_URL end with a question mark, so callers can append query
 * parameters directly. GET_URL has no question mark, so adding parameters to it needs one
 * supplied. The values are compile-time constants, so the compiler copies them into every class
 * that uses them, and changing one means recompiling those classes.
 */
package com.elvomex.galaxy360.exchange;

/**
 * BASE_URL is written out as its own literal instead of being built from BASE, so editing BASE
 * alone leaves every endpoint unchanged. Constant names do not always mirror their paths. For
 * example, GET_ZK holds the zksort path and GET_ZK_SHORT holds zkview, so choose a constant by the
 * path it holds. The trailing question mark is part of each value, so a caller that adds its own
 * separator ends up with two.
 */
public class Common {
	
	/********************* URL **********************************/
	/** 主服务器地址 */
	public static final String BASE = "https://api.example/";
	
	/** 服务目录 */
	public static final String BASE_URL = "https://api.example/apps/";
	
	/**
	 * 注册
	 */
	public static final String BASE_REGISTER = BASE_URL + "reg?";
	
	
	/**
	 * 获取验证码
	 */
	public static final String BASE_GETCODE = BASE_URL + "code?";
	
	/**
	 * 获取用户信息
	 */
	public static final String INFO = BASE_URL + "info?";
	
	/**
	 * 果汇列表
	 */
	public static final String JXLIST = BASE_URL + "jxlist?";
	/**
	 * 果汇排行榜
	 */
	public static final String JXSORT = BASE_URL + "jxsort?";
	/**
	 * 果汇内容
	 */
	public static final String JXVIEW = BASE_URL + "jxview?";
	/**
	 * 招考列表
	 */
	public static final String GET_ZKLIST = BASE_URL + "zklist?";
	/**
	 * 招考排行榜
	 */
	public static final String GET_ZK = BASE_URL + "zksort?";
	/**
	 * 招考内容
	 */
	public static final String GET_ZK_SHORT = BASE_URL + "zkview?";
	/**
	 * 登录
	 */
	public static final String BASE_LOGIN = BASE_URL + "login?";
	
	/**
	 * 地区查询
	 */
	public static final String GET_CITY = BASE_URL + "area?";
	
	/**
	 * 车险，财险，寿险网址
	 */
	public static final String GET_URL = BASE_URL + "dhindex";
	
	/**
	 * 忘记密码
	 */
	public static final String FORGET = BASE_URL + "forget?";
	
	
	/**
	 * 是否为保险代理人
	 */
	public static final String IS_PARTNER = BASE_URL + "is_partner?";
	
	/**
	 * 获取最新余额
	 */
	public static final String BASE_GET_LAST_MONEY = BASE_URL + "money?";
	
	/**
	 * 奖扣明细接口
	 */
	public static final String BASE_DATAILS_FUNDING = BASE_URL + "log?";
	
	/**
	 * 消息添加
	 */
	public static final String ADDMESS = BASE_URL + "addMess?";
	
	/**
	 * 消息创建
	 */
	public static final String CREATEMESS = BASE_URL + "createMess?";
	
	/**
	 * 消息列表
	 */
	public static final String MESSLIST = BASE_URL + "messlist?";
	
	
	/**
	 * 消息内容
	 */
	public static final String VIEWMESS = BASE_URL + "viewMess?";
	
	/**
	 * 修改密码
	 */
	public static final String PWD = BASE_URL + "pwd?";
	
	/**
	 * 检查订单
	 */
	public static final String CHECKORDER = BASE_URL + "checkorder?";
	
	/**
	 * 订单查询
	 */
	public static final String ORDER = BASE_URL + "order?";
	/**
	 * 订单详情
	 */
	public static final String ORDERMD = BASE_URL + "ordermd?";
	
	/**
	 * 申请支付
	 */
	public static final String ORDER_PAY = BASE_URL + "orderPay?";
	
	/**
	 * 支付签名
	 */
	public static final String PAY_SGIN = BASE_URL + "pay_sgin?";
	
	/**
	 * 加入购物车
	 */
	public static final String CART = BASE_URL + "cart?";
	
	/**
	 * 查看购物车
	 */
	public static final String CARTLIST = BASE_URL + "cartlist?";
	
	/**
	 * 删除购物车商品
	 */
	public static final String CARTDEL = BASE_URL + "cartdel?";
	
	/**
	 * 创建订单
	 */
	public static final String CREATE_ORDER = BASE_URL + "create_order?";
	
	/**
	 * 子账户保存
	 */
	public static final String PARTNER_USER_SAVE = BASE_URL + "partner_user_save?";
	
	/**
	 * 子账户删除
	 */
	public static final String PARTNER_USER_DEL = BASE_URL + "partner_user_del?";
	
	/**
	 * 子账户冻结
	 */
	public static final String PARTNER_USER_LOCK = BASE_URL + "partner_user_lock?";
	
	/**
	 * 子账户解锁
	 */
	public static final String PARTNER_USER_OPEN = BASE_URL + "partner_user_open?";
	
	/**
	 * 子账户列表
	 */
	public static final String PARTNER_USER = BASE_URL + "partner_user?";
	
	/**
	 * 用户列表
	 */
	public static final String USERLIST = BASE_URL + "userlist?";
	
	/**
	 * 提现记录
	 */
	public static final String CASH_LOG = BASE_URL + "cash_log?";
	/**
	 * 提现申请
	 */
	public static final String CASH = BASE_URL + "cash?";
	/**
	 * 提现银行
	 */
	public static final String CASH_BANK = BASE_URL + "cash_bank?";
	
	/**
	 * 绑定请求/审核
	 */
	public static final String BANK_ADD = BASE_URL + "bank_add?";
	
	/**
	 * 充值接口
	 */
	public static final String FILL = BASE_URL + "fill?";
	
	/**
	 * 修改资料
	 */
	public static final String UPDATE = BASE_URL + "update?";
	
	/**
	 * 推荐列表
	 */
	public static final String REC_LIST = BASE_URL + "rec_list?";
	
	/**
	 * 免费推荐
	 */
	public static final String REC = BASE_URL + "rec?";
	
	/**
	 * 短信通道
	 */
	public static final String REC_DO = BASE_URL + "rec_do?";
	
	/**
	 * 短信记录
	 */
	public static final String REC_SMS = BASE_URL + "rec_sms?";
	
	/**
	 * 推荐二维码
	 */
	public static final String REC_QRCODE = BASE_URL + "rec_qrcode?";
	
	/**
	 * 订单支付
	 */
	public static final String EXP = BASE_URL + "exp?";
	
	/**
	 * 扫码支付
	 */
	public static final String EXP_SAVE= BASE_URL + "exp_save?";
	/**
	 * 订单删除接口
	 */
	public static final String EXP_DEL= BASE_URL + "exp_del?";
	
	/**
	 * 提交评论
	 */
	public static final String COMMENT_ADD= BASE_URL + "comment_add?";
	
	/**
	 * 评论列表
	 */
	public static final String COMMENT_LIST= BASE_URL + "comment_list?";
	
	/**
	 * 获取资料
	 */
	public static final String GETINFO= BASE_URL + "getinfo?";
	
	/**
	 * 判断手机号组
	 */
	public static final String MOBILE= BASE_URL + "mobile?";
}
