/*
 * Declares a single-method callback that receives one string argument.
 */
package com.lxj.xpopup.b;

public interface c {
    void a(String input);
}
