package app.folder;

import android.content.Context;

import java.util.UUID;

public class FolderNameUtils
{
    /**
     * @return a name of hex digits that is the same for the same app and seed, and differs between apps
     */
    public static String resolveName(Context context, String seed)
    {
        return UUID.nameUUIDFromBytes((context.getPackageName() + seed).getBytes()).toString().replace("-", "");
    }
}
