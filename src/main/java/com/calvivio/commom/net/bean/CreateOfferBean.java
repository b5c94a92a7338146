/*
 * Adds no fields, so only what BaseResponse defines is read from this response.
 */
package com.calvivio.commom.net.bean;

public class CreateOfferBean extends BaseResponse{
}
