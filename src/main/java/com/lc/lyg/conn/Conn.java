/*
 * Holds the server addresses used by the request classes in this package: a base host string
 * (HTTP), a service root built from it (SERVICE), and many relative endpoint paths in
 * "module/action" form. Each request class picks its path through @HttpInlet, and CouponListGet
 * also names SERVICE through @HttpServer, so these constants are the shared link between a request
 * class and its endpoint. A few entries are complete URLs built from HTTP rather than relative
 * paths, and two of them end with "=" so the caller appends an id.
 */
package com.lc.lyg.conn;

public interface Conn {
    /**
     * IMAGE and HTTP are separate literals holding the same base string, so a change of host has
     * to be made in both.
     */
    String IMAGE = "http://shop.example/";

    /**
     * Has no host part, like every INLET_ path, so it only works once it is joined to a service
     * root.
     */
    String INLET_ALIPAY_NOTIFYURL = "alipay/notifyurl";

    /**
     * 首页
     **/
    String HTTP = "http://shop.example/";

    String SERVICE = HTTP + "index.php/interfaces/";

    /**
     * The index module also serves UPPDATEVERSION (index/check_update), which is declared further
     * down.
     */
    String INLET_INDEX_INDEX = "index/index";
    /**
     * The integral_goods module also serves INLET_MEMBER_INTRGRAL_CONCERSIN (integral_conversion)
     * later in the file.
     */
    String INLET_INTEGRAL_DETAILS_LIST = "integral_goods/integral_detail";
    String INLET_INTEGRAL_LIST = "integral_goods/integral_list";

    /**
     * 限时特卖
     ***/

    String INLET_LIMITED_LIMITED_LIST = "limited/limited_list";

    /**
     * 销量排行
     **/

    String INLET_HOT_SALE_GOODS_LIST = "hot_sale/goods_list";
    /**
     * The three hot_sale paths are separate calls for goods, types and the hot list.
     */
    String INLET_HOT_SALE_TYPE_LIST = "hot_sale/type_list";
    String INLET_HOT_SALE_HOT_LIST = "hot_sale/hot_list";

    /**
     * 品牌制造商
     ***/

    String INLET_BRAND_BRAND_INDEX = "brand/brand_index";
    String INLET_BRAND_BRAND_TYPE = "brand/brand_type";

    /**
     * 优惠券
     **/

    String INLET_COUPON_GET_COUPON = "coupon/get_coupon";

    /***
     * 品牌上的优惠券列表
     ***/
    String INLET_COUPON_COUPON_LIST = "coupon/coupon_list";

    /** 折扣商品 **/
    String INLET_PROMOTION_GOODS = "promotion/pro_goods";
    /** 折扣分类 **/
    String INLET_PROMOTION_PRO_LIST = "promotion/pro_list";

    /**
     * 限时抢购
     **/

    String RUSH_TIME_LIMIT = "shop_goods/flash_sale";


     /**
     * 发现好店
     * **/
    String INELT_SHOP_TOP_FIND= "shop/top_find";
    /**
     * These two paths back DiscoverShopTypeListGet and DiscoverShopGoodsListGet. The id of a
     * category from the first is what the second sends as type_id, and the leading all-categories
     * entry uses an empty id.
     */
    String INLET_DISCOVER_SHOP_TYPE_LIST = "discover_shop/type_list";
    String INLET_DISCOVER_SHOP_GOODS_LIST = "discover_shop/goods_list";

    /**
     * 关于服务
     **/
    String INLET_CONFIG_GOODS_VIEW = "config/goods_view";
    String INLET_CONFIG_GOODS_SPEC = "config/goods_spec";
    String INLET_CONFIG_PROMOTION_VIEW = "config/promotion_view";


    /**
     * 分享商品
     * **/
    String INLET_SHARE_SERVICE = HTTP+"index.php/mobile/user_category/goods_details.html?goods_id=";

    /**
     * 商品分类
     ***/
    String INLET_GOODS_TYPE_LEFT_LIST = "goods_type/left_list";
    String INLET_GOODS_TYPE_RIGHT_LIST = "goods_type/right_list";
    String INLET_GOODS_TYPE_RECOMMEND_LIST = "goods_type/recommend_list";

    /**
     * 展会推荐
     ***/

    String INLET_HOT_MARKET_MARKET_LIST = "hot_market/market_list";
    String INLET_HOT_MARKET_MARKET_TYPE = "hot_market/market_type";

