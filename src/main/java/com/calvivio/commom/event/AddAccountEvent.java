/*
 * Empty class with no fields, so an instance carries no data beyond its type.
 */
package com.calvivio.commom.event;

public class AddAccountEvent {
}
