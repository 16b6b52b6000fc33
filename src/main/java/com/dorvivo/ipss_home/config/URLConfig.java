package com.dorvivo.ipss_home.config;

/**
 * Holds only constants, with no methods or instance state.
 */
public class URLConfig {

    //查询楼栋单元
    public static final String USER_COMMUNITY_LD = "/comm/appInterface/getBuilding";
    //查询房屋
    public static final String RESET_COMMUNITY_ROOM = "/comm/appInterface/getHouse";

    //获取验证码
    public static final String REGISTER_GETVALIDATECODE_URL = "/web/authCode";
    //注册-校验手机号
    public static final String REGISTER_VALIDATEPHONENO_URL = "/web/registerCheck";
    //注册-提交
    public static final String REGISTER_SUBMIT_URL = "/web/register";

    //登录 无参
    public static final String LOGIN_URL = "/web/login";

    //忘记密码
    //校验手机号码与验证码
    public static final String FORGETPASSWORD_VALIDATEPHONENO_URL = "/web/codeCheck";
    //重置密码
    public static final String FORGETPASSWORD_SUBMIT_URL = "/web/forgetPwd";
    //修改密码
    public static final String MODIFYPASSWORD_SUBMIT_URL = "/web/modifyPwd";

    //退出登录 无参
    public static final String LOGINOUT_URL = "/web/logout";

    //检查更新
    public static final String CHECK_DOWNLOAD_URL = "/comm/appInterface/appUpdate";

    //业主服务提交接口
    public static final String USER_APPLY_VALIDATE_URL = "/property/customerApply/apply";

    //绑定业主身份获取关系
    public static final String USER_RELATE = "/property/customerApply/customerTypes";

    //获得社区管理人员的接口
    public static final String MANAGELIST_URL = "/comm/appInterface/myHousekeeper";

    //获得管家详情的接口
    public static final String PERSON_DATA_URL = "/systemApp/userInfo";

    //获得城市-社区-小区列表
    public static final String Get_appInterface_indexData = "/comm/appInterface/indexPage";

    //编辑用户保存更新接口：
    public static final String SAVE_PERSON_DATA_URL = "/systemApp/updateUser";

    //获取水电缴费记录列表接口
    public static final String PAYMENT_RECODE_URL = "/property/fee/feeReceivedApp/appGetFeeReceivedList";

    //获取水电缴费记录详情接口
    public static final String PAYMENT_RECODE_DETAIL_URL = "/property/fee/feeReceivedApp/getFeeReceivedDetail";

    //新增投诉申请接口
    public static final String COMPLAIN_APPLY_URL = "/comm/appInterface/complaintSubmit";

    //新增表扬申请接口
    public static final String PRAISE_APPLY_URL = "/comm/appInterface/praiseSubmit";

    //我的投诉列表
    public static final String COMPLAIN_LIST_URL = "/comm/appInterface/myComplaintList";

    //我的表扬列表
    public static final String PRAISE_LIST_URL = "/comm/appInterface/myPraiseList";

    //我的投诉详情-或表扬详情
    public static final String COMPLAIN_DETAIL_URL = "/comm/appInterface/complaintDetail";

    //我的表扬详情
    public static final String PRAISE_DETAIL_URL = "/comm/appInterface/praiseDetail";

    //获取缴费方式列表接口
    public static final String PROPERTY_CONDITION_LIST = "/property/fee/feeReceivedApp/appGetFeeReceivableList";

    //条件筛选缴费接口
    public static final String PROPERTY_CONDITION_DATA = "/property/fee/feeReceivedApp/appQueryFeeCondition";

    //费用申请缴费接口
    public static final String PROPERTY_APPLY = "/property/fee/feeReceivedApp/appFee";

    //社区圈推荐接口
    public static final String TOPICLIST_URL = "/comm/topicApp/applist";

    //社区圈推荐评论列表接口
    public static final String TOPIC_COMMMENT_LIST = "/comm/topicApp/appCommentList";

    //话题详情
    public static final String TOPIC_DETAIL = "/comm/topicApp/topicDetail";

    //获取租约的URL
    public static final String Get_LeaseDetailURL = "/asset/app/getLeaseDetailURL";

    //魅力社区点赞接口
    public static final String TOPICZAN_URL = "/comm/topicApp/appThumbsUp";

    //社区圈我要发帖接口
    public static final String PUSHTOPIC_URL = "/comm/topicApp/appTopicsave";

