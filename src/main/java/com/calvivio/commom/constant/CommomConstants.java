/*
 * Empty interface that declares no constants or methods, so implementing it adds nothing.
 */
package com.calvivio.commom.constant;

public interface CommomConstants {
}
