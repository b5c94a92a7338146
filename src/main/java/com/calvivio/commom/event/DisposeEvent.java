/*
 * Empty class with no fields, so an instance conveys nothing except its type.
 */
package com.calvivio.commom.event;

public class DisposeEvent {
}
