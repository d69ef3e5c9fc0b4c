package org.galvalor.stark.game.ads.common;

/**
 * Enumerates mediation sources with a string tag and an int position, NONE at 0 and the rest
 * numbered 1 to 4.
 */
public enum MediationSource {
    NONE("none", 0),
    STARK("source_stark_sdk", 1),
    IRONSOURCE("source_ironsource_sdk", 2),
    MOPUB("source_moPub_sdk", 3),
    HULK("source_hulk_sdk", 4);

    public String name;
    public int position;

    MediationSource(String name, int position) {
        this.name = name;
        this.position = position;
    }
}
