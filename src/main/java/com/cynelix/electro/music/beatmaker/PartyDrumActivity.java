/*
 * Runs a drum-pad screen with sixteen pads, each playing its own raw sound clip when tapped,
 * alongside a background song that the user picks, plays, pauses and stops. onCreate binds the
 * views, creates one player per pad and wires the song player's listeners before any song is
 * loaded. A picked song comes back through onActivityResult, and loadSong resets, loads and
 * prepares the shared song player. The songPrepared flag is set by the prepared listener and
 * cleared by completion, error, stopSong and resetSong, and playSong checks it before starting.
 * Banner and interstitial ads are loaded at startup, and the interstitial may be shown before the
 * song picker opens.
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

/**
 * The activity is itself the click listener for all sixteen pads, while the song buttons use the
 * inner listener classes.
 */
public class PartyDrumActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Applied to both the left and right channels of every pad player created in onClick; 1 is
     * full scale for setVolume.
     */
    float volume = 1;
    /**
     * Bound in onCreate to ids lbl1 to lbl16; onClick uses the clicked view's id to choose the
     * sound, so padViewN plays clip pmN.
     */
    ImageView padView1,padView2,padView3,padView4,padView5,padView6,padView7,padView8,
            padView9,padView10,padView11,padView12,padView13,padView14,padView15,padView16;

    ImageView playSongButton;
    LinearLayout loadSongButton;

    /**
     * soundN belongs to pad N and always plays raw clip pmN; onClick replaces it with a new player
     * on every tap.
     */
    MediaPlayer sound1,sound2,sound3,sound4,sound5,sound6,sound7,sound8,sound9,
            sound10,sound11,sound12,sound13,sound14,sound15,sound16;

    AdView bannerAd;
    InterstitialAd interstitialAd;

    /**
     * Loading starts here, but LoadSongClickListener checks isAdLoaded before showing the ad, so a
     * tap made before loading finishes opens the picker directly.
     */
    private void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(this,getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd();
    }

    /**
     * The banner is added to the lnr_adview container before loading starts, so it appears in
     * place once it loads.
     */
    private void loadBannerAd(){
        LinearLayout adContainer = findViewById(R.id.lnr_adview);
        bannerAd = new AdView(this,getResources().getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    /**
     * resetSong runs first because it clears songPrepared and returns the player to the idle
     * state, the only state in which setDataSource is accepted. If either call throws, the stack
     * trace is printed and the flag stays false, so playSong shows the toast instead of starting.
     */
    public void loadSong(String song)
    {
        resetSong();
        try {
            // The string from the picker goes straight to setDataSource(String), which takes a
            // file path or a URL.
            this.songPlayer.setDataSource(song);
            this.songPlayer.prepare();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The pause icon is set only when playback really starts; the next tap on the button is routed
     * by PlayPauseClickListener according to isPlaying.
     */
    public void playSong() {
        if (songPrepared) {
            this.songPlayer.start();
            this.playSongButton.setImageResource(R.drawable.ic_pause);
        } else {
            Toast.makeText(this, "Please Select Song!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 matches the startActivityForResult calls in LoadSongClickListener. A
        // cancelled pick leaves the current song untouched.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                loadSong(intent.getStringExtra("song_uri"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // All sixteen pad players are stopped first and released afterwards.
        sound1.stop();
        sound2.stop();
        sound3.stop();
        sound4.stop();
        sound5.stop();
        sound6.stop();
        sound7.stop();
        sound8.stop();
        sound9.stop();
        sound10.stop();
        sound11.stop();
        sound12.stop();
        sound13.stop();
        sound14.stop();
        sound15.stop();
        sound16.stop();
        sound1.release();
        sound2.release();
        sound3.release();
        sound4.release();
        sound5.release();
        sound6.release();
        sound7.release();
        sound8.release();
        sound9.release();
        sound10.release();
        sound11.release();
        sound12.release();
        sound13.release();
        sound14.release();
        sound15.release();
        sound16.release();
    }

    @Override
    public void onClick(View view) {
        // Every case follows the same steps: stop and release the pad's current player, create a
        // new one for the same clip, set the volume and start. A fresh player restarts the clip
        // from its beginning, even if the previous tap is still sounding. An id outside lbl1 to
        // lbl16 matches no case, and nothing happens.
        switch (view.getId()) {
            case R.id.lbl1:
            {
                // MediaPlayer.create returns null when it cannot create a player, so the field is
                // checked before stop and release.
                if(sound1 != null)
                {
                    sound1.stop();
                    sound1.release();
                }

                sound1 = MediaPlayer.create(this, R.raw.pm1);
                sound1.setVolume(volume, volume);
                sound1.start();
                break;
            }

            case R.id.lbl2:
            {
                if(sound2 != null)
                {
                    sound2.stop();
                    sound2.release();
                }

                sound2 = MediaPlayer.create(this, R.raw.pm2);
                sound2.setVolume(volume, volume);
                sound2.start();
                break;
            }

            case R.id.lbl3:
            {
                if(sound3 != null)
                {
                    sound3.stop();
                    sound3.release();
                }

                sound3 = MediaPlayer.create(this, R.raw.pm3);
                sound3.setVolume(volume, volume);
                sound3.start();
                break;

            }

            case R.id.lbl4:
            {
                if(sound4 != null)
                {
                    sound4.stop();
                    sound4.release();
                }

                sound4 = MediaPlayer.create(this, R.raw.pm4);
                sound4.setVolume(volume, volume);
                sound4.start();
                break;
            }

            case R.id.lbl5:
            {
                if(sound5 != null)
                {
                    sound5.stop();
                    sound5.release();
                }
                sound5 = MediaPlayer.create(this, R.raw.pm5);
                sound5.setVolume(volume, volume);
                sound5.start();
                break;
            }

            case R.id.lbl6:
            {
                if(sound6 != null)
                {
                    sound6.stop();
                    sound6.release();
                }
                sound6 = MediaPlayer.create(this, R.raw.pm6);
                sound6.setVolume(volume, volume);
                sound6.start();
                break;
            }

            case R.id.lbl7:
            {
                if(sound7 != null)
                {
                    sound7.stop();
                    sound7.release();
                }
                sound7 = MediaPlayer.create(this, R.raw.pm7);
                sound7.setVolume(volume, volume);
                sound7.start();
                break;
            }

            case R.id.lbl8:
            {
                if(sound8 != null)
                {
                    sound8.stop();
                    sound8.release();
                }
                sound8 = MediaPlayer.create(this, R.raw.pm8);
                sound8.setVolume(volume, volume);
                sound8.start();
                break;
            }


            case R.id.lbl9:
            {
                if(sound9 != null)
                {
                    sound9.stop();
                    sound9.release();
                }
                sound9 = MediaPlayer.create(this, R.raw.pm9);
                sound9.setVolume(volume, volume);
                sound9.start();
                break;
            }

            case R.id.lbl10:
            {
                if(sound10 != null)
                {
                    sound10.stop();
                    sound10.release();
                }
                sound10 = MediaPlayer.create(this, R.raw.pm10);
                sound10.setVolume(volume, volume);
                sound10.start();
                break;
            }


            case R.id.lbl11:
            {
                if(sound11 != null)
                {
                    sound11.stop();
                    sound11.release();
                }
                sound11 = MediaPlayer.create(this, R.raw.pm11);
                sound11.setVolume(volume, volume);
                sound11.start();
                break;
            }


            case R.id.lbl12:
            {
                if(sound12 != null)
                {
                    sound12.stop();
                    sound12.release();
                }
                sound12 = MediaPlayer.create(this, R.raw.pm12);
                sound12.setVolume(volume, volume);
                sound12.start();
                break;
            }

            case R.id.lbl13:
            {
                if(sound13 != null)
                {
                    sound13.stop();
                    sound13.release();
                }
                sound13 = MediaPlayer.create(this, R.raw.pm13);
                sound13.setVolume(volume, volume);
                sound13.start();
                break;
            }

            case R.id.lbl14:
            {
                if(sound14 != null)
                {
                    sound14.stop();
                    sound14.release();
                }
                sound14 = MediaPlayer.create(this, R.raw.pm14);
                sound14.setVolume(volume, volume);
                sound14.start();
                break;
            }

            case R.id.lbl15:
            {
                if(sound15 != null)
                {
                    sound15.stop();
                    sound15.release();
                }
                sound15 = MediaPlayer.create(this, R.raw.pm15);
                sound15.setVolume(volume, volume);
                sound15.start();
                break;
            }

            case R.id.lbl16:
            {
                if(sound16 != null)
                {
                    sound16.stop();
                    sound16.release();
                }
                sound16 = MediaPlayer.create(this, R.raw.pm16);
                sound16.setVolume(volume, volume);
                sound16.start();
                break;
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle 
            savedInstanceState) {
        // setContentView must come before the findViewById calls, or they find no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_drum);

        padView1 = findViewById(R.id.lbl1);

        padView2 = findViewById(R.id.lbl2);
        padView3 = findViewById(R.id.lbl3);
        padView4 = findViewById(R.id.lbl4);
        padView5 = findViewById(R.id.lbl5);
        padView6 = findViewById(R.id.lbl6);
        padView7 = findViewById(R.id.lbl7);
        padView8 = findViewById(R.id.lbl8);
        padView9 = findViewById(R.id.lbl9);
        padView10 = findViewById(R.id.lbl10);
        padView11 = findViewById(R.id.lbl11);
        padView12 = findViewById(R.id.lbl12);
        padView13 = findViewById(R.id.lbl13);
        padView14 = findViewById(R.id.lbl14);
        padView15 = findViewById(R.id.lbl15);
        padView16 = findViewById(R.id.lbl16);

        padView1.setOnClickListener(this);
        padView2.setOnClickListener(this);
        padView3.setOnClickListener(this);
        padView4.setOnClickListener(this);
        padView5.setOnClickListener(this);
        padView6.setOnClickListener(this);
        padView7.setOnClickListener(this);
        padView8.setOnClickListener(this);
        padView9.setOnClickListener(this);
        padView10.setOnClickListener(this);
        padView11.setOnClickListener(this);
        padView12.setOnClickListener(this);
        padView13.setOnClickListener(this);
        padView14.setOnClickListener(this);
        padView15.setOnClickListener(this);
        padView16.setOnClickListener(this);

        // These players exist before the first tap, so onClick has something to stop and release,
        // and the Back and destroy paths have something to free.
        sound1 = MediaPlayer.create(this, R.raw.pm1);
        sound2 = MediaPlayer.create(this, R.raw.pm2);
        sound3 = MediaPlayer.create(this, R.raw.pm3);
        sound4 = MediaPlayer.create(this, R.raw.pm4);
        sound5 = MediaPlayer.create(this, R.raw.pm5);
        sound6 = MediaPlayer.create(this, R.raw.pm6);
        sound7 = MediaPlayer.create(this, R.raw.pm7);
        sound8 = MediaPlayer.create(this, R.raw.pm8);
        sound9 = MediaPlayer.create(this, R.raw.pm9);
        sound10 = MediaPlayer.create(this, R.raw.pm10);
        sound11 = MediaPlayer.create(this, R.raw.pm11);
        sound12 = MediaPlayer.create(this, R.raw.pm12);
        sound13 = MediaPlayer.create(this, R.raw.pm13);
        sound14 = MediaPlayer.create(this, R.raw.pm14);
        sound15 = MediaPlayer.create(this, R.raw.pm15);
        sound16 = MediaPlayer.create(this, R.raw.pm16);

        // The three listener fields and songPlayer are instance initialisers, which run during
        // construction before onCreate, so none of them is null here.
        this.songPlayer.setOnPreparedListener(this.preparedListener);
        this.songPlayer.setOnErrorListener(errorListener);
        this.songPlayer.setOnCompletionListener(this.completionListener);

        // The load button opens the picker or stops a playing song, and the play button toggles
        // between play and pause.
        this.loadSongButton = findViewById(R.id.load_song);
        this.loadSongButton.setOnClickListener(new LoadSongClickListener());
        this.playSongButton = findViewById(R.id.play_song);
        this.playSongButton.setOnClickListener(new PlayPauseClickListener());

        // Ads are requested last, after the pads and song controls are already wired up.
        loadBannerAd();
        loadInterstitialAd();
    }

    /**
     * These listener objects share songPrepared and playSongButton with the activity, which keeps
     * the flag and the icon in step with the player's state.
     */
    MediaPlayer.OnErrorListener errorListener = new SongErrorListener();
    MediaPlayer.OnCompletionListener completionListener = new SongCompletionListener();
    MediaPlayer.OnPreparedListener preparedListener = new SongPreparedListener();
    /**
     * One player serves every song; resetSong returns it to idle between songs instead of creating
     * a new one.
     */
    private MediaPlayer songPlayer = new MediaPlayer();
    /**
     * True only from onPrepared until the song completes, fails, or stopSong or resetSong runs.
     * playSong refuses to start while it is false.
     */
    private boolean songPrepared = false;

    /**
     * Returning false means the error is not handled, so MediaPlayer then calls the completion
     * listener as well, and it resets the same icon and flag.
     */
    class SongErrorListener implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            playSongButton.setImageResource(R.drawable.ic_play);
            songPrepared = false;
            return false;
        }
    }

    /**
     * This is the only place songPrepared becomes true, which is what lets playSong start the
     * song.
     */
    class SongPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            songPrepared = true;
        }
    }

    /**
     * After a song ends, the flag is false, so playSong shows the toast until a song is loaded and
     * prepared again.
     */
    class SongCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            playSongButton.setImageResource(R.drawable.ic_play);
            songPrepared = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The song player, the pad players and the ads are freed before the activity is torn
        // down, also without Back. They must not be used after this.
        releaseSong();
        // The array is built from the fields' current values, so each pad's latest player from
        // onClick is the one released.
        for (MediaPlayer padPlayer : new MediaPlayer[]{sound1, sound2, sound3, sound4, sound5,
                sound6, sound7, sound8, sound9, sound10, sound11, sound12, sound13, sound14,
                sound15, sound16}) {
            padPlayer.release();
        }
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * The decision uses the player's real state rather than the icon; for example, after the song
     * completes, isPlaying is false and playSong runs.
     */
    class PlayPauseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (songPlayer.isPlaying()) {
                pauseSong();
            } else {
                playSong();
            }
        }
    }

    /**
     * songPrepared stays true, so the next playSong call resumes from the paused position.
     */
    public void pauseSong(){
        songPlayer.pause();
        playSongButton.setImageResource(R.drawable.ic_play);
    }

    /**
     * A stopped MediaPlayer must be prepared again before it can start, so the flag is cleared,
     * and playSong shows the toast until a new song is loaded.
     */
    public void stopSong(){
        songPlayer.stop();
        songPrepared = false;
        playSongButton.setImageResource(R.drawable.ic_play);
    }

    /**
     * Stops the player if it is playing, resets it, then releases it. After release the player
     * cannot be used again, which is why this is called from onDestroy.
     */
    public void releaseSong() {
        if(songPlayer.isPlaying()){
            songPlayer.stop();
        }
        this.songPlayer.reset();
        this.songPlayer.release();
    }

    /**
     * The flag is cleared before the player is touched, so playSong cannot start a player that is
     * being reset. reset leaves the player idle and ready for setDataSource.
     */
    public void resetSong(){
        songPrepared = false;
        if(songPlayer.isPlaying()){
            songPlayer.stop();
        }

        this.songPlayer.reset();
    }

    /**
     * A tap while the song is playing stops it and opens nothing. Otherwise the picker opens after
     * the interstitial is dismissed if the ad is loaded, or at once if it is not. Request code 0
     * matches the check in onActivityResult.
     */
    class LoadSongClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (songPlayer.isPlaying()) {
                stopSong();
            } else {
                if(interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                    // The listener is attached right after show(), and only the dismissal callback
                    // does anything; the other callbacks are empty.
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial displayed callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            startActivityForResult(new Intent(PartyDrumActivity.this, SongPickerActivity.class), 0);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad loaded callback
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    });
                }
                else {
                    // With no loaded ad, the picker opens straight away with the same request code
                    // 0.
                    startActivityForResult(new Intent(PartyDrumActivity.this, SongPickerActivity.class), 0);
                }
            }
        }
    }
}
