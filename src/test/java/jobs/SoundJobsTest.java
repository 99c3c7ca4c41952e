package jobs;

import static org.junit.Assert.assertTrue;

import static start.Script.afterLogin;

import org.junit.Test;

/**
 * The sound jobs ([P11]) run from the start command's session against the stand-in server: what
 * the driver hears (the app's sound pools) and what the server received.
 */
public class SoundJobsTest {

    /** The orders offered after login ring the new-order sound, the manager's pushed message the message sound. */
    @Test
    public void newOrderAndMessagePlayTheirSounds() throws Exception {
        String out = afterLogin("wait 3000", "texts");
        assertTrue(out, out.contains("sound: new_order_mono"));
        assertTrue(out, out.contains("sound: new_message_"));
    }

    /** A new order's sound trigger (the status's "sounds", once the set is downloaded) plays the new-order file to its end. */
    @Test
    public void playerPlaysTriggeredSoundToItsEnd() throws Exception {
        String out = afterLogin("wait 4000", "wait 4000", "wait 4000", "texts");
        assertTrue(out, out.contains("player: ended new_order"));
    }

    /**
     * Driving over the speed limit brings the speed warning (a priority sound) in the same status
     * as a new order's sound: the order's sound waits on the queue player until the warning has
     * played to its end, then plays to its own.
     */
    @Test
    public void speedWarningPlaysBeforeQueuedSound() throws Exception {
        String out = afterLogin("location 55.75 37.62 120", "wait 3000", "wait 3000", "wait 3000", "wait 3000", "wait 3000", "texts");
        assertTrue(out, out.contains("location=55.750000,37.620000,120,"));
        assertTrue(out, out.contains("player: ended speed_off_limit"));
        assertTrue(out, out.indexOf("player: ended new_order") > out.indexOf("player: ended speed_off_limit"));
    }

    /** The session's sound set (three files of the login reply) is downloaded, each checked, and reported. */
    @Test
    public void soundSetIsDownloaded() throws Exception {
        String out = afterLogin("wait 3000", "texts");
        for (String file : new String[] {"speed_off_limit_v4.wav", "new_order_v2.wav", "message_v2.wav"}) {
            assertTrue(out, out.contains("server: " + file + " {"));
        }
        assertTrue(out, out.contains("server: sound_download_completed {success=ok"));
    }

    /** A set file that changed on the server after the login listed it fails the md5 check and is reported. */
    @Test
    public void changedSoundFileIsReportedAsInvalidMd5() throws Exception {
        standin.SoundRequests.changeAfterListing("new_order_v2.wav");
        String out;
        try {
            out = afterLogin("wait 3000", "texts");
        } finally {
            standin.SoundRequests.changeAfterListing(null);
        }
        assertTrue(out, out.contains("server: sound_download_completed {sound_name=new_order_v2.wav, status=invalid_download_md5"));
        assertTrue(out, !out.contains("sound_download_completed {success=ok"));
    }
}
