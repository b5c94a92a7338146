package com.calvivio.commom.net.exception;

/**
 * A failed request: a failure reply from the server (its code and msg) or a transport error
 * mapped by FactoryException.
 */
public class ApiException extends Exception {

    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
