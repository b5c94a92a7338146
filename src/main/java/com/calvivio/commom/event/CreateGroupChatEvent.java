/*
 * Fieldless class with the implicit default constructor, so an instance has no state at all.
 */
package com.calvivio.commom.event;

public class CreateGroupChatEvent {
}
