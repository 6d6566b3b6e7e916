package com.norretia.cash.network;

import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.AlipayStatusBean;
import com.norretia.cash.entity.AnncBean;
import com.norretia.cash.entity.BankCardInfo;
import com.norretia.cash.entity.CertificateBean;
import com.norretia.cash.entity.DictBean;
import com.norretia.cash.entity.IDCardBean;
import com.norretia.cash.entity.MsgFlagBean;
import com.norretia.cash.entity.NoticeBean;
import com.norretia.cash.entity.OrderBean;
import com.norretia.cash.entity.PayResp;
import com.norretia.cash.entity.ProductBean;
import com.norretia.cash.entity.RateInfoBean;
import com.norretia.cash.entity.RenewalInfoBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.entity.VersionInfoBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 所有后台接口
 */
public interface ApiService {

    // ---------- 账户 ----------

    // 手机号是否已注册 (data true = 已注册)
    @GET("/cash-account/user/phone/check")
    Call<Resp<Boolean>> checkPhone(@Query("phone") String phone);

    // 登录, check_style "password" 密码登录 / "message" 验证码登录; body {phone, password, deviceType, imei}
    @POST("/cash-account/user/login")
    Call<Resp<UserInfoData>> login(@Query("check_style") String checkStyle, @Body RequestBody body);

    // 注册; body {phone, password, deviceType, imei, ...}
    @POST("/cash-account/user/regist")
    Call<Resp<UserInfoData>> regist(@Body RequestBody body, @Query("channel") String channel);

    // 发送短信验证码, 成功时返回文本 "success"
    @GET("/cash-account/verify/send")
    Call<String> sendVerify(@Query("phone") String phone);

    // 校验短信验证码, 正确时返回文本 "success"
    @GET("/cash-account/verify/check")
    Call<String> checkVerify(@Query("phone") String phone, @Query("code") String code);

    // 用户信息
    @GET("/cash-account/user/info")
    Call<Resp<UserInfoData>> getUserInfo(@Query("phone") String phone);

    // 修改昵称
    @GET("/cash-account/user/nickname/save")
    Call<Resp<UserInfoBean>> saveNickName(@Query("phone") String phone, @Query("nickName") String nickName);

    // 头像图片 (原始图片字节)
    @GET("/cash-account/user/icon")
    Call<ResponseBody> getIconImage(@Query("phone") String phone);

    // 上传头像, 文件 part "file"
    @Multipart
    @POST("/cash-account/user/icon/change")
    Call<Resp> changeHeadIcon(@Query("phone") String phone, @Part MultipartBody.Part file);

    // 版本检查; body {versionCode, channel}
    @POST("/cash-account/version/check")
    Call<Resp<VersionInfoBean>> checkVersion(@Body RequestBody body);

    // ---------- 认证 ----------

    // 各项认证状态; body {mobile, user_id}
    @POST("/cash-account/auth/status")
    Call<Resp<List<CertificateBean>>> authStatus(@Body RequestBody body);

