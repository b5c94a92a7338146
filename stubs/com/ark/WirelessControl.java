// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): volume and current memory of a connected aid.
package com.ark;

public class WirelessControl {
    private final CommunicationAdaptor adaptor;

    public WirelessControl(CommunicationAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    public int getVolume() throws ArkException {
        return adaptor.aid().volume;
    }

    public void setVolume(int volume) throws ArkException {
        adaptor.aid().volume = volume;
    }

    public void setCurrentMemory(ParameterSpace space) throws ArkException {
        adaptor.aid().currentMemory = space;
    }
}
