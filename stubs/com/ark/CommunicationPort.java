// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): the side an aid is reached on.
package com.ark;

public enum CommunicationPort {
    kLeft, kRight
}
