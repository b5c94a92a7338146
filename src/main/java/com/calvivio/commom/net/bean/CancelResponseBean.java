/*
 * Result type of cancel_response; it declares nothing beyond BaseResponse.
 */
package com.calvivio.commom.net.bean;

public class CancelResponseBean extends BaseResponse{
}
