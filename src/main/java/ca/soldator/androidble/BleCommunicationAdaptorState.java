package ca.soldator.androidble;

/**
 * Connection state of one BLE communication adaptor.
 */
public enum BleCommunicationAdaptorState {
    BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED,
    BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTING,
    BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED,
    BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTING,
}