    /**
     * Logistics route under member_order. It is separate from INLET_MEMBER_LOGISTICS
     * (member_order/express_view), which is declared with the order paths further down.
     */
    String INLET_EXPRESS_LIST = "member_order/logistics";// 物流

    /**
     * 商家搜索
     ***/
    String INLET_SHOP_NEW_LIST = "shop/new_list";
    String INLET_SHOP_SHOP_LIST = "shop/shop_list";

    /**
     * 热门搜索
     */
    String INLET_SEARCH_HOT = "search/hot";
    String INLET_SHOP_SHOP_GOODS_LIST = "shop/shop_goods_list";

    String INELT_MEMBER_BROWSE_BROWSE_LIST = "member_browse/browse_list";
    String INLET_SHOP_GOODS_LIST = "shop/goods_list";
    String INLET_MEMBER_BROWSE_BROWSE_DEL = "member_browse/browse_del";

    /**
     * 退货单号
     ***/
    String INLET_REFUND_ORDER = "member_order/order_refund_number";

    /**
     * The file has three distinct collect_del routes: this one under shop,
     * INLET_SHOP_GOODS_CANCEL_COLLECTION under shop_goods, and INLET_MEMBER_COLLECT_COLLECT_DEL
     * under member_collect.
     */
    String INLET_SHOP_COLLECT_DEL = "shop/collect_del";

    /**
     * 公司信息
     ***/

    String SHOP_INFO = HTTP + "index.php/interfaces/member_message/merchants";

    /**
     * SHOP页面需要的数据
     ****/
    String INLET_SHOP_INDEX_INFO = "shop/index_info";

    String INLET_SALE_SALE_LIST = "sale/sale_list";
    String INLET_SALE_SALE_TYPE = "sale/sale_type";

    /**
     * The shop_goods module also holds INLET_SHOP_GOODS_VIEW and RUSH_TIME_LIMIT, which are
     * declared elsewhere in this interface.
     */
    String INLET_SHOP_GOODS_GOODS_LIST = "shop_goods/goods_list";

    String INLET_SHOP_GOODS_COMBO_LIST = "shop_goods/combo_list";

    String INLET_SHOP_GOODS_EVALUATE_COMBO_LIST = "shop_goods_evaluate/combo_list";

    String INLET_SHOP_GOODS_CANCEL_COLLECTION = "shop_goods/collect_del";
    String INLET_SHOP_GOODS_ATTR_GAIN = "shop_goods/attr_gain";
    // 购物车中猜你喜欢
    String INLET_CAR_GUESS_YOURLICK = "member_shopping_cart/cart_related";

    // 个人中心
    String INLET_MEMBER_MY_LIST = "member/my_list";

    /**
     * 消息列表
     ***/
    String INLET_MEMBER_MESSAGE_LIST = "member_message/message_list";

    /**
     * 主动修改支付密码 member/update_payment_code
     **/
    String INLET_MEMBER_UPDATE_PAYPSW = "member/update_payment_code";

    /** 忘记密码 **/

    String INLET_MEMBER_RETRIEVE = "member/retrieve";

    /**
     * 微信登录
     ***/
    String INLET_WECHAT_LOGIN = "we_chat/obtain";

    /**
     * 微信、QQ登录
     ***/
    String THREE_LOGIN = "We_chat/obtain_zhuce";

    /**
     * 微信充值
     ***/
    String INLET_WXPAY_NOTIFYURL = "Wx_pay/notifyurl";
    /**
     * 获取积分兑换码列表
     ***/
    String INLET_MEMBER_INTRGRAL_CONCERSIN = "integral_goods/integral_conversion";

    /***
     * 再次请求订单详情用
     ***/
    String ORDER_IS_COUNT = "Member_order/IsCountTime";

    /** 检测版本更新 **/
    String UPPDATEVERSION = "index/check_update";

