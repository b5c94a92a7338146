/*
 * Response type carrying only the fields inherited from BaseResponse.
 */
package com.calvivio.commom.net.bean;

public class UpdateUserDataBean extends BaseResponse {
}
