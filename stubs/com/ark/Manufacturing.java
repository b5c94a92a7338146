// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): test-tone generation on a connected aid (recorded on the aid, silent).
package com.ark;

public class Manufacturing {
    private SimulatedAid aid;

    Manufacturing() {
    }

    public void initializeDevice(CommunicationAdaptor adaptor) throws ArkException {
        aid = adaptor.aid();
    }

    public void prepareDeviceForModeling(boolean modeling) {
        if (aid != null) {
            aid.modeling = modeling;
        }
    }

    public void readPreampGain(TransducerPort port) throws ArkException {
        aid();
    }

    public void generateTone(int frequencyHz, int level) throws ArkException {
        SimulatedAid target = aid();
        target.toneLevel = level;
        target.toneFrequency = frequencyHz;
    }

    public void stopTone() {
        if (aid != null) {
            aid.toneFrequency = 0;
        }
    }

    private SimulatedAid aid() throws ArkException {
        if (aid == null) {
            throw new ArkException("Device is not initialized");
        }
        return aid;
    }
}
