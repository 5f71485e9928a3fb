/*
 * Runs the same Robolectric tests once for each pad screen listed in screens(). Each row gives the
 * activity, the raw samples of its first and last pads, and the id of its on-screen back view, or
 * 0 for a screen left through onBackPressed. Before every test, setUp starts a new Players
 * recording and builds the activity. The tests then check that pads play their own samples, that
 * Back or destroy releases the players, and the backing-song flow. That flow covers picking
 * through SongPickerActivity, play and pause with the button's icon, and the stop when another
 * load is clicked.
 */
package com.cynelix.electro.music.beatmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** The five sixteen-pad screens with a backing song: Acoustic, Electro, Hip Hop, Kick and Party. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PadScreensTest {

    /**
     * name = "{0}" labels each run with its activity class.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {AcousticDrumActivity.class, R.raw.acymbal1, R.raw.asnare2, R.id.back3},
                {ElectroDrumActivity.class, R.raw.ato1, R.raw.ato16, R.id.back4},
                {HipHopDrumActivity.class, R.raw.hh1, R.raw.hh16, 0},
                {KickDrumActivity.class, R.raw.ki1, R.raw.ki16, 0},
                {PartyDrumActivity.class, R.raw.pm1, R.raw.pm16, 0}});
    }

    final Class<? extends Activity> screen;
    /**
     * backView is 0 when the screen has no back view to click.
     */
    final int firstSample, lastSample, backView;
    ActivityController<? extends Activity> controller;
    Activity drum;

    public PadScreensTest(Class<? extends Activity> screen, int firstSample, int lastSample, int backView) {
        this.screen = screen;
        this.firstSample = firstSample;
        this.lastSample = lastSample;
        this.backView = backView;
    }

    @Before
    public void setUp() {
        // Recording must start before the activity is built, so players made during setup are
        // captured too.
        Players.record();
        controller = Robolectric.buildActivity(screen).setup();
        drum = controller.get();
    }

    /**
     * Counts every recorded player, sample or song, that is currently in STARTED.
     */
    int startedPlayers() {
        int started = 0;
        for (ShadowMediaPlayer player : Players.created) {
            started += player.getState() == State.STARTED ? 1 : 0;
        }
        return started;
    }

    @Test
    public void firstAndLastPadsPlayTheirOwnSamples() {
        drum.findViewById(R.id.lbl1).performClick();
        drum.findViewById(R.id.lbl16).performClick();
        assertEquals(State.STARTED, Players.latest(firstSample).getState());
        assertEquals(State.STARTED, Players.latest(lastSample).getState());
        // Exactly two players are playing: no untapped pad and no song player may be started.
        assertEquals(2, startedPlayers());
    }

    @Test
    public void backReleasesEveryPadPlayer() {
        drum.findViewById(R.id.lbl1).performClick();
        // A screen with a back view is left through that view, the others through onBackPressed.
        if (backView != 0) {
            drum.findViewById(backView).performClick();
        } else {
            drum.onBackPressed();
        }
        List<ShadowMediaPlayer> pads = Players.withSample(true);
        // The expected 17 is one player for each of sixteen pads plus the extra one the lbl1 tap
        // makes, and each one, the replaced one included, must be in END (released).
        assertEquals(17, pads.size());
        for (ShadowMediaPlayer pad : pads) {
            assertEquals(State.END, pad.getState());
        }
    }

    @Test
    public void destroyWithoutBackReleasesEveryPlayer() {
        drum.findViewById(R.id.lbl1).performClick();
        // destroy runs onDestroy without Back; this checks every recorded player, not only the
        // sample players.
        controller.destroy();
        for (ShadowMediaPlayer player : Players.created) {
            assertEquals(State.END, player.getState());
        }
    }

    /**
     * Delivers a result to the drum screen as if SongPickerActivity had returned it, then idles
     * the main looper so work posted while handling the result runs before the assertions.
     */
    void pick(int resultCode, String path) {
        shadowOf(drum).receiveResult(new Intent(drum, SongPickerActivity.class), resultCode,
                new Intent().putExtra("song_uri", path));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertPlayRefused() {
        // Clears the recorded toasts so the check sees only the toast from this click.
        ShadowToast.reset();
        drum.findViewById(R.id.play_song).performClick();
        assertEquals("Please Select Song!!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Compares the resource id that the play button's current drawable was created from.
     */
    void assertIcon(int icon) {
        ImageView play = drum.findViewById(R.id.play_song);
        assertEquals(icon, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backingSongIsPickedPlayedPausedAndStopped() {
        assertPlayRefused();
        drum.findViewById(R.id.load_song).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(drum).getNextStartedActivityForResult();
        assertEquals(SongPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker must be started for a result with request code 0.
        assertEquals(0, picker.requestCode);

        // A cancelled pick and a song that fails to load leave play refused.
        pick(Activity.RESULT_CANCELED, "/music/cancelled.mp3");
        // A cancelled result must not load the path it carries.
        assertPlayRefused();
        // Makes setting this path as a data source throw an IOException, as an unreadable file
        // would.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/music/broken.mp3"), new IOException("unreadable"));
        pick(Activity.RESULT_OK, "/music/broken.mp3");
        assertPlayRefused();

        pick(Activity.RESULT_OK, "/music/song.mp3");
        // The non-sample player is the song player, and its data source must be the picked path.
        ShadowMediaPlayer song = Players.withSample(false).get(0);
        assertEquals(DataSource.toDataSource("/music/song.mp3"), song.getDataSource());
        drum.findViewById(R.id.play_song).performClick();
        assertEquals(State.STARTED, song.getState());
        // While the song plays, the button shows the pause icon; after a pause it shows play
        // again.
        assertIcon(R.drawable.ic_pause);
        drum.findViewById(R.id.play_song).performClick();
        assertEquals(State.PAUSED, song.getState());
        assertIcon(R.drawable.ic_play);

        // Load is clicked while the song plays: the song stops, the icon returns to play, and the
        // picker is not opened, since no new started activity is recorded.
        drum.findViewById(R.id.play_song).performClick();
        drum.findViewById(R.id.load_song).performClick();
        assertEquals(State.STOPPED, song.getState());
        assertIcon(R.drawable.ic_play);
        assertNull(shadowOf(drum).getNextStartedActivityForResult());
        // A stopped song is not prepared any more: play is refused until a song is loaded again.
        assertPlayRefused();
        // The refused play click leaves the song in STOPPED and does not start it again.
        assertEquals(State.STOPPED, song.getState());
    }
}
