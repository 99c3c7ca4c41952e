package jobs;

import static org.junit.Assert.assertTrue;

import static start.Script.afterLogin;

import org.junit.Test;

/**
 * The sound jobs run from the start command's session against the stand-in server: what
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

    /**
     * The speed warning (a priority sound) arrives with a later status while the queue player still
     * plays a long new-order sound: the queue is paused, the warning plays to its end, then the
     * queue resumes and plays the new-order sound to its own end.
     */
    @Test
    public void priorityWarningPausesPlayingQueue() throws Exception {
        standin.SoundRequests.lengthen("new_order_v2.wav", 25000);
        String out;
        try {
            // the orders' trigger comes with the second status (10 s after the first, which the
            // advance passes on the app's clock), the speed warning with the third (15 s later),
            // while the 25 s new-order sound still plays; the last waits let it play to its end on a loaded machine
            out = afterLogin("advance 7000", "location 55.75 37.62 120", "wait 7000", "wait 7000", "wait 7000", "wait 7000", "wait 7000", "wait 7000", "texts");
        } finally {
            standin.SoundRequests.lengthen(null, 0);
        }
        int playing = out.indexOf("player: playing new_order");
        int warning = out.indexOf("player: ended speed_off_limit");
        assertTrue(out, playing >= 0 && playing < out.indexOf("location=55.750000,37.620000,120,"));
        assertTrue(out, warning > playing && out.indexOf("player: paused new_order") > playing);
        assertTrue(out, out.indexOf("player: ended new_order") > warning);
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
