// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): the entry point. One simulated aid per side is in range; a scan on a side reports that
// side's aid as a kScanEvent of the form {"Event":[{"DeviceName"},{"DeviceID"},{"RSSI"},{"ManufacturingData"}]}.
package com.ark;

public class ProductManager {
    private final EventHandler eventHandler = new EventHandler();
    private final SimulatedAid left = new SimulatedAid("00:1A:7D:DA:71:01", "Hearing Aid L", "5A5A0100");
    private final SimulatedAid right = new SimulatedAid("00:1A:7D:DA:71:02", "Hearing Aid R", "5A5A0200");

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public SimulatedAid getSimulatedAid(CommunicationPort port) {
        return port == CommunicationPort.kLeft ? left : right;
    }

    /** The strings and the flag are not used by the simulation. The scan runs until endScanForWirelessDevices. */
    public AsyncResult beginScanForWirelessDevices(WirelessProgrammerType type, String programmer,
            CommunicationPort port, String filter, boolean flag) {
        SimulatedAid aid = getSimulatedAid(port);
        post(EventType.kScanEvent, "[{\"DeviceName\":\"" + aid.name + "\"},{\"DeviceID\":\"" + aid.address
                + "\"},{\"RSSI\":-60},{\"ManufacturingData\":\"" + aid.manufacturerData + "\"}]");
        return new AsyncResult();
    }

    public void endScanForWirelessDevices(AsyncResult scan) {
        if (scan != null) {
            scan.finish(null, null);
        }
    }

    public Manufacturing getManufacturing() {
        return new Manufacturing();
    }

    public CommunicationAdaptor createCommunicationAdaptor(String address) {
        return new CommunicationAdaptor(this, address);
    }

    SimulatedAid find(String address) {
        if (left.address.equals(address)) {
            return left;
        }
        return right.address.equals(address) ? right : null;
    }

    void post(EventType type, String events) {
        eventHandler.add(new Event(type, "{\"Event\":" + events + "}"));
    }
}
