/*
 * Holds the fixed identity of one registered aid and the SDK objects bound to it, plus flags that
 * other code sets as setup progresses. The identity fields and SDK objects are final, so a
 * different address needs a new model. Configuration creates one on each add and itself updates
 * only connectionStatus.
 */
package com.st.shengtuo.utils;

import com.ark.CommunicationAdaptor;
import com.ark.ParameterMemoryList;
import com.ark.Product;
import com.ark.WirelessControl;

/**
 * The hearing aid registered for one side, with the SDK objects it is reached through.
 * connectionStatus holds the config.Constant codes (CONNECTING 2, CONNECTED 3, ...) and stays null
 * until the SDK reports a connection state for this address.
 */
public class HearingAidModel {

    /**
     * Configuration uses these names as SharedPreferences key prefixes, so renaming a constant
     * loses the saved aids.
     */
    public enum Side { Left, Right }

    private final Side side;
    private final String address;
    private final String name;
    private final String manufacturerSpecificData;
    private final CommunicationAdaptor communicationAdaptor;
    /**
     * A fresh Product for each model; getMemories() reads its memory list directly.
     */
    private final Product product = new Product();
    private final WirelessControl wirelessControl;
    private Integer connectionStatus;
    private boolean configured;
    /**
     * Public as well as behind its getter and setter; both routes read and write the same flag.
     */
    public boolean productInitialized;

    public HearingAidModel(Side side, String address, String name, String manufacturerSpecificData,
                           CommunicationAdaptor communicationAdaptor) {
        this.side = side;
        this.address = address;
        this.name = name;
        this.manufacturerSpecificData = manufacturerSpecificData;
        this.communicationAdaptor = communicationAdaptor;
        // Built on the same adaptor as communicationAdaptor, so both reach the same aid.
        this.wirelessControl = new WirelessControl(communicationAdaptor);
    }

    public Side getSide() {
        return side;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public CommunicationAdaptor getCommunicationAdaptor() {
        return communicationAdaptor;
    }

    public Product getProduct() {
        return product;
    }

    public WirelessControl getWirelessControl() {
        return wirelessControl;
    }

    public ParameterMemoryList getMemories() {
        return product.getMemories();
    }

    public Integer getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(Integer connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public boolean isProductInitialized() {
        return productInitialized;
    }

    public void setProductInitialized(boolean productInitialized) {
        this.productInitialized = productInitialized;
    }
}
