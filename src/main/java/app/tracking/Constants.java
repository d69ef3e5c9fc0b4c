package app.tracking;

import app.common.ConfigFileNameProvider;

public class Constants {
    public static final String DEVICE_ACTION = ConfigFileNameProvider.decode(new byte[] {});
}
