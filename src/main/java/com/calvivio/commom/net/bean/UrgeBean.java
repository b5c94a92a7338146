package com.calvivio.commom.net.bean;

/**
 * Response type that adds no fields to BaseResponse.
 */
public class UrgeBean extends BaseResponse {
}
