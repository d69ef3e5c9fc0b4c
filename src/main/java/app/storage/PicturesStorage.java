/*
 * Storage location in the public pictures folder, created on demand, plus a suffix made of a dot
 * and the first six characters of a resolved name.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.folder.BaseStorage;
import app.folder.FolderNameUtils;

import java.io.File;

public class PicturesStorage extends BaseStorage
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
		File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!picDir.exists()) {
			// Missing parent folders are created as well; a failed mkdirs is ignored and the path
			// is still returned.
			picDir.mkdirs();
		}
        return picDir.getAbsolutePath();
    }
}
