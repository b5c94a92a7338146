package ca.soldator.androidble;

/**
 * Receives an adaptor's connection-state changes and characteristic notifications (VOLUME, MEMORY,
 * battery...). serviceUuid is passed as "".
 */
public interface BleCommunicationAdaptorDelegate {
    void didUpdateState(long globalRef, BleCommunicationAdaptorState state, String errorDescription);

    void didUpdateValueFor(long globalRef, String serviceUuid, String characteristicUuid, byte[] value);
}
