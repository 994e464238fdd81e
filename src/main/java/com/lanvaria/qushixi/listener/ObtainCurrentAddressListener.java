/*
 * Declares one callback receiving an address string; AmapLocation passes null on failure.
 */
package com.lanvaria.qushixi.listener;

public interface ObtainCurrentAddressListener {
    void obtainCurrentAddress(String address);
}