    /** 配置信息 **/
    String INLET_MEMBER_SERVICE_PHONE="config/service_phone";
    /** 修改登录密码 **/
    String INLET_MEMBER_UPDATE_LOGINPSW = "member/update_pass";
    /** 优惠券列表 **/
    String INLET_COUPON_LIST ="member_coupon/collect_list";
    // TODO 地址配置数据
    /** 激活地址列表 **/
    String INLET_MEMBER_ADDRESS_INDEX = "member_address/index";
    /** 修改激活地址 **/
    String INLET_MEMBER_ADDRESS_OBTAIN = "member_address/obtain";
    /** 添加激活地址 **/
    String INLET_MEMBER_ADDRESS_CREATE = "member_address/create";
    /** 删除地址 **/
    String INLET_MEMBER_ADDRESS_DESTROY = "member_address/destroy";
    /** 编辑地址 **/
    String INLET_MEMBER_ADDRESS_UPDATE = "member_address/update";
    /** 设置默认地址 **/
    String INLET_MEMBER_ADDRESSS_SET_DEFAULT = "member_address/set_default";
    // TODO 购物车配置数据
    /** 购物车列表 **/
    String INLET_MEMBER_SHOPPING_CART_CART_LIST ="member_shopping_cart/cart_list";
    /** 购物车减少购买数量 **/
    String INLET_MEMBER_SHOPPING_CART_CART_REDUCE = "member_shopping_cart/cart_reduce";
    /** 购物车修改商品的数量 **/
    String INLET_MEMBER_SHOPPING_CART_CART_UPDATE = "member_shopping_cart/cart_update";
    /** 删除购物车 **/
    String INLET_MEMBER_SHOPPING_CART_CART_DESTROY = "member_shopping_cart/cart_destroy";
    /** 添加购物车数据 **/
    String INLET_MEMBER_SHOPPING_CART_CART_CREATE = "member_shopping_cart/cart_create";
    /** 获取购物车商品的属性 **/
    String INLET_MEMBER_SHOPPING_CART_CART_ATTR = "member_shopping_cart/cart_attr";
    // TODO 资金配置数据
    /** 余额明细 **/
    String INLET_MYWALLET_DETAILS_TYPE_LIST = "member_withdraw/withdraw_list";
    /** 获取账户充值账户 **/
    String INLET_MEMBER_RECHARGE = "member_withdraw/createNumber";
    // TODO 订单数据配置数据
    /** 全部订单 **/
    String INLET_MEMBER_ORDER_MY_ORDER ="member_order/my_order";
    /** 订单详情 **/
    String INLET_MEMBER_ORDER_ORDER_VIEW = "member_order/order_view";
    /** 收货 **/
    String INLET_MEMBER_ORDER_ORDER_CONFIRM = "member_order/order_confirm";
    /** 取消订单 **/
    String INLET_MEMBER_ORDER_ORDER_CANCEL ="member_order/order_cancel";
    /** 退货 **/
    String INLET_MEMBER_ORDER_ORDER_REFUND = "member_order/order_refund";
    /**
     * These follow INLET_MEMBER_ORDER_ORDER_REFUND in the same member_order module. The refund
     * tracking-number path is INLET_REFUND_ORDER, declared earlier.
     */
    String INLET_MEMBER_ORDER_ORDER_REFUND_RECORD = "member_order/order_refund_record";
    String INLET_MEMBER_ORDER_ORDER_REFUND_VIEW = "member_order/order_refund_view";
    String INLET_MEMBER_ORDER_ORDER_AFFIRM = "member_order/order_affirm";
    String INLET_MEMBER_LOGISTICS = "member_order/express_view";
    /** 生成订单 **/
    String INLET_MEMBER_ORDER_GENERATING_ORDER ="member_order/generating_order";
    /** 重新支付 **/
    String INLET_MEMBER_ORDER_PAYMENT_ORDER = "member_order/payment_order";
    // TODO 个人认证配置的数据
    /** 获取验证码 **/
    String INLET_MEMBER_GET_CODE = "member/get_code";
    /** 注册 **/
    String INLET_MEMBER_REGISTER= "member/register";
    /** 登录 **/
    String INLET_MEMBER_LOGIN = "member/login";
    /** 验证支付密码 **/
    String INLET_MEMBER_PAYPSW_VERIFY = "member/payment_code";
    /** 设置支付密码 **/
    String INLET_MEMBER_CREATE_PAYPSW= "member/create_payment_code";
    /** 获取我的信息 **/
    String INLET_MEMBER_INFO = "member/info";
    // TODO 个人数据配置数据
    /** 优惠券列表 **/
    String INLET_MEMBER_HOME_COUPON_LIST= "coupon/coupon_index";
    /** 金币或余额 **/
    String INLET_MEMBER_MY_BALANCE = "member/my_balance";
    /** 修改头像 **/
    String INLET_MEMBER_AVATAR_UPDATE = "member/avatar_update";
    /** 修改昵称 **/
    String INLET_MEMBER_NICKNAME_UPDATE = "member/nickname_update";
    /** 修改性别 **/
    String INLET_MEMBER_SEX_UPDATE = "member/sex_update";
    /** 修改手机 **/
    String INLET_MEMBER_UPDATE_PHONE = "member/update_phone";
    /** 意见反馈 **/
    String INLET_MEMBER_FEEDBACK_CREATE = "feedback/feedback_create";
    /**
     * Member red-packet list. The red-packet list for an order is the separate member_order path
     * INLET_MEMBER_ORDER_RED_PACKET_LIST just below.
     */
    String INLET_MEMBER_PACKET_LIST = "member_packet/collect_list";
    // TODO 优惠券
    /** 优惠券的列表 **/
    String INLET_MEMBER_ORDER_COUPON_LIST = "member_order/coupon_list";
    String INLET_MEMBER_ORDER_RED_PACKET_LIST = "member_order/red_packet_list";
    // TODO 积分
    /** 积分签到 **/
    String INLET_MEMBER_SIGN_INDEX = "member_sign/index";
    /** 创建积分 **/
    String INLET_MEMBER_SIGN_CREATE= "member_sign/create";
    /** 反馈列表 **/
    String INLET_MEMBER_FEEDBACK_LIST ="feedback/feedback_list";
    /** 收藏列表 **/
    String INLET_MEMBER_COLLECT_COLLECT_LIST = "member_collect/collect_list";
    /** 商品详情 **/
    String INLET_SHOP_GOODS_VIEW = "shop_goods/view";

