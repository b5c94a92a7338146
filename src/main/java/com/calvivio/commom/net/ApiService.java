/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to one POST path and
 * names the type that the reply body is parsed into. Retrofit builds the implementation at runtime
 * from these annotations, and HttpManager.getApi() returns one built by RetrofitManager. Callers
 * build each RequestBody themselves, so they choose its encoding and content type, and they
 * subscribe to the returned Observable to send the call. That return type needs an RxJava call
 * adapter on the Retrofit that creates this interface. Paths fall under four groups: /api/enduser,
 * /api/otc, /api/public and /api/trade.
 */
package com.calvivio.commom.net;

import com.calvivio.commom.net.bean.BaseResponse;
import com.calvivio.commom.net.bean.CancelOfferBean;
import com.calvivio.commom.net.bean.CancelResponseBean;
import com.calvivio.commom.net.bean.CashOutInBean;
import com.calvivio.commom.net.bean.CheckResponseBean;
import com.calvivio.commom.net.bean.CoinTicketsBean;
import com.calvivio.commom.net.bean.ContactsBean;
import com.calvivio.commom.net.bean.CreateGroupBean;
import com.calvivio.commom.net.bean.CreateOfferBean;
import com.calvivio.commom.net.bean.CurBean;
import com.calvivio.commom.net.bean.EnduserListBean;
import com.calvivio.commom.net.bean.EnduserinfoBean;
import com.calvivio.commom.net.bean.ErrorBean;
import com.calvivio.commom.net.bean.FindMsgBean;
import com.calvivio.commom.net.bean.GetAccountInfoBean;
import com.calvivio.commom.net.bean.GroupDetailBean;
import com.calvivio.commom.net.bean.HistorytransfererBean;
import com.calvivio.commom.net.bean.InviteGroupBean;
import com.calvivio.commom.net.bean.ListAppliesBean;
import com.calvivio.commom.net.bean.ListContactsBean;
import com.calvivio.commom.net.bean.LoadResponsesBean;
import com.calvivio.commom.net.bean.ModifyEnduserBean;
import com.calvivio.commom.net.bean.ModifyOfferBean;
import com.calvivio.commom.net.bean.OwnOfferListBean;
import com.calvivio.commom.net.bean.ProceedBean;
import com.calvivio.commom.net.bean.ProfileBean;
import com.calvivio.commom.net.bean.RebindTelOrMailBean;
import com.calvivio.commom.net.bean.ResetPwdBean;
import com.calvivio.commom.net.bean.RespondOfferBean;
import com.calvivio.commom.net.bean.SendChatBean;
import com.calvivio.commom.net.bean.SetPaymentBean;
import com.calvivio.commom.net.bean.SignUpBean;
import com.calvivio.commom.net.bean.Transfer2Bean;
import com.calvivio.commom.net.bean.TransferDetailBean;
import com.calvivio.commom.net.bean.UnreadNewsBean;
import com.calvivio.commom.net.bean.UpdateNoticeBean;
import com.calvivio.commom.net.bean.UploadImageBean;
import com.calvivio.commom.net.bean.UrgeBean;
import com.calvivio.commom.net.bean.VericodeBean;
import com.calvivio.commom.net.bean.VerificationBean;
import com.calvivio.commom.net.bean.WithdrawAddressBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * api地址接口
 */

public interface ApiService {

    /**
     * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path segments the base URL has. For example, a base URL ending in /v1/ still posts
     * here to /api/enduser/applycontact, without the /v1 segment. With BaseResponse as the result
     * type, only the fields BaseResponse itself declares are read from the reply. The same holds
     * for every other endpoint typed BaseResponse.
     */
    @POST("/api/enduser/applycontact")
    Observable<BaseResponse> applycontact(@Body RequestBody body);

    /**
     * Each offer endpoint under /api/otc gets its own result type. For some, such as
     * CancelOfferBean and CancelResponseBean, that type adds nothing to BaseResponse.
     */
    @POST("/api/otc/cancel_offer")
    Observable<CancelOfferBean> cancel_offer(@Body RequestBody body);

    @POST("/api/otc/cancel_response")
    Observable<CancelResponseBean> cancel_response(@Body RequestBody body);

    @POST("/api/trade/cashinoutlist")
    Observable<CashOutInBean> cashinoutlist(@Body RequestBody body);

    @POST("/api/otc/check_response")
    Observable<CheckResponseBean> check_response(@Body RequestBody body);

    @POST("/api/enduser/contacts")
    Observable<ContactsBean> contacts();

    @POST("/api/enduser/create_group")
    Observable<CreateGroupBean> create_group(@Body RequestBody body);

    @POST("/api/otc/create_offer")
    Observable<CreateOfferBean> create_offer(@Body RequestBody body);

    @POST("/api/public/cur")
    Observable<CurBean> cur();

    @POST("/api/enduser/del_msg")
    Observable<BaseResponse> del_msg(@Body RequestBody body);

    @POST("/api/enduser/deletenotice")
    Observable<BaseResponse> deletenotice(@Body RequestBody body);

    @POST("/api/enduser/enduser_list")
    Observable<EnduserListBean> enduser_list(@Body RequestBody body);


    @POST("/api/enduser/enduserinfo_chat")
    Observable<EnduserinfoBean> enduserinfo_chat(@Body RequestBody body);

