/*
 * Tags a load as a retry or a normal load.
 */
package org.galvalor.stark.game.ads.common;

public enum LoadType {
    RETRY("type_retry"),
    NORMAL("type_normal");

    public String name;

    LoadType(String name) {
        this.name = name;
    }
}
