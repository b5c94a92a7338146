// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): the hearing aid on the far side of the link, kept in memory. Its four NVM memories keep
// their values until written again; a tone is only recorded, never played.
package com.ark;

public class SimulatedAid {
    public final String address;
    public final String name;
    /** Hex; characters 4..6 are the side digits, "01" left and "02" right. */
    public final String manufacturerData;
    private final ParameterList[] nvm = {new ParameterList(), new ParameterList(), new ParameterList(), new ParameterList()};
    public volatile int volume = 10;
    public volatile ParameterSpace currentMemory = ParameterSpace.kNvmMemory0;
    public volatile boolean modeling;
    /** Frequency (Hz) and level of the tone asked for; frequency 0 when none. */
    public volatile int toneFrequency;
    public volatile int toneLevel;

    SimulatedAid(String address, String name, String manufacturerData) {
        this.address = address;
        this.name = name;
        this.manufacturerData = manufacturerData;
    }

    public ParameterList getNvmMemory(ParameterSpace space) {
        return nvm[space.ordinal()];
    }
}
