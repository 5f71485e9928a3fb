/*
 * Robolectric tests of SimpleDrumActivity. Each of the eight image pads must release its previous
 * sample player, start a fresh one and highlight only its own layer view. The volume slider must
 * set the music stream to its progress plus twenty. Back must release every player and reopen the
 * menu.
 */
package com.cynelix.electro.music.beatmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SimpleDrumActivityTest {

    SimpleDrumActivity drum;

    @Before
    public void setUp() {
        Players.record();
        drum = Robolectric.buildActivity(SimpleDrumActivity.class).setup().get();
    }

    @Test
    public void padTapPlaysAFreshPlayerOfItsSampleAndLightsOnlyItsLayer() {
        int[] pads = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7, R.id.img8};
        int[] samples = {R.raw.crash1, R.raw.crash2, R.raw.splash, R.raw.ride, R.raw.closehh, R.raw.openhh,
                R.raw.floor, R.raw.tom1};
        int[] layers = {R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5, R.id.view6, R.id.view7, R.id.view8};
        int grey = drum.getResources().getColor(R.color.grey);
        for (int pad = 0; pad < pads.length; pad++) {
            // The player this sample already had before the tap, which the tap must replace.
            ShadowMediaPlayer before = Players.latest(samples[pad]);
            drum.findViewById(pads[pad]).performClick();
            ShadowMediaPlayer played = Players.latest(samples[pad]);
            // A different object proves a new player was made rather than the old one restarted.
            assertNotSame(before, played);
            // The replaced player must be released (END), not merely stopped.
            assertEquals(ShadowMediaPlayer.State.END, before.getState());
            assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
            // Only the tapped pad's layer shows padlight and every other layer is plain grey, so
            // the highlight from the previous pad is cleared on each tap.
            for (int layer = 0; layer < layers.length; layer++) {
                if (layer == pad) {
                    assertEquals(R.drawable.padlight,
                            shadowOf(drum.findViewById(layers[layer]).getBackground()).getCreatedFromResId());
                } else {
                    assertEquals(grey, ((ColorDrawable) drum.findViewById(layers[layer]).getBackground()).getColor());
                }
            }
        }
    }

    @Test
    public void sliderSetsMusicStreamVolumeToProgressPlusTwenty() {
        AudioManager audio = (AudioManager) drum.getSystemService(Context.AUDIO_SERVICE);
        // A maximum of 100 keeps the expected volume inside the stream's range, so it is not
        // clamped.
        shadowOf(audio).setStreamMaxVolume(100);
        ((SeekBar) drum.findViewById(R.id.seek_Volumn)).setProgress(5);
        // Progress 5 plus 20 gives 25.
        assertEquals(25, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backReleasesEveryPlayerAndReturnsToTheMenu() {
        // One pad is tapped first, so Back must also release a player made by a tap, not only
        // those made at setup.
        drum.findViewById(R.id.img3).performClick();
        drum.onBackPressed();
        for (ShadowMediaPlayer player : Players.created) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
        // Back must start MainActivity and finish this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(drum).getNextStartedActivity().getComponent().getClassName());
        assertTrue(drum.isFinishing());
    }
}
