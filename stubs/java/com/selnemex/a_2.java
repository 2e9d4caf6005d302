/*
 * Stand-in for the selnemex ad SDK's banner listener (ad service, not served here; its real name
 * is not documented, so it keeps the name its callers use): a() is "ad loaded", b() and c() are
 * its other two callbacks, which this stand-in never makes.
 */
package com.selnemex;

public interface a_2 {

    void a();

    void b();

    void c();
}
