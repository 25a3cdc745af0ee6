/*
 * Keeps the backend endpoint addresses as public static strings and offers toServer, which moves
 * any of them to another server named by the comewell.server system property. Callers read a field
 * and, where they want the override to apply, pass the address through toServer before connecting;
 * HttpTask does this for each URL it builds. The property is consulted on every call, so the same
 * field can point at different servers at different moments without a restart. Only the leading
 * scheme, host and port are swapped, so paths and query strings written in the fields or appended
 * later stay as they are.
 */
package com.zalvania.comewell.framework.net;

import java.util.regex.Matcher;

/**
 * Every member is static, so all callers share one copy of each address, including any value
 * reassigned at run time.
 */
public class ApiUrls {

    /**
     * 服务器地址：系统属性 comewell.server（如 http://127.0.0.1:8090）代替代码里写的各个主机，不设置时地址不变
     */
    public static String toServer(String url) {
        // An absent property comes back as null and is handled like the empty case below, so no
        // default server is ever substituted.
        String server = System.getProperty("comewell.server");
        // A null url is returned as null rather than throwing, so callers may pass an unset field
        // straight through.
        if (url == null || server == null || server.length() == 0) {
            return url;
        }
        // The pattern is anchored, so at most one prefix is replaced: http or https, then a host
        // that is the pattern's fixed numeric prefix plus one more number, or lowercase letters
        // followed by .example, then an optional port; hosts of any other shape pass through
        // unchanged. Trailing slashes are stripped from the property so the path's own leading
        // slash is not doubled, and quoteReplacement keeps any $ or backslash in it literal.
        // Example: for registerUrl, everything before /common/account/register is replaced by the
        // property value minus its trailing slashes, and that path is kept.
        return url.replaceFirst("^https?://(203\\.0\\.113\\.\\d+|[a-z]+\\.example)(:\\d+)?", Matcher.quoteReplacement(server.replaceAll("/+$", "")));
    }

