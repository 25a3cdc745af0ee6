/*
 * Collects the app's server endpoints as strings; nearly every one is INTERFACEADDRESS followed by
 * a relative path, while IMGADDRESS is a separate base that no field here builds on. The endpoint
 * fields are public static but not final, so each is computed once when the class initializes, and
 * any code may reassign it at runtime, with every later reader seeing the new value. userLogin is
 * the exception to the pattern, holding only the relative token path without the base. Some fields
 * share one path, such as services and servicesId or maintain and upkeep, so requests through
 * either name reach the same endpoint.
 */
package com.zalvania.comewell.framework.network;

/**
 * Http请求接口常量类<br>
 * 配置http接口请求地址
 */
public class HttpConstant {

    /**
     * Base for image locations, ending in a slash so a relative image path can be appended
     * directly. Unlike INTERFACEADDRESS, it is never concatenated into any field of this class, so
     * changing it leaves every endpoint below untouched. Because it is a final String initialized
     * with a literal, it is a compile-time constant that Java copies into the classes that read
     * it, and those classes must be recompiled after it changes.
     */
    public static final String IMGADDRESS = "http://img.example/";
    /**
     * Base of every endpoint here except userLogin. It ends in a slash, so most paths appended to
     * it start without one; for example, categorys becomes this base followed by base/categorys.
     * Since this field and each path literal are constants, every concatenation is folded at
     * compile time, and editing this value moves all derived fields together on the next build.
     * The token methods in HttpRequest write the same host and port as literal URLs instead of
     * reading this constant, so moving the server means editing those strings as well.
     */
    public static final String INTERFACEADDRESS = "http://203.0.113.10:8090/";

