/*
 * Wraps the posting of application events onto the default EventBus in one-line senders. Each
 * method builds one event or bean object from its arguments and posts it, and every subscriber
 * registered for that class receives it. Methods using post reach only subscribers registered at
 * that moment. Those using postSticky also keep the latest instance of that class on the bus, so a
 * screen that registers later still gets it. No state lives here; a later sticky post of a class
 * replaces the kept one.
 */
package com.st.shengtuo.common

import com.calvivio.commom.event.AddAccountEvent
import com.calvivio.commom.event.AddCoinAddressEvent
import com.calvivio.commom.event.AuthCodeEvent
import com.calvivio.commom.event.ChatTransferEvent
import com.calvivio.commom.event.CreateGroupChatEvent
import com.calvivio.commom.event.DbEvent
import com.calvivio.commom.event.DecEvent
import com.calvivio.commom.event.DeleteMsgEvent
import com.calvivio.commom.event.DisposeEvent
import com.calvivio.commom.event.HideShowEvent
import com.calvivio.commom.event.LongCurEvent
import com.calvivio.commom.event.MainPageEvent
import com.calvivio.commom.event.ModifyGroupEvent
import com.calvivio.commom.event.NetCompleteEvent
import com.calvivio.commom.event.NetErrorEvent
import com.calvivio.commom.event.NotifyCoinEvent
import com.calvivio.commom.event.NotifyInsEvent
import com.calvivio.commom.event.NotifyOptionEvent
import com.calvivio.commom.event.NotifyOptionalEvent
import com.calvivio.commom.event.OpenOrCloseEvent
import com.calvivio.commom.event.OrderCoinEvent
import com.calvivio.commom.event.OrderContactEvent
import com.calvivio.commom.event.OrderOptionEvent
import com.calvivio.commom.event.OrderPageEvent
import com.calvivio.commom.event.RefreshOrderEvent
import com.calvivio.commom.event.RefreshTradeEvent
import com.calvivio.commom.event.SelectCoinEvent
import com.calvivio.commom.event.TradeInsEvent
import com.calvivio.commom.event.UpdateAccountEvent
import com.calvivio.commom.event.UpdateForwardEvent
import com.calvivio.commom.event.UpdateGroupEvent
import com.calvivio.commom.event.UpdateInsCodeEvent
import com.calvivio.commom.event.UserInfoEvent
import com.calvivio.commom.net.bean.AccountUserBean
import com.calvivio.commom.net.bean.OwnOfferListBean
import com.calvivio.commom.net.bean.UpdateAccountDateBean
import com.calvivio.commom.net.bean.UpdateAddressDataBean
import com.calvivio.commom.net.bean.UpdateCoinDateBean
import com.calvivio.commom.net.bean.UpdateDateBean
import com.calvivio.commom.net.bean.UpdateOptionDateBean
import com.calvivio.commom.net.bean.UpdateUserDataBean
import com.calvivio.commom.net.bean.ViewChatBean
import org.greenrobot.eventbus.EventBus

/**
 * Serves only as a holder for its companion, whose functions are called as EventBusHelper.sendX
 * from Kotlin.
 */
