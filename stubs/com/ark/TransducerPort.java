// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): an aid's transducer.
package com.ark;

public enum TransducerPort {
    kMicrophone1
}
