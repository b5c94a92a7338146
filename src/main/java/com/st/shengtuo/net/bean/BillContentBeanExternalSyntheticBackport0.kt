/*
 * Empty class with only a no-argument constructor; it holds no fields.
 */
package com.st.shengtuo.net.bean

class BillContentBeanExternalSyntheticBackport0 {
  constructor() {
  }
}
