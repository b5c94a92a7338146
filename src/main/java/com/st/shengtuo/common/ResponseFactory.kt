/*
 * Turns an error code into a readable message and hands it to a caller-supplied callback rather
 * than returning it. handleMsg searches the error list that CommonViewModel.error gives its lambda
 * for an entry whose code equals the input. A match goes to showMsg; no match sends a fallback
 * "try again" resource string instead. showMsg passes languageEn four callbacks: three forward the
 * entry's annotation text unchanged, and the fourth maps the entry's code through a fixed table of
 * English texts. Both functions return Unit, so any message reaches the caller only through block.
 */
package com.st.shengtuo.common

import com.blankj.utilcode.util.Utils
import com.calvivio.commom.net.bean.ErrorBean
import com.st.shengtuo.R
import com.st.shengtuo.ext.languageEn
import com.st.shengtuo.vm.CommonViewModel

/**
 * Has no fields or instance members; everything lives in the companion object, so an instance of
 * this class carries nothing useful.
 */
class ResponseFactory {


    companion object {


        @JvmStatic
        fun handleMsg(msg: String, block: (String) -> Unit) {
            // The fallback text is read from the application context through Utils.getApp() before
            // the lookup starts, so it is ready whenever the no-match branch runs.
            val errorInfo = Utils.getApp().getString(R.string.common_fail_try_again)
            // A new CommonViewModel is built on every call and no reference to it is kept.
            // handleMsg does not wait for the lambda below to run, so callers should not assume
            // block has already been invoked when handleMsg returns.
            CommonViewModel().error {
                // This takes the first list entry whose error code equals msg, and any later
                // duplicates are ignored. If nothing matches, info is null and the branch below
                // sends the fallback text instead.
                var info = it.find { it.error == msg }
                // showMsg returns Unit, so let yields a non-null Unit whenever info is found, and
                // the elvis branch runs only when info is null. If showMsg were changed to return
                // a nullable value, a null return would also trigger the fallback after a match.
                info?.let {
                    // Two different values are both named it here. In showMsg(it) it is the
                    // matched ListBean; inside the trailing lambda it is the resolved message
                    // String.
                    showMsg(it) {
                        // Forwards the text showMsg resolved without changing it, so the caller
                        // receives either the entry's annotation or a table text.
                        block(it)
                    }
                } ?: run {
                    // Reached only when no entry's error equals msg, for example a code absent
                    // from the list. The caller then gets the resource string read at the start,
                    // not "Unknown Error".
                    block(errorInfo)
                }
            }


        }

        @JvmStatic
        fun showMsg(errorInfo: ErrorBean.ListBean, block: (String) -> Unit) {
            // languageEn receives four callbacks in this order. Only the fourth one looks at the
            // error code; the other three depend solely on annotation.
            languageEn({
                // Delivers the entry's annotation as stored in the bean, with no lookup and no
                // fallback.
                block(errorInfo.annotation)
            }, {
                // Same body as the first callback: the annotation is forwarded unchanged.
                block(errorInfo.annotation)
            }, {
                // Same body again. Editing one of these three callbacks does not change the other
                // two.
                block(errorInfo.annotation)
            }, {
                // A null code becomes "", which matches no branch of the when below and so
                // resolves to "Unknown Error".
                var error = errorInfo.error ?: ""
                // Matching is exact and case-sensitive on the whole string. "ok" or "OK "
                // therefore falls to else, while "OK" gives "Succeed". Each key must equal the
                // code string character for character; renaming a key makes that code resolve to
                // "Unknown Error". Several codes share one text. For example, "PwdInvalid" and
                // "InvalidPwd" both give "Invalid password", and "NotFindEndUser" and
                // "UserNotExists" both give "User does not exist". An unchanged text is therefore
                // not proof that the right key matched.
                val info = when (error) {
                    "OK" -> "Succeed"
                    "Internal" -> "Internal error"
                    "UnauthorizedPartner" -> "Unauthorized"
                    "ACNotCashInPrvlg" -> "This account does not have deposit rights"
                    "ACNotCashOutPrvlg" -> "This account does not have withdraw rights"
                    "Expired" -> "Time out"
                    "InvalidPath" -> "Invalid path"
                    "InvalidParameter" -> "Invalid parameter"
                    "ApiNotExistsUnknownPath" -> "API does not exist, unknown path"
                    "ApiNotExistsTrade" -> "Transaction service API does not exist"
                    "ApiNotExistsBiz" -> "Merchant service API does not exist"
                    "ApiNotExistsEU" -> "End-user service API does not exist"
                    "ApiNotExistsPartner" -> "Partner service API does not exist"
                    "ApiNotExistsOtc" -> "OTC service API does not exist"
                    "ApiNotExistsPublic" -> "Public service API does not exist"
                    "InvalidTOR" -> "Invalid order"
                    "InvalidBiz" -> "External business error"

                    "PartnerIsFrozen" -> "The business you manage has been frozen and the account cannot be logged in"
                    "InvalidTimeFrame" -> "Invalid time frame"
                    "InvalidUser" -> "Invalid user"
                    "BadAddress" -> "Invalid address"
                    "PwdInvalid" -> "Invalid password"
                    "InvalidCur" -> "Invalid currency"
                    "NotAppointAcctRealDemo" -> "Please specify the type of trading account, real or demo account"
                    "InvalidInstrument" -> "Invalid transaction"
                    "InvalidSubacct" -> "Invalid sub-account"
                    "InvalidBizPwd" -> "Invalid fund password"
                    "InvalidPwd" -> "Invalid password"
                    "InvalidSign" -> "Invalid signature"
                    "BindTelExist" -> "User has bound phone number"
                    "MsgError" -> "Message error"
                    "NotFindEndUser" -> "User does not exist"
                    "UserNotExists" -> "User does not exist"
                    "InvalidTransactionType" -> "Invalid transaction type"
                    "WithdrawInvalidToAddr" -> "Withdrawal address error"
                    "WithdrawInsufficiency" -> "Insufficient balance"
                    "WithdrawBeyondLimit" -> "Invalid amount"
                    "NotFindCur" -> "No currency found"
                    "UnauthorizedBiz" -> "Unauthorized"
                    "ACNotSellPrvlg" -> "This account does not have sell permission"
                    "ServerUnauthorized" -> "Server not authorized"
                    "NotFindCptAcct" -> "No counterparty account found"
                    "NotFindPartner" -> "No channels found"
                    "InviteCodeError" -> "Invalid invitation code"
                    "InvalidCallbackUrl" -> "Invalid Url address"
                    "InvalidBase64String" -> "Invalid character"
                    "InviteUserNotUpline" -> "Your inviter is not bound to the channel"
                    "NickNameEmpty" -> "Required nickname"
                    "BindMailNotExist" -> "User does not have a bound email"
                    "UnableAddOneself" -> "Cannot add myself as a friend"
                    "CannotAddRepeatedly" -> "Cannot add friends repeatedly"
                    "NotRepeatApplication" -> "Do not repeat the application"
                    "NoAuthority" -> "You do not have this permission"
                    "SacNotInAcct" -> "Account does not exist"
                    "PayAmtInvalid" -> "Invalid payment amount"
                    "PayCurInvalid" -> "Invalid currency"
                    "PayPayeeInvalid" -> "Invalid payee"
                    "PayPayerInvalid" -> "Invalid payer"
                    "PayPayerUnauthorized" -> "Payer is not authorized"
                    "PayFprStatusInvalid" -> "Invalid request status"
                    "PayRequestRejectedCentral" -> "External payment chargeback"
                    "PayTimeout" -> "Payment timeout（over 15 minutes）"
                    "SendNoticeError" -> "Mobile or email notification failed"
                    "InsufficientAuthority" -> "No permission"
                    "PayInsufficientFund" -> "Insufficient balance available"
                    "SeatMemberMinCashOut" -> "Your payment amount is less than the limit"
                    "UserSetPaymentBizInvalid" -> "Invalid payment merchant"
                    "ExchageRateInvalid" -> "Invalid exchange rate"


                    "PayRequestMatchFailed" -> "Match failed"
                    "PayRequestUrlInvalid" -> "Invalid request address"
                    "PayRequestCurInvalid" -> "Invalid currency"
                    "PayRequestAmtInvalid" -> "Invalid request amount"
                    "PayRequestPayeeInvalid" -> "Invalid payee"
                    "PayRequestDuplicatedTransaction" -> "Repeated submit"
                    "PayRequestTranscationInvalid" -> "Invalid number"

                    "FieldLost" -> "Missing field"
                    "MailOrTelInvalid" -> "Invalid email or phone number verification"
                    "SessionNotExist" -> "Session does not exist"
                    "VericodeFrequent" -> "Mobile verification code is sent too frequently"
                    "VericodeInvalid" -> "Invalid verification code"
                    "GroupKeyError" -> "Group ID error"
                    "NotMemberOfTheGroup" -> "You are not a member of the group"
                    "ExceptionWhileProcessingMessage" -> "An exception occurred while processing the message"
                    "NotFindGroup" -> "The group was not found, please confirm whether the group exists or  has been dissolved"
                    "MsgDeleteTypeError" -> "Please determine how you want to delete"
                    "LanguageCodeError" -> "Language code error"
                    "AuthFailed" -> "Verification failed"
                    "AuthConnectBizInvalid" -> "External login business error"
                    "InvalidExpiry" -> "Invalid deadline"
                    "ExistOpenTKT" -> "There is a position order in the account and no withdrawal is allowed."
                    "ExistWorkingTKT" -> "This account has an outstanding order and it is forbidden to modify the hedge."
                    "AddressExists" -> "Address already exist"
                    "AddressHavingNotCloseAction" -> "There is an incomplete chain activity record for the current account"
                    "AddressNotExists" -> "Address does not exist"
                    "QuoteServerNameExist" -> "Server name already exists"
                    "ConfigCodeExist" -> "This profile encoding already exist"


                    "OtcCreateOfferInvalidOfferRange" -> "Invalid range"
                    "OtcCreateOfferInvalidPremiumPctg" -> "Invalid floating percentage"
                    "OtcCreateOfferInvalidBS" -> "Invalid buying and selling direction"
                    "OtcNoOfferMatched" -> "No matching supply information"
                    "OtcOfferStatusAbnormal" -> "Abnormal state"
                    "OtcOfferInvalid" -> "Invalid supply and demand information"
                    "OtcResponseInvalid" -> "Invalid message"
                    "OtcOfferWithUnClearResponse" -> "There are also uncleaned responses"
                    "OtcTorUnclosed" -> "There are still outstanding orders"
                    "ExceedQuoteAllowance" -> "Price is out of the allowed range"
                    "OtcResponseSelf" -> "Do not trade with yourself"
                    "InvalidCountry" -> "Invalid county"
                    "Busycustomer" -> "Customer service is busy"
                    "NotFriends" -> "You and the other are not friends, please add friends first"
                    "OtcOfferInsufficiency" -> "Insufficient amount available"
                    "PaymentInvalid" -> "Invalid payment method"


                    "ForwardTgtValidationFailed" -> "An exception occurred during forwarding, please confirm the forwarding object"

                    "OtcLocked" -> "OTC business freeze"


                    "OPCodeExist" -> "Business Code already exist"
                    "EuIsOtherBizOperationer" -> "This user is already bound to another business and cannot be bound repeatedly"
                    "UserIsOtherBizOp" -> "The user you invited is already an administrator of another business."
                    "CurCodeExists" -> "Currency already exist"
                    "BindMailExist" -> "This e-mail has been bound"
                    "BindTelNotExist" -> "User does not have a bound mobile number"


                    "SYSCONFIG_OTCCONFIG_ERROR" -> "OTC configuration error"
                    "UserExists" -> "User already exist"
                    "OPCaptionIsEmpty" -> "Business name cannot be empty"
                    "OPCodeIsEmpty" -> "Business Code cannot be empty"
                    "BactNotExpiredRefuseSet" -> "Polling monitoring is not a timeout status and cannot be modified"
                    "ApiNotAllowedInProduction" -> "Production environment does not allow this API"
                    "SiteAddressNotWithdraw" -> "It is forbidden to withdraw money to the address in this platform, please use the transfer"
                    "UserStatusAbnormal" -> "User status is abnormal"
                    "ApiNotExistsAdmin" -> "The platform management service API does not exist"
                    "ApiNotExistsAdminUnknownPath" -> "Platform management service API does not exist, unknown path"
                    "Please_enter_content" -> "Please enter the content"
                    "ExceedOfferLimitCount" -> "Published more than allowed"
                    "FileUploadError" -> "File upload failed"
                    "NotFindFile" -> "No file found"
                    "ACNotBuyPrvlg" -> "This account does not have buy permission"
                    "ACNotMarkClosePrvlg" -> "This account does not have close permission"

                    "NotFindCountry" -> "No country found"


                    "OtcProceedOperationInvalid" -> "Invalid operation"
                    "OtcProceedResponceInvalid" -> "Invalid response"
                    "OtcResponseAmtInvalid" -> "Invalid amount"
                    "OtcProceedPaymentInvalid" -> "Invalid payment method"


                    "TradePendingPriceInvalid" -> "Invalid pending price"
                    "TradePendingTakeProfitInvalid" -> "Invalid pending T/P"
                    "TradePendingStopLossInvalid" -> "Invalid pending S/L"
                    "TradeAcctInvalid" -> "Invalid account"
                    "TradePayChannelInvalid" -> "Invalid payment channel"
                    "TradeMarketOpenInsufficientFund" -> "Insufficient balance available"
                    "TradeMarketOpenStopLossInvalid" -> "Invalid S/L"
                    "TradeMarketOpenTakeProfitInvalid" -> "Invalid T/P"
                    "TradeInstrumentNotOn" -> "The symbol is in a non-tradable state"
                    "TradeInstrumentInvalid" -> "Invalid transaction"
                    "TradeQtyInvalid" -> "Invalid transaction size"
                    "TradeTickingOudated" -> "Invalid transaction offer"
                    "TradeTicketInvalid" -> "Invalid transaction order"
                    else -> "Unknown Error"
                }
                // This is the only point where the fourth callback hands a message to the caller,
                // so it always receives exactly one string. For example, error "PayTimeout" yields
                // "Payment timeout（over 15 minutes）", and an unlisted code such as "Foo" yields
                // "Unknown Error".
                block(info)
            })
        }


    }
}
