// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): the fitting product of one aid. Reading copies an aid's NVM memory into getMemories(),
// writing copies it back; both need beginInitializeDevice on a connected link first.
package com.ark;

public class Product {
    private final ParameterMemoryList memories = new ParameterMemoryList();
    private CommunicationAdaptor adaptor;

    public ParameterMemoryList getMemories() {
        return memories;
    }

    public AsyncResult beginInitializeDevice(CommunicationAdaptor communicationAdaptor) {
        return AsyncResult.of(() -> {
            communicationAdaptor.aid();
            adaptor = communicationAdaptor;
            return null;
        });
    }

    public void endInitializeDevice(AsyncResult res) throws ArkException {
        res.getResult();
    }

    public AsyncResult beginReadParameters(ParameterSpace space) {
        return AsyncResult.of(() -> {
            aid().getNvmMemory(space).copyTo(memories.getItem(space.ordinal()).getParameters());
            return null;
        });
    }

    public void endReadParameters(AsyncResult res) throws ArkException {
        res.getResult();
    }

    public AsyncResult beginWriteParameters(ParameterSpace space) {
        return AsyncResult.of(() -> {
            memories.getItem(space.ordinal()).getParameters().copyTo(aid().getNvmMemory(space));
            return null;
        });
    }

    public void endWriteParameters(AsyncResult res) throws ArkException {
        res.getResult();
    }

    /** Writes all four memories. */
    public AsyncResult beginConfigureDevice() {
        return AsyncResult.of(() -> {
            for (ParameterSpace space : ParameterSpace.values()) {
                memories.getItem(space.ordinal()).getParameters().copyTo(aid().getNvmMemory(space));
            }
            return null;
        });
    }

    private SimulatedAid aid() throws ArkException {
        if (adaptor == null) {
            throw new ArkException("Device is not initialized");
        }
        return adaptor.aid();
    }
}