    // 身份证 OCR; parts user_id, flag (1 正面 2 反面), 文件 "file"
    @Multipart
    @POST("/cash-account/auth/idcard/ocr")
    Call<Resp<IDCardBean>> ocrIDCard(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    // 身份证校验; parts user_id, idcard_name, idcard_number, 文件 "image"
    @Multipart
    @POST("/cash-account/auth/idcard/verify")
    Call<Resp> verifyIDCard(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part image);

    // 活体校验; parts user_id, idcard_name, idcard_number, delta, 文件 "image_best"
    @Multipart
    @POST("/cash-account/auth/live/verify")
    Call<Resp> verifyLive(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part imageBest);

    // 个人信息提交 (工作, 住址, 婚姻, 联系人)
    @POST(Constants.PATH_EDIT_USER_INFO)
    Call<Resp> editUserInfo(@Body RequestBody body);

    // 运营商认证结果 (data 1 = 通过); body {mobile}
    @POST("/cash-account/auth/operator/check")
    Call<Resp<Integer>> checkOperatorAuth(@Body RequestBody body);

    // 提交支付宝账号; body {user_id, username (支付宝账号), password}
    @POST("/cash-account/auth/alipay/submit")
    Call<Resp> submitAlipay(@Body RequestBody body);

    // 支付宝审核状态; body {user_id}
    @POST("/cash-account/auth/alipay/status")
    Call<Resp<AlipayStatusBean>> getAlipayStatus(@Body RequestBody body);

    // 字典 (如 suggestionType), 直接返回列表
    @GET("/cash-account/dict")
    Call<List<DictBean>> getDict(@Query("type") String type);

    // ---------- 借款 ----------

    // 费率; body {user_id}
    @POST("/cash-account/loan/rate")
    Call<Resp<RateInfoBean>> getRateInfo(@Body RequestBody body);

    // 可选产品列表
    @GET("/cash-account/loan/products")
    Call<Resp<List<ProductBean>>> getProductList(@Query("userId") String userId);

    // 创建借款订单; body {userId, phone, loanPeriod, loanAmount, receivedAmount, shouldPay, feeAmount}
    @POST("/cash-account/order/create")
    Call<Resp<OrderBean>> createOrder(@Body RequestBody body);

    // 进行中的订单
    @GET("/cash-account/order/processing")
    Call<Resp<List<OrderBean>>> getAllProcessingOrder(@Query("userId") String userId);

    // 已结束的订单
    @GET("/cash-account/order/end")
    Call<Resp<List<OrderBean>>> getAllEndOrders(@Query("userId") String userId);

    // 订单详情
    @GET("/cash-account/order/detail")
    Call<Resp<OrderBean>> getOrderDetail(@Query("orderId") String orderId);

    // ---------- 银行卡 ----------

    // 查询绑定的银行卡; body {user_id}
    @POST("/cash-account/bankcard/find")
    Call<Resp<BankCardInfo>> findBankCardByUserId(@Body RequestBody body);

    // 绑卡签约; body {user_id, username, bankcard}
    @POST("/cash-account/bankcard/sign")
    Call<Resp> bankCardSign(@Body RequestBody body);

    // 解绑银行卡; body {user_id, bankcard}
    @POST("/cash-account/bankcard/delete")
    Call<Resp> bankCardDelete(@Body RequestBody body);

    // ---------- 还款 / 续期 ----------

    // 还款支付串; body {user_id, money_order, id_no, acct_name, oid_business, phone_num, register_time}
    @POST("/cash-account/pay/repay")
    Call<PayResp<String>> getDataForPay(@Body RequestBody body);

    // 续期信息; body {oid_business}
    @POST("/cash-account/pay/renewal/info")
    Call<Resp<RenewalInfoBean>> getRenewalInfo(@Body RequestBody body);

    // 续期支付串; body {renew_id, oid_business, serviceCharge, penaltInterest, loanPeriod, applicationTime}
    @POST("/cash-account/pay/renewal")
    Call<Resp<String>> getContinuePayInfo(@Body RequestBody body);

    // 支付结果查询 (code 800 成功, 801 通知中); body {oid_business}
    @POST("/cash-account/pay/query")
    Call<Resp> queryPayment(@Body RequestBody body);

    // ---------- 消息 / 其他 ----------

    // 通知与公告的未读标记
    @GET("/cash-account/notice/status")
    Call<Resp<MsgFlagBean>> getNoticeStatus(@Query("phone") String phone);

    // 通知列表
    @GET("/cash-account/notice/list")
    Call<Resp<List<NoticeBean>>> getNoticeList(@Query("phone") String phone);

    // 公告列表
    @GET("/cash-account/annc/list")
    Call<Resp<List<AnncBean>>> getAnncList(@Query("phone") String phone);

    // 意见反馈; body {user_id, type, content}
    @POST("/cash-account/advice/upload")
    Call<Resp> uploadAdvice(@Body RequestBody body);
}
