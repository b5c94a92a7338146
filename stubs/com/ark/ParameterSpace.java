// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): the four NVM memories (programs) of an aid, in index order.
package com.ark;

public enum ParameterSpace {
    kNvmMemory0, kNvmMemory1, kNvmMemory2, kNvmMemory3
}
