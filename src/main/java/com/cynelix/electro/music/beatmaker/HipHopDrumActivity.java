/*
 * Runs a sixteen-pad drum screen that plays a short raw sound per pad, alongside one backing song
 * the user picks from another screen, and shows a banner and an interstitial ad. Pad taps reach
 * onClick, which replaces that pad's player with a fresh one and starts it, so each pad restarts
 * from the beginning while different pads can overlap. The song goes from LoadSongListener through
 * SongPickerActivity and onActivityResult into loadSong, and PlayPauseListener then toggles it.
 * The songReady flag is shared state: PreparedListener sets it, and stopSong, resetSongPlayer,
 * completion and errors clear it, and playSong refuses to start without it.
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

public class HipHopDrumActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One player per pad, paired by number with padView1..16, view ids lbl1..lbl16 and raw sounds
     * hh1..hh16. onCreate fills all of them, and onClick swaps one for a new instance on each tap.
     */
    MediaPlayer hiHat1Player, hiHat2Player, hiHat3Player, hiHat4Player, hiHat5Player, hiHat6Player, hiHat7Player, hiHat8Player, hiHat9Player, hiHat10Player, hiHat11Player, hiHat12Player, hiHat13Player, hiHat14Player, hiHat15Player, hiHat16Player;
    ImageView padView1, padView2, padView3, padView4, padView5, padView6, padView7, padView8, padView9, padView10, padView11, padView12, padView13, padView14, padView15, padView16;
    AdView bannerAd;
    InterstitialAd interstitialAd;
    /**
     * Gain applied to both channels of every pad player that onClick creates; 1.0f is full level.
     * Players built in onCreate do not get it set.
     */
    float volume = 1.0f;
    ImageView    playSongButton;
    LinearLayout loadSongButton;
    /**
     * These three listeners are created with the activity and attached to songPlayer in onCreate.
     * They keep songReady and the play/pause icon in step with the player's state.
     */
    MediaPlayer.OnErrorListener errorListener = new ErrorListener();

    /**
     * Created once with the activity and reused for every song through reset; releaseSongPlayer in
     * onDestroy ends its use for good.
     */
    private MediaPlayer                        songPlayer         = new MediaPlayer();
    /**
     * This is true only between a successful prepare and completion, an error, a stop or the
     * next reset. playSong checks it before calling start().
     */
    private boolean                            songReady = false;

    MediaPlayer.OnCompletionListener completionListener = new CompletionListener();
    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener();

    /**
     * The interstitial is created and loaded only here, from onCreate. LoadSongListener shows it
     * only if isAdLoaded() reports true, and otherwise goes straight to the picker.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd();
    }

    /**
     * Needs the layout set first, because the banner is added to the R.id.lnr_adview container
     * found in the content view; the ad is 50 units tall.
     */
    private void loadBannerAd() {
        LinearLayout linearLayout = findViewById(R.id.lnr_adview);
        bannerAd = new AdView(this, getResources().getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        linearLayout.addView(bannerAd);
        bannerAd.loadAd();
    }

    /**
     * Takes the string from the picker result as the data source. The reset first returns the
     * player to a state where setDataSource is allowed and clears songReady, so a failed load
     * leaves the flag false.
     */
    public void loadSong(String fileName) {
        resetSongPlayer();

        // prepare() runs synchronously. Any failure in setDataSource or prepare is only printed,
        // so the user notices only when playSong shows the "select song" toast.
        try {
            songPlayer.setDataSource(fileName);
            songPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also resumes after pauseSong, because pausing leaves songReady true; after a stop, a
     * completion or an error the flag is false, so the song must be loaded again.
     */
    public void playSong() {
        if(songReady) {
            songPlayer.start();
            playSongButton.setImageResource(R.drawable.ic_pause);
        } else {
            Toast.makeText(this, "Please Select Song!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the two startActivityForResult calls in LoadSongListener; any
        // other code and any result other than RESULT_OK are ignored.
        if(requestCode == 0) {
            if(resultCode == RESULT_OK) {
                String fileName = data.getStringExtra("song_uri");
                loadSong(fileName);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call runs first, then all sixteen pad players are stopped and released.
        // onDestroy later goes through the same pad players again.
        super.onBackPressed();
        hiHat1Player.stop();
        hiHat2Player.stop();
        hiHat3Player.stop();
        hiHat4Player.stop();
        hiHat5Player.stop();
        hiHat6Player.stop();
        hiHat7Player.stop();
        hiHat8Player.stop();
        hiHat9Player.stop();
        hiHat10Player.stop();
        hiHat11Player.stop();
        hiHat12Player.stop();
        hiHat13Player.stop();
        hiHat14Player.stop();
        hiHat15Player.stop();
        hiHat16Player.stop();
        hiHat1Player.release();
        hiHat2Player.release();
        hiHat3Player.release();
        hiHat4Player.release();
        hiHat5Player.release();
        hiHat6Player.release();
        hiHat7Player.release();
        hiHat8Player.release();
        hiHat9Player.release();
        hiHat10Player.release();
        hiHat11Player.release();
        hiHat12Player.release();
        hiHat13Player.release();
        hiHat14Player.release();
        hiHat15Player.release();
        hiHat16Player.release();
    }

    @Override
    public void onClick(View view) {

       // The tapped view's id picks the pad. Every case follows the same steps with its own field
       // and sound, so a new pad needs a view id, a field, a case and entries in onCreate and
       // onDestroy.
       switch (view.getId()){
           case R.id.lbl1 : {
               // Stopping and releasing the previous instance cuts off that pad's earlier sound
               // and frees it before the field is replaced. A tap during playback therefore
               // restarts the sample instead of layering it.
               if(hiHat1Player != null) {
                   hiHat1Player.stop();
                   hiHat1Player.release();
               }
               // MediaPlayer.create returns a player that is already prepared, so start() can
               // follow at once without a prepare call.
               hiHat1Player = MediaPlayer.create(this, R.raw.hh1);
               hiHat1Player.setVolume(volume, volume);
               hiHat1Player.start();
               break;
           }
           case R.id.lbl2 : {
               if(hiHat2Player != null) {
                   hiHat2Player.stop();
                   hiHat2Player.release();
               }
               hiHat2Player = MediaPlayer.create(this, R.raw.hh2);
               hiHat2Player.setVolume(volume, volume);
               hiHat2Player.start();
               break;
           }
           case R.id.lbl3 : {
               if(hiHat3Player != null) {
                   hiHat3Player.stop();
                   hiHat3Player.release();
               }
               hiHat3Player = MediaPlayer.create(this, R.raw.hh3);
               hiHat3Player.setVolume(volume, volume);
               hiHat3Player.start();
               break;
           }
           case R.id.lbl4 : {
               if(hiHat4Player != null) {
                   hiHat4Player.stop();
                   hiHat4Player.release();
               }
               hiHat4Player = MediaPlayer.create(this, R.raw.hh4);
               hiHat4Player.setVolume(volume, volume);
               hiHat4Player.start();
               break;
           }
           case R.id.lbl5 : {
               if(hiHat5Player != null) {
                   hiHat5Player.stop();
                   hiHat5Player.release();
               }
               hiHat5Player = MediaPlayer.create(this, R.raw.hh5);
               hiHat5Player.setVolume(volume, volume);
               hiHat5Player.start();
               break;
           }
           case R.id.lbl6 : {
               if(hiHat6Player != null) {
                   hiHat6Player.stop();
                   hiHat6Player.release();
               }
               hiHat6Player = MediaPlayer.create(this, R.raw.hh6);
               hiHat6Player.setVolume(volume, volume);
               hiHat6Player.start();
               break;
           }
           case R.id.lbl7 : {
               if(hiHat7Player != null) {
                   hiHat7Player.stop();
                   hiHat7Player.release();
               }
               hiHat7Player = MediaPlayer.create(this, R.raw.hh7);
               hiHat7Player.setVolume(volume, volume);
               hiHat7Player.start();
               break;
           }
           case R.id.lbl8 : {
               if(hiHat8Player != null) {
                   hiHat8Player.stop();
                   hiHat8Player.release();
               }
               hiHat8Player = MediaPlayer.create(this, R.raw.hh8);
               hiHat8Player.setVolume(volume, volume);
               hiHat8Player.start();
               break;
           }
           case R.id.lbl9 : {
               if(hiHat9Player != null) {
                   hiHat9Player.stop();
                   hiHat9Player.release();
               }
               hiHat9Player = MediaPlayer.create(this, R.raw.hh9);
               hiHat9Player.setVolume(volume, volume);
               hiHat9Player.start();
               break;
           }
           case R.id.lbl10 : {
               if(hiHat10Player != null) {
                   hiHat10Player.stop();
                   hiHat10Player.release();
               }
               hiHat10Player = MediaPlayer.create(this, R.raw.hh10);
               hiHat10Player.setVolume(volume, volume);
               hiHat10Player.start();
               break;
           }
           case R.id.lbl11 : {
               if(hiHat11Player != null) {
                   hiHat11Player.stop();
                   hiHat11Player.release();
               }
               hiHat11Player = MediaPlayer.create(this, R.raw.hh11);
               hiHat11Player.setVolume(volume, volume);
               hiHat11Player.start();
               break;
           }
           case R.id.lbl12 : {
               if(hiHat12Player != null) {
                   hiHat12Player.stop();
                   hiHat12Player.release();
               }
               hiHat12Player = MediaPlayer.create(this, R.raw.hh12);
               hiHat12Player.setVolume(volume, volume);
               hiHat12Player.start();
               break;
           }
           case R.id.lbl13 : {
               if(hiHat13Player != null) {
                   hiHat13Player.stop();
                   hiHat13Player.release();
               }
               hiHat13Player = MediaPlayer.create(this, R.raw.hh13);
               hiHat13Player.setVolume(volume, volume);
               hiHat13Player.start();
               break;
           }
           case R.id.lbl14 : {
               if(hiHat14Player != null) {
                   hiHat14Player.stop();
                   hiHat14Player.release();
               }
               hiHat14Player = MediaPlayer.create(this, R.raw.hh14);
               hiHat14Player.setVolume(volume, volume);
               hiHat14Player.start();
               break;
           }
           case R.id.lbl15 : {
               if(hiHat15Player != null) {
                   hiHat15Player.stop();
                   hiHat15Player.release();
               }
               hiHat15Player = MediaPlayer.create(this, R.raw.hh15);
               hiHat15Player.setVolume(volume, volume);
               hiHat15Player.start();
               break;
           }
           case R.id.lbl16 : {
               if(hiHat16Player != null) {
                   hiHat16Player.stop();
                   hiHat16Player.release();
               }
               hiHat16Player = MediaPlayer.create(this, R.raw.hh16);
               hiHat16Player.setVolume(volume, volume);
               hiHat16Player.start();
               break;
           }
       }
    }

    /** Called when the activity is first created. */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hip_hop_drum);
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

        // One click handler serves all sixteen pads; onClick tells them apart by view id.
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

        // Preloading means onClick always finds a player to stop and release. These players are
        // not given the volume and are not started here.
        hiHat1Player = MediaPlayer.create(this, R.raw.hh1);
        hiHat2Player = MediaPlayer.create(this, R.raw.hh2);
        hiHat3Player = MediaPlayer.create(this, R.raw.hh3);
        hiHat4Player = MediaPlayer.create(this, R.raw.hh4);
        hiHat5Player = MediaPlayer.create(this, R.raw.hh5);
        hiHat6Player = MediaPlayer.create(this, R.raw.hh6);
        hiHat7Player = MediaPlayer.create(this, R.raw.hh7);
        hiHat8Player = MediaPlayer.create(this, R.raw.hh8);
        hiHat9Player = MediaPlayer.create(this, R.raw.hh9);
        hiHat10Player = MediaPlayer.create(this, R.raw.hh10);
        hiHat11Player = MediaPlayer.create(this, R.raw.hh11);
        hiHat12Player = MediaPlayer.create(this, R.raw.hh12);
        hiHat13Player = MediaPlayer.create(this, R.raw.hh13);
        hiHat14Player = MediaPlayer.create(this, R.raw.hh14);
        hiHat15Player = MediaPlayer.create(this, R.raw.hh15);
        hiHat16Player = MediaPlayer.create(this, R.raw.hh16);

        // The listeners are attached once, to the single songPlayer instance; reset() keeps them,
        // so they stay in force across every loadSong.
        songPlayer.setOnPreparedListener(preparedListener);
        songPlayer.setOnErrorListener(errorListener);
        songPlayer.setOnCompletionListener(completionListener);

        loadSongButton = findViewById(R.id.load_song);
        loadSongButton.setOnClickListener(new LoadSongListener());

        playSongButton = findViewById(R.id.play_song);
        playSongButton.setOnClickListener(new PlayPauseListener());

        // The banner goes into a container from the layout, so these calls must come after
        // setContentView.
        loadBannerAd();
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // The song player, the pad players and the ads are released before the superclass
        // teardown, also without Back. After this they must not be used again.
        releaseSongPlayer();
        for (MediaPlayer padPlayer : new MediaPlayer[]{hiHat1Player, hiHat2Player, hiHat3Player,
                hiHat4Player, hiHat5Player, hiHat6Player, hiHat7Player, hiHat8Player, hiHat9Player,
                hiHat10Player, hiHat11Player, hiHat12Player, hiHat13Player, hiHat14Player,
                hiHat15Player, hiHat16Player}) {
            padPlayer.release();
        }
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Used before loading a new source. reset() moves the player back to its idle state so
     * setDataSource can be called again; stop() runs only while playing.
     */
    public void resetSongPlayer() {
        songReady = false;
        if(songPlayer.isPlaying()){
            songPlayer.stop();
        }
        songPlayer.reset();
    }

    /**
     * Leaves songReady as it is, so the next play tap resumes from the paused position.
     */
    public void pauseSong() {
        songPlayer.pause();
        playSongButton.setImageResource(R.drawable.ic_play);
    }

    /**
     * A stopped player needs a new prepare before it can start, and playSong never prepares, so
     * the flag is cleared and the song must be loaded again.
     */
    public void stopSong() {
        songPlayer.stop();
        songReady = false;
        playSongButton.setImageResource(R.drawable.ic_play);
    }

    /**
     * After release() the shared songPlayer cannot be used, and it is not created again in this
     * class, so this belongs only in teardown.
     */
    public void releaseSongPlayer() {
        if(songPlayer.isPlaying()) {
            songPlayer.stop();
        }
        songPlayer.reset();
        songPlayer.release();
    }

    /**
     * The load button doubles as a stop button: while the song plays, a tap only stops it.
     * Otherwise it opens SongPickerActivity with request code 0, after the interstitial if one is
     * ready.
     */
    class LoadSongListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(songPlayer.isPlaying()) {
                stopSong();
                return;
            }
            // When the ad is shown, the picker opens only from onInterstitialDismissed, so the
            // user sees the ad before choosing a song. The other callbacks do nothing.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        startActivityForResult(new Intent(HipHopDrumActivity.this, SongPickerActivity.class), 0);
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
                // With no loaded ad, the picker opens at once with the same request code 0 that
                // onActivityResult checks.
                startActivityForResult(new Intent(HipHopDrumActivity.this, SongPickerActivity.class), 0);
            }
        }
    }

    /**
     * Chooses by the player's actual state, not by songReady: pause while playing, otherwise
     * playSong, which starts only if a prepared song is present.
     */
    class PlayPauseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(songPlayer.isPlaying())
                pauseSong();
            else
                playSong();
        }
    }

    /**
     * After completion songReady is false, so pressing play shows the toast instead of replaying,
     * and the icon goes back to play.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playSongButton.setImageResource(R.drawable.ic_play);
            songReady = false;
        }
    }

    /**
     * Returning false marks the error as unhandled, so under the MediaPlayer contract the
     * completion listener is called as well; both listeners clear the flag and set the play icon.
     */
    class ErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            playSongButton.setImageResource(R.drawable.ic_play);
            songReady = false;
            return false;
        }
    }

    /**
     * The only place songReady becomes true, so playSong can start the song only after this
     * callback has run for the current source.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            songReady = true;
        }
    }
}
