/*
 * Suspends while the repository fetches wallet turnover entries for the body, then passes them to
 * block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.WalletTurnoverBean
import okhttp3.RequestBody

suspend fun OthersViewModel.journalsRequest(body: RequestBody,
                      block: (WalletTurnoverBean) -> Unit, ) {
    val journals = repository.journals(body)
    block(journals)
}
