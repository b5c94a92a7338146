/*
 * Carries one int, isGiveLike, which reads 0 when no value is set.
 */
package com.calvivio.commom.net.bean;

public class GiveLikeBean extends BaseResponse{

    public int isGiveLike;
}
