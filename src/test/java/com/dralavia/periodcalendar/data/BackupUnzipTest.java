/*
 * Unpacks hand-built archives through a BaseBackupUtil whose external root is a per-test temporary
 * folder: a whole two-entry temp.zip must come out byte for byte, and an archive cut in half must
 * make extractTempZip return false. Each test writes temp.zip into the restore cache folder before
 * calling extractTempZip.
 */
package com.dralavia.periodcalendar.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A restore unpacks the backup's temp.zip in the restore cache folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupUnzipTest {

    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    /**
     * JUnit deletes the TemporaryFolder after each test, so the anonymous subclass's root never
     * carries files from one test to the next.
     */
    private BaseBackupUtil util() {
        return new BaseBackupUtil() {
            @Override
            public String getExternalRootPath() {
                return root.getRoot().getAbsolutePath();
            }
        };
    }

    @Test
    public void extractsEveryFileOfTheArchive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseBackupUtil util = util();
        File dir = new File(util.getCacheDir(app, "restore"));
        // A repeating byte pattern, i * 31 cut to a byte (i = 9 gives 279, stored as 23), so a
        // misplaced or dropped chunk shows up in the comparison.
        byte[] db = new byte[20000];
        for (int i = 0; i < db.length; i++) {
            db[i] = (byte) (i * 31);
        }
        byte[] pill = "pill database".getBytes("UTF-8");
        // the same flat layout the backup writes: one entry per file
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(new File(dir, "temp.zip")))) {
            zos.putNextEntry(new ZipEntry("PC.db"));
            zos.write(db);
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("PC_PILL.db"));
            zos.write(pill);
            zos.closeEntry();
        }

        // Extraction must report success and leave both entries under their own names next to
        // temp.zip with identical contents.
        assertTrue(util.extractTempZip(app, "restore"));
        assertArrayEquals(db, Files.readAllBytes(new File(dir, "PC.db").toPath()));
        assertArrayEquals(pill, Files.readAllBytes(new File(dir, "PC_PILL.db").toPath()));
    }

    @Test
    public void truncatedArchiveFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseBackupUtil util = util();
        File dir = new File(util.getCacheDir(app, "restore"));
        byte[] db = new byte[50000];
        // Seeded random bytes barely compress and repeat on every run, so half of the archive ends
        // inside the entry's data and loses the end of the zip.
        new Random(1).nextBytes(db);
        // The whole archive is built outside the cache folder; only its first half is written as
        // temp.zip.
        File whole = root.newFile("whole.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(whole))) {
            zos.putNextEntry(new ZipEntry("PC.db"));
            zos.write(db);
            zos.closeEntry();
        }
        byte[] all = Files.readAllBytes(whole.toPath());
        // a download that stopped half way
        Files.write(new File(dir, "temp.zip").toPath(), Arrays.copyOf(all, all.length / 2));

        assertFalse(util.extractTempZip(app, "restore"));
    }
}
