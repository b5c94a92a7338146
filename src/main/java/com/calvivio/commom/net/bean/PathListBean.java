/*
 * Response holding a list of path strings alongside whatever BaseResponse defines.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class PathListBean extends BaseResponse {
    public List<String> list;
}
