/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface. Retrofit generates the
 * implementation at runtime and maps each method to one POST path. A method returns a Call that
 * sends nothing until the caller runs execute() or enqueue(), and a Call runs only once, so
 * retrying means calling clone(). Most methods take a RequestBody the caller has already encoded,
 * and its bytes and content type go out unchanged. The rest take no argument or a single multipart
 * file part. The converter registered on the Retrofit instance turns each response into its bean
 * type, with BaseResponse used where no more specific type is declared.
 */
package com.calvivio.commom.net;

import com.calvivio.commom.net.bean.AccountUserBean;
import com.calvivio.commom.net.bean.AddBean;
import com.calvivio.commom.net.bean.BannersBean;
import com.calvivio.commom.net.bean.BaseResponse;
import com.calvivio.commom.net.bean.BizBean;
import com.calvivio.commom.net.bean.BoxDetailBean;
import com.calvivio.commom.net.bean.BoxListBean;
import com.calvivio.commom.net.bean.BoxOpenResultBean;
import com.calvivio.commom.net.bean.CallQueryListBean;
import com.calvivio.commom.net.bean.CommodityDetailBean;
import com.calvivio.commom.net.bean.CommodityListBean;
import com.calvivio.commom.net.bean.ComplaintQueryBean;
import com.calvivio.commom.net.bean.ComplaintsBean;
import com.calvivio.commom.net.bean.ComplaintsDetailBean;
import com.calvivio.commom.net.bean.ConfigListBean;
import com.calvivio.commom.net.bean.ConfigsBean;
import com.calvivio.commom.net.bean.ContactsBean;
import com.calvivio.commom.net.bean.CountryBean;
import com.calvivio.commom.net.bean.CouponBean;
import com.calvivio.commom.net.bean.CurBean;
import com.calvivio.commom.net.bean.DeviceDebugRecordBean;
import com.calvivio.commom.net.bean.DeviceQueryInfoBean;
import com.calvivio.commom.net.bean.DoubleMergeBean;
import com.calvivio.commom.net.bean.DownDeviceDebugRecordDataBean;
import com.calvivio.commom.net.bean.DynamicListBean;
import com.calvivio.commom.net.bean.FindMsgBean;
import com.calvivio.commom.net.bean.FindTrueNameBean;
import com.calvivio.commom.net.bean.GetCodeBean;
import com.calvivio.commom.net.bean.GiveLikeBean;
import com.calvivio.commom.net.bean.HandshakeBean;
import com.calvivio.commom.net.bean.HistoryQueryBean;
import com.calvivio.commom.net.bean.HistoryUpdateBean;
import com.calvivio.commom.net.bean.HomeBannerBean;
import com.calvivio.commom.net.bean.HomeCalendarBean;
import com.calvivio.commom.net.bean.HomeNewsBean;
import com.calvivio.commom.net.bean.HostListBean;
import com.calvivio.commom.net.bean.InsBean;
import com.calvivio.commom.net.bean.InvitePartnerPriceBean;
import com.calvivio.commom.net.bean.LoadDefaultDeviceSetDataBean;
import com.calvivio.commom.net.bean.LoadDeviceSettingsJsonBean;
import com.calvivio.commom.net.bean.LoginBean;
import com.calvivio.commom.net.bean.LoginTBean;
import com.calvivio.commom.net.bean.MarketBean;
import com.calvivio.commom.net.bean.MarketBannerBean;
import com.calvivio.commom.net.bean.MatchListBean;
import com.calvivio.commom.net.bean.MatchOfferBean;
import com.calvivio.commom.net.bean.ModifyPwdBean;
import com.calvivio.commom.net.bean.MoneyRecordListBean;
import com.calvivio.commom.net.bean.OfferListBean;
import com.calvivio.commom.net.bean.OptionalBean;
import com.calvivio.commom.net.bean.OrderDetailBean;
import com.calvivio.commom.net.bean.OrderListBean;
import com.calvivio.commom.net.bean.OrderStateBean;
import com.calvivio.commom.net.bean.PartnerListBean;
import com.calvivio.commom.net.bean.PathListBean;
import com.calvivio.commom.net.bean.PayChannelCatBean;
import com.calvivio.commom.net.bean.PlaceOrderBean;
import com.calvivio.commom.net.bean.PlatformCouponBean;
import com.calvivio.commom.net.bean.ProductQueryBean;
import com.calvivio.commom.net.bean.ProfileBean;
import com.calvivio.commom.net.bean.QueryAudiogramBean;
import com.calvivio.commom.net.bean.QueryCodeListBean;
import com.calvivio.commom.net.bean.QueryConfigByCodeBean;
import com.calvivio.commom.net.bean.QueryDeviceDebugStateBean;
import com.calvivio.commom.net.bean.QueryDeviceInfoBean;
import com.calvivio.commom.net.bean.QueryListBean;
import com.calvivio.commom.net.bean.QueryUsersByPUserIdAddBean;
import com.calvivio.commom.net.bean.RechargeResultBean;
import com.calvivio.commom.net.bean.RespondOfferBean;
import com.calvivio.commom.net.bean.SendBizPwdBean;
import com.calvivio.commom.net.bean.SettingUpdateBean;
import com.calvivio.commom.net.bean.ShippingAddressListBean;
import com.calvivio.commom.net.bean.StaffServiceBean;
import com.calvivio.commom.net.bean.SysMsgOrNoticeBean;
import com.calvivio.commom.net.bean.SysNoticeBean;
import com.calvivio.commom.net.bean.TagBean;
import com.calvivio.commom.net.bean.Transfer2Bean;
import com.calvivio.commom.net.bean.UpdateAppBean;
import com.calvivio.commom.net.bean.UpdateAudiogramBean;
import com.calvivio.commom.net.bean.UploadFileBean;
import com.calvivio.commom.net.bean.UploadImageBean;
import com.calvivio.commom.net.bean.UserAgreementBean;
import com.calvivio.commom.net.bean.VerificationBean;
import com.calvivio.commom.net.bean.WalletTurnoverBean;
import com.calvivio.commom.net.bean.WarehouseListBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Paths are mixed: some start with "/" and some do not. Retrofit resolves a path with a leading
 * slash from the host root, and a bare path against the base URL's own path. With a base path of
 * /v1/, "api/user/add" becomes /v1/api/user/add, while "/api/user/deleteUser" becomes
 * /api/user/deleteUser. With a base URL that is just the host root, both forms reach the same
 * place. Check every path's prefix before moving the base address under a sub-path.
 */
