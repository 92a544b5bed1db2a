/*
 * Tests RecordPlayer, which keeps its current MediaPlayer in a static field that the test reads by
 * reflection. ShadowMediaPlayer is told that each playable file is a 200 ms clip, or that a file
 * throws an IOException, and playback advances only as the main looper's clock is moved forward.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RecordPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Null once the player has been released, after completion or after a file that fails to load.
     */
    private MediaPlayer player() {
        return ReflectionHelpers.getStaticField(RecordPlayer.class, "mediaPlayer");
    }

    @Test
    public void playsARecordAtFullAlarmVolumeToTheEnd() throws Exception {
        File record = folder.newFile("record.amr");
        // MediaInfo(200, 0) describes a 200 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(record).toString()),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        RecordPlayer recordPlayer = new RecordPlayer(app);
        recordPlayer.playRecordFile(record);

        MediaPlayer player = player();
        assertTrue(player.isPlaying());
        // Playback goes to the alarm stream, whose volume is raised to its maximum.
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(player).getAudioAttributes().getVolumeControlStream());
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // A null file or a missing file is ignored and leaves the current player in place.
        recordPlayer.playRecordFile(null);
        recordPlayer.playRecordFile(new File(folder.getRoot(), "missing.amr"));
        assertSame(player, player());

        // After 50 ms of the 200 ms clip, stopping rewinds the position to 0 and shows no toast,
        // unlike completion.
        ShadowLooper.idleMainLooper(50, MILLISECONDS);
        recordPlayer.stopPalyer();
        ShadowLooper.idleMainLooper();
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Restarting plays the full 200 ms clip. Running 300 ms passes its end, so completion
        // shows the toast, releases the player (state END) and clears the field.
        player.start();
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        assertEquals("播放完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(player());
    }

    @Test
    public void theLastPlayerIsReleasedBeforeANewRecordOrAnUndecodableFile() throws Exception {
        File record = folder.newFile("record.amr");
        File broken = folder.newFile("broken.amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(record).toString()),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(Uri.fromFile(broken).toString()),
                new IOException("not audio"));
        RecordPlayer recordPlayer = new RecordPlayer(app);
        recordPlayer.playRecordFile(record);
        MediaPlayer first = player();

        // Playing a second time releases the first player before the second one is created.
        recordPlayer.playRecordFile(record);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = player();
        assertTrue(second.isPlaying());

        // An IOException from the data source releases the player that was playing and leaves no
        // player at all.
        recordPlayer.playRecordFile(broken);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertNull(player());
    }
}
