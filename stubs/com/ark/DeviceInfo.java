// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): what detecting an aid returns.
package com.ark;

public class DeviceInfo {
    DeviceInfo() {
    }
}