public interface Api {
    /**
     * Parsed as AddBean rather than BaseResponse, so its caller reads a different response type
     * from the status-only user endpoints around it.
     */
    @POST("api/user/add")
    Call<AddBean> add(@Body RequestBody body);

    /**
     * The RequestBody is posted exactly as built, and Retrofit adds no fields. The caller
     * therefore has to encode every parameter the server expects into the body before making the
     * call.
     */
    @POST("api/user/binding")
    Call<BaseResponse> binding(@Body RequestBody body);

    /**
     * A bare path, unlike deleteUser just below. If the base URL ever carries a path, the two
     * delete endpoints will resolve under different prefixes.
     */
    @POST("api/user/deleteChildUser")
    Call<BaseResponse> deleteChildUser(@Body RequestBody body);

    /**
     * A root-relative path, so any path segment in the base URL is dropped when this request is
     * built.
     */
    @POST("/api/user/deleteUser")
    Call<BaseResponse> deleteUser(@Body RequestBody body);

    /**
     * Shares GetCodeBean with getSmsCodeByToken, so both code requests can be handled by the same
     * response handling.
     */
    @POST("api/user/getCode")
    Call<GetCodeBean> getCode(@Body RequestBody body);

    /**
     * Same response type as getCode; only the path and whatever the caller puts in the body
     * differ.
     */
    @POST("api/user/getSmsCodeByToken")
    Call<GetCodeBean> getSmsCodeByToken(@Body RequestBody body);

    /**
     * LoginTBean is the response type for six endpoints here: loadUserInfo, login, wxlogin,
     * zfblogin, update and bindPhonenumber. Changing that bean changes how all six are parsed.
     */
    @POST("api/user/loadUserInfo")
    Call<LoginTBean> loadUserInfo(@Body RequestBody body);

    /**
     * Not the same flow as signin and oneKeyLogin further down. Those post under /api/public and
     * are parsed as LoginBean, not LoginTBean.
     */
    @POST("api/user/login")
    Call<LoginTBean> login(@Body RequestBody body);

    @POST("/api/user/logout")
    Call<BaseResponse> logout(@Body RequestBody body);

    /**
     * Root-relative like the logout path above, and parsed into the same LoginTBean as login, so
     * the same success handling can serve this flow.
     */
    @POST("/api/userAuth/wxlogin")
    Call<LoginTBean> wxlogin(@Body RequestBody body);

