package com.calvivio.commom.net.bean;

/**
 * Response type that declares nothing beyond BaseResponse.
 */
public class VerifybizpwdBean extends BaseResponse{
}
