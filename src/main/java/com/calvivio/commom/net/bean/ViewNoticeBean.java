package com.calvivio.commom.net.bean;

/**
 * Response type adding no fields to those of BaseResponse.
 */
public class ViewNoticeBean extends BaseResponse{
}
