/*
 * Checks where PicturesStorage puts a file: in the public Pictures directory, under the given name
 * plus a six-hex-digit suffix that stays the same across instances.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageLocationTest {

    @Test
    public void fileLiesInThePublicDirectoryWithTheAppsSixCharacterSuffix() {
        Context context = RuntimeEnvironment.getApplication();
        File file = new PicturesStorage().getFile(context, "id");

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertEquals(pictures.getAbsolutePath(), file.getParent());
        // getFile must also have created the directory.
        assertTrue(pictures.isDirectory());
        // The name is the given id, a dot, then exactly six lowercase hex digits.
        assertTrue(file.getName(), file.getName().matches("id\\.[0-9a-f]{6}"));
        // A second instance gives the same file, so the suffix depends only on the app and the id.
        assertEquals(file, new PicturesStorage().getFile(context, "id"));
    }
}
