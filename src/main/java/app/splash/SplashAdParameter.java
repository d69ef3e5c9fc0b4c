package app.splash;

import ad.nativeads.LoadAdParameter;

/**
 * Loading parameter of splash ad
 *
 *
 */
public class SplashAdParameter extends LoadAdParameter {

    @Override
    public String toString() {
        // Adds nothing to the parent's text.
        return super.toString();


    }
}
