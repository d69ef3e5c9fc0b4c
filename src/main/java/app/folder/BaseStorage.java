package app.folder;

import android.content.Context;

import java.io.File;

/**
 * A public storage location: a directory and this app's suffix for the names kept in it.
 */
public abstract class BaseStorage
{
    protected abstract String getSuffix(Context context);

    protected abstract String getDirectory();

    /**
     * @return the file for name in this location, carrying this app's suffix
     */
    public File getFile(Context context, String name)
    {
        // The suffix is appended to the name, not added as a path part: "cache" with suffix "_x"
        // gives cache_x in the directory.
        return new File(getDirectory(), name + getSuffix(context));
    }
}