    /**
     * Mirrors wxlogin: same /api/userAuth/ prefix, same root-relative form, same LoginTBean
     * result.
     */
    @POST("/api/userAuth/zfblogin")
    Call<LoginTBean> zfblogin(@Body RequestBody body);

    /**
     * Returns LoginTBean, the type login uses, instead of a bare BaseResponse.
     */
    @POST("api/user/update")
    Call<LoginTBean> update(@Body RequestBody body);

    /**
     * Has its own result type, QueryUsersByPUserIdAddBean, which no other endpoint here shares.
     */
    @POST("api/user/queryUsersByPUserId")
    Call<QueryUsersByPUserIdAddBean> queryUsersByPUserId(@Body RequestBody body);

    /**
     * This method owns the Java name queryList. The other ".../queryList" paths are bound to
     * callQueryList and userAgreementQueryList, because an interface cannot declare two methods
     * with the same name and parameter list.
     */
    @POST("api/area/queryList")
    Call<QueryListBean> queryList(@Body RequestBody body);

    /**
     * A sibling of queryList under api/area/, with its own QueryCodeListBean result.
     */
    @POST("api/area/queryCodeList")
    Call<QueryCodeListBean> queryCodeList(@Body RequestBody body);

    /**
     * The path ends in "query", as does complaint/query below; the Java names productQuery and
     * complaintQuery keep the two methods apart.
     */
    @POST("api/product/query")
    Call<ProductQueryBean> productQuery(@Body RequestBody body);

    /**
     * A bare path under api/user/, so it resolves under the base URL path like the user endpoints
     * above. Its result is again LoginTBean.
     */
    @POST("api/user/bindPhonenumber")
    Call<LoginTBean> bindPhonenumber(@Body RequestBody body);
    /**
     * Named callQueryList so it does not clash with the area queryList method, which has the same
     * parameter list.
     */
    @POST("api/call/queryList")
    Call<CallQueryListBean> callQueryList(@Body RequestBody body);
    /**
     * Distinct from queryDeviceInfo below. This path ends in lowercase "queryinfo" and is parsed
     * as DeviceQueryInfoBean, not QueryDeviceInfoBean. URL paths are case-sensitive, so the
     * spelling matters.
     */
    @POST("api/device/queryinfo")
    Call<DeviceQueryInfoBean> queryInfo(@Body RequestBody body);
    /**
     * The read half of the device history pair. historyUpdate posts to the neighbouring path with
     * its own HistoryUpdateBean result.
     */
    @POST("api/device/historyQuery")
    Call<HistoryQueryBean> historyQuery(@Body RequestBody body);
    /**
     * The write half of the history pair; its response is parsed as HistoryUpdateBean rather than
     * BaseResponse.
     */
    @POST("api/device/historyUpdate")
    Call<HistoryUpdateBean> historyUpdate(@Body RequestBody body);
    /**
     * Separate from queryInfo above despite the similar name; each has its own path and bean.
     */
    @POST("api/device/queryDeviceInfo")
    Call<QueryDeviceInfoBean> queryDeviceInfo(@Body RequestBody body);
    /**
     * The audiogram endpoints sit under api/user/, not api/device/, even though they are declared
     * among the device calls.
     */
    @POST("api/user/queryAudiogram")
    Call<QueryAudiogramBean> queryAudiogram(@Body RequestBody body);
    /**
     * Paired with queryAudiogram; its result type UpdateAudiogramBean is separate from the
     * query's.
     */
    @POST("api/user/updateAudiogram")
    Call<UpdateAudiogramBean> updateAudiogram(@Body RequestBody body);

    /**
     * Named userAgreementQueryList to avoid the queryList name clash described above.
     */
    @POST("api/userAgreement/queryList")
    Call<UserAgreementBean> userAgreementQueryList(@Body RequestBody body);

    /**
     * Only a BaseResponse comes back, so the caller gets a status and no payload. The separate
     * complaint feedback path is complaint/feedback.
     */
    @POST("api/problem/feedback")
    Call<BaseResponse> problemFeedback(@Body RequestBody body);

    /**
     * Loads settings as JSON under a bare path. The default-settings call below uses a
     * root-relative path, so the two can diverge if the base URL gains a path.
     */
    @POST("api/device/loadDeviceSettingsJson")
    Call<LoadDeviceSettingsJsonBean> loadDeviceSettingsJson(@Body RequestBody body);

