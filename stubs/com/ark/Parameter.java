// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): one fitting parameter with its value range.
package com.ark;

public class Parameter {
    private final int min;
    private final int max;
    private int value;

    Parameter(int min, int max, int value) {
        this.min = min;
        this.max = max;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** A value outside the range is clamped to it. */
    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
    }
}
