/*
 * Response type that declares nothing beyond what BaseResponse already holds.
 */
package com.calvivio.commom.net.bean;

public class UpdateOptionDateBean extends BaseResponse{
}