    // /**注册的网络请求地址 **/
    public static String register = INTERFACEADDRESS + "common/account/register";
    // /**登录的网络请求地址 **/
    public static String userLogin = "oauth/token";
    // /**修改登录密码的网络请求地址 **/
    public static String updatePWD = INTERFACEADDRESS + "common/account/update_password";
    // /**找回登录密码的网络请求地址 **/
    public static String resetPWD = INTERFACEADDRESS + "common/account/find_password";
    // /**发送验证码的网络请求地址 **/
    public static String sendcode = INTERFACEADDRESS + "common/sms/security_verification";
    // /**判断用户是否存在的网络请求地址 **/
    public static String userisexist = INTERFACEADDRESS + "common/account/is_exist";
    // /**获取用户信息的网络请求地址 **/
    public static String userMessage = INTERFACEADDRESS + "u/user/user_info";
    // /**用户签到的网络请求地址 **/
    public static String sign = INTERFACEADDRESS + "u/user/sign";
    // /**修改用户信息的网络请求地址 **/
    public static String editUserMessage = INTERFACEADDRESS + "u/user/edituserinfo";
    // /**发票列表的网络请求地址 **/
    public static String invoices = INTERFACEADDRESS + "u/user_invoice/invoices";
    // /**发票详情的网络请求地址 **/
    public static String invoiceInfo = INTERFACEADDRESS + "u/user_invoice/invoice_info";
    // /**添加发票的网络请求地址 **/
    public static String addInvoice = INTERFACEADDRESS + "u/user_invoice/and_invoice";
    // /**修改发票的网络请求地址 **/
    public static String editInvoice = INTERFACEADDRESS + "u/user_invoice/edit_invoice";
    // /**删除发票的网络请求地址 **/
    public static String deleteInvoice = INTERFACEADDRESS + "u/user_invoice/delinvoice";
    // /**获取服务分类的网络请求地址 **/
    public static String categorys = INTERFACEADDRESS + "base/categorys";
    // /**获取服务详情的网络请求地址 **/
    public static String services = INTERFACEADDRESS + "services";
    // /**获取服务详情的网络请求地址 **/
    public static String servicesId = INTERFACEADDRESS + "services";
    // /**服务分类下的服务的网络请求地址 **/
    public static String getServicesByCategory = INTERFACEADDRESS + "getservicesbycategory";
    // /**报修订单的网络请求地址 **/
    public static String RepairOrder = INTERFACEADDRESS + "u/order/repairorder";
    // /**保养订单的网络请求地址 **/
    public static String MainTainOrder = INTERFACEADDRESS + "/u/order/maintainorder";
    // /**判断优惠券积分的网络请求地址 **/
    public static String pointandvoucher = INTERFACEADDRESS + "u/order/pointandvoucher";
    // /**报修订单的支付网络的网络请求地址 **/
    public static String payorder = INTERFACEADDRESS + "u/order_paymentinfo/order_pay";
    // /**我的订单的网络请求地址 **/
    public static String myOrders = INTERFACEADDRESS + "u/order_info/list";
    // /** 等待接单的数量的网络请求地址 **/
    public static String waiting = INTERFACEADDRESS + "u/order/applyengineercount";
    // /**报修订单详情的网络请求地址 **/
    public static String maintain = INTERFACEADDRESS + "u/order_info/info";
    // /**保养订单详情的网络请求地址 **/
    public static String upkeep = INTERFACEADDRESS + "u/order_info/info";
    /**
     * Sits under the same u/order_info prefix as myOrders (list), maintain and upkeep (info) and
     * delentOrder (delete_orders), and resolves to the base followed by u/order_info/status.
     * Because INTERFACEADDRESS is final, pointing this endpoint at another server at runtime means
     * reassigning this field itself, and doing so affects no other field.
     */
    public static String orderstatus = INTERFACEADDRESS + "u/order_info/status";
    // /** 删除订单的网络请求地址 **/
    public static String delentOrder = INTERFACEADDRESS + "u/order_info/delete_orders";
    // /** 申请售后的网络请求地址 **/
    public static String applyforAftermarket = INTERFACEADDRESS + "u/aftersale_info/applyaftersale";
    // /** 查询售后的网络请求地址 **/
    public static String checkAftermarket = INTERFACEADDRESS + "u/aftersale_info/queryaftersale";
    // /** 选择售后的网络请求地址 **/
    public static String selectAftermarket = INTERFACEADDRESS + "u/aftersale_info/confirmaftersale";
    // /** 添加用户评价的网络请求地址 **/
    public static String usereValuate = INTERFACEADDRESS + "userevaluate";
    // /**地址列表的网络请求地址 **/
    public static String addressList = INTERFACEADDRESS + "u/user_address/address";
    // /**修改地址的网络请求地址 **/
    public static String editAddress = INTERFACEADDRESS + "u/user_address/update_address";
    // /**添加地址的网络请求地址 **/
    public static String addAddress = INTERFACEADDRESS + "u/user_address/add_address";
    // /**删除地址的网络请求地址 **/
    public static String deleteAddress = INTERFACEADDRESS + "u/user_address/delete_address";
    // /**获取工程师的网络请求地址 **/
    public static String engineers = INTERFACEADDRESS + "u/engineer/find_list_by_coordinate";
    // /**获取抢单列表工程师的网络请求地址 **/
    public static String orderengineers = INTERFACEADDRESS + "u/order/applyengineers";
    // /**获取品牌列表的网络请求地址 **/
    public static String brandList = INTERFACEADDRESS + "common/brand/category";
    // /**获取所有在线工程师的网络请求地址 **/
    public static String allengineers = INTERFACEADDRESS + "u/engineer/on_line_engineers";
    // /**获取工程师的信息的网络请求地址 **/
    public static String engineerInfo = INTERFACEADDRESS + "common/engineer/info";
    // /**预约上门的网络请求地址 **/
    public static String bespoke = INTERFACEADDRESS + "u/order/instantappoint";
    // /**抢单上门的网络请求地址 **/
    public static String qiangbespoke = INTERFACEADDRESS + "u/order/selectapplyengineer";
    // /**下载图片的网络请求地址 **/
    public static String downImage = INTERFACEADDRESS + "downimage";
    // /**一级二级分类的网络请求地址 **/
    public static String categoryTypes = INTERFACEADDRESS + "common/category/categorytypes";
    // /**所有品类的网络请求地址 **/
    public static String categoryss = INTERFACEADDRESS + "common/category/categorys";
    // /**获取品牌的网络请求地址 **/
    public static String brands = INTERFACEADDRESS + "common/brand/brands";
    // /**获取重要和全部品牌的网络请求地址 **/
    public static String importbrands = INTERFACEADDRESS + "common/brand/importantandall";
    // /**获取型号的网络请求地址 **/
    public static String models = INTERFACEADDRESS + "common/model/models";
    // /**获取商品类型的网络请求地址 **/
    public static String productType = INTERFACEADDRESS + "common/category_type/find_type_by_category";
    // /**户意见反馈的网络请求地址 **/
    public static String userfeedback = INTERFACEADDRESS + "userfeedback";
    // /**获取品牌的电话的网络请求地址 **/
    public static String brandPhone = INTERFACEADDRESS + "common/brand/brandphone";
    // /**获取服务文章的网络请求地址 **/
    public static String getArticleByCategoryName = INTERFACEADDRESS + "getArticleByCategoryName";
    // /**下载文件的网络请求地址 **/
    public static String downloadFile = INTERFACEADDRESS + "downloadfile";
    // /**获取省份的网络请求地址 **/
    public static String getProvince = INTERFACEADDRESS + "area/getprovince";
    // /**获取城市的网络请求地址 **/
    public static String getCity = INTERFACEADDRESS + "area/getcity";
    // /**获取地区的网络请求地址 **/
    public static String getArea = INTERFACEADDRESS + "area/getarea";
    // /**获取引导页的网络请求地址 **/
    public static String guiding = INTERFACEADDRESS + "guiding";
    // /**获取验证码的网络请求地址**/
    public static String sms = INTERFACEADDRESS + "common/sms/security";
    // /**根据邀请码查询推荐人或工程师的网络请求地址**/
    public static String recommend = INTERFACEADDRESS + "common/user_recommend/userRecommend";
    // /**删除地址的网络请求地址 **/
    public static String delAddress = INTERFACEADDRESS + "user/address/delete";
    // /**获取用户所以优惠券的网络请求地址 **/
    public static String vouchers = INTERFACEADDRESS + "u/user_voucher/vouchers";
    // /**使用优惠码添加优惠券的网络请求地址 **/
    public static String addvouchers = INTERFACEADDRESS + "u/user_voucher/add_voucher_by_number";
    // /**线下付款的网络请求地址 **/
    public static String payincash = INTERFACEADDRESS + "userofflinepay";
    // /**门费的网络请求地址 **/
    public static String doorfee = INTERFACEADDRESS + "engineer/doorfee";
    // /**获取地址详情的网络请求地址 **/
    public static String addressDetails = INTERFACEADDRESS + "user/address/info";
    // /**取保养类型的网络请求地址 **/
    public static String UpKeepType = INTERFACEADDRESS + "u/maintain_package/list";
    /**
     * Resolves to the base followed by u/maintain/list, a different path from UpKeepType's
     * u/maintain_package/list just above, so the two fields are not interchangeable even though
     * their names share a prefix. The next field, addbycode, repeats the exact path of
     * addvouchers, so either name reaches the same voucher endpoint. Each value is its own static
     * field, so reassigning one leaves its look-alike as it was.
     */
    public static String UpKeepOrder = INTERFACEADDRESS + "u/maintain/list";
    // /**使用兑换码添加优惠券的网络请求地址 **/
    public static String addbycode = INTERFACEADDRESS + "u/user_voucher/add_voucher_by_number";
    // /**添加搜索记录的网络请求地址 **/
    public static String addhistory = INTERFACEADDRESS + "u/user_search_history/add";
    // /**清空搜索记录的网络请求地址 **/
    public static String deletehistory = INTERFACEADDRESS + "u/user_search_history/clear";
    // /**获取搜索记录的网络请求地址 **/
    public static String gethistory = INTERFACEADDRESS + "u/user_search_history/address";
    // /**获取工程师评价列表的网络请求地址 **/
    public static String commentlist = INTERFACEADDRESS + "u/evaluate/userEvaluate";
    // /**获取工程师评价列表的网络请求地址 **/
    public static String gcommentlist = INTERFACEADDRESS + "u/evaluate/UserEngineerEvaluate";
    // /**获取工程师评价详情的网络请求地址 **/
    public static String commentdetail = INTERFACEADDRESS + "u/evaluate/userEvaluateDetail";
    // /**回复评价的网络请求地址 **/
    public static String replaycomment = INTERFACEADDRESS + "u/evaluate/createUserEvaluate";
    // /**获取资讯列表的网络请求地址 **/
    public static String message = INTERFACEADDRESS + "common/information/informationlist";
    // /**查询工服务和品牌程师的网络请求地址 **/
    public static String engineerServerList = INTERFACEADDRESS + "u/engineer/service_auth";
    // /**我要评价订单的网络请求地址 **/
    public static String takecomment = INTERFACEADDRESS + "u/evaluate/insterUserEvaluate";
    // /**查看服务账单的网络请求地址 **/
    public static String servicebill = INTERFACEADDRESS + "u/order_paydetail/cost_list";
    // /**取消订单的网络请求地址 **/
    public static String cancelorder = INTERFACEADDRESS + "u/order/cancel";
    // /**催单订单的网络请求地址 **/
    public static String hurryservice = INTERFACEADDRESS + "u/order/hurryservice";
    // /**同意更换工程师的网络请求地址 **/
    public static String agreechange = INTERFACEADDRESS + "u/order/agreedesignate";
    // /**确认完成服务的网络请求地址 **/
    public static String finishservice = INTERFACEADDRESS + "u/order/confirmorder";
    // /**检查版本更新的网络请求地址 **/
    public static String checkVersion = INTERFACEADDRESS + "common/app/version/user";
    // /**客户端分享文章的网络请求地址 **/
    public static String sharecontent = INTERFACEADDRESS + "file/share";

    // /**分享应用获取积分的网络请求地址 **/
    public static String addpoints = INTERFACEADDRESS + "common/account/shareapp";
}
