/*
 * Builds the app's dialogs on DialogUtil.commomConfig. center sets the layout, a width of 80% of
 * the screen (for example 864 px on a 1080 px screen), the clickable view ids and a listener that
 * only dismisses; bottom reuses center and then moves the dialog to the bottom edge at full width.
 * cancelOrder and refundReason share reasonDialog, a single-choice list that does not close until
 * a reason is ticked. textSelectCommon closes on the first row tapped. selectHeader is different
 * from the rest: it returns nothing and shows a CommonChooseDialog itself.
 */
package com.st.shengtuo.common

import android.view.Gravity
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.calvivio.commom.util.DialogUtil
import com.calvivio.commom.util.tdialog.TDialog
import com.calvivio.headpicker.util.PickerUtil
import com.st.shengtuo.R
import com.st.shengtuo.adapter.DialogTextSelectAdapter
import com.st.shengtuo.adapter.RefundReasonAdapter
import com.st.shengtuo.net.bean.RefundReasonBean
import com.st.shengtuo.ui.dialog.CommonChooseDialog
import java.io.File

/**
 * The app's dialogs. Each returns a builder with its layout and clickable views set; by default a
 * click on any of them just closes the dialog, and callers set their own click listener.
 */
object DialogUtils {

    /** A centred dialog, 80% of the screen wide. */
    private fun center(activity: FragmentActivity, @LayoutRes layout: Int, vararg clickIds: Int): TDialog.Builder =
        DialogUtil.commomConfig(activity)
            .setLayoutRes(layout)
            .setWidth((activity.resources.displayMetrics.widthPixels * 0.8f).toInt())
            .addOnClickListener(*clickIds)
            .setOnViewClickListener { _, _, dialog -> dialog.dismiss() }

    /** A full-width sheet at the bottom of the screen. */
    private fun bottom(activity: FragmentActivity, @LayoutRes layout: Int, vararg clickIds: Int): TDialog.Builder =
        center(activity, layout, *clickIds)
            .setGravity(Gravity.BOTTOM)
            .setWidth(WindowManager.LayoutParams.MATCH_PARENT)

    // Device

    fun connectFailure(activity: FragmentActivity) =
        center(activity, R.layout.dialog_connect_failure, R.id.dialog_connect_failure_tv_confirm)

    /**
     * Four actions for a connected device; with the default listener, each of them only closes the
     * sheet.
     */
    fun manageConnectedDevices(activity: FragmentActivity) = bottom(
        activity, R.layout.dialog_manage_connected_devices,
        R.id.dialog_manage_connected_devices_tv_disconnect, R.id.dialog_manage_connected_devices_tv_reconnect,
        R.id.dialog_manage_connected_devices_tv_clear, R.id.dialog_manage_connected_devices_tv_cancel
    )

    /**
     * The same sheet for a device that is not connected, so it has no disconnect action.
     */
    fun manageDisconnectedDevices(activity: FragmentActivity) = bottom(
        activity, R.layout.dialog_manage_disconnected_devices,
        R.id.dialog_manage_disconnected_devices_tv_reconnect, R.id.dialog_manage_disconnected_devices_tv_clear,
        R.id.dialog_manage_disconnected_devices_tv_cancel
    )

    fun disconnectDevice(activity: FragmentActivity) = center(
        activity, R.layout.dialog_disconnect_device,
        R.id.dialog_disconnect_device_tv_cancel, R.id.dialog_disconnect_device_tv_confirm
    )

    fun clearDevice(activity: FragmentActivity) = center(
        activity, R.layout.dialog_clear_device, R.id.dialog_clear_device_tv_cancel, R.id.dialog_clear_device_tv_confirm
    )

    fun readSetting(activity: FragmentActivity) =
        center(activity, R.layout.dialog_read_setting, R.id.dialog_read_setting_tv_confirm)

    fun refactory(activity: FragmentActivity) = center(
        activity, R.layout.dialog_refactory, R.id.dialog_refactory_tv_cancel, R.id.dialog_refactory_tv_confirm
    )

    fun moreHint(activity: FragmentActivity) =
        center(activity, R.layout.dialog_more_hint, R.id.dialog_more_hint_tv_confirm)

    fun matchHint(activity: FragmentActivity) =
        center(activity, R.layout.dialog_match_hint, R.id.dialog_match_hint_tv_confirm)

    fun retest(activity: FragmentActivity) =
        center(activity, R.layout.dialog_retest, R.id.dialog_retest_tv_cancel, R.id.dialog_retest_tv_confirm)

    fun exitHearingTest(activity: FragmentActivity) =
        center(activity, R.layout.dialog_exit_hearing_test, R.id.dialog_exit_tv_cancel, R.id.dialog_exit_tv_confirm)

