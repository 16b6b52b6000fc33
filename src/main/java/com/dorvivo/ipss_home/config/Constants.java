/*
 * Collects string keys, permission labels, order and payment values, and file paths in one
 * constants class. The four storage paths are built once, when the class initializes, by appending
 * fixed subfolders to Environment.getExternalStorageDirectory(). With a root of
 * /storage/emulated/0, the picture folder is /storage/emulated/0/DCIM/IPSS/pic. The picture, voice
 * and video paths share /DCIM/IPSS, while downloads go under /ipss/download. isFirst is the only
 * field that is not final.
 */
package com.dorvivo.ipss_home.config;

import android.os.Environment;

public class Constants {
    public static final String latitude = "sp_latitude";
    public static final String longitude = "sp_longitude";

    public static final String userinfo = "sp_userinfo";

    /**
     * The value is sp_companyId, not the field name.
     */
    public static final String company = "sp_companyId";

    public static final String token_key = "sp_token_key";
    public static final String maintainId = "sp_maintainId";
    /**
     * Unlike the keys around it, this value has no sp_ prefix and equals the field name.
     */
    public static final String validateCommunityString = "validateCommunityString";

    public static final String userIsValidate = "sp_userIsValidate";
    /**
     * The field is named defaultAddr, but its value is sp_addrinfo.
     */
    public static final String defaultAddr = "sp_addrinfo";
    public static final String accountInfo = "sp_accountinfo";

    //本地图片
    public static final String IMG_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/IPSS/pic";
    //本地语音
    public static final String VOIC_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/IPSS/voic";
    //本地视频
    public static final String VIDEO_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/IPSS/video";
    //本地下载
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/ipss/download";

    /**
     * The only non-final field: it starts true and any class can change it.
     */
    public static boolean isFirst = true;
    //相机权限
    public static final String CAMERA = "CAMERA";
    //存储空间
    public static final String STORAGE = "STORAGE";
    //定位
    public static final String LOCATION = "LOCATION";
    //相片
    public static final String PIC = "PIC";
    //视频
    public static final String VIDEO = "VIDEO";
    //语音
    public static final String VOICE = "VOICE";


    public static final String sp_currentSelectCityString = "sp_currentSelectCityString";
    public static final String sp_currentSelectCityIdString = "sp_currentSelectCityIdString";
    public static final String sp_currentSelectHchString = "sp_currentSelectHchString";
    public static final String sp_memberId = "sp_memberId";

    public static final String sp_memberState = "sp_memberState";
    public static final String sp_currentSelectCommunityString = "sp_currentSelectCommunityString";
    public static final String sp_userInfo_detail = "sp_userInfo_detail";
    public static final String sp_baseURL = "sp_baseURL";
    /**
     * spISFirstRun holds sp_isFirstRun, while spFirstRun holds spFirstRun; these are different
     * strings and must not be swapped.
     */
    public static final String spISFirstRun = "sp_isFirstRun";
    public static final String spFirstRun = "spFirstRun";//首次安装


    public static final String isFirstLogin = "sp_isFirstLogin";
    public static final String door_card_list = "sp_door_card_list";
    public static final String door_code = "sp_door_code";

    /**
     * Each main_ value equals its field name, giving fifteen distinct strings.
     */
    public static final String main_car_manager = "main_car_manager";
    public static final String main_repair_manage = "main_repair_manage";
    public static final String main_property_free = "main_property_free";
    public static final String main_parking_free = "main_parking_free";
    public static final String main_complaint_proposal = "main_complaint_proposal";
    public static final String main_rent_house = "main_rent_house";
    public static final String main_owner_apply = "main_owner_apply";
    public static final String main_notice_info = "main_notice_info";
    public static final String main_authentication = "main_authentication";
    public static final String main_Praise = "main_Praise";
    public static final String main_ques = "main_ques";
    public static final String main_contact_manager = "main_contact_manager";
    public static final String main_rent = "main_rent";
    public static final String main_housekeeping = "main_housekeeping";
    public static final String main_house_service = "main_house_service";


    public static final String rentalStatusListString = "rentalStatusListString";
    public static final String rentalPriceString = "rentalPriceString";


    /**
     * The field refreshMain holds refresh_main, with an underscore that the name lacks.
     */
    public static final String refreshMain = "refresh_main";


    /**
     * Stored as the long constant 5000; its unit is not stated here.
     */
    public static final long cleck_time = 5000;

    public static final String ORDER_KEY_totalPrice = "totalPrice";
    /**
     * The order id key is the plain string id, and the type key is type.
     */
    public static final String ORDER_KEY_orderId = "id";
    public static final String ORDER_KEY_types = "type";


    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * PAY_ALITYPE is the text 1, not a number, so compare it as a string.
     */
    public static final String PAY_ALITYPE = "1";
    /**
     * Two platform:value pairs joined by a semicolon, with the same value for iOS and Android.
     */
    public static final String PAY_TYPE = "iOS:chcccsp;Android:chcccsp";


    /**
     * The mini types are the strings 1 to 3, declared out of numeric order: order detail is 1,
     * user points 2, points home 3.
     */
    public static final String MINI_TYPE_ORDER = "1";//订单详情
    public static final String MINI_TYPE_PERPRO = "3";//积分商城首页
    public static final String MINI_TYPE_PERPROPER = "2";//积分商城用户积分
    public static final String MINI_ID = "YOUR_MINI_PROGRAM_ID";//小程序原始ID
}
