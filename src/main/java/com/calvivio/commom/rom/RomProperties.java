/*
 * Loads build.prop from the system root directory once, at construction, and answers every lookup
 * from that snapshot.
 */
package com.calvivio.commom.rom;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system build.prop; empty when it cannot be read.
 */
public class RomProperties {

    private final Properties properties = new Properties();

    public RomProperties() {
        try (InputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        } catch (IOException ignored) {
        }
    }

    /**
     * Null for a missing key, and for every key when the file could not be read.
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
