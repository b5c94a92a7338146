package ca.soldator.androidble;

/**
 * Receives the BLE manager's reports: adapter on/off and each newly found adaptor, by its global-ref
 * handle.
 */
public interface BleManagerDelegate {
    void didBecomeActive();

    void didBecomeInactive();

    void didDiscoverCommunicationAdaptor(long adaptorGlobalRef);
}