    /**
     * Parsed as SettingUpdateBean, so the update returns a typed response instead of a plain
     * status.
     */
    @POST("api/device/settingUpdate")
    Call<SettingUpdateBean> settingUpdate(@Body RequestBody body);

    /**
     * Posts check data and reads back only a BaseResponse status.
     */
    @POST("api/device/saveDeviceCheckDatas")
    Call<BaseResponse> saveDeviceCheckDatas(@Body RequestBody body);

    /**
     * Bare path, unlike deleteComplaint. The bb_complaint_* endpoints under /api/enduser are a
     * separate set with their own beans.
     */
    @POST("api/complaint/query")
    Call<ComplaintQueryBean> complaintQuery(@Body RequestBody body);

    /**
     * A bare path like complaint/query; only a BaseResponse is returned.
     */
    @POST("api/complaint/feedback")
    Call<BaseResponse> complaintFeedback(@Body RequestBody body);

    /**
     * The only complaint call here with a leading slash, so it alone ignores a base URL path.
     */
    @POST("/api/complaint/delete")
    Call<BaseResponse> deleteComplaint(@Body RequestBody body);

    /**
     * Root-relative, unlike loadDeviceSettingsJson, and parsed into LoadDefaultDeviceSetDataBean.
     */
    @POST("/api/device/loadDefaultDeviceSetData")
    Call<LoadDefaultDeviceSetDataBean> loadDefaultDeviceSetData(@Body RequestBody body);

    /**
     * All four deviceDebug calls are root-relative. Adding a record returns only a BaseResponse
     * status.
     */
    @POST("/api/deviceDebug/addDeviceDebugRecord")
    Call<BaseResponse> addDeviceDebugRecord(@Body RequestBody body);

    /**
     * Parsed as DownDeviceDebugRecordDataBean, separate from the list bean used by
     * loadDeviceDebugRecordList.
     */
    @POST("/api/deviceDebug/downDeviceDebugRecordData")
    Call<DownDeviceDebugRecordDataBean> downDeviceDebugRecordData(@Body RequestBody body);

    /**
     * Returns the record list as DeviceDebugRecordBean; the data of a single record comes from
     * downDeviceDebugRecordData.
     */
    @POST("/api/deviceDebug/loadDeviceDebugRecordList")
    Call<DeviceDebugRecordBean> loadDeviceDebugRecordList(@Body RequestBody body);

    /**
     * The state query has its own QueryDeviceDebugStateBean result.
     */
    @POST("/api/deviceDebug/queryDeviceDebugState")
    Call<QueryDeviceDebugStateBean> queryDeviceDebugState(@Body RequestBody body);

    /**
     * One of two config calls under /api/common/. It returns QueryConfigByCodeBean, while the list
     * call returns ConfigListBean.
     */
    @POST("/api/common/queryConfigByCode")
    Call<QueryConfigByCodeBean> queryConfigByCode(@Body RequestBody body);

    /**
     * The list form of the config lookup, parsed as ConfigListBean.
     */
    @POST("/api/common/queryYadaoConfigList")
    Call<ConfigListBean> queryYadaoConfigList(@Body RequestBody body);


    /**
     * 交易市场登录
     *
     * @param body
     * @return
     */
    @POST("/api/public/bb_signinpwd")
    Call<LoginBean> signin(@Body RequestBody body);

    /**
     * 查询所有关闭的交易品
     *
     * @return
     */
    @POST("/api/public/path_list")
    Call<PathListBean> path_list(@Body RequestBody body);

    /**
     * 交易市场登出
     *
     * @return
     */
    @POST("/api/public/signout")
    Call<BaseResponse> signout();


    /**
     * 获取配置信息
     *
     * @param body
     * @return
     */
    @POST("/api/public/configs")
    Call<ConfigsBean> configs(@Body RequestBody body);

    /**
     * 获取当前信息
     *
     * @return
     */
    @POST("/api/public/cur")
    Call<CurBean> cur();

    /**
     * 握手
     *
     * @param body
     * @return
     */
    @POST("/api/public/handshake")
    Call<HandshakeBean> getHandshake(@Body RequestBody body);

    /**
     * 实名认证
     *
     * @return
     */
    @POST("/api/enduser/verification")
    Call<VerificationBean> verification(@Body RequestBody body);

    /**
     * 查询账户
     *
     * @param body
     * @return
     */
    @POST("/api/enduser/find_msg")
    Call<FindMsgBean> find_msg(@Body RequestBody body);

