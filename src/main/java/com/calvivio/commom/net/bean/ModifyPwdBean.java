/*
 * Adds no fields, so the response carries only what BaseResponse defines.
 */
package com.calvivio.commom.net.bean;

public class ModifyPwdBean extends BaseResponse {
}