    String INLET_SHOP_GOODS_EVALUATE_GOODS_EVALUATE = "shop_goods_evaluate/goods_evaluate";
    /** 收藏列表删除 **/
    String INLET_MEMBER_COLLECT_COLLECT_DEL = "member_collect/collect_del";
    /** 添加收藏 **/
    String INLET_MEMBER_COLLECT_COLLECT_CREATE = "member_collect/collect_create";
    /**
     * The member_distribution module continues over the next several constants.
     */
    String INLET_MEMBER_DISTRIBUTION_CREATE = "member_distribution/create";
    /** 首页 成为会员的接口 **/
    String INLET_MEMBER_DISTRIBUTION_LIST = "member_distribution/distribution_member";
    /** 订单列表 **/
    String INLET_MEMBER_DISTRIBUTIONORDER_LIST = "member_distribution/distribution_order";
    /** 分销详情 **/
    String INLET_MEMBER_MYDISTRIBUTIONORDER_LIST= "member_distribution/distribution_order_view";
    /** 分销下级列图 **/
    String INLET_MEMBER_DISTRIBUTION_MESBER_LIST = "member_distribution/distribution_member_list";

    String INLET_MEMBER_DISTRIBUTION_ORDER_LIST = "member_distribution/distribution_order_list";

    /** 支付宝回调**/
    String INLET_MEMBER_ALIPAY =  "alipay/recharge_notifyurl";

    /**
     * The member_brokerage module holds both withdraw routes. DepositAsyPost uses
     * INLET_MEMBER_WITHDRAW and DepositBalanceAsyPost uses INLET_MEMBER_WITHDRAW_BALANCE.
     */
    String INLET_COMMSITION = "member_brokerage/brokerage_index";
    String INLET_COMMSITION_DETAILS = "member_brokerage/brokerage_detail";
    String INLET_MEMBER_WITHDRAW = "member_brokerage/withdraw";
    String INLET_MEMBER_WITHDRAW_BALANCE = "member_brokerage/withdraw_balance";
    /**
     * Area lookups come in three levels (province, city and area), each a separate call.
     */
    String INLET_AREA_PROVINCE_LIST = "area/province_list";
    String INLET_AREA_CITY_LIST= "area/city_list";
    String INLET_AREA_AREA_LIST = "area/area_list";
    /**
     * This is a relative path, while the next two constants are complete URLs.
     * INLET_HELPCENTER_WEB equals SERVICE + "config/info_view".
     */
    String INLET_HELPCENTER_LIST = "config/info_list";
    String INLET_HELPCENTER_WEB = HTTP+"index.php/interfaces/config/info_view";
    /**
     * Ends with "message_id=", so callers append the message id directly to form the address.
     */
    String MESSAGE_DETAIL_WEB = HTTP+"index.php/interfaces/member_message/detail?message_id=";
}
