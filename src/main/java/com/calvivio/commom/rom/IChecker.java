/*
 * Contract for recognising a device ROM from its manufacturer, installed packages or build
 * properties, with getRom naming the ROM it detects.
 */
package com.calvivio.commom.rom;

import android.content.Context;

import java.util.Set;

public interface IChecker {
    ROM getRom();

    boolean checkManufacturer(String manufacturer);

    boolean checkApplication(Set<String> packageNames);

    boolean checkApplication(Context context);

    ROMInfo checkBuildProp(RomProperties buildProp) throws Exception;
}
