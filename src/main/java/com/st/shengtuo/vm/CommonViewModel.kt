/*
 * Wraps server calls made on behalf of a BaseActivity. Each method builds a request (a form body
 * through postBody, or one multipart part), calls the matching HttpManager API, chains
 * RxjavaHelper transformers and subscribes a BaseObserver whose overrides forward the outcome to
 * optional caller callbacks. Most calls are tied to the activity lifecycle through RxLifecycle, so
 * a response arriving after that event is dropped. The profile result is written through
 * UserManager, and error codes are cached in Hawk under the key "error". The class declares no
 * fields of its own.
 */
package com.st.shengtuo.vm

import androidx.lifecycle.ViewModel
import com.orhanobut.hawk.Hawk
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.HttpManager
import com.calvivio.commom.net.bean.ErrorBean
import com.calvivio.commom.net.bean.ModifyEnduserBean
import com.calvivio.commom.net.bean.ProfileBean
import com.calvivio.commom.net.bean.RebindTelOrMailBean
import com.calvivio.commom.net.bean.SetPaymentBean
import com.calvivio.commom.net.bean.UploadImageBean
import com.calvivio.commom.net.bean.VericodeBean
import com.st.shengtuo.common.BaseObserver
import com.st.shengtuo.common.RxjavaHelper
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.trello.rxlifecycle2.android.ActivityEvent
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CommonViewModel  : ViewModel() {

    /**
     * 获取用户信息
     */
    fun profile(context: BaseActivity,
                isShowDialog: Boolean = false,
                function : ((Throwable) -> Unit)? = null,
                block: ((ProfileBean)->Unit)? = null) {
        // This is the only method that passes isShowDialog to loadNet; the others use loadNet's
        // default for that argument. Binding to PAUSE disposes the subscription as soon as the
        // activity pauses, so neither block nor function runs if the user leaves before the reply
        // arrives.
        HttpManager.getApi().profile()
            .compose(RxjavaHelper.loadNet(context,isShowDialog))
            .compose(context.bindUntilEvent(ActivityEvent.PAUSE))
            .subscribe(object : BaseObserver<ProfileBean>(){
                override fun handleData(response: ProfileBean) {
                    // The profile is stored before block runs, so the store is updated even when
                    // the caller passes no block.
                    UserManager.saveUserAllInfo(response)
                    block?.invoke(response)
                }

                // The throwable goes to the optional function, and the method then returns true to
                // BaseObserver. What true means is decided by BaseObserver, and it differs from
                // the false returned by the handleFail overrides below.
                override fun handleError(e: Throwable): Boolean {
                    function?.invoke(e)
                    return true
                }
            })
    }

    /**
     * 手机验证码
     */
    fun tel_vericode(context: BaseActivity,
                     tel:String,
                     country:String?,
                     noticemessage:String = "Vericode",
                     action:String? = null,
                     block: (()->Unit)? = null,
                     block2: (()->Unit)? = null){
        // Country is put even when it is null. Action is added only when it is non-null, so the
        // key is omitted rather than sent empty. For example, with action = null the body carries
        // only tel, country and noticemessage.
        val body = postBody {
            put("tel",tel)
            put("country",country)
            put("noticemessage",noticemessage)
            action?.let { al ->
                put("action",al)
            }
        }
        HttpManager.getApi().tel_vericode(body)
            .compose(RxjavaHelper.loadNet(context))
            .compose(context.bindUntilEvent(ActivityEvent.STOP))
            .subscribe(object : BaseObserver<VericodeBean>(){
                // The response content is not read; block only signals success.
                override fun handleData(response: VericodeBean) {
                    block?.invoke()
                }

                // Block2 runs when BaseObserver reports a failed response. Returning false hands
                // the decision on further failure handling back to BaseObserver.
                override fun handleFail(response: VericodeBean): Boolean {
                    block2?.invoke()
                    return false
                }
            })
    }

    /**
     * 邮箱验证码
     */
    fun mail_vericode(context: BaseActivity,
                     mail:String,
                     noticemessage:String = "Vericode",
                     action:String? = null,
                     block: (()->Unit)? = null,
                      block2: (()->Unit)? = null
    ){
        // This is the same flow as tel_vericode, but keyed by mail, with no country, and with
        // action again left out when it is null.
        val body = postBody {
            put("mail",mail)
            put("noticemessage",noticemessage)
            action?.let { al ->
                put("action",al)
            }
        }
        HttpManager.getApi().mail_vericode(body)
            .compose(RxjavaHelper.loadNet(context))
            .compose(context.bindUntilEvent(ActivityEvent.STOP))
            .subscribe(object : BaseObserver<VericodeBean>(){
                override fun handleData(response: VericodeBean) {
                    block?.invoke()
                }

                override fun handleFail(response: VericodeBean): Boolean {
                    block2?.invoke()
                    return false
                }
            })
    }

    /**
     * Every parameter defaults to "", so all seven keys are always sent, even when they are empty;
     * null is passed through only if the caller supplies it explicitly. The body has the same
     * shape as in rebindtelormail, and only the endpoint and the response type differ.
     */
    fun modifyenduser(context: BaseActivity,
                      country:String? = "",
                      oldtel:String? ="",
                      oldmail:String? ="",
                      oldvericode:String? ="",
                      tel:String? ="",
                      mail:String? ="",
                      vericode:String? ="",
                      block: (()->Unit)? = null,
                      block2: (()->Unit)? = null
    ){
        val body = postBody {
            put("country",country)
            put("oldtel",oldtel)
            put("oldmail",oldmail)
            put("oldvericode",oldvericode)
            put("tel",tel)
            put("mail",mail)
            put("vericode",vericode)
        }

        HttpManager.getApi().modifyenduser(body)
            .compose(RxjavaHelper.loadNet(context))
            .compose(context.bindUntilEvent(ActivityEvent.STOP))
            .subscribe(object : BaseObserver<ModifyEnduserBean>(){
                // The result is reduced to a plain success signal; the ModifyEnduserBean fields
                // are not forwarded.
                override fun handleData(response: ModifyEnduserBean) {
                    block?.invoke()
                }

                override fun handleFail(response: ModifyEnduserBean): Boolean {
                    block2?.invoke()
                    return false
                }

            })


    }

    /**
     * All eight keys are always sent and default to "", so a caller that fills only some fields
     * still posts the rest as empty strings.
     */
    fun setPayment(context: BaseActivity,
                      id:String? = "",
                      biz:String? = "",
                      name:String? ="",
                      acctno:String? ="",
                      bank:String? ="",
                      branch:String? ="",
                      qrcode:String? ="",
                      desc:String? ="",
                      block: (()->Unit)? = null,
                      block2: (()->Unit)? = null
    ){
        val body = postBody {
            put("id",id)
            put("biz",biz)
            put("name",name)
            put("acctno",acctno)
            put("bank",bank)
            put("branch",branch)
            put("qrcode",qrcode)
            put("desc",desc)
        }

        HttpManager.getApi().set_payment(body)
            .compose(RxjavaHelper.loadNet(context))
            .compose(context.bindUntilEvent(ActivityEvent.STOP))
            .subscribe(object : BaseObserver<SetPaymentBean>(){
                override fun handleData(response: SetPaymentBean) {
                    block?.invoke()
                }

                override fun handleFail(response: SetPaymentBean): Boolean {
                    block2?.invoke()
                    return false
                }

            })
    }

    /**
     * This method builds the same seven-key body as modifyenduser and has the same success and
     * failure callbacks, but posts it to the rebindtelormail endpoint.
     */
    fun rebindtelormail(context: BaseActivity,
                      country:String? = "",
                      oldtel:String? ="",
                      oldmail:String? ="",
                      oldvericode:String? ="",
                      tel:String? ="",
                      mail:String? ="",
                      vericode:String? ="",
                      block: (()->Unit)? = null,
                      block2: (()->Unit)? = null
    ){
        val body = postBody {
            put("country",country)
            put("oldtel",oldtel)
            put("oldmail",oldmail)
            put("oldvericode",oldvericode)
            put("tel",tel)
            put("mail",mail)
            put("vericode",vericode)
        }

        HttpManager.getApi().rebindtelormail(body)
            .compose(RxjavaHelper.loadNet(context))
            .compose(context.bindUntilEvent(ActivityEvent.STOP))
            .subscribe(object : BaseObserver<RebindTelOrMailBean>(){
                override fun handleData(response: RebindTelOrMailBean) {
                    block?.invoke()
                }

                override fun handleFail(response: RebindTelOrMailBean): Boolean {
                    block2?.invoke()
                    return false
                }

            })
    }

    /**
     * 获取错误码
     */
    fun error(isForceUpdate:Boolean=false,
              block: ((List<ErrorBean.ListBean>)->Unit)? = null) {
        // When nothing is stored under "error", Hawk returns null, and that is what lets the
        // branch below fall through to the network call.
        val all = Hawk.get<List<ErrorBean.ListBean>>("error")
        // With a cached list and isForceUpdate = false, block receives the cached list at once and
        // no request is made. With isForceUpdate = true, the server is queried even if a cache
        // exists, and the cache is then overwritten.
        if (all != null && !isForceUpdate){
            block?.invoke(all)
            return
        }
        // This call uses ioMain instead of loadNet and takes no activity, so no lifecycle binding
        // is applied and the request is not tied to any screen. No failure override is given, so
        // callers get no callback on error.
        HttpManager.getApi().error()
            .compose(RxjavaHelper.ioMain())
            .subscribe(object : BaseObserver<ErrorBean>(){
                override fun handleData(response: ErrorBean) {
                    // The cache is refreshed before the callback runs, so later calls without
                    // force update see this list.
                    Hawk.put("error",response.list)
                    block?.invoke(response.list)
                }

            })
    }



    fun uploadImage(context:BaseActivity,file: File?=null,block: (UploadImageBean)->Unit){
        // The media type is always image/jpeg, whatever the file's real format or extension.
        val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        // MultipartBody.Part  和后端约定好Key，这里的partName是用file
        val body: MultipartBody.Part = MultipartBody.Part.createFormData("file", file!!.name, requestFile)



        // Only success is forwarded to block, and no failure callback is offered. The subscription
        // is dropped when the activity stops.
        HttpManager.getApi().upload_image(body)
            .compose(RxjavaHelper.loadNet(context))
            .compose(context.bindUntilEvent(ActivityEvent.STOP))
            .subscribe(object : BaseObserver<UploadImageBean>(){
                override fun handleData(response: UploadImageBean) {
                    block.invoke(response)
                }
            })
    }

}
