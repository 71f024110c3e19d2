/*
 * Outcome of opening or closing a tunnel: its address and a reused flag.
 */
package com.uu.uwulan.bridge;

public record BridgeResult(String address, boolean reused) {
    public String getAddress() {
        return address;
    }

    public boolean isReused() {
        return reused;
    }
}
