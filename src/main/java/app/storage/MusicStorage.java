/*
 * Storage location in the public music folder, created on demand, plus a suffix made of a dot and
 * the first six characters of a resolved folder name.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.folder.BaseStorage;
import app.folder.FolderNameUtils;

import java.io.File;

public class MusicStorage extends BaseStorage
{

    @Override
    protected String getSuffix(Context context)
    {
        String str = new String(emptyBytes);
        String suffixString = str;
        String suffix = FolderNameUtils.resolveName(context, str);
        if(!TextUtils.isEmpty(suffix)) {
            // When the resolved name is empty, the suffix is the same string that was passed to
            // resolveName.
            suffixString = "." + suffix.substring(0, 6);
        }
        return suffixString;
    }

    private static final byte[] emptyBytes = new byte[]{};

    @Override
    protected String getDirectory()
    {
		File musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		if (!musicDir.exists()) {
			musicDir.mkdirs();
		}
        return musicDir.getAbsolutePath();
    }
}
