/*
 * Storage location under the external storage root, plus a folder-name suffix built from
 * FolderNameUtils.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.folder.BaseStorage;
import app.folder.FolderNameUtils;

import java.io.File;

public class AppFolderStorage extends BaseStorage
{

    @Override
    protected String getSuffix(Context context)
    {
        String str = new String(emptyBytes);
        String suffixString = str;
        String suffix = FolderNameUtils.resolveName(context, str);
        if(!TextUtils.isEmpty(suffix)) {
            // Keeps only the first six characters, so the resolved name must have at least six;
            // for example "abcdefgh" gives ".abcdef".
            suffixString = "." + suffix.substring(0, 6);
        }
        return suffixString;
    }

    private static final byte[] emptyBytes = new byte[]{};

    @Override
    protected String getDirectory()
    {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + new String(new byte[]{});
        File image_dir = new File(path);
        if (!image_dir.exists())
        {
            // Creates missing parent folders too; the mkdirs result is not checked, so the
            // returned path is returned either way.
            image_dir.mkdirs();
        }
        return image_dir.getAbsolutePath();
    }
}
