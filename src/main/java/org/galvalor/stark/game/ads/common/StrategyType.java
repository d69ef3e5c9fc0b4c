/*
 * Distinguishes the high and low ad tiers, each tagged with a string.
 */
package org.galvalor.stark.game.ads.common;

public enum StrategyType {

    HIGH("type_high"),
    LOW("type_low");

    public String name;

    StrategyType(String name) {
        this.name = name;
    }

}