    /**
     * 创建账户
     *
     * @param body
     * @return
     */
    @POST("/api/enduser/add_contact")
    Call<BaseResponse> add_contact(@Body RequestBody body);

    /**
     * 查询账户
     *
     * @return
     */
    @POST("/api/enduser/acct_summary")
    Call<AccountUserBean> acct_summary();

    /**
     * 修改交易密码
     *
     * @param body
     * @return
     */
    @POST("/api/enduser/modifypaypwd")
    Call<ModifyPwdBean> modifypwd(@Body RequestBody body);

    /**
     * 一键登录
     *
     * @param body
     * @return
     */
    @POST("/api/public/one_key_login")
    Call<LoginBean> oneKeyLogin(@Body RequestBody body);


    /**
     * 开仓
     *
     * @param body
     * @return
     */
    @POST("/api/trade/marketopen")
    Call<BaseResponse> marketopen(@Body RequestBody body);

    /**
     * 开仓转让
     *
     * @param body
     * @return
     */
    @POST("/api/trade/derivativeopen")
    Call<BaseResponse> derivativeopen(@Body RequestBody body);


    /**
     * 查询常用联系人
     *
     * @return
     */
    @POST("/api/enduser/contacts")
    Call<ContactsBean> contacts();

    /**
     * 查询开仓时长
     *
     * @param body
     * @return
     */
    @POST("/api/trade/tickets_double_merge")
    Call<DoubleMergeBean> doubleMerge(@Body RequestBody body);


    /**
     * 国家（公共）列表
     *
     * @return
     */
    @POST("/api/public/country")
    Call<CountryBean> country();

    /**
     * 转账（交易）
     *
     * @param body
     * @return
     */
    @POST("/api/enduser/transfer")
    Call<Transfer2Bean> transfer(@Body RequestBody body);

    /**
     * 开仓转
     *
     * @param body
     * @return
     */
    @POST("/api/trade/acct")
    Call<BaseResponse> acct(@Body RequestBody body);


    /**
     * Status-only result: the caller sees success or failure through BaseResponse, with no order
     * data returned.
     */
    @POST("/api/trade/marketpending")
    Call<BaseResponse> marketpending(@Body RequestBody body);

    /**
     * Same shape as marketpending, but a different path under /api/trade/.
     */
    @POST("/api/trade/pending")
    Call<BaseResponse> pending(@Body RequestBody body);

    /**
     * 平仓
     *
     * @param body
     * @return
     */
    @POST("/api/trade/marketclose")
    Call<BaseResponse> marketclose(@Body RequestBody body);

    /**
     * 平仓 清空所有持仓
     *
     * @param body
     * @return
     */
    @POST("/api/trade/marketclose_batch")
    Call<BaseResponse> marketclose_batch(@Body RequestBody body);

    /**
     * 调整止盈金，止损额
     *
     * @param body
     * @return
     */
    @POST("/api/trade/modify")
    Call<BaseResponse> modify(@Body RequestBody body);

    /**
     * 取消买入订单
     *
     * @param body
     * @return
     */
    @POST("/api/trade/cancel")
    Call<BaseResponse> cancel(@Body RequestBody body);

    /**
     * 修改手机号
     *
     * @param body
     * @return
     */
    @POST("/api/enduser/modifymobilephoneno")
    Call<BaseResponse> modifyMobile(@Body RequestBody body);

    /**
     * 账户终止合约
     *
     * @param body
     * @return
     */
    @POST("/api/enduser/terminated")
    Call<BaseResponse> terminated(@Body RequestBody body);

    /**
     * 账户续费
     *
     * @param body
     * @return
     */
    @POST("/api/public/ins")
    Call<InsBean> ins(@Body RequestBody body);

    /**
     * 成员设置
     *
     * @param body
     * @return
     */
    @POST("/api/enduser/modifyenduser_social")
    Call<BaseResponse> setting(@Body RequestBody body);

    /*
     * 收货地址列表
     */
    @POST("/api/enduser/bb_address_list")
    Call<ShippingAddressListBean> shippingAddressList();

    /*
     * 新增收货地址
     */
    @POST("/api/enduser/bb_address_add")
    Call<BaseResponse> addShippingAddress(@Body RequestBody body);

    /*
     * 修改或删除收货地址
     */
    @POST("/api/enduser/bb_address_edit")
    Call<BaseResponse> editShippingAddress(@Body RequestBody body);

    /**
     * 验证账户登录密码
     *
     * @param body
     * @return
     */
    @POST("/api/enduser/useroracct_verifypwd")
    Call<BaseResponse> useroracct_verifypwd(@Body RequestBody body);

