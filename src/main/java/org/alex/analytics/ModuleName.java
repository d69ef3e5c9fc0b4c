package org.alex.analytics;

/**
 * The modules that log through the analytics engine, by the name their logger is created with.
 */
public enum ModuleName {
    STARK_SDK("StarkSDK"),
    GAME_AD("game_ad"),
    /**
     * GAME's logger name is empty, so matching by name must not assume a non-empty value.
     */
    GAME("");

    private final String name;

    ModuleName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
