// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): the four memories of a product; item i belongs to ParameterSpace kNvmMemory<i>.
package com.ark;

public class ParameterMemoryList {
    private final ParameterMemory[] items = {
            new ParameterMemory(), new ParameterMemory(), new ParameterMemory(), new ParameterMemory()
    };

    ParameterMemoryList() {
    }

    public ParameterMemory getItem(int index) {
        return items[index];
    }
}
