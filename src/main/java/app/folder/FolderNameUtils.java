package app.folder;

import android.content.Context;

import app.util.HashUtil;

public class FolderNameUtils
{
    /**
     * @return a hex digest that is the same for the same app and seed, and differs between apps
     */
    public static String resolveName(Context context, String seed)
    {
        // The seed is appended to the package name before hashing.
        return HashUtil.hash(context.getPackageName() + seed);
    }
}
