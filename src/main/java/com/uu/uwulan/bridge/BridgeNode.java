/*
 * Immutable node description whose getters return the same values as the record accessors.
 */
package com.uu.uwulan.bridge;

public record BridgeNode(int id, String name, String region) {
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }
}
