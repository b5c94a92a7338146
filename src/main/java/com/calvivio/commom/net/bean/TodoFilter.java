package com.calvivio.commom.net.bean;

public class TodoFilter {
    /***
     * {
     *   "id": "string",
     *   "offer": "string",
     *   "respondoras": "string",
     *   "status": "string",
     *   "tbt": "string",//int的16进制String
     *   "transactiontype": "string",
     *   "startTime": "string",
     *   "endTime": "string"
     * }
     */

    public String id;//档单号
    public String offer;//申请方资金账号
    public String respondoras;//0购买 1出售
    public String status;
    /**
     * Sent as a String; the sample notes it as an int in hexadecimal, e.g. 10 becomes "a".
     */
    public String tbt;//0现货 1合约 2期权
    public String transactiontype;//1合约成交 2期权成交
    public String startTime;
    public String endTime;
}
