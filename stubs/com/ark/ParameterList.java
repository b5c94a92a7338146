// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): the parameters of one memory, by id. Every memory holds the same ids:
// X_EQ_ChannelGain_dB[0..47] (0..40 dB), X_NR_Enable (0..1), X_NR_Depth (0..15), X_FBC_Enable (0..1).
package com.ark;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParameterList {
    private final Map<String, Parameter> byId = new LinkedHashMap<>();

    ParameterList() {
        for (int i = 0; i < 48; i++) {
            byId.put("X_EQ_ChannelGain_dB[" + i + "]", new Parameter(0, 40, 12));
        }
        byId.put("X_NR_Enable", new Parameter(0, 1, 1));
        byId.put("X_NR_Depth", new Parameter(0, 15, 10));
        byId.put("X_FBC_Enable", new Parameter(0, 1, 1));
    }

    public Parameter getById(String id) throws ArkException {
        Parameter parameter = byId.get(id);
        if (parameter == null) {
            throw new ArkException("Unknown parameter id " + id);
        }
        return parameter;
    }

    void copyTo(ParameterList other) {
        for (Map.Entry<String, Parameter> entry : byId.entrySet()) {
            other.byId.get(entry.getKey()).setValue(entry.getValue().getValue());
        }
    }
}
