/*
 * Empty class with no fields, so only the type itself carries meaning.
 */
package com.calvivio.commom.event;

public class AddCoinAddressEvent {
}