    //社区圈评论接口
    public static final String PUSHCOMMENT_URL = "/comm/topicApp/appCommentsave";

    //社区公告列表
    public static final String COMMUNITYAN_DATA = "/comm/appInterface/noticeList";

    //社区公告详情
    public static final String COMMUNITYAN_DETAIL = "/comm/appInterface/noticeDetail";

    //社区公告分类列表
    public static final String COMMUNITYAN_TAG_DATA = "/comm/appInterface/noticeCategoryList";

    //维修管理 - 获取申报受理信息接口
    public static final String REPAIR_MY_RECODE_URL = "/maintainApp/formList";

    //维修管理 - 获取单个申报受理信息
    public static final String REPAIR_MY_RECODE_DETAIL_URL = "/maintainApp/formDetail";

    // 维修管理 - 获取维修项目树
    public static final String REPAIR_ITEM = "/maintainApp/maintainItemTree";

    //维修管理 - 提交报修
    public static final String REPAIR_APPLY_COMMITE_URL = "/maintainApp/saveMaintain";

    //维修管理 - 评价
    public static final String REPAIR_EVALUATE = "/maintainApp/voteForm";

    //社区圈分类列表
    public static final String PUSHTOPIC_CATEGORY_URL = "/comm/topicApp/categoryList";

    //社区圈举报接口
    public static final String TOPICJUBAO_URL = "/comm/topicApp/appreport";

    //选择小区接口地址
    public static final String FIRSTPAGE_SWITCHCOMMUNITY_URL = "/comm/appInterface/communityList";
    //我的评论列表
    public static final String MY_COMMUNITY_LIST = "/comm/topicApp/appSelfComment";
    //首页图标接口
    public static final String Get_tip = "/comm/appInterface/doc";
    //业主中心接口
    public static final String YEZHU_LIST = "/web/yezhuappmenu/list";
    /**
     * The config fetch path, under /web like login and registration.
     */
    public static final String GET_config = "/web/config/get";
    /**
     * The organization list, also under /web.
     */
    public static final String GET_CODE_LIST = "/web/org/list";
    /**
     * The same string as appGetHouseListAll below; the two fields are independent constants with
     * equal values.
     */
    public static final String MY_HOUSE_URL_ALL = "/property/fee/feeReceivedApp/appGetHouseListAll";
    //获取省市列表
    public static final String getCity = "/comm/appInterface/citys";
    //我的消息类型
    public static final String MYMSG_TYPE = "/messageApp/appMessageType";
    /**
     * Messages by type, in the same /messageApp group as MYMSG_TYPE.
     */
    public static final String MYMSG = "/messageApp/appAllMessageByType";
    /**
     * The detail for a single message, in the /messageApp group.
     */
    public static final String MYMSG_DETAIL = "/messageApp/appMessageDetail";
    //推送注册
    public static final String hwJpush = "/messageJpush/phonePushSave";
    /**
     * Both push registration paths live under /messageJpush, but this one ends in jpushSave,
     * unlike hwJpush.
     */
    public static final String Jpush = "/messageJpush/jpushSave";

    //我的话题列表
    public static final String MY_TOPIC_LIST = "/comm/topicApp/appSelfTopic";
    //删除评论
    public static final String DEL_COMMENT = "/comm/topicApp/delComment";
    //删除话题
    public static final String DEL_TOPIC = "/comm/topicApp/delTopic";

    //资产-设备列表
    public static final String RELEASE_LIST = "/asset/app/appGetCreateHouse";
    //资产-设备租赁数据
    public static final String GET_RELEASE = "/asset/app/appGetMyLeaseList";
    //资产-租赁列表
    public static final String AppGetLeaseList_URL = "/asset/app/appGetLeaseList";
    //资产-设置租赁数据
    public static final String Save_Lease = "/asset/app/appSaveLease";
    //资产-全部住宅发布或未发布数据
    public static final String Create_Data = "/asset/app/appGetCreateData";
    //租赁详情
    public static final String Lease_Detail = "/asset/app/appGetLeaseDetail";
    //退租
    public static final String CANCEL_RELEASE = "/asset/app/appGiveUp";
    //获取业主信息
    public static final String getCustomerById = "/property/customer/getCustomerById";
    //删除业主
    public static final String deleteCustomer = "/property/customer/deleteCustomer";
    /**
     * Add and update share the /property/customer prefix with the get and delete paths above.
     */
    public static final String addCustomer = "/property/customer/addCustomer";
    /**
     * The update counterpart of addCustomer.
     */
    public static final String updateCustomer = "/property/customer/updateCustomer";
    /**
     * Document types looked up per house.
     */
    public static final String getDocumentTypeByHouse = "/property/customer/getDocumentTypeByHouse";
    //按房屋获取业主资料
    public static final String appGetCustomerProfileByHouse = "/property/customer/appGetCustomerProfileByHouse";
    /**
     * Avatar update under /property/customer.
     */
    public static final String updateAvatar = "/property/customer/updateAvatar";
    /**
     * Customer file upload, separate from the general fileupload path below.
     */
    public static final String customerFileUpload = "/property/customer/customerFileUpload";

