// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): one memory of a product, as the app holds it.
package com.ark;

public class ParameterMemory {
    private final ParameterList parameters = new ParameterList();

    ParameterMemory() {
    }

    public ParameterList getParameters() {
        return parameters;
    }
}
