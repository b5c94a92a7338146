/*
 * Holds three public strings set by the constructor; the parameter jnlID fills the field JnlID
 * without any shadowing.
 */
package com.calvivio.commom.event;

public class ChatTransferEvent {
    public String transferInfo;
    public String desc;
    public String JnlID;

    public ChatTransferEvent(String transferInfo, String desc, String jnlID) {
        this.transferInfo = transferInfo;
        this.desc = desc;
        JnlID = jnlID;
    }
}
