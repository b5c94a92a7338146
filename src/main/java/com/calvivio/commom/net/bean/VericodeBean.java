package com.calvivio.commom.net.bean;

/**
 * Response type with nothing of its own beyond the BaseResponse fields.
 */
public class VericodeBean extends BaseResponse {
}
