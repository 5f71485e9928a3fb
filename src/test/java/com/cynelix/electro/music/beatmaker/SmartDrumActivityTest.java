/*
 * Checks SmartDrumActivity: tapping lbl1 and lbl8 starts sm1 and sm8, and an untapped pad's player
 * stays as onCreate left it. Back then releases every player, starts MainActivity and finishes the
 * screen.
 */
package com.cynelix.electro.music.beatmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SmartDrumActivityTest {

    @Test
    public void padsPlayTheirOwnSamplesAndBackReleasesPlayersAndReturnsToTheMenu() {
        // Recording starts before the build, so the eight players made in onCreate are captured.
        Players.record();
        SmartDrumActivity drum = Robolectric.buildActivity(SmartDrumActivity.class).setup().get();
        drum.findViewById(R.id.lbl1).performClick();
        drum.findViewById(R.id.lbl8).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, Players.latest(R.raw.sm1).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, Players.latest(R.raw.sm8).getState());
        // sm2 was never tapped: its player from onCreate was made by MediaPlayer.create, which
        // leaves it PREPARED.
        assertEquals(ShadowMediaPlayer.State.PREPARED, Players.latest(R.raw.sm2).getState());

        drum.onBackPressed();
        for (ShadowMediaPlayer player : Players.created) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
        assertEquals(MainActivity.class.getName(), shadowOf(drum).getNextStartedActivity().getComponent().getClassName());
        assertTrue(drum.isFinishing());
    }
}