    /** The hotline number goes into tv_tel; a tap on it places the call. */
    fun callService(activity: FragmentActivity) =
        bottom(activity, R.layout.dialog_call_service, R.id.tv_tel, R.id.dialog_call_service_tv_cancel)

    // Account

    fun exitLogin(activity: FragmentActivity) = center(
        activity, R.layout.dialog_exit_login, R.id.dialog_exit_login_tv_cancel, R.id.dialog_exit_login_tv_confirm
    )

    /**
     * The annotation only silences the naming inspection for the capitalised function name; it
     * changes nothing at run time.
     */
    @Suppress("FunctionName")
    fun LogoutReminder(activity: FragmentActivity) = center(
        activity, R.layout.dialog_logout_reminder,
        R.id.dialog_logout_reminder_tv_cancel, R.id.dialog_logout_reminder_tv_confirm
    )

    /**
     * The only clickable view is dialog_improve_personal_data, so by default this dialog closes
     * only from that view.
     */
    fun bindSuccess(activity: FragmentActivity) =
        center(activity, R.layout.dialog_bind_success, R.id.dialog_improve_personal_data)

    fun saveUserInfo(activity: FragmentActivity) = center(
        activity, R.layout.dialog_save_user_info,
        R.id.dialog_save_user_info_tv_cancel, R.id.dialog_save_user_info_tv_confirm
    )

    fun deleteUserBottom(activity: FragmentActivity) =
        bottom(activity, R.layout.dialog_delete_user_bottom, R.id.tv_delete, R.id.tv_cancel)

    fun deleteUser(activity: FragmentActivity) = center(
        activity, R.layout.dialog_delete_user, R.id.dialog_delete_user_tv_cancel, R.id.dialog_delete_user_tv_confirm
    )

    /** Consent to the agreements; only its buttons close it. */
    fun invitePermissions(activity: FragmentActivity) =
        center(activity, R.layout.dialog_invite_permissions, R.id.permission_tv_cancel, R.id.permission_tv_confirm)
            .setCancelableOutside(false).setCancelable(false)

    /** Camera or album; the picture comes back through PickerUtil in the activity's results. */
    fun selectHeader(activity: FragmentActivity?) {
        // A null activity returns at once and shows nothing.
        activity ?: return
        // Two choices: the first opens the camera path and the second opens the album path.
        CommonChooseDialog(activity, "拍照", "从相册选择", object : CommonChooseDialog.OnCommonChooseClickListener {
            override fun oncClickOne() {
                // Each capture gets a new file in cacheDir named by the current millisecond, so
                // photos taken at different times do not overwrite each other.
                val photo = File(activity.cacheDir, "photo_${System.currentTimeMillis()}.jpg")
                // The file and the authority string go to PickerUtil, which checks the camera
                // permission before going further.
                PickerUtil.checkCaremaPermission(activity, "com.st.shengtuo.fileprovider", photo)
            }

            override fun oncClickTwo() {
                // The album path needs no file of its own.
                PickerUtil.checkAlbumPermission(activity)
            }
        }).show()
    }

    // Shop

    fun remindShipment(activity: FragmentActivity) =
        center(activity, R.layout.dialog_remind_shipment, R.id.dialog_remind_shipment_tv_confirm)

    fun checkOrder(activity: FragmentActivity) = center(
        activity, R.layout.dialog_check_order, R.id.dialog_check_order_tv_cancel, R.id.dialog_exit_login_tv_confirm
    )

    fun goodsPermutation(activity: FragmentActivity) = center(
        activity, R.layout.dialog_goods_permutation, R.id.permutation_tv_cancel, R.id.permutation_tv_confirm
    )

    /**
     * Only the close icon is clickable here.
     */
    fun evenTheSmoke(activity: FragmentActivity) =
        center(activity, R.layout.dialog_even_the_smoke, R.id.even_iv_close)

    fun evenTheSmokeResult(activity: FragmentActivity) =
        center(activity, R.layout.dialog_even_the_smoke_result, R.id.even_smoke_result_tv_accept)

    fun partnerTypeIllustrate(activity: FragmentActivity) =
        center(activity, R.layout.dialog_partner_type_illustrate, R.id.partner_type_tv_confirm)

    fun invitePartner(activity: FragmentActivity) = center(
        activity, R.layout.dialog_invite_partner, R.id.dialog_confirm_payment, R.id.dialog_waiver_of_payment
    )

    fun paySuccessfully(activity: FragmentActivity) =
        center(activity, R.layout.dialog_pay_successfully, R.id.dialog_pay_successfully_tv_confirm)

    /**
     * Copy and cancel are the two clickable views; by default both only close the sheet.
     */
    fun toInvite(activity: FragmentActivity) =
        bottom(activity, R.layout.dialog_to_invite, R.id.tv_copy, R.id.dialog_to_invite_tv_cancel)