    /**
     * General upload under /mvc/public, the only path here with that prefix.
     */
    public static final String fileupload = "/mvc/public/fileupload";
    //用户积分查询
    public static final String pointPage = "/systemApp/pointPage";


    //家庭关系列表
    public static final String get_myRelationship = "/comm/appInterface/myRelationship";
    /**
     * Audit and cancel share the myRelationship stem with get_myRelationship, each with its own
     * suffix.
     */
    public static final String Audit_myRelationship = "/comm/appInterface/myRelationshipAudit";
    public static final String Cancel_myRelationship = "/comm/appInterface/myRelationshipCancel";
    /**
     * Equal to MY_HOUSE_URL_ALL, so if that path moves, both fields need editing.
     */
    public static final String appGetHouseListAll = "/property/fee/feeReceivedApp/appGetHouseListAll";
    //开门
    public static final String OpenDoor = "/property/customerApply/openDoor";
    //我的开门记录
    public static final String Get_myDoorCardList = "/comm/appInterface/myDoorCardList";
    //我的开门码
    public static final String Get_doorsList = "/comm/appInterface/doorsList";
    //临时授权
    public static final String Get_doorList = "/property/customerApply/doorList";
    //共享车位申请
    public static final String sharePark = "/property/customerApply/sharePark";
    //共享车位申请提交
    public static final String shareParkSubmit = "/property/customerApply/shareParkSubmit";
    //访客申请查询
    public static final String Get_visitorApply_list = "/comm/visitorApply/app/list";
    //访客确认
    public static final String Get_visitorApply_confirm = "/comm/visitorApply/app/confirm";
    //访客提交
    public static final String Get_visitorApply_submit = "/comm/visitorApply/app/submit";
    //访客取消
    public static final String Get_cancel = "/comm/visitorApply/app/cancel";
    //已经通过验证房屋
    public static final String Get_HouseListByPhone = "/comm/visitorApply/app/queryHouseListByPhone";
    //车位支付
    public static final String Get_parking_pay = "/parking/app/pay";
    //车位费用查询
    public static final String Get_payment_query = "/parking/app/query";
    //车位费用交费记录
    public static final String Get_payment_history = "/parking/app/feeList";
    //临停收费记录
    public static final String Get_code_history = "/parking/app/carCodes";

    //获取车辆新增本地渠道
    public static final String getChannelInfo = "/comm/carAppReservation/getChannelInfo";
    //查询车预约信息
    public static final String getCarReservationById = "/comm/carAppReservation/getCarReservationById";
    /**
     * Car reservation list data, in the carAppReservation group.
     */
    public static final String getCarReservationYZListData = "/comm/carAppReservation/getCarReservationYZListData";
    /**
     * My groups and chat groups are separate topicApp paths.
     */
    public static final String mygroups = "/comm/topicApp/mygroups";
    public static final String chatgroups = "/comm/topicApp/chatgroups";
    /**
     * My orders, under /web/orderMgt, while receipt confirmation and review use /appShop.
     */
    public static final String GET_ORDER = "/web/orderMgt/myOrder";
    //获取购物车数量
    public static final String Get_shoppingCartProductCount = "/appShop/shoppingCartProductCount";
    /**
     * One of three /avoidLogin/appShop paths, alongside product details and shop detail.
     */
    public static final String GET_productList = "/avoidLogin/appShop/productList";
    /**
     * Group detail in topicApp, next to the join and quit group paths.
     */
    public static final String GROUP_DETAIL_URL = "/comm/topicApp/groupdetail";
    //加入群聊
    public static final String joingroup = "/comm/topicApp/joingroup";
    //退出群聊
    public static final String quitgroup = "/comm/topicApp/quitgroup";
    //查询地址，删除地址，编辑地址
    public static final String DelAddr_URL = "/web/addrMgt/deleteAddrInfo";
    /**
     * The address list; delete, edit and add sit beside it under /web/addrMgt.
     */
    public static final String AddrList_URL = "/web/addrMgt/addrList";

