/*
 * Plays sixteen drum pad sounds over a song the user picks, with ads shown around the song picker.
 * onCreate inflates the layout, then initViews builds one MediaPlayer per pad from a raw resource
 * and binds the sixteen pad images to listeners. Each listener replaces its pad's player with a
 * fresh one and starts it, so a repeat tap restarts that sound. A separate songPlayer, shared by
 * the play/pause, load, result and teardown code, moves through load, prepare, play, pause and
 * stop, and isPrepared decides whether it may start. The load pad may show an interstitial before
 * opening SongPickerActivity, and the path that activity returns is fed into loadSong.
 */
package com.cynelix.electro.music.beatmaker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AcousticDrumActivity extends AppCompatActivity {
    /**
     * One player per pad, created in initViews and replaced on every tap of its pad, so each field
     * refers to the player most recently created for that pad.
     */
    MediaPlayer tom1Player, tom2Player, tom3Player, cymbal1Player, cymbal2Player;
    MediaPlayer hatClosePlayer, hatOpenPlayer, hatPedalPlayer, kick1Player, kick2Player;
    MediaPlayer percussion1Player, percussion2Player, ride1Player, ride2Player;
    MediaPlayer snare1Player, snare2Player;
    /**
     * Created with the activity and reused for every song: loadSong resets it to idle instead of
     * making a new player, and only releaseSongPlayer frees it.
     */
    private MediaPlayer songPlayer = new MediaPlayer();

    ImageView backView, playButton;

    LinearLayout loadSongView;
    AdView bannerAdView;
    InterstitialAd interstitialAd;
    /**
     * Left and right gain applied to each pad player when a tap recreates it; 1.0f is full volume.
     */
    float volume = 1.0f;

    ImageView cymbal1View, cymbal2View, ride1View, ride2View, tom1View, tom2View, tom3View,
            hatPedalView, percussion2View, percussion1View, hatOpenView, hatCloseView, kick1View,
            kick2View, snare1View, snare2View;

    /**
     * Starts loading the interstitial in the background. LoadSongClickListener later checks
     * isAdLoaded, so until loading finishes a tap on the load pad goes straight to the song
     * picker.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd();
    }

    /**
     * The banner is added to the lnr_adview container before loadAd, so the layout must contain
     * that LinearLayout or addView is called on null.
     */
    private void loadBannerAd(){
        LinearLayout adContainer = findViewById(R.id.lnr_adview);
        bannerAdView = new AdView(this, getResources().getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd();
    }
    /**
     * Must run after setContentView, since every findViewById here looks up pad images in the
     * inflated layout.
     */
    private void initViews() {
        // These first players are released on the first tap of each pad. Until then they are what
        // onBackPressed and onDestroy stop and release.
        cymbal1Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.acymbal1);
        cymbal2Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.acymbal2);
        ride1Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.aride1);
        ride2Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.aride2);
        tom1Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.atom1);
        tom2Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.atom2);
        tom3Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.atom3);
        hatPedalPlayer = MediaPlayer.create(AcousticDrumActivity.this, R.raw.ahhatpedal);
        percussion2Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.apercussion2);
        percussion1Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.apercussion1);
        hatOpenPlayer = MediaPlayer.create(AcousticDrumActivity.this, R.raw.ahhatopen);
        hatClosePlayer = MediaPlayer.create(AcousticDrumActivity.this, R.raw.ahhatclose);
        kick1Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.akick1);
        kick2Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.akick2);
        snare1Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.asnare1);
        snare2Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.asnare2);

        // Pad images map to players by id, lbl1 through lbl16, in the same order as the players
        // created above.
        cymbal1View = findViewById(R.id.lbl1);
        cymbal2View = findViewById(R.id.lbl2);
        ride1View = findViewById(R.id.lbl3);
        ride2View = findViewById(R.id.lbl4);
        tom1View = findViewById(R.id.lbl5);
        tom2View = findViewById(R.id.lbl6);
        tom3View = findViewById(R.id.lbl7);
        hatPedalView = findViewById(R.id.lbl8);
        percussion2View = findViewById(R.id.lbl9);
        percussion1View = findViewById(R.id.lbl10);
        hatOpenView = findViewById(R.id.lbl11);
        hatCloseView = findViewById(R.id.lbl12);
        kick1View = findViewById(R.id.lbl13);
        kick2View = findViewById(R.id.lbl14);
        snare1View = findViewById(R.id.lbl15);
        snare2View = findViewById(R.id.lbl16);

        // The first six pads use named listener classes and the other ten use anonymous ones; all
        // sixteen follow the same stop, release, recreate, set volume, start sequence.
        cymbal1View.setOnClickListener(new Cymbal1ClickListener());
        cymbal2View.setOnClickListener(new Cymbal2ClickListener());
        ride1View.setOnClickListener(new Ride1ClickListener());
        ride2View.setOnClickListener(new Ride2ClickListener());
        tom1View.setOnClickListener(new Tom1ClickListener());
        tom2View.setOnClickListener(new Tom2ClickListener());

        // Stopping and releasing the old player before creating a new one cuts the previous hit
        // short instead of layering copies. Example: two taps 100 ms apart on this pad give one
        // sound that restarts at the second tap, not two overlapping sounds.
        tom3View.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (tom3Player != null) {
                    tom3Player.stop();
                    tom3Player.release();
                }
                // A new player is needed because a released MediaPlayer cannot be started again;
                // create returns it already prepared, so start can follow at once.
                tom3Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.atom3);
                tom3Player.setVolume(volume, volume);
                tom3Player.start();
            }
        });
        hatPedalView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (hatPedalPlayer != null) {
                    hatPedalPlayer.stop();
                    hatPedalPlayer.release();
                }
                hatPedalPlayer = MediaPlayer.create(AcousticDrumActivity.this, R.raw.ahhatpedal);
                hatPedalPlayer.setVolume(volume, volume);
                hatPedalPlayer.start();
            }
        });
        percussion2View.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (percussion2Player != null) {
                    percussion2Player.stop();
                    percussion2Player.release();
                }
                percussion2Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.apercussion2);
                percussion2Player.setVolume(volume, volume);
                percussion2Player.start();
            }
        });
        percussion1View.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (percussion1Player != null) {
                    percussion1Player.stop();
                    percussion1Player.release();
                }
                percussion1Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.apercussion1);
                percussion1Player.setVolume(volume, volume);
                percussion1Player.start();
            }
        });
        hatOpenView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (hatOpenPlayer != null) {
                    hatOpenPlayer.stop();
                    hatOpenPlayer.release();
                }
                hatOpenPlayer = MediaPlayer.create(AcousticDrumActivity.this, R.raw.ahhatopen);
                hatOpenPlayer.setVolume(volume, volume);
                hatOpenPlayer.start();
            }
        });
        hatCloseView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (hatClosePlayer != null) {
                    hatClosePlayer.stop();
                    hatClosePlayer.release();
                }
                hatClosePlayer = MediaPlayer.create(AcousticDrumActivity.this, R.raw.ahhatclose);
                hatClosePlayer.setVolume(volume, volume);
                hatClosePlayer.start();
            }
        });
        kick1View.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (kick1Player != null) {
                    kick1Player.stop();
                    kick1Player.release();
                }
                kick1Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.akick1);
                kick1Player.setVolume(volume, volume);
                kick1Player.start();
            }
        });
        kick2View.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (kick2Player != null) {
                    kick2Player.stop();
                    kick2Player.release();
                }
                kick2Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.akick2);
                kick2Player.setVolume(volume, volume);
                kick2Player.start();
            }
        });
        snare1View.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (snare1Player != null) {
                    snare1Player.stop();
                    snare1Player.release();
                }
                snare1Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.asnare1);
                snare1Player.setVolume(volume, volume);
                snare1Player.start();
            }
        });
        snare2View.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (snare2Player != null) {
                    snare2Player.stop();
                    snare2Player.release();
                }
                snare2Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.asnare2);
                snare2Player.setVolume(volume, volume);
                snare2Player.start();
            }
        });
    }


    /**
     * Plays the first cymbal sample from its start on each tap and discards the player from the
     * previous tap.
     */
    class Cymbal1ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Skipped only when the field is null, so the first tap releases the player built in
            // initViews.
            if(cymbal1Player != null)
            {
                cymbal1Player.stop();
                cymbal1Player.release();
            }
            cymbal1Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.acymbal1);
            cymbal1Player.setVolume(volume, volume);
            cymbal1Player.start();
        }
    }

    /**
     * Same sequence as Cymbal1ClickListener, using the second cymbal sample.
     */
    class Cymbal2ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(cymbal2Player != null)
            {
                cymbal2Player.stop();
                cymbal2Player.release();
            }
            cymbal2Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.acymbal2);
            cymbal2Player.setVolume(volume, volume);
            cymbal2Player.start();
        }
    }

    class Ride1ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(ride1Player != null)
            {
                ride1Player.stop();
                ride1Player.release();
            }
            ride1Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.aride1);
            ride1Player.setVolume(volume, volume);
            ride1Player.start();
        }
    }


    class Ride2ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(ride2Player != null)
            {
                ride2Player.stop();
                ride2Player.release();
            }
            ride2Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.aride2);
            ride2Player.setVolume(volume, volume);
            ride2Player.start();
        }
    }

    class Tom1ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(tom1Player != null)
            {
                tom1Player.stop();
                tom1Player.release();
            }
            tom1Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.atom1);
            tom1Player.setVolume(volume, volume);
            tom1Player.start();
        }
    }

    class Tom2ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(tom2Player != null)
            {
                tom2Player.stop();
                tom2Player.release();
            }
            tom2Player = MediaPlayer.create(AcousticDrumActivity.this, R.raw.atom2);
            tom2Player.setVolume(volume, volume);
            tom2Player.start();
        }
    }


    /**
     * Runs when songPlayer reports a failure. The button goes back to the play icon and isPrepared
     * is cleared, so the song has to be loaded again before playSong will start it.
     */
    MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            playButton.setImageResource(R.drawable.ic_play);
            isPrepared = false;
            // Returning false tells MediaPlayer the error was not handled, so it then calls the
            // completion listener, which repeats the same icon and flag reset.
            return false;
        }
    };

    /**
     * Runs when the song plays to its end. Clearing isPrepared means a later play tap shows the
     * select-song toast instead of replaying, until a song is loaded again.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playButton.setImageResource(R.drawable.ic_play);
            isPrepared = false;
        }
    };

    /**
     * Chooses between pause and play from songPlayer.isPlaying(), not from the icon on screen.
     */
    class PlayPauseClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // After completion, an error or stopSong, isPlaying is false, so a tap goes to
            // playSong and its prepared check.
            if(songPlayer.isPlaying()){
                pauseSong();
            } else {
                playSong();
            }
        }
    }

    /**
     * The song can be started only while this is true. Only preparedListener sets it to true.
     * resetSong, stopSong, errorListener and completionListener clear it.
     */
    private boolean isPrepared = false;

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            isPrepared= true;
        }
    };


    /**
     * While a song plays, a tap on the load pad stops it instead of opening the picker. Otherwise
     * the picker opens, after the interstitial if one has loaded.
     */
    class LoadSongClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            if(songPlayer.isPlaying()){
                stopSong();
                return;
            }

            // When the ad is shown, the picker opens only from onInterstitialDismissed, so the
            // user sees the ad before choosing a song; the other callbacks do nothing.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Request code 0 is the value onActivityResult checks before it reads the
                        // chosen path.
                        Intent intent = new Intent(AcousticDrumActivity.this, SongPickerActivity.class);
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } else {
                // When no ad is ready, the picker opens at once with the same request code.
                Intent intent = new Intent(AcousticDrumActivity.this, SongPickerActivity.class);
                startActivityForResult(intent, 0);
            }

        }
    }

    /**
     * Resets the shared player before setting the new source, because setDataSource is only valid
     * on an idle player and a player still holding the previous song would reject it.
     */
    public void loadSong(String songPath)
    {
        resetSong();
        try {
            songPlayer.setDataSource(songPath);
            songPlayer.prepare();
        } catch (Exception ex)
        {
            // Any failure, such as a bad path or an unsupported file, is only printed. resetSong
            // already cleared isPrepared, so playSong then shows the select-song toast.
            ex.printStackTrace();
        }
    }

    /**
     * Starts or resumes the song only when it is prepared, then shows the pause icon so the same
     * button now offers pause.
     */
    public void playSong()
    {
        if(isPrepared){
            songPlayer.start();
            playButton.setImageResource(R.drawable.ic_pause);
        } else
        {
            Toast.makeText(this, "Please Select Song!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only request 0 with RESULT_OK is handled; a cancelled pick leaves the current song and its
     * state as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 0) {
            if(resultCode == RESULT_OK){
                // The picker returns the song under the song_uri extra, and that string goes to
                // setDataSource as a path.
                String path = data.getStringExtra("song_uri");
                loadSong(path);
            }
        }

    }


    /**
     * Routes the on-screen back image through onBackPressed, so it runs the same pad teardown as
     * the system Back key.
     */
    class BackClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * super.onBackPressed runs first. Then all sixteen pad players are stopped, and only after
     * every one is stopped are they released.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cymbal1Player.stop();
        cymbal2Player.stop();
        ride1Player.stop();
        ride2Player.stop();
        tom1Player.stop();
        tom2Player.stop();
        tom3Player.stop();
        hatPedalPlayer.stop();
        percussion2Player.stop();
        percussion1Player.stop();
        hatOpenPlayer.stop();
        hatClosePlayer.stop();
        kick1Player.stop();
        kick2Player.stop();
        snare1Player.stop();
        snare2Player.stop();
        cymbal1Player.release();
        cymbal2Player.release();
        ride1Player.release();
        ride2Player.release();
        tom1Player.release();
        tom2Player.release();
        tom3Player.release();
        hatPedalPlayer.release();
        percussion2Player.release();
        percussion1Player.release();
        hatOpenPlayer.release();
        hatClosePlayer.release();
        kick1Player.release();
        kick2Player.release();
        snare1Player.release();
        snare2Player.release();
    }

    /**
     * The order matters: the layout is inflated before any lookup, initViews binds the pads, and
     * the song listeners are attached before any song can be loaded.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acoustic_drum);

        backView = findViewById(R.id.back3);
        backView.setOnClickListener(new BackClickListener());

        initViews();


        songPlayer.setOnPreparedListener(preparedListener);
        songPlayer.setOnErrorListener(errorListener);
        songPlayer.setOnCompletionListener(completionListener);
        loadSongView = findViewById(R.id.load_song);
        loadSongView.setOnClickListener(new LoadSongClickListener());

        playButton = findViewById(R.id.play_song);
        playButton.setOnClickListener(new PlayPauseClickListener());

        // Ads load last. interstitialAd is assigned here, before any tap on the load pad can reach
        // isAdLoaded.
        loadBannerAd();
        loadInterstitialAd();
    }

    /**
     * Releases the song player, the pad players and the ads before the activity is torn down, also
     * when it is destroyed without Back.
     */
    @Override
    protected void onDestroy() {
        // The song player is stopped, reset and released first; then each pad player and both ads
        // are freed before super.onDestroy.
        releaseSongPlayer();
        for (MediaPlayer padPlayer : new MediaPlayer[]{cymbal1Player, cymbal2Player, ride1Player,
                ride2Player, tom1Player, tom2Player, tom3Player, hatPedalPlayer,
                percussion2Player, percussion1Player, hatOpenPlayer, hatClosePlayer, kick1Player,
                kick2Player, snare1Player, snare2Player}) {
            padPlayer.release();
        }
        bannerAdView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * isPrepared is cleared because after reset the player is idle and must be prepared again
     * before it can start.
     */
    public void resetSong(){
        isPrepared = false;
        // stop is called only while the song is playing; reset then returns the player to idle
        // from any state, including after an error.
        if(songPlayer.isPlaying()){
            songPlayer.stop();
        }
        songPlayer.reset();
    }

    /**
     * PlayPauseClickListener calls this while the song is playing. isPrepared stays true, so the
     * next play tap resumes from the paused point.
     */
    public void pauseSong(){
        songPlayer.pause();
        playButton.setImageResource(R.drawable.ic_play);
    }

    /**
     * The icon is reset and isPrepared cleared, so a stopped song must be loaded again to play.
     */
    public void stopSong(){
        // Reached from the load pad while the song plays, which stops the song instead of opening
        // the picker.
        songPlayer.stop();
        isPrepared = false;
        playButton.setImageResource(R.drawable.ic_play);
    }

    /**
     * Called from onDestroy. After release the player cannot be reused, so nothing may touch
     * songPlayer afterwards.
     */
    public void releaseSongPlayer()
    {
        if(songPlayer.isPlaying()){
            songPlayer.stop();
        }
        // reset returns the player to idle before release frees the resources it held for the
        // loaded song.
        songPlayer.reset();
        songPlayer.release();
    }
}
