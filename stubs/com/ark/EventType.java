// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): the kinds of event the SDK reports.
package com.ark;

public enum EventType {
    kActiveEvent, kScanEvent, kConnectionEvent, kBatteryEvent, kVolumeEvent, kMemoryEvent
}
