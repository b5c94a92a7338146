// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): the wireless link to the aid with one address. Connection states are reported as
// kConnectionEvent with the codes DISCONNECTED 1, CONNECTING 2, CONNECTED 3.
package com.ark;

public class CommunicationAdaptor {
    private static final int DISCONNECTED = 1;
    private static final int CONNECTING = 2;
    private static final int CONNECTED = 3;

    private final ProductManager manager;
    private final String address;
    private volatile boolean connected;

    CommunicationAdaptor(ProductManager manager, String address) {
        this.manager = manager;
        this.address = address;
    }

    /** Reports connecting, then connected if an aid with this address is in range; otherwise it stays connecting. */
    public void connect() {
        report(CONNECTING);
        if (manager.find(address) != null) {
            connected = true;
            report(CONNECTED);
        }
    }

    public void disconnect() {
        connected = false;
        report(DISCONNECTED);
    }

    public AsyncResult beginDetectDevice() {
        return AsyncResult.of(() -> {
            aid();
            return new DeviceInfo();
        });
    }

    public DeviceInfo endDetectDevice(AsyncResult res) throws ArkException {
        return (DeviceInfo) res.getResult();
    }

    SimulatedAid aid() throws ArkException {
        if (!connected) {
            throw new ArkException("Device " + address + " is not connected");
        }
        return manager.find(address);
    }

    private void report(int state) {
        manager.post(EventType.kConnectionEvent,
                "[{\"DeviceID\":\"" + address + "\"},{\"ConnectionState\":" + state + "}]");
    }
}