    /** The picked cancel reason goes to block once confirmed. */
    fun cancelOrder(activity: FragmentActivity, title: String, block: OnCancelOrderSureClick): TDialog.Builder {
        // The seven reasons are built new on each call with selected set to false, so each cancel
        // dialog opens with nothing ticked.
        val reasons = listOf(
            R.string.refund_reason_one, R.string.refund_reason_two, R.string.refund_reason_three,
            R.string.refund_reason_four, R.string.refund_reason_five, R.string.refund_reason_six,
            R.string.refund_reason_seven
        ).map { RefundReasonBean(activity.getString(it), false) }
        // This hint is the toast shown when confirm is pressed with no reason ticked.
        return reasonDialog(activity, title, reasons, "请选择取消原因", block)
    }

    /** The picked reason of list goes to block once confirmed. */
    fun refundReason(
        activity: FragmentActivity, title: String, list: List<RefundReasonBean>, block: OnCancelOrderSureClick
    ): TDialog.Builder =
        reasonDialog(activity, title, list, activity.getString(R.string.please_select_a_refund_reason), block)

    /** One reason can be ticked; confirm without one only asks for it. */
    private fun reasonDialog(
        activity: FragmentActivity, title: String, list: List<RefundReasonBean>, hint: String,
        block: OnCancelOrderSureClick
    ): TDialog.Builder = bottom(activity, R.layout.dialog_reason, R.id.dialog_reason_tv_confirm)
        .setOnBindViewListener { holder ->
            holder.setText(R.id.dialog_reason_tv_title, title)
            // A new adapter is made each time the dialog binds its views.
            val adapter = RefundReasonAdapter()
            holder.getView<RecyclerView>(R.id.dialog_reason_rv).let {
                // The RecyclerView needs a layout manager to lay out any rows.
                it.layoutManager = LinearLayoutManager(activity)
                it.adapter = adapter
            }
            // The adapter shows the caller's own bean objects, so the ticks written below change
            // those beans.
            adapter.setList(list)
            // A tap marks only the tapped row and clears all others. For example, tapping row 2
            // after row 0 leaves only row 2 true. Because refundReason passes in the caller's
            // list, a tick stays in that list when the list is reused.
            adapter.setOnItemClickListener { _, _, position ->
                list.forEachIndexed { index, bean -> bean.selected = index == position }
                // A full refresh redraws both the row that was cleared and the row that was
                // ticked.
                adapter.notifyDataSetChanged()
            }
        }
        .setOnViewClickListener { _, _, dialog ->
            val reason = list.firstOrNull { it.selected }?.name
            // The reason is the name of the first ticked bean. With nothing ticked, the dialog
            // stays open and only the hint is shown.
            if (reason == null) {
                ToastUtils.showShort(hint)
            } else {
                // The sheet is dismissed before block receives the reason.
                dialog.dismiss()
                block.onItemClick(reason)
            }
        }

    /** A list of choices; the tapped one goes to block and closes the sheet. */
    fun textSelectCommon(activity: FragmentActivity, list: List<String>, block: OnTextSelectItemClick): TDialog.Builder =
        bottom(activity, R.layout.dialog_text_select, R.id.dialog_text_select_tv_cancel)
            .setOnBindViewListener { holder ->
                val adapter = DialogTextSelectAdapter()
                // As in reasonDialog, the list gets a linear layout manager and a new adapter each
                // time the views are bound.
                holder.getView<RecyclerView>(R.id.dialog_text_select_rv).let {
                    it.layoutManager = LinearLayoutManager(activity)
                    it.adapter = adapter
                }
                adapter.setList(list)
                // A tap dismisses the sheet through the holder's dialog. block then gets the whole
                // list and the index, so tapping the third entry passes position 2. Cancel is the
                // only clickable view and keeps the default close.
                adapter.setOnItemClickListener { _, _, position ->
                    holder.dialog.dismiss()
                    block.onItemClick(list, position)
                }
            }

    // Generic

    /** A confirmation with content as its question. */
    fun commonDialog(activity: FragmentActivity, content: String) =
        center(activity, R.layout.dialog_common, R.id.common_dialog_tv_cancel, R.id.common_dialog_tv_confirm)
            .setOnBindViewListener { it.setText(R.id.common_dialog_tv_content, content) }

    /**
     * A centred confirmation with cancel and confirm; by default both only close it.
     */
    fun deleteComplaint(activity: FragmentActivity) = center(
        activity, R.layout.dialog_delete_complaint,
        R.id.dialog_delete_complaint_tv_cancel, R.id.dialog_delete_complaint_tv_confirm
    )
}
