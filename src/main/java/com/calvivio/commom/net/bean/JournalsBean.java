/*
 * Carries listcount beside a list of ListBean rows made of account, amount, reference and
 * timestamp fields.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class JournalsBean extends BaseResponse {

    /**
     * listcount is an int here, while LoadResponsesBean and PartnerListBean keep it as a string.
     */
    public int listcount;
    public List<ListBean> list;

    public static class ListBean {

        public String Acct;
        public String AcctBalance;
        public String Amt;
        /**
         * Only AmtAnchor, AnchorRate and SubacctBalance are doubles; Amt and AcctBalance are
         * strings and need parsing before arithmetic.
         */
        public double AmtAnchor;
        public double AnchorRate;
        public String Bind;
        public String Biz;
        public String CashRecord;
        public String Cpt;
        public String CptBind;
        public String CptJournal;
        public String CptOwnerType;
        public String Cur;
        public String CurCode;
        public String Desc;
        public String EndUser;
        public String Op;
        public String OtcContract;
        public String Owner;
        public String OwnerType;
        public String PayRequest;
        public String Staff;
        public String Subacct;
        public double SubacctBalance;
        public String TaxBonusType;
        public String Ticket;
        public String TransactionType;
        public long createdat;
        public String id;
        public String sort;
    }
}
