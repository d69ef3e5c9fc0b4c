package ad.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class AssetUtils {
    private AssetUtils() {
    }

    /**
     * Opens a file that the SDK ships in its assets.
     */
    public static InputStream open(Context context, String name) throws IOException {
        // Throws IOException when no asset has that name; the caller closes the stream.
        return context.getAssets().open(name);
    }
}
