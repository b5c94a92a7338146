/*
 * Its only constructor takes an int icon and a name, so there is no no-arg constructor.
 */
package com.calvivio.commom.net.bean;

public class HomeGvBean extends BaseResponse {

    public int icon;
    public String name;

    public HomeGvBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
