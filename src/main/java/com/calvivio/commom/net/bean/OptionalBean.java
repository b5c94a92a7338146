/*
 * Holds two string lists, with list declared as List and PathList as the concrete ArrayList.
 */
package com.calvivio.commom.net.bean;

import java.util.ArrayList;
import java.util.List;

public class OptionalBean extends BaseResponse {
	public List<String> list;
	public ArrayList<String> PathList;
}
