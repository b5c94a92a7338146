/*
 * Empty class with no fields, so an instance carries no values.
 */
package com.calvivio.commom.event;

public class UpdateGroupEvent {
}
