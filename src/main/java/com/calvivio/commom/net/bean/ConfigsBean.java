/*
 * Holds a response whose only payload is InsCodes, a list of code strings.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class ConfigsBean extends BaseResponse{

    public List<String> InsCodes;
}
