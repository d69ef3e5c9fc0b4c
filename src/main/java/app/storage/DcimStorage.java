/*
 * Storage location in the camera-photo folder, chosen by a reflection probe of Environment at
 * runtime. It adds the same dot-plus-six-character suffix rule used by the other storage classes.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.folder.BaseStorage;
import app.folder.FolderNameUtils;

import java.io.File;

public class DcimStorage extends BaseStorage
{

    @Override
    protected String getSuffix(Context context)
    {
        String str = new String(emptyBytes);
        String suffixString = str;
        String suffix = FolderNameUtils.resolveName(context, str);
        if (!TextUtils.isEmpty(suffix))
        {
            suffixString = "." + suffix.substring(0, 6);
        }
        return suffixString;
    }

    private static final byte[] emptyBytes = new byte[]{};

    @Override
    protected String getDirectory()
    {
        File dcimDir = null;
        try
        {
            // getField looks up a public field on Environment; only when it is absent does the
            // catch build the path by hand under the external root.
            Environment.class.getField(new String(new byte[]{}));
            dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } catch (NoSuchFieldException e)
        {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + new String(new byte[]{});
            dcimDir = new File(path);
        }
        if (!dcimDir.exists())
        {
            // Both branches end here, so the folder is created when missing whichever path was
            // chosen.
            dcimDir.mkdirs();
        }
        return dcimDir.getAbsolutePath();
    }
}
