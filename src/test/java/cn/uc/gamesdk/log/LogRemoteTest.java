/*
 * Drives LogRemote's event uploads against the LogServer started before each test. Sent events
 * must leave no file behind, refused ones are saved as CRLF-terminated JSON lines in per-type stat
 * files, and uploadLogFromFile resends and deletes them. Uploads finish off the test thread, so
 * await polls a condition up to 100 times at 100 ms intervals and asserts it at the end.
 */
package cn.uc.gamesdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;



import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LogServer;

@RunWith(RobolectricTestRunner.class)
public class LogRemoteTest {
    @Before
    public void setUp() throws Exception {
        LogServer.start();
    }

    @After
    public void tearDown() {
        // Resets refusal so a failing test cannot leave the server rejecting uploads in the next
        // one.
        LogServer.refuse = false;
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    @Test
    public void statEvUploadsEvent() throws Exception {
        final int before = LogServer.taken();
        LogRemote.statEv("login", "click", 20L);
        await(() -> LogServer.taken() == before + 1);
        // Leaves time for a late write to appear before checking that no stat file exists.
        Thread.sleep(300);
        assertFalse(new File(ShellLog.getStatLogPath(64)).exists());
    }

    @Test
    public void refusedUploadLandsInStatFileThenIsSentAgainAndDeleted() throws Exception {
        LogServer.refuse = true;
        final File stat = new File(ShellLog.getStatLogPath(12));
        LogRemote.statEv("pay", "fail", 5L);
        // An event with default params is saved under type 12, while the named event above goes to
        // the type-64 file.
        LogRemote.statEv(new cn.uc.gamesdk.log.params.EventParams(), 12);
        await(() -> stat.exists() && stat.length() > 0);
        String record = new String(Files.readAllBytes(stat.toPath()));
        assertTrue(record, record.matches("\\{.*\\}\r\n"));
        final File stat64 = new File(ShellLog.getStatLogPath(64));
        await(() -> new String(Files.readAllBytes(stat64.toPath())).contains("\"ev_ac\":\"fail\""));

        LogServer.refuse = false;
        int before = LogServer.taken();
        LogRemote.uploadLogFromFile();
        await(() -> !stat.exists() && !stat64.exists());
        // Both stored records were resent, one from each file.
        assertEquals(before + 2, LogServer.taken());
    }
}
