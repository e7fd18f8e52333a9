/*
 * Holds a public, mutable static version string initialised to "2".
 */
package com.sellemex.common;

public class AppVersion {

    public static String version = "2";
}
