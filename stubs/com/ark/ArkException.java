// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): the error every SDK call reports.
package com.ark;

public class ArkException extends Exception {
    public ArkException(String message) {
        super(message);
    }
}
