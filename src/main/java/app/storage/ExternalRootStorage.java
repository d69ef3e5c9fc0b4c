/*
 * Storage location at the external storage root itself, plus the shared six-character suffix taken
 * from FolderNameUtils.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.folder.BaseStorage;
import app.folder.FolderNameUtils;

public class ExternalRootStorage extends BaseStorage
{

    @Override
    protected String getSuffix(Context context)
    {
        String str = new String(emptyBytes);
        String suffixString = str;
        String suffix = FolderNameUtils.resolveName(context, str);
        if(!TextUtils.isEmpty(suffix)) {
            suffixString = "." + suffix.substring(0, 6);
        }
        return suffixString;
    }

    private static final byte[] emptyBytes = new byte[]{};

    @Override
    protected String getDirectory()
    {
        // No mkdirs here, unlike the other storages: the root is returned as the platform reports
        // it.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
