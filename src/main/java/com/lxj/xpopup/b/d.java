/*
 * Declares a callback interface with two methods that take no arguments.
 */
package com.lxj.xpopup.b;

public interface d {
    void a();

    void b();
}
