/*
 * Lists the four ad formats, each carrying a string tag in its public name field.
 */
package org.galvalor.stark.game.ads.common;

public enum AdType {
    REWARD("type_reward"),
    INTERSTITIAL("type_interstitial"),
    NATIVE("type_native"),
    BANNER("type_banner");

    /**
     * Distinct from the enum's built-in name(), which returns the constant name such as REWARD.
     */
    public String name;

    AdType(String name) {
        this.name = name;
    }
}
