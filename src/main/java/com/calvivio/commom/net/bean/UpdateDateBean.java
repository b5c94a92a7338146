/*
 * Response type with no fields of its own beyond BaseResponse.
 */
package com.calvivio.commom.net.bean;

public class UpdateDateBean extends BaseResponse {
}
