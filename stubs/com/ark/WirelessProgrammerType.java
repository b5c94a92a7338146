// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): the wireless programmer used for scanning.
package com.ark;

public enum WirelessProgrammerType {
    kPlatformDefault
}
