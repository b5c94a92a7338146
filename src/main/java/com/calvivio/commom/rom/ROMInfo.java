package com.calvivio.commom.rom;

/**
 * What an IChecker found: the ROM and its version text.
 */
public class ROMInfo {

    private final ROM rom;
    private String version;

    public ROMInfo(ROM rom) {
        this.rom = rom;
    }

    public ROM getRom() {
        return rom;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