class EventBusHelper {
    companion object {
        @JvmStatic
        fun sendDisposeEvent() {
            EventBus.getDefault().post(DisposeEvent())
        }
        @JvmStatic
        fun sendHideShowEvent(isShow:Boolean) {
            EventBus.getDefault().post(HideShowEvent(isShow))
        }
        @JvmStatic
        fun sendNetCompleteEvent() {
            EventBus.getDefault().post(NetCompleteEvent())
        }

        /**
         * Sticky, so that a view registering after the network state changed still learns whether
         * the last report was an error.
         */
        @JvmStatic
        fun sendNetErrorEvent(netError: Boolean) {
            EventBus.getDefault().postSticky(NetErrorEvent(netError))
        }

        fun sendDelMsgEvent() {
            val event = DeleteMsgEvent()
            EventBus.getDefault().post(event)
        }

        /**
         * A null code posts RefreshOrderEvent with no argument; otherwise the code is passed. The
         * elvis branch runs only for null, since let returns the Unit from post, which is never
         * null.
         */
        fun sendRefreshOrderEvent(code: String? = null) {
            code?.let {
                EventBus.getDefault().post(RefreshOrderEvent(it))
            } ?: EventBus.getDefault().post(RefreshOrderEvent())
        }

        fun sendRefreshTradeEvent() {
            EventBus.getDefault().post(RefreshTradeEvent())
        }

        fun sendTransferEvent(transferInfo: String, desc: String, jnlID: String) {
            val event = ChatTransferEvent(transferInfo, desc, jnlID)
            EventBus.getDefault().post(event)
        }

        fun sendCreateGroupEvent() {
            EventBus.getDefault().post(CreateGroupChatEvent())
        }

        fun sendModifyGroupEvent(name: String) {
            EventBus.getDefault().post(ModifyGroupEvent(name))
        }

        fun sendMainPageEvent(page: Int) {
            EventBus.getDefault().post(MainPageEvent(page))
        }

        fun sendAddAccountEvent() {
            EventBus.getDefault().post(AddAccountEvent())
        }

        /**
         * Sticky with no payload: the kept SelectCoinEvent itself is the signal, so a subscriber
         * registering later still sees it.
         */
        fun sendSelectCoin() {
            EventBus.getDefault().postSticky(SelectCoinEvent())
        }

        fun sendAddCoinAddressEvent() {
            EventBus.getDefault().post(AddCoinAddressEvent())
        }

        fun sendUpdateGroupEvent() {
            EventBus.getDefault().post(UpdateGroupEvent())
        }

        fun sendUpdateForwardEvent(msg: ViewChatBean.ListBean) {
            EventBus.getDefault().post(UpdateForwardEvent(msg))
        }

        /**
         * Keeps the trade account as a sticky event, so a screen opened after this call can still
         * read the latest account.
         */
        fun sendUpdateAccount(msg: AccountUserBean.TradeacctBean) {
            EventBus.getDefault().postSticky(UpdateAccountEvent(msg))
        }

        fun sendTradeIns(Code: String) {
            EventBus.getDefault().post(TradeInsEvent(Code))
        }

        /**
         * Page, order index and padding flag travel together in one sticky event; a later call
         * replaces them as a whole.
         */
        fun sendOrderPage(page: Int, orderIndex: Int, padding: Boolean) {
            EventBus.getDefault().postSticky(OrderPageEvent(page, orderIndex, padding))
        }

        fun sendNotifyIns() {
            EventBus.getDefault().post(NotifyInsEvent())
        }

        fun sendNotifyOptional() {
            EventBus.getDefault().post(NotifyOptionalEvent())
        }

        fun sendNotifyCoin() {
            EventBus.getDefault().post(NotifyCoinEvent())
        }

        fun sendNotifyOption() {
            EventBus.getDefault().post(NotifyOptionEvent())
        }

        fun sendOrderContact() {
            EventBus.getDefault().postSticky(OrderContactEvent())
        }

        fun sendOrderCoin() {
            EventBus.getDefault().postSticky(OrderCoinEvent())
        }

        fun sendOptionCoin() {
            EventBus.getDefault().postSticky(OrderOptionEvent())
        }

        fun sendOpenOrClose() {
            EventBus.getDefault().post(OpenOrCloseEvent())
        }

        fun sendUpdateInsCode() {
            EventBus.getDefault().postSticky(UpdateInsCodeEvent())
        }

        /**
         * dec is kept sticky, so the most recent value is handed to each subscriber that registers
         * afterwards.
         */
        fun sendDec(dec: Int) {
            EventBus.getDefault().postSticky(DecEvent(dec))
        }

        fun sendLongCur(ownOfferListBean: OwnOfferListBean) {
            EventBus.getDefault().post(LongCurEvent(ownOfferListBean))
        }

        /**
         * The next four post bean objects rather than event classes, all sticky, so subscribers
         * match on the UpdateDateBean, UpdateAccountDateBean, UpdateCoinDateBean and
         * UpdateOptionDateBean types.
         */
        fun sendUpdateDate() {
            EventBus.getDefault().postSticky(UpdateDateBean())
        }

        fun sendAccountDate() {
            EventBus.getDefault().postSticky(UpdateAccountDateBean())
        }

        fun sendCoinDate() {
            EventBus.getDefault().postSticky(UpdateCoinDateBean())
        }

        fun sendOptionDate() {
            EventBus.getDefault().postSticky(UpdateOptionDateBean())
        }

        /**
         * Non-sticky: only subscribers to UpdateUserDataBean registered at this moment are told to
         * reload.
         */
        fun refreshUserData() {
            EventBus.getDefault().post(UpdateUserDataBean())
        }

        /**
         * Posts UpdateAddressDataBean, so its subscribers, not any goods-specific type, receive
         * this refresh.
         */
        fun refreshGoodsData() {
            EventBus.getDefault().post(UpdateAddressDataBean())
        }

        /**
         * Bundles user id, device id and name into one UserInfoEvent, posted without stickiness.
         */
        fun sendUserInfo(userId: String, deviceId: String, name: String) {
            EventBus.getDefault().post(UserInfoEvent(userId, deviceId, name))
        }

        fun sendAuthCode(code: String) {
            EventBus.getDefault().post(AuthCodeEvent(code))
        }

        /**
         * The double is passed through unchanged inside a DbEvent.
         */
        fun sendDb(db: Double) {
            EventBus.getDefault().post(DbEvent(db))
        }

    }
}