    /**
     * 买入转让方*
     * @param body
     * @return
     */
    @POST("/api/enduser/fcrinfo")
    Call<RechargeResultBean> fcrInfo(@Body RequestBody body);
    /*
     * 设置自选
     * @return
     */
    @POST("/api/enduser/toggle_bookmark")
    Call<BaseResponse> toggle_bookmark(@Body RequestBody body);
    /*
     * 自选列表
     * @return
     */
    @POST("/api/enduser/markpath_list")
    Call<OptionalBean> markPathList(@Body RequestBody body);
    /*
     * 添加或删除代码自选
     * @return
     */
    @POST("/api/enduser/addordel_markpath")
    Call<BaseResponse> addordel_markpath(@Body RequestBody body);

    /*
     * 交易推广-邀请合伙人开单，查看价格
     * @return
     */
    @POST("/api/public/agent_pricing")
    Call<InvitePartnerPriceBean> agentPricing(@Body RequestBody body);

    /**
     * 发送交易密码
     *
     * @return
     */
    @POST("/api/enduser/sendbizpwd")
    Call<SendBizPwdBean> sendbizpwd();


    /*
     * 账单列表
     * @return
     */
    @POST("/api/enduser/bb_moneyRecord")
    Call<MoneyRecordListBean> bbMoneyRecord(@Body RequestBody body);

    /*
     * 账户流水（开盒、兑换记录）
     */
    @POST("/api/enduser/bb_journals")
    Call<WalletTurnoverBean> journals(@Body RequestBody body);

    /**
     * 添加验证报名联系手机号的验证码*
     *
     * @param body
     * @return
     */
    @POST("/api/public/bb_sendsms")
    Call<BaseResponse> sendsms(@Body RequestBody body);

    /**
     * 向新旧手机号发送验证码
     *
     * @param body
     * @return
     */
    @POST("/api/enduser/bb_sendsmsnewold")
    Call<BaseResponse> sendsmsnewold(@Body RequestBody body);

    /**
     * 校验验证码
     *
     * @param body
     * @return
     */
    @POST("/api/public/vverificationcode")
    Call<BaseResponse> verificationCode(@Body RequestBody body);

    /**
     * 重置密码
     *
     * @param body
     * @return
     */
    @POST("/api/public/resetpwd")
    Call<BaseResponse> resetPwd(@Body RequestBody body);

    /**
     * 报名提交申请（vip）
     *
     * @param body
     * @return
     */
    @POST("/api/enduser/buy_partner")
    Call<BaseResponse> buyPartner(@Body RequestBody body);

    /*
     * 查询码表列表
     * @return
     */
    @POST("/api/enduser/codepath")
    Call<PathListBean> codepath(@Body RequestBody body);

    /*
     * 合伙人列表
     * @return
     */
    @POST("/api/enduser/bb_partner_list")
    Call<PartnerListBean> bbPartnerList(@Body RequestBody body);

    /*
     * 合伙人提现
     * @return
     */
    @POST("/api/enduser/bb_cashchange_apply")
    Call<RechargeResultBean> bbCashChangeApply(@Body RequestBody body);

    /*
     * 获取交易市场
     * @return
     */
    @POST("/api/public/biz")
    Call<BizBean> biz();

    /*
     * 获取最新交易市场
     * @return
     */
    @POST("/api/public/list_host")
    Call<HostListBean> getHostList(@Body RequestBody body);

    /*
     * 个人信息
     * @return
     */
    @POST("/api/enduser/bb_personalinformation")
    Call<ProfileBean> profile();

    /*
     * 获取支付渠道分类
     * @return
     */
    @POST("/api/public/paychannelcat")
    Call<PayChannelCatBean> paychannelcat();

    /**
     * 通知去中心化系统
     *
     * @param body
     * @return
     */
    @POST("/api/enduser/notify_blockchain")
    Call<BaseResponse> notifyBlockChain(@Body RequestBody body);

    /**
     * 审核转让信息
     *
     * @param body
     * @return
     */
    @POST("/api/enduser/transfer_examination")
    Call<FindTrueNameBean> examination(@Body RequestBody body);

    /*
     * 新闻资讯列表
     * @return
     */
    @POST("/api/public/list_news")
    Call<HomeNewsBean> newsList(@Body RequestBody body);

    /*
     * 交易日历列表
     * @return
     */
    @POST("/api/public/list_calendar")
    Call<HomeCalendarBean> calendarList(@Body RequestBody body);