    /**
     * Edit and add are distinct paths, editAddrInfo and addAddrInfo.
     */
    public static final String EditAddr_URL = "/web/addrMgt/editAddrInfo";
    public static final String AddAddr_URL = "/web/addrMgt/addAddrInfo";

    /**
     * The time and day plan lists live under /maintainApp, with the repair paths.
     */
    public static final String GET_TIME_LIST = "/maintainApp/planTimeList";
    public static final String GET_DAY_LIST = "/maintainApp/planDayList";

    //车辆预约
    public static final String reservation = "/comm/carAppReservation/reservation";

    //查询费用项目
    public static final String GET_FeeItem = "/property/fee/feeReceivedApp/appGetFeeItemList";

    //查询开票信息，新增和做废
    public static final String SAVE_InvoiceInfo = "/property/invoiceInfo/app/save";
    /**
     * This list path uses /app/, while the New list below uses /apps/; the two are one letter
     * apart.
     */
    public static final String GET_InvoiceInfo_List = "/property/invoiceInfo/app/list";
    public static final String GET_InvoiceInfo_New_List = "/property/invoiceInfo/apps/list";
    /**
     * Delete and get share the /property/invoiceInfo/app stem with save and list.
     */
    public static final String DELETE_InvoiceInfo = "/property/invoiceInfo/app/delete";
    public static final String GET_InvoiceInfo_Detail = "/property/invoiceInfo/app/get";

    /**
     * The value ends in appBlueInvoice, in the feeReceivedApp group.
     */
    public static final String DELETE_Invoice_Create = "/property/fee/feeReceivedApp/appBlueInvoice";
    /**
     * Invoice info by room id, also in the feeReceivedApp group.
     */
    public static final String DELETE_Invoice_RoomId = "/property/fee/feeReceivedApp/getInvoiceInfoByRoomId";

    //商城请求接口
    public static final String GET_MY_ORDER_DETAIL_LIST = "/web/orderMgt/detail";
    /**
     * Product details is an /avoidLogin path, like GET_productList and BusinessShopDetail_URL.
     */
    public static final String GET_GOODS_DETAIL = "/avoidLogin/appShop/productDetails";

    //积分兑换
    public static final String feeExchange = "/userpoint/user/fee/exchange";
    //积分换物
    public static final String exchange = "/userpoint/user/exchange";

    /**
     * Order payment sits under /merchantPay, apart from the order and cart groups.
     */
    public static final String BUY_URL = "/merchantPay/orderPay";
    public static final String BusinessShopDetail_URL = "/avoidLogin/appShop/shopDetail";
    /**
     * The same value as Modify_Goods, so adding and modifying cart goods use one path.
     */
    public static final String ENTER_SHOP_CART_URL = "/web/cartMgt/addgoods";
    /**
     * Order submission, under /web/orderMgt with myOrder and detail.
     */
    public static final String COMMIT_ORDER_URL = "/web/orderMgt/saveNo";

    /**
     * Batch read, under /messageApp with the other message paths.
     */
    public static final String GET_batchReaded = "/messageApp/batchReaded";//批量已读


    //评价订单
    public static final String Evaluate_order = "/appShop/addUserEvaluate";
    //删除购物车商品
    public static final String Delete_Goods = "/web/cartMgt/deletegoods";
    //购物车列表
    public static final String Findcart_List = "/web/cartMgt/findcarts";
    //修改购物车
    public static final String Modify_Goods = "/web/cartMgt/addgoods";
    //取消订单
    public static final String Cancel_order = "/web/orderMgt/cancleOrder";
    //确认收货
    public static final String Confirm_order = "/appShop/confirmReceipt";

    //注销用户
    public static final String Cancel_User = "/web/cancelUser";

    //投诉类型
    public static final String Complaint_Types = "/comm/appInterface/complaintTypes";

    //提交兑换订单
    public static final String AddChange_order = "/appShop/addChangeOrders";
}