    @POST("/api/public/error")
    Observable<ErrorBean> error();

    @POST("/api/enduser/find_msg")
    Observable<FindMsgBean> find_msg(@Body RequestBody body);

    @POST("/api/public/getaccountinfo")
    Observable<GetAccountInfoBean> getaccountinfo(@Body RequestBody body);

    /**
     * The method name is shorter than the path, which ends in getnewmsgornotice. Trace a request
     * by its path, not by the method name.
     */
    @POST("/api/enduser/getnewmsgornotice")
    Observable<UnreadNewsBean> getnewmsgornot(@Body RequestBody body);

    @POST("/api/enduser/groupdetail")
    Observable<GroupDetailBean> groupdetail(@Body RequestBody body);

    @POST("/api/enduser/historytransferer")
    Observable<HistorytransfererBean> historytransferer();

    @POST("/api/enduser/invite_group")
    Observable<InviteGroupBean> invite_group(@Body RequestBody body);

    @POST("/api/enduser/list_applies")
    Observable<ListAppliesBean> list_applies(@Body RequestBody body);

    @POST("/api/enduser/list_contacts")
    Observable<ListContactsBean> list_contacts(@Body RequestBody body);

    @POST("/api/otc/load_responses")
    Observable<LoadResponsesBean> load_responses(@Body RequestBody body);

    /**
     * mail_vericode and tel_vericode share VericodeBean. A field added to that bean for one of
     * them also appears on the other's result, left empty unless that reply carries it.
     */
    @POST("/api/public/mail_vericode")
    Observable<VericodeBean> mail_vericode(@Body RequestBody body);

    @POST("/api/enduser/mkreadnotic")
    Observable<BaseResponse> mkreadnotic(@Body RequestBody body);

    @POST("/api/otc/modify_offer")
    Observable<ModifyOfferBean> modify_offer(@Body RequestBody body);

    @POST("/api/enduser/modifyenduser")
    Observable<ModifyEnduserBean> modifyenduser(@Body RequestBody body);

    /**
     * Forwarding parses its reply as SendChatBean rather than a type of its own.
     */
    @POST("/api/enduser/msgforward")
    Observable<SendChatBean> msgforward(@Body RequestBody body);

    @POST("/api/otc/own_offer_list")
    Observable<OwnOfferListBean> own_offer_list(@Body RequestBody body);

    @POST("/api/otc/proceed")
    Observable<ProceedBean> proceed(@Body RequestBody body);

    @POST("/api/enduser/profile")
    Observable<ProfileBean> profile();

    @POST("/api/enduser/rebindtelormail")
    Observable<RebindTelOrMailBean> rebindtelormail(@Body RequestBody body);

    @POST("/api/enduser/remove_groupmember")
    Observable<BaseResponse> remove_groupmember(@Body RequestBody body);

    @POST("/api/public/resetpwd")
    Observable<ResetPwdBean> resetpwd(@Body RequestBody body);

    @POST("/api/otc/respond_offer")
    Observable<RespondOfferBean> respond_offer(@Body RequestBody body);

    @POST("/api/enduser/send_groupnotice")
    Observable<BaseResponse> send_groupnotice(@Body RequestBody body);

    @POST("/api/enduser/set_group")
    Observable<BaseResponse> set_group(@Body RequestBody body);

    @POST("/api/enduser/set_payment")
    Observable<SetPaymentBean> set_payment(@Body RequestBody body);

    @POST("/api/public/signout")
    Observable<BaseResponse> signout();

    @POST("/api/public/signup")
    Observable<SignUpBean> signup(@Body RequestBody body);

    @POST("/api/public/tel_vericode")
    Observable<VericodeBean> tel_vericode(@Body RequestBody body);

    @POST("/api/trade/tickets")
    Observable<CoinTicketsBean> tickets(@Body RequestBody body);

    @POST("/api/enduser/transfer")
    Observable<Transfer2Bean> transfer(@Body RequestBody body);

    @POST("/api/enduser/transfer_detail")
    Observable<TransferDetailBean> transfer_detail(@Body RequestBody body);

    @POST("/api/enduser/uncontact")
    Observable<BaseResponse> uncontact(@Body RequestBody body);

    /**
     * updatenotice and viewnotice both parse into UpdateNoticeBean, so any change to that bean
     * affects both calls.
     */
    @POST("/api/enduser/updatenotice")
    Observable<UpdateNoticeBean> updatenotice(@Body RequestBody body);

    @Multipart
    @POST("/api/public/upload_image")
    Observable<UploadImageBean> upload_image(@Part MultipartBody.Part file);

    @POST("/api/otc/urge")
    Observable<UrgeBean> urge(@Body RequestBody body);

    @POST("/api/enduser/verification")
    Observable<VerificationBean> verification(@Body RequestBody body);

    @POST("/api/enduser/viewnotice")
    Observable<UpdateNoticeBean> viewnotice(@Body RequestBody body);

    /**
     * The method is named withdraw but posts to cash_apply. withdrawaddress below is a separate
     * endpoint.
     */
    @POST("/api/enduser/cash_apply")
    Observable<BaseResponse> withdraw(@Body RequestBody body);

    @POST("/api/enduser/withdrawaddress")
    Observable<WithdrawAddressBean> withdrawaddress(@Body RequestBody body);
}