    /**
     * 注册
     *
     * @param body
     * @return
     */
    @POST("/api/public/bb_signupverifycode")
    Call<BaseResponse> register(@Body RequestBody body);

    /**
     * 查询功能接口
     *
     * @param body
     * @return
     */
    @POST("/api/public/sysMsgOrNotice")
    Call<SysMsgOrNoticeBean> sysMsgOrNotice(@Body RequestBody body);

    @POST("/api/enduser/home_picture")
    Call<MarketBannerBean> getHomePicture();

    /*
     * 商城首页分类与导航
     */
    @POST("/api/enduser/mm_market")
    Call<MarketBean> getMarketData();

    /*
     * 获取首页系统公告
     *
     * @return
     */
    @POST("/api/enduser/home_sysnotice")
    Call<SysNoticeBean> getHomeSysNotice();

    /**
     * C2C报价列表
     *
     * @param body
     * @return
     */
    @POST("/api/public/otc_offer_list")
    Call<OfferListBean> otc_offer_list(@Body RequestBody body);

    /**
     * C2C用户提交表单
     *
     * @param body
     * @return
     */
    @POST("/api/otc/match_offer")
    Call<MatchOfferBean> match_offer(@Body RequestBody body);

    /**
     * C2C-购买
     *
     * @param body
     * @return
     */
    @POST("/api/otc/respond_offer")
    Call<RespondOfferBean> respond_offer(@Body RequestBody body);

    /**
     * 历史报价
     *
     * @param body
     * @return
     */
    @POST("/api/public/match_ins_list")
    Call<MatchListBean> matchInsList(@Body RequestBody body);

    @Multipart
    @POST("/api/common/uploadFile")
    Call<UploadFileBean> uploadFile(@Part MultipartBody.Part file);

    /**
     * Same multipart shape as uploadFile, but under /api/public and parsed as UploadImageBean. The
     * form field name is whatever the caller set when building the part.
     */
    @Multipart
    @POST("/api/public/upload_image")
    Call<UploadImageBean> upload_image(@Part MultipartBody.Part file);

    /*
     * 设置关注列表
     */
    @POST("/api/enduser/myfollow_set")
    Call<BaseResponse> setFollow(@Body RequestBody body);

    /*
     * 关注商品列表
     */
    @POST("/api/enduser/myfollow_sku")
    Call<CommodityListBean> getCollectList(@Body RequestBody body);

    /*
     * 获取柜台列表
     */
    @POST("/api/enduser/staffservice")
    Call<StaffServiceBean> staffservice();

    /*
     * 订单操作
     */
    @POST("/api/enduser/bb_orderoperation")
    Call<BaseResponse> orderOperation(@Body RequestBody body);

    /*
     * 获取状态描述
     */
    @POST("/api/enduser/bb_order_state")
    Call<OrderStateBean> orderState(@Body RequestBody body);

    /*
     * 提交订单
     */
    @POST("/api/enduser/bb_order_submit")
    Call<PlaceOrderBean> placeOrder(@Body RequestBody body);

    /*
     * 查询图片管理分类列表
     */
    @POST("/api/public/banners")
    Call<BannersBean> banners();

    /*
     * 查询商品列表
     */
    @POST("/api/enduser/mm_skumain_list")
    Call<CommodityListBean> getCommodityList(@Body RequestBody body);

    /*
     * 商品详情
     */
    @POST("/api/enduser/mm_skumain_detail")
    Call<CommodityDetailBean> getCommodityDetail(@Body RequestBody body);

    /*
     * 盲盒商品详情
     */
    @POST("/api/enduser/mm_blindbox_skumain_detail")
    Call<CommodityDetailBean> getBlindBoxDetail(@Body RequestBody body);

    /*
     * 申请退款
     */
    @POST("/api/enduser/bb_applyRefund")
    Call<BaseResponse> applyRefund(@Body RequestBody body);

    /*
     * 申请退货退款
     */
    @POST("/api/enduser/bb_salesReturn")
    Call<BaseResponse> applyReturnRefund(@Body RequestBody body);

    /*
     * 取消订单
     */
    @POST("/api/enduser/bb_orderCancel")
    Call<BaseResponse> cancelOrder(@Body RequestBody body);

    /*
     * 修改未发货订单的收货地址
     */
    @POST("/api/enduser/bb_order_address")
    Call<BaseResponse> reviseAddress(@Body RequestBody body);

