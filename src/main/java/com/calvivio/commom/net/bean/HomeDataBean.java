/*
 * Pairs a BannersBean with a CurBean as one value; component1 and component2 follow Kotlin's
 * componentN naming so Kotlin can destructure it.
 */
package com.calvivio.commom.net.bean;

public class HomeDataBean  {
    public BannersBean bannersBean;
    public CurBean curBean;

    public HomeDataBean(BannersBean bannersBean, CurBean curBean) {
        this.bannersBean = bannersBean;
        this.curBean = curBean;
    }

    public BannersBean component1() {
        return bannersBean;
    }

    public CurBean component2() {
        return curBean;
    }
}
