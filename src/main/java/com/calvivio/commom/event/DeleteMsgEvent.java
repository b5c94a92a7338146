/*
 * Fieldless class relying on the implicit constructor, so an instance holds no values.
 */
package com.calvivio.commom.event;

public class DeleteMsgEvent {
}
