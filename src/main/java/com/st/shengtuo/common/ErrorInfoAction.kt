/*
 * Turns a server error code into a fixed Traditional Chinese message and passes that text to a
 * caller-supplied callback. The class implements the no-argument function type () -> Unit, so an
 * instance can be stored or handed anywhere a plain lambda is accepted and run later just by
 * calling it. Both the error entry and the callback are captured at construction and never
 * reassigned. Nothing happens until invoke runs. Then it reads the code once, picks one message,
 * and calls the callback exactly once with it.
 */
package com.st.shengtuo.common

import com.calvivio.commom.net.bean.ErrorBean

// Maps the server's error code to a display message and hands it to the block
internal class ErrorInfoAction(private val errorInfo: ErrorBean.ListBean, private val block:(info: String)->Unit): () -> Unit {

    /**
     * Each call does the lookup again from the captured error entry and keeps no state between
     * calls. So invoking the same instance twice calls the callback twice with the same text. The
     * lookup and the callback both run synchronously on whichever thread calls invoke, with no
     * posting or scheduling. Any exception the callback throws reaches the caller of invoke
     * unchanged. No return value carries the message: the callback argument is the only way the
     * chosen text leaves this method. A caller who needs the text afterwards must capture it
     * inside that callback.
     */
    override fun invoke() {
        // Matching is exact string equality on the whole code, so case matters. "OK" matches, but
        // "ok" or "Ok" falls through to the final else and becomes "未知錯誤". If the field can hold
        // null, a null code matches no literal and also lands in else. Example: a code of
        // "InvalidSign" selects "無效的簽名". Several codes share one message, such as "NotFindEndUser"
        // and "UserNotExists", so the text alone cannot always tell you the code. Adding a new
        // code means adding a branch here. Until then it quietly shows the generic unknown-error
        // text.
        val info = when (errorInfo.error) {
            "UnauthorizedBiz" -> "未得到商戶授權" // UNAUTHORIZED_BIZ
            "ApiNotExistsUnknownPath" -> "API 不存在，未知路徑" // API_NOT_EXISTS_UNKNOWN_PATH
            "UnauthorizedPartner" -> "未得到合作夥伴授權" // UNAUTHORIZED_PARTNER
            "ApiNotExistsAdmin" -> "平台管理服務API不存在" // API_NOT_EXISTS_ADMIN
            "ApiNotExistsAdminUnknownPath" -> "平台管理服務API不存在，路徑未知" // API_NOT_EXISTS_ADMIN_UNKNOWN_PATH
            "ServerUnauthorized" -> "服務器未授權" // SERVER_UNAUTHORIZED
            "ApiNotExistsEU" -> "最終用戶服務 API 不存在" // API_NOT_EXISTS_EU
            "ApiNotExistsPublic" -> "公共服務 API 不存在" // API_NOT_EXISTS_PUBLIC
            "ApiNotExistsOtc" -> "OTC 服務 API 不存在" // API_NOT_EXISTS_OTC
            "ApiNotExistsPartner" -> "合作夥伴服務 API 不存在" // API_NOT_EXISTS_PARTNER
            "ApiNotExistsBiz" -> "商家服務 API 不存在" // API_NOT_EXISTS_BIZ
            "ApiNotExistsTrade" -> "交易服務 API 不存在" // API_NOT_EXISTS_TRADE
            "ApiNotAllowedInProduction" -> "生產環境不允許這個API"
            "InvalidPath" -> "路徑非法" // INVALID_PATH
            "InvalidSign" -> "無效的簽名" // INVALID_SIGN
            "SessionNotExist" -> "用戶Session不存在" // SESSION_NOT_EXIST
            "InsufficientAuthority" -> "無權限" // INSUFFICIENT_AUTHORITY
            "Expired" -> "超時" // EXPIRED
            "InvalidParameter" -> "無效的參數" // INVALID_PARAMETER
            "InvalidUser" -> "用戶非法" // INVALID_USER
            "PayRequestPayeeInvalid" -> "外部支付請求收款人非法" // PAY_REQUEST_PAYEE_INVALID
            "QuoteServerNameExist" -> "服務器名稱已存在" // QUOTE_SERVER_NAME_EXIST
            "SiteAddressNotWithdraw" -> "禁止向本平台內的地址提幣，請使用轉賬" // SITE_ADDRESS_NOT_WITHDRAW
            "BadAddress" -> "地址不正確" // BAD_ADDRESS
            "AddressExists" -> "地址已存在" // ADDRESS_EXISTS
            "AddressNotExists" -> "地址不存在"
            "AddressHavingNotCloseAction" -> "當前賬號存在未完成的鏈上活動記錄" // ADDRESS_HAVING_NOT_CLOSE_ACTION
            "SacNotInAcct" -> "此幣種的現金帳戶不存在" // SAC_NOT_IN_ACCT
            "ACNotCashOutPrvlg" -> "此賬戶沒有出金權限" // ACC_NOT_CASH_OUT_PRVLG
            "WithdrawInsufficiency" -> "提幣餘額不足" // WITHDRAW_INSUFFICIENCY
            "ACNotCashInPrvlg" -> "此賬戶沒有入金權限" // ACC_NOT_CASH_IN_PRVLG
            "WithdrawBeyondLimit" -> "提幣金額不在限度內" // WITHDRAW_BEYOND_LIMIT
            "WithdrawInvalidToAddr" -> "提幣目標地址錯誤" // WITHDRAW_INVALID_TO_ADDR
            "VericodeFrequent" -> "手機驗證碼發送過於頻繁" // VERICODE_FREQUENT
            "UserExists" -> "用戶已存在" // USER_EXISTS
            "VericodeInvalid" -> "驗證碼非法" // VERICODE_INVALID
            "PwdInvalid" -> "密碼非法" // PWD_INVALID
            "NotFindEndUser" -> "用戶不存在" // NOT_FIND_END_USER
            "BindTelNotExist" -> "用戶不存在已綁定手機號碼" // BIND_TEL_NOT_EXIST
            "BindMailNotExist" -> "用戶不存在已綁定郵箱" // BIND_MAIL_NOT_EXIST
            "UserSetPaymentBizInvalid" -> "用戶設置支付方式時，支付商戶非法" // USER_SET_PAYMENT_BIZ_INVALID
            "BindTelExist" -> "用戶已綁定手機號碼" // BIND_TEL_EXIST
            "BindMailExist" -> "此郵箱已被綁定" // BIND_MAIL_EXIST
            "ConfigCodeExist" -> "編碼已經存在" // CONFIG_CODE_EXIST
            "InvalidCur" -> "無效的幣種" // INVALID_CUR
            "NotFindCur" -> "未找到幣種"
            "InvalidPwd" -> "無效的密碼" // INVALID_PWD
            "InvalidBizPwd" -> "無效的資金密碼" // INVALID_BIZ_PWD
            "UnableAddOneself" -> "無法添加自己為好友" // UNABLE_ADD_ONESELF
            "InvalidSubacct" -> "無效的子帳戶" // INVALID_SUBACCT
            "InvalidCountry" -> "'國家非法" // INVALID_COUNTRY
            "InvalidTOR" -> "無效訂單" // INVALID_TOR
            "CurCodeExists" -> "幣種已存在" // CUR_CODE_EXISTS
            "PayRequestCurInvalid" -> "外部支付請求幣種非法" // PAY_REQUEST_CUR_INVALID
            "PayAmtInvalid" -> "支付金額非法" // PAY_AMT_INVALID
            "PaymentInvalid" -> "支付方式非法" // PAYMENT_INVALID
            "InvalidBiz" -> "外部商戶非法" // INVALID_BIZ
            "PayRequestUrlInvalid" -> "外部支付請求地址不正確" // PAY_REQUEST_URL_INVALID
            "PayRequestAmtInvalid" -> "外部支付請求金額非法" // PAY_REQUEST_AMT_INVALID
            "MailOrTelInvalid" -> "郵箱或手機號驗證無效" // MAIL_OR_TEL_INVALID
            "PayPayerInvalid" -> "支付付款人非法" // PAY_PAYER_INVALID
            "UserIsOtherBizOp" -> "您邀請的用戶已經是其他商戶的管理員" // USER_IS_OTHER_BIZ_OP
            "EuIsOtherBizOperationer" -> "此用戶已綁定其他商戶，無法重複綁定"
            "PayRequestMatchFailed" -> "外部支付匹配失敗" // PAY_REQUEST_MATCH_FAILED
            "PayCurInvalid" -> "支付貨幣非法" // PAY_CUR_INVALID
            "PayPayeeInvalid" -> "支付收款人非法" // PAY_PAYEE_INVALID
            "InvalidTransactionType" -> "無效的交易類型" // INVALID_TRANSACTION_TYPE
            "InvalidInstrument" -> "無效交易品種" // INVALID_INSTRUMENT
            "TradeQtyInvalid" -> "交易大小非法" // TRADE_QTY_INVALID
            "TradePendingPriceInvalid" -> "交易掛單價格非法" // TRADE_PENDING_PRICE_INVALID
            "TradeMarketOpenStopLossInvalid" -> "交易市價單S/L非法" // TRADE_MARKET_OPEN_STOP_LOSS_INVALID
            "TradeMarketOpenTakeProfitInvalid" -> "交易市價單T/P非法" // TRADE_MARKET_OPEN_TAKE_PROFIT_INVALID
            "TradePendingStopLossInvalid" -> "交易掛單S/L非法" // TRADE_PENDING_STOP_LOSS_INVALID
            "TradePendingTakeProfitInvalid" -> "交易掛單T/P非法" // TRADE_PENDING_TAKE_PROFIT_INVALID
            "TradeInstrumentInvalid" -> "交易品種非法" // TRADE_INSTRUMENT_INVALID
            "TradePayChannelInvalid" -> "支付通道非法" // TRADE_PAY_CHANNEL_INVALID
            "TradeTicketInvalid" -> "交易單非法" // TRADE_TICKET_INVALID
            "TradeTickingOudated" -> "交易ticking過期" // TRADE_TICKING_OUDATED
            "TradeMarketOpenInsufficientFund" -> "交易市價單資金不足" // TRADE_MARKET_OPEN_INSUFFICIENT_FUND
            "TradeInstrumentNotOn" -> "交易品種處於不可交易狀態" // TRADE_INSTRUMENT_NOT_ON
            "ExistOpenTKT" -> "此賬戶存在持倉訂單，禁止轉出資金" // EXIST_OPEN_TKT
            "ExistWorkingTKT" -> "此賬戶有未完結訂單，禁止修改對沖" // EXIST_WORKING_TKT
            "TradeAcctInvalid" -> "交易賬戶非法" // TRADE_ACCT_INVALID
            "NotAppointAcctRealDemo" -> "請指定交易賬戶的類型，真實賬戶或模擬賬戶"
            "ACNotMarkClosePrvlg" -> "此賬戶沒有平倉權限" // ACC_NOT_MARK_CLOSE_PRVLG
            "ACNotBuyPrvlg" -> "此賬戶沒有買單權限" // ACC_NOT_BUY_PRVLG
            "ACNotSellPrvlg" -> "此賬戶沒有賣單權限" // ACC_NOT_SELL_PRVLG
            "NotFindGroup" -> "沒有找到群，請確認群是否存在或群已解散" // NOT_FIND_GROUP
            "NotMemberOfTheGroup" -> "您不是群成員" //NOT_MEMBER_OF_THE_GROUP
            "NotFindFile" -> "未找到文件" // NOT_FIND_FILE
            "MsgDeleteTypeError" -> "請確定您要刪除的方式"
            "ExceptionWhileProcessingMessage" -> "處理消息時發生異常" // EXCEPTION_WHILE_PROCESSING_MESSAGE
            "SendNoticeError" -> "發送手機或郵件通知失敗" // SEND_NOTICE_ERROR
            "OPCodeExist" -> "商戶Code已被佔用" // OPCODE_EXIST
            "OPCaptionIsEmpty" -> "商戶名稱不能為空" // OPCAPTION_IS_EMPTY
            "OPCodeIsEmpty" -> "商戶Code不能為空" // OPCODE_IS_EMPTY
            "NoAuthority" -> "您沒有此權限" // NO_AUTHORITY
            "InvalidCallbackUrl" -> "無效的回調Url地址" // INVALID_CALLBACK_URL
            "FileUploadError" -> "文件上傳失敗" // FILE_UPLOAD_ERROR
            "InviteCodeError" -> "邀請碼錯誤" // INVITE_CODE_ERROR
            "LanguageCodeError" -> "語言代碼錯誤" // LANGUAGE_CODE_ERROR
            "FieldLost" -> "缺少字段" // FIELD_LOST
            "InvalidBase64String" -> "無效字符" // INVALID_BASE64_STRING
            "InvalidExpiry" -> "截止時間無效" // INVALID_EXPIRY
            "InvalidTimeFrame" -> "無效的時間幀" // INVALID_TIME_FRAME
            "GroupKeyError" -> "群ID錯誤" // GROUP_KEY_ERROR
            "NickNameEmpty" -> "必填的暱稱為空"
            "CannotAddRepeatedly" -> "無法重複添加好友" // CANNOT_ADD_REPEATEDLY
            "NotFriends" -> "您和對方不是好友，請先添加好友" // NOT_FRIENDS
            "NotFindCountry" -> "未找到國家或地區" // NotFindCountry
            "UserNotExists" -> "用戶不存在"
            "NotFindPartner" -> "未找到渠道" // NotFindPartner
            "NotRepeatApplication" -> "請勿重複申請" // NotRepeatApplication // 不可重複申請
            "ForwardTgtValidationFailed" -> "轉發過程中出現異常，請確認轉發對象" // 轉發過程中出現異常，請確認轉發對象


            "OtcResponseSelf" -> "Fiat回應，不得與自己交易" // Fiat回應，不得與自己交易
            "OtcOfferStatusAbnormal" -> "Fiat供求信息狀態異常" // Fiat供求信息狀態異常
            "OtcOfferInvalid" -> "Fiat供求信息非法" // Fiat供求信息非法
            "OtcOfferInsufficiency" -> "Fiat創建信息時可用額不足" // Fiat創建信息時可用額不足
            "OtcOfferWithUnClearResponse" -> "Fiat供求還有未清理的響應" // Fiat供求還有未清理的響應
            "OtcResponseAmtInvalid" -> "Fiat回應金額非法" // Fiat回應金額非法
            "OtcProceedResponceInvalid" -> "Fiat處理響應非法" // Fiat處理響應非法
            "OtcProceedPaymentInvalid" -> "Fiat處理支付方式非法" // Fiat處理支付方式非法
            "OtcProceedOperationInvalid" -> "Fiat處理操作非法" // Fiat處理操作非法
            "OtcResponseInvalid" -> "Fiat回應信息非法" // Fiat回應信息非法
            "OtcLocked" -> "Fiat業務凍結" // Fiat業務凍結
            "OtcCreateOfferInvalidBS" -> "'Fiat創建信息時買賣方向非法" // Fiat創建信息時買賣方向非法
            "OtcCreateOfferInvalidPremiumPctg" -> "Fiat創建信息時浮動百分比非法" // Fiat創建信息時浮動百分比非法
            "OtcCreateOfferInvalidOfferRange" -> "Fiat創建信息時提供範圍非法" // Fiat創建信息時提供範圍非法
            "OtcTorUnclosed" -> "還有未完結訂單" // 還有未完結訂單
            "OtcNoOfferMatched" -> "Fiat中無匹配的供應信息" // Fiat中無匹配的供應信息
            "ExceedOfferLimitCount" -> "發布供求過多，超過允許次數"

            "ExchageRateInvalid" -> "外彙的匯率無效"

            "AuthConnectBizInvalid" -> "外部登錄商戶非法" // AuthConnectBizInvalid

            "ExceedQuoteAllowance" -> "報價超出允許的範圍" // ExceedQuoteAllowance

            "OK" -> "OK" // 請求成功

            "Please_enter_content" -> "請輸入內容" // "請輸入內容"

            "Internal" -> "內部錯誤"

            "UserStatusAbnormal" -> "用戶狀態異常" // USER_STATUS_ABNORMAL
            "AuthFailed" -> "認證失敗"
            "BactNotExpiredRefuseSet" -> "輪詢監控不是超時狀態，無法修改" // BACT_NOT_EXPIRED_REFUSE_SET
            "MsgError" -> "消息錯誤" // MSG_ERROR
            "SeatMemberMinCashOut" -> "您的出金額度小於限額" // SEATMEMBER_MIN_CASHOUT
            "SYSCONFIG_OTCCONFIG_ERROR" -> "Fiat配置錯誤" // SYSCONFIG_OTCCONFIG_ERROR

            "PartnerIsFrozen" -> "你管理的商戶已被凍結，賬號無法登錄" // PARTNER_IS_FROZEN
            "InviteUserNotUpline" -> "您的邀請人沒有綁定所屬渠道" // INVITE_USER_NOT_UPLINE // 您的邀请人没有绑定所属渠道
            "NotFindCptAcct" -> "沒有找到對手方賬戶" // NOT_FIND_CPT_ACCT // 没有找到对手方账户
            "PayFprStatusInvalid" -> "外部支付請求狀態非法" // PAY_FPR_STATUS_INVALID // 外部支付请求状态非法
            "PayRequestTranscationInvalid" -> "外部支付的單號非法" // PAY_REQUEST_TRANSACTION_INVALID // 外部支付的单号非法
            "PayRequestRejectedCentral" -> "外部支付拒付" // PAY_REQUEST_REJECTED_CENTRAL // 外部支付拒付
            "PayRequestDuplicatedTransaction" -> "外部支付請求重複提交同一個transaction" // PAY_REQUEST_DUPLICATED_TRANSACTION // 外部支付请求重复提交同一个transaction
            "PayInsufficientFund" -> "支付可用資金不足" // PAY_INSUFFICIENT_FUND // 支付可用资金不足
            "PayPayerUnauthorized" -> "支付付款人未授權" // PAY_PAYER_UNAUTHORIZED // 支付付款人未授权
            "PayTimeout" -> "支付超時，已超15分鐘" // PAY_TIMEOUT
            "Busycustomer" -> "客服繁忙" // BUSYCUSTOMER // 客服繁忙
            else -> "未知錯誤"
        }
        // The callback gets a message for every code, not just real failures. Because the "OK"
        // branch maps to the literal text "OK", a success code still reaches the callback. Callers
        // that only want to show errors must check for that value themselves. The else branch
        // makes the when exhaustive, so the callback always receives a non-empty string and never
        // a null. The callback is invoked exactly once per call to invoke, after the message has
        // been picked. It is the last step, so nothing in this class runs after it.
        block(info)
    }
}