    /*
     * 订单列表
     */
    @POST("/api/enduser/bb_orderlist")
    Call<OrderListBean> orderList(@Body RequestBody body);

    /*
     * 售后订单列表
     */
    @POST("/api/enduser/bb_orderAfterList")
    Call<OrderListBean> orderAfterList(@Body RequestBody body);

    /*
     * 订单列表详情
     */
    @POST("/api/enduser/bb_orderlist_detail")
    Call<OrderDetailBean> orderDetail(@Body RequestBody body);

    /*
     * 申请投诉
     */
    @POST("/api/enduser/bb_complaint_add")
    Call<BaseResponse> complaintAdd(@Body RequestBody body);

    /*
     * 我的投诉列表
     */
    @POST("/api/enduser/bb_complaint_list")
    Call<ComplaintsBean> complaintList(@Body RequestBody body);

    /*
     * 我的投诉详情
     */
    @POST("/api/enduser/bb_complaint_detail")
    Call<ComplaintsDetailBean> complaintDetail(@Body RequestBody body);

    /*
     * 扭蛋盲盒 列表
     */
    @POST("/api/enduser/mm_blindbox_list")
    Call<BoxListBean> boxList(@Body RequestBody body);

    /*
     * 扭蛋盲盒 详情
     */
    @POST("/api/enduser/mm_blindbox_detail")
    Call<BoxDetailBean> boxDetail(@Body RequestBody body);

    /*
     * 扭蛋盲盒 抽取结果
     */
    @POST("/api/enduser/mm_blindbox_draw")
    Call<BoxOpenResultBean> boxOpenResult(@Body RequestBody body);

    /*
     * 仓库补货
     */
    @POST("/api/enduser/bb_warehouseReplacement")
    Call<BaseResponse> warehouseReplacement(@Body RequestBody body);

    /*
     * 仓库提货
     */
    @POST("/api/enduser/bb_warehouseExtract")
    Call<BaseResponse> warehouseExtract(@Body RequestBody body);

    /*
     * 我的现有仓库盲盒列表
     */
    @POST("/api/enduser/bb_warehouseBlindBox_list")
    Call<WarehouseListBean> warehouseList(@Body RequestBody body);

    /*
     * 领取优惠券
     */
    @POST("/api/enduser/bb_coupons_add")
    Call<BaseResponse> couponAdd(@Body RequestBody body);

    /*
     * 我的优惠券列表
     */
    @POST("/api/enduser/bb_coupons_list")
    Call<CouponBean> couponsList(@Body RequestBody body);

    /*
     * 平台优惠券列表
     */
    @POST("/api/enduser/bb_platform_coupons_list")
    Call<PlatformCouponBean> platformCouponsList(@Body RequestBody body);

    /*
     * 发布动态
     */
    @POST("/api/enduser/bb_dynamic_add")
    Call<BaseResponse> dynamicAdd(@Body RequestBody body);

    /*
     * 删除动态
     */
    @POST("/api/enduser/bb_dynamic_del")
    Call<BaseResponse> dynamicDel(@Body RequestBody body);

    /*
     * 动态点赞
     */
    @POST("/api/enduser/bb_dynamic_givelike")
    Call<GiveLikeBean> dynamicGiveLike(@Body RequestBody body);

    /*
     * 动态列表
     */
    @POST("/api/enduser/bb_dynamic_list")
    Call<DynamicListBean> dynamicList(@Body RequestBody body);

    /*
     * 个人动态列表
     */
    @POST("/api/enduser/bb_dynamic_personal_list")
    Call<DynamicListBean> dynamicPersonalList(@Body RequestBody body);

    /*
     * 动态设置
     */
    @POST("/api/enduser/bb_dynamic_set")
    Call<BaseResponse> dynamicSet(@Body RequestBody body);

    /*
     * 动态标签
     */
    @POST("/api/enduser/bb_dynamic_tag")
    Call<TagBean> dynamicTag(@Body RequestBody body);

    /**
     * 删除用户账户
     *
     * @param body
     * @return
     */
    @POST("/api/enduser/delete_demoac")
    Call<BaseResponse> deleteDemoac(@Body RequestBody body);

    /**
     * 获取盲盒首页Banner
     *
     * @param
     * @return
     */
    @POST("/api/public/appindex")
    Call<HomeBannerBean> appIndex(@Body RequestBody body);

    /**
     * app升级接口
     *
     * @param
     * @return
     */
    @POST("/api/public/appver")
    Call<UpdateAppBean> appver(@Body RequestBody body);

}
