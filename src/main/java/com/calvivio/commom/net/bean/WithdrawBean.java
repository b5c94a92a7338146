package com.calvivio.commom.net.bean;

/**
 * Adds no fields; only what BaseResponse declares is kept.
 */
public class WithdrawBean  extends BaseResponse {
    /**
     * {
     * 	code:200,
     * 	msg:"xxx",
     * 	data:{
     * 		url:"xxx",
     *                Authorization:"xxx"
     *           }
     *  }
     */


}
