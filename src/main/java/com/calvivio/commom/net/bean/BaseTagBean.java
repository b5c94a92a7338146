/*
 * Holds a single isSelected flag that starts as false.
 */
package com.calvivio.commom.net.bean;

public class BaseTagBean {
    public boolean isSelected;
}
