/*
 * Lets an implementer hand a FragmentActivity to code that needs one.
 */
package com.calvivio.commom.callback;

import androidx.fragment.app.FragmentActivity;

public interface WrapContext {

    FragmentActivity getWrapContext();
}
