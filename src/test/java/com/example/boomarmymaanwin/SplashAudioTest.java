/*
 * Checks MainActivity's splash audio from start to finish against a ConfigServer. The app config
 * may name an audio_splash URL, whose clip is downloaded to audio_splash.mp3 in the cache
 * directory and played with MediaPlayer. setUp sends the Telegram config to a closed port so that
 * fetch fails at once, registers the cached path with ShadowMediaPlayer and collects every player
 * created. launchAndWait sleeps and idles the main looper in turns, so that work posted from the
 * audio thread gets run.
 */
package com.example.boomarmymaanwin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAudioTest {

    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * The clip is 4096 bytes, all set to 7, so the cached file can be compared byte for byte with
     * what was served.
     */
    private final byte[] clip = new byte[4096];
    private File cached;
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(clip, (byte) 7);
        // Each test serves /app/config itself, so the config body differs per test while /clip is
        // the same for all of them.
        System.setProperty("telegram.config.url", ConfigServer.CLOSED);
        server = new ConfigServer().serve("/clip", clip);
        System.setProperty("app.config.url", server.url("/app/config"));
        cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "audio_splash.mp3");
        // The host's part: Robolectric plays a source only once it knows it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Starts the splash, then lets the audio thread run and the UI thread take what it posts. */
    private MainActivity launchAndWait(long ms) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait ends once a player exists. Tests that expect no player wait the full time they
        // pass in.
        for (long end = System.currentTimeMillis() + ms;
                players.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void theConfiguredClipIsCachedPlayedAndReleasedWhenTheSplashEnds() throws Exception {
        server.serve("/app/config", "{\"audio_splash\":\"" + server.url("/clip") + "\"}");
        MainActivity activity = launchAndWait(5000);

        assertArrayEquals(clip, Files.readAllBytes(cached.toPath()));
        assertEquals(1, players.size());
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());

        // Clicking the splash root ends the splash, and the player is then in the END state, which
        // means it has been released.
        activity.findViewById(R.id.splashRoot).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aConfigWithoutAudioDownloadsAndPlaysNothing() throws Exception {
        server.serve("/app/config", "{\"telegram_url\":\"x\"}");
        launchAndWait(1000);

        // hits can be asked only for a path that has been served. /clip was served in setUp and
        // was never requested here.
        assertEquals(1, server.hits("/app/config"));
        assertEquals(0, server.hits("/clip"));
        assertFalse(cached.exists());
        assertTrue(players.isEmpty());
    }

    @Test
    public void aDownloadCutShortLeavesNoClipInTheCache() throws Exception {
        server.serveCutShort("/cut", clip);
        server.serve("/app/config", "{\"audio_splash\":\"" + server.url("/cut") + "\"}");
        launchAndWait(1000);

        // The server sent half the clip, 2048 bytes, and then dropped the connection. No part of
        // it is left in the cache and no player is made.
        assertEquals(1, server.hits("/cut"));
        assertFalse(cached.exists());
        assertTrue(players.isEmpty());
    }

    @Test
    public void aCachedClipOfAtLeast1024BytesIsNotFetchedAgain() throws Exception {
        // The earlier file is 1024 zero bytes. Since /clip had no hits and the file still holds
        // zeros rather than the served 7s, the clip played is the one that was already cached.
        byte[] earlier = new byte[1024];
        Files.write(cached.toPath(), earlier);
        server.serve("/app/config", "{\"audio_splash\":\"" + server.url("/clip") + "\"}");
        launchAndWait(5000);

        assertEquals(1, players.size());
        assertEquals(0, server.hits("/clip"));
        assertArrayEquals(earlier, Files.readAllBytes(cached.toPath()));
    }
}
