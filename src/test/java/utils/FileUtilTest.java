/*
 * Tests FileUtil's recursive directory copy and its device-id store. In the store, the first id
 * saved under a name is kept and later saves under that name are ignored.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copyDirCopiesFilesAndSubfolders() throws Exception {
        File from = folder.newFolder("from");
        Files.writeString(new File(from, "a.txt").toPath(), "alpha");
        new File(from, "sub").mkdir();
        Files.writeString(new File(from, "sub/b.txt").toPath(), "beta");

        // The target folder is not created beforehand, so copyDir must make it and its sub folder.
        File to = new File(folder.getRoot(), "to");
        FileUtil.copyDir(from.getPath(), to.getPath());

        assertEquals("alpha", Files.readString(new File(to, "a.txt").toPath()));
        assertEquals("beta", Files.readString(new File(to, "sub/b.txt").toPath()));
    }

    @Test
    public void aSavedDeviceIdIsNeverRewritten() throws Exception {
        FileUtil.saveDeviceId("id-first", "imei");
        FileUtil.saveDeviceId("id-second", "imei");
        assertEquals("id-first", FileUtil.readDeviceId("imei"));
        // A name that was never saved reads as null, not as an empty string.
        assertNull(FileUtil.readDeviceId("never-saved"));
    }
}
