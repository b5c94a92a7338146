/*
 * Empty class with the implicit constructor, so an instance holds no data.
 */
package com.calvivio.commom.event;

public class RefreshTradeEvent {
}
