/*
 * Storage location in the public documents folder, or a path under the external root on older
 * systems, plus a six-character name suffix.
 */
package app.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.folder.BaseStorage;
import app.folder.FolderNameUtils;

import java.io.File;

public class DocumentsStorage extends BaseStorage
{

    @Override
    protected String getSuffix(Context context)
    {
        String str = new String(emptyBytes);
        String suffixString = str;
        String suffix = FolderNameUtils.resolveName(context, str);
        if(!TextUtils.isEmpty(suffix)) {
            // Throws StringIndexOutOfBoundsException if the resolved name is shorter than six
            // characters.
            suffixString = "." + suffix.substring(0, 6);
        }
        return suffixString;
    }

    private static final byte[] emptyBytes = new byte[]{};

    @Override
    protected String getDirectory()
    {
        File picDir = null;
        // DIRECTORY_DOCUMENTS exists from API 19 on; below that the folder is built by appending a
        // name to the external storage root.
        if (Build.VERSION.SDK_INT >= 19) {
            picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        } else {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + new String(new byte[]{});
            picDir = new File(path);
        }
		if (!picDir.exists()) {
			picDir.mkdirs();
		}
        return picDir.getAbsolutePath();
    }
}
