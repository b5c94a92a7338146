/*
 * Returns a FixedPrice double and an int Offer beside BaseResponse's fields.
 */
package com.calvivio.commom.net.bean;

public class MatchOfferBean extends BaseResponse {

    public double FixedPrice;
    public int Offer;
}