    /**
     * Stored exactly as written. This and every later entry except oauthTokenUrl share one host
     * and port, which the numeric alternative in the toServer pattern matches. Reading a field
     * directly bypasses the override; passing it through toServer retargets it.
     */
    public static String registerUrl = "http://203.0.113.10:8090/common/account/register";// 注册
    /**
     * Unlike its neighbours this is a bare path with no scheme or host, so toServer never matches
     * it and returns it unchanged; the caller has to join it to a base address.
     */
    public static String oauthTokenUrl = "oauth/token";
    public static String uploadUrl = "http://203.0.113.10:8090/aliyun/upload.do";// 上传图片
    public static String updatePasswordUrl = "http://203.0.113.10:8090/common/account/update_password";// 修改密码
    public static String findPasswordUrl = "http://203.0.113.10:8090/common/account/find_password";// 找回密码
    /**
     * Posts to common/sms/security_verification; securityUrl further down carries the same note
     * but ends in common/sms/security, so the two fields reach different paths.
     */
    public static String securityVerificationUrl = "http://203.0.113.10:8090/common/sms/security_verification";// 发送验证码
    public static String isExistUrl = "http://203.0.113.10:8090/common/account/is_exist";// 判断账号是否存在
    public static String userInfoUrl = "http://203.0.113.10:8090/u/user/user_info";// 获取用户信息
    public static String signUrl = "http://203.0.113.10:8090/u/user/sign";// 提交签名
    public static String editUserInfoUrl = "http://203.0.113.10:8090/u/user/edituserinfo";// 提交用户信息
    public static String invoicesUrl = "http://203.0.113.10:8090/u/user_invoice/invoices";// 发票信息列表
    public static String invoiceInfoUrl = "http://203.0.113.10:8090/u/user_invoice/invoice_info";// 发票详情
    public static String addInvoiceUrl = "http://203.0.113.10:8090/u/user_invoice/and_invoice";// 新增发票信息
    public static String editInvoiceUrl = "http://203.0.113.10:8090/u/user_invoice/edit_invoice";// 修改发票信息
    public static String deleteInvoiceUrl = "http://203.0.113.10:8090/u/user_invoice/delinvoice";// 删除发票信息
    public static String baseCategoriesUrl = "http://203.0.113.10:8090/base/categorys";// 产品类别
    public static String servicesUrl = "http://203.0.113.10:8090/services";// 产品服务
    /**
     * Holds the same address as servicesUrl; the two are independent fields, so reassigning one
     * leaves the other as it was.
     */
    public static String servicesAltUrl = "http://203.0.113.10:8090/services";
    public static String servicesByCategoryUrl = "http://203.0.113.10:8090/getservicesbycategory";// 根据分类获取对应的服务选项
    public static String repairOrderUrl = "http://203.0.113.10:8090/u/order/repairorder";// 提交维修工单
    /**
     * toServer replaces only scheme, host and port, so the double slash that starts this path is
     * kept after rewriting.
     */
    public static String maintainOrderUrl = "http://203.0.113.10:8090//u/order/maintainorder";// 提交保养工单
    public static String pointAndVoucherUrl = "http://203.0.113.10:8090/u/order/pointandvoucher";// 获取可用优惠券及积分信息
    public static String orderPayUrl = "http://203.0.113.10:8090/u/order_paymentinfo/order_pay";// 去支付
    public static String orderListUrl = "http://203.0.113.10:8090/u/order_info/list";
    public static String applyEngineerCountUrl = "http://203.0.113.10:8090/u/order/applyengineercount";// 根据工单id获取申请该工单的工程师数量
    public static String orderInfoUrl = "http://203.0.113.10:8090/u/order_info/info";// 获取工单基本信息（地址、总金额、手机、产品型号、预约时间、详细描述、图片）
    /**
     * Same address as orderInfoUrl, held in a separate field.
     */
    public static String orderInfoDetailUrl = "http://203.0.113.10:8090/u/order_info/info";// 获取工单信息更多详情
    public static String orderStatusUrl = "http://203.0.113.10:8090/u/order_info/status";
    public static String deleteOrdersUrl = "http://203.0.113.10:8090/u/order_info/delete_orders";// 删除工单
    public static String applyAfterSaleUrl = "http://203.0.113.10:8090/u/aftersale_info/applyaftersale";// 申请售后
    public static String queryAfterSaleUrl = "http://203.0.113.10:8090/u/aftersale_info/queryaftersale";// 查询获取售后信息
    public static String confirmAfterSaleUrl = "http://203.0.113.10:8090/u/aftersale_info/confirmaftersale";// 确认售后结果
    public static String userEvaluateUrl = "http://203.0.113.10:8090/userevaluate";// 提交评价
    public static String addressUrl = "http://203.0.113.10:8090/u/user_address/address";// 获取地址列表
    public static String updateAddressUrl = "http://203.0.113.10:8090/u/user_address/update_address";// 修改地址
    public static String addAddressUrl = "http://203.0.113.10:8090/u/user_address/add_address";// 新增地址
    /**
     * Uses u/user_address/delete_address, a different path from deleteUserAddressUrl below, which
     * uses user/address/delete.
     */
    public static String deleteAddressUrl = "http://203.0.113.10:8090/u/user_address/delete_address";// 删除地址
    public static String findEngineersByCoordinateUrl = "http://203.0.113.10:8090/u/engineer/find_list_by_coordinate";// 根据坐标查找附近的工程师
    public static String applyEngineersUrl = "http://203.0.113.10:8090/u/order/applyengineers";// 获取申请维修工单的工程师列表
    public static String brandCategoryUrl = "http://203.0.113.10:8090/common/brand/category";// 产品品牌
    public static String onlineEngineersUrl = "http://203.0.113.10:8090/u/engineer/on_line_engineers";// 获取在线的工程师列表
    public static String engineerInfoUrl = "http://203.0.113.10:8090/common/engineer/info";// 获取工程师信息
    public static String instantAppointUrl = "http://203.0.113.10:8090/u/order/instantappoint";// 即刻预约，创建紧急状态工单
    public static String selectApplyEngineerUrl = "http://203.0.113.10:8090/u/order/selectapplyengineer";// 选择申请的工程师，生成指定工单
    public static String downImageUrl = "http://203.0.113.10:8090/downimage";// 根据图片id获取图片地址
    /**
     * Shares its note with baseCategoriesUrl, yet points at common/category/categorytypes, while
     * categoryListUrl below uses common/category/categorys.
     */
    public static String categoryTypesUrl = "http://203.0.113.10:8090/common/category/categorytypes";// 产品类别
    public static String categoryListUrl = "http://203.0.113.10:8090/common/category/categorys";
    public static String brandsUrl = "http://203.0.113.10:8090/common/brand/brands";// 品牌
    public static String importantAndAllBrandsUrl = "http://203.0.113.10:8090/common/brand/importantandall";// 获取品牌的重要品牌和所有品牌的url
    public static String modelsUrl = "http://203.0.113.10:8090/common/model/models";
    public static String findTypeByCategoryUrl = "http://203.0.113.10:8090/common/category_type/find_type_by_category";
    public static String userFeedbackUrl = "http://203.0.113.10:8090/userfeedback";
    public static String brandPhoneUrl = "http://203.0.113.10:8090/common/brand/brandphone";
    public static String articleByCategoryNameUrl = "http://203.0.113.10:8090/getArticleByCategoryName";// 根据分类名称获取文章列表
    public static String downloadFileUrl = "http://203.0.113.10:8090/downloadfile";// 根据文件id获取文件绝对路径
    public static String getProvinceUrl = "http://203.0.113.10:8090/area/getprovince";// 获取所有省份
    public static String getCityUrl = "http://203.0.113.10:8090/area/getcity";// 根据省份id获取所有城市
    public static String getAreaUrl = "http://203.0.113.10:8090/area/getarea";// 根据城市id获取所有区域
    public static String guidingUrl = "http://203.0.113.10:8090/guiding";// 向导页
    public static String securityUrl = "http://203.0.113.10:8090/common/sms/security";// 发送验证码
    public static String userRecommendUrl = "http://203.0.113.10:8090/common/user_recommend/userRecommend";
    public static String deleteUserAddressUrl = "http://203.0.113.10:8090/user/address/delete";// 删除用户服务地址
    public static String userVouchersUrl = "http://203.0.113.10:8090/u/uservoucher/vouchers";// 获取用户可用优惠券列表
    public static String addVoucherByNumberUrl = "http://203.0.113.10:8090/u/user_voucher/add_voucher_by_number";// 根据优惠券编号加入到用户名下
    public static String offlinePayUrl = "http://203.0.113.10:8090/userofflinepay";// 线下支付
    public static String doorFeeUrl = "http://203.0.113.10:8090/engineer/doorfee";// 上门费用
    public static String userAddressInfoUrl = "http://203.0.113.10:8090/user/address/info";// 查询用户服务地址
    public static String maintainPackageListUrl = "http://203.0.113.10:8090/u/maintain_package/list";
    public static String maintainListUrl = "http://203.0.113.10:8090/u/maintain/list";
    /**
     * Holds the same address as addVoucherByNumberUrl above, so both fields reach one endpoint
     * unless either is reassigned.
     */
    public static String addVoucherByNumberAltUrl = "http://203.0.113.10:8090/u/user_voucher/add_voucher_by_number";// 优惠券兑换
    public static String addSearchHistoryUrl = "http://203.0.113.10:8090/u/user_search_history/add";// 添加搜索记录
    public static String clearSearchHistoryUrl = "http://203.0.113.10:8090/u/user_search_history/clear";// 清空搜索记录
    public static String searchHistoryAddressUrl = "http://203.0.113.10:8090/u/user_search_history/address";// 查询搜索记录
    public static String userEvaluateListUrl = "http://203.0.113.10:8090/u/evaluate/userEvaluate";// 查询用户评价中列表
    public static String userEngineerEvaluateUrl = "http://203.0.113.10:8090/u/evaluate/UserEngineerEvaluate";// 查询工程师评价
    public static String userEvaluateDetailUrl = "http://203.0.113.10:8090/u/evaluate/userEvaluateDetail";// 根据工单id查询评价详情
    public static String createUserEvaluateUrl = "http://203.0.113.10:8090/u/evaluate/createUserEvaluate";// 初始化评价信息
    public static String informationListUrl = "http://203.0.113.10:8090/common/information/informationlist";// 获取文章列表
    public static String engineerServiceAuthUrl = "http://203.0.113.10:8090/u/engineer/service_auth";// 验证工程师是否认证
    public static String insertUserEvaluateUrl = "http://203.0.113.10:8090/u/evaluate/insterUserEvaluate";// 提交评价
    public static String orderCostListUrl = "http://203.0.113.10:8090/u/order_paydetail/cost_list";// 查询消费记录
    public static String cancelOrderUrl = "http://203.0.113.10:8090/u/order/cancel";
    public static String hurryServiceUrl = "http://203.0.113.10:8090/u/order/hurryservice";
    public static String agreeDesignateUrl = "http://203.0.113.10:8090/u/order/agreedesignate";
    public static String confirmOrderUrl = "http://203.0.113.10:8090/u/order/confirmorder";
    /**
     * The app version endpoints differ by suffix: /user here and /update in updateAppVersionUrl
     * near the end.
     */
    public static String userAppVersionUrl = "http://203.0.113.10:8090/common/app/version/user";// 用户app版本信息
    public static String shareFileUrl = "http://203.0.113.10:8090/file/share";// app分享图片
    public static String shareAppUrl = "http://203.0.113.10:8090/common/account/shareapp";// app分享页面信息
    public static String enterpriseMaintainUrl = "http://203.0.113.10:8090/u/maintain/enterprise";
    /**
     * Sits beside maintainListUrl under u/maintain with a list_v4 suffix; both fields exist, so a
     * caller chooses the variant by which field it reads.
     */
    public static String maintainListV4Url = "http://203.0.113.10:8090/u/maintain/list_v4";
    public static String maintainInfoUrl = "http://203.0.113.10:8090/u/maintain/info";
    public static String maintainDetailUrl = "http://203.0.113.10:8090/u/maintain/maintaindetail";// 获取保养套餐详细信息
    public static String latestEvaluateUrl = "http://203.0.113.10:8090/u/maintain/latestevaluate";// 获取最新评论信息
    public static String maintainUserEvaluateUrl = "http://203.0.113.10:8090/u/evaluate/maintain_user_evaluate";// 查询保养用户评论信息
    public static String recommendMaintainUrl = "http://203.0.113.10:8090/u/maintain/recommend";// 保养推荐列表
    public static String maintainBasketUrl = "http://203.0.113.10:8090/u/maintain/basket";// 保养购物车
    public static String modifyBasketUrl = "http://203.0.113.10:8090/u/maintain/modifybasket";// 修改保养购物车
    public static String deleteBasketMaintainUrl = "http://203.0.113.10:8090/u/maintain/delmaintaininbasket";
    public static String updateAppVersionUrl = "http://203.0.113.10:8090/common/app/version/update";
    /**
     * Like every field here it is public and not final, so code anywhere in the app can replace it
     * for all later readers.
     */
    public static String updateGeographyUrl = "http://203.0.113.10:8090/common/geography/update";// 修改地理位置
}
