/*
 * Empty response type that carries only what BaseResponse defines.
 */
package com.calvivio.commom.net.bean;

public class ResetPwdBean extends BaseResponse {

}
