/*
 * Verifies LogRecorder's file output. Each level is appended to its own directory under the logs
 * root, one line per record, with fields separated by backquotes and line breaks turned into <br>.
 * The external storage state decides where files go, and the tests set it through
 * ShadowEnvironment before writing. A separate test covers the millisecond padding of
 * CustomDateFormat.
 */
package cn.uc.gamesdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;


import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogRecorderTest {
    private Application app;
    private LogRecorder recorder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The version 2.1 ends each debug record, and the game name appears in every file name as
        // the .game.log suffix.
        recorder = LogRecorder.createInstance(app, "2.1", "game");
    }

    /**
     * Expects exactly one file in dir, named with the level prefix and ending in .game.log, and
     * returns its lines; a missing directory makes listFiles return null and fails here.
     */
    private static List<String> lines(String dir, String prefix) throws Exception {
        File[] files = new File(dir).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().startsWith(prefix) && files[0].getName().endsWith(".game.log"));
        return Files.readAllLines(files[0].toPath());
    }

    @Test
    public void writesEachLevelToItsFileOneLinePerRecord() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted, records go under ucgamesdk/0/logs on external storage, in one
        // subdirectory per level.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ucgamesdk/0/logs/";
        recorder.d("Cls", "m", "one\ntwo");
        recorder.i("Cls", "m", "info");
        recorder.w("Cls", "m", "warn", new IllegalStateException("bad"));
        recorder.e("Cls", "m", "err", new RuntimeException("boom"), 7);
        recorder.logCost(3, 1500);

        List<String> debug = lines(root + "debuglog", "debug_");
        // The newline in one\ntwo is stored as <br>, so two records make exactly two lines.
        assertEquals(2, debug.size());
        // Debug format: a timestamp with milliseconds, then class, method, message and version,
        // separated by backquotes.
        assertTrue(debug.get(0), debug.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}`Cls`m`one<br>two`2\\.1"));
        assertTrue(debug.get(1).endsWith("`Cls`m`info`2.1"));
        List<String> warn = lines(root + "warnlog", "warn_");
        assertEquals(1, warn.size());
        // The throwable's text follows the message after a <br>, so warnings with exceptions also
        // stay on one line.
        assertTrue(warn.get(0).contains("warn<br>java.lang.IllegalStateException: bad<br>"));
        List<String> err = lines(root + "errlog", "error_");
        assertEquals(1, err.size());
        // Error records carry extra fields, including the code 7 passed to e.
        assertTrue(err.get(0).contains("`Cls`m`0`7````err<br>java.lang.RuntimeException: boom"));
        // Analytics records carry device ids: they stay on internal storage.
        assertFalse(new File(root + "analog").exists());
        List<String> anal = lines(app.getFilesDir().getPath() + "/ucgamesdk/0/logs/analog", "anal_");
        assertEquals(1, anal.size());
        // logCost writes key=value pairs with the cost suffixed ns; unlike debug lines, the line
        // does not start with a timestamp digit.
        assertTrue(anal.get(0), anal.get(0).contains("cost=1500ns") && anal.get(0).contains("status=3")
                && anal.get(0).contains("tm=") && !Character.isDigit(anal.get(0).charAt(0)));
    }

    @Test
    public void errorAndStatFallBackToInternalStorageOthersAreDropped() throws Exception {
        // With external storage removed, error and stat records go directly under filesDir, while
        // warn records are dropped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        String internal = app.getFilesDir().getPath();
        recorder.e("Cls", "m", "err", null, 1);
        recorder.writeLog("stat", cn.uc.gamesdk.log.types.LogLevel.STAT, "game");
        recorder.w("Cls", "m", "warn", null);

        assertEquals(1, lines(internal + "/errlog", "error_").size());
        assertEquals(1, lines(internal + "/statlog", "stat_").size());
        // No ucgamesdk tree is created internally: the fallback layout is flat.
        assertFalse(new File(internal, "ucgamesdk").exists());
    }

    @Test
    public void customDateFormatPadsMilliseconds() {
        // 1700000000007 ms has 7 in its millisecond part, so fff must pad it to 007.
        Date date = new Date(1700000000007L);
        assertTrue(CustomDateFormat.formatDate("ss.fff", date).toString().endsWith(".007"));
        // A single f still prints all three millisecond digits, 123.
        assertTrue(CustomDateFormat.formatDate("ss.f", new Date(1700000000123L)).toString().endsWith(".123"));
        // Month names grow the text, the millisecond run after them is still replaced.
        assertTrue(CustomDateFormat.formatDate("MMMM fff", date).toString().endsWith(" 007"));
    }
}
