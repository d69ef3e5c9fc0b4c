/*
 * Holds the action name that PhoneIdWatcher records once a phone id is available.
 */
package app.tracking;

import app.util.ConfigFileNameProvider;

public class Constants {
    public static final String DEVICE_ACTION = ConfigFileNameProvider.decode(new byte[] {});
}
