package com.cynelix.electro.music.beatmaker;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Lets every media source play under Robolectric and records each MediaPlayer the app makes. */
class Players {

    static final List<ShadowMediaPlayer> created = new ArrayList<>();

    static void record() {
        created.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(shadow));
    }

    /** The newest player made from the raw sample, or null. */
    static ShadowMediaPlayer latest(int rawId) {
        ShadowMediaPlayer found = null;
        for (ShadowMediaPlayer player : created) {
            if (player.getSourceResId() == rawId) {
                found = player;
            }
        }
        return found;
    }

    /** Every player made from a raw sample, or with none (0), the backing-song player. */
    static List<ShadowMediaPlayer> withSample(boolean sample) {
        List<ShadowMediaPlayer> found = new ArrayList<>();
        for (ShadowMediaPlayer player : created) {
            if ((player.getSourceResId() != 0) == sample) {
                found.add(player);
            }
        }
        return found;
    }
}
