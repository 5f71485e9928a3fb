/*
 * Runs a sixteen-pad drum screen that plays a bundled sound for each tap, along with one
 * background song that the user picks and can play, pause or stop. onCreate wires every pad view
 * to onClick and creates one MediaPlayer per pad from a raw resource. It also registers the
 * prepared, error and completion listeners on songPlayer and starts the banner and interstitial ad
 * loads. A song is chosen through LoadSongClickListener and SongPickerActivity, and its result
 * returns through onActivityResult to loadSong; the shared songReady flag then decides whether
 * playSong may start. Back stops and releases the pad players, and onDestroy releases every player
 * and both ads.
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
 * The activity is the click listener for all sixteen pads and dispatches on the view id in
 * onClick, while the song controls use inner listener classes.
 */
public class ElectroDrumActivity extends AppCompatActivity implements View.OnClickListener
{ MediaPlayer sound10Player;
    MediaPlayer sound11Player;
    MediaPlayer sound12Player;
    MediaPlayer sound13Player;
    MediaPlayer sound14Player;
    MediaPlayer sound15Player;
    MediaPlayer sound16Player;
    MediaPlayer sound1Player;
    MediaPlayer sound2Player;
    MediaPlayer sound3Player;
    MediaPlayer sound4Player;
    MediaPlayer sound5Player;
    MediaPlayer sound6Player;
    MediaPlayer sound7Player;
    MediaPlayer sound8Player;
    MediaPlayer sound9Player;
    AdView bannerAd;
    InterstitialAd interstitialAd;
    ImageView backButton,padView1;
    ImageView padView2;
    ImageView padView3;
    ImageView padView4,padView10;
    ImageView padView5,padView11;
    ImageView padView6,padView12;
    ImageView padView7,padView13;
    ImageView padView8,padView14;
    ImageView padView9,padView15;
    ImageView padView16,playSongButton;
    LinearLayout loadSongLayout;
    /**
     * Gain applied to both channels of each newly created pad player; 1.0f is full volume, and
     * nothing here reassigns it.
     */
    float volume=1.0f;
    /**
     * These listener instances have no effect until onCreate registers them on songPlayer.
     */
    MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener();
    private boolean songReady = false;
    /**
     * Created once, when the field is initialized, and reused for each song through reset; it
     * cannot be used again after releaseSongPlayer.
     */
    private MediaPlayer songPlayer = new MediaPlayer();
    MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener();
    MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener();

    /**
     * Loaded once from onCreate; LoadSongClickListener checks isAdLoaded before showing it, so a
     * load that is still running or has failed simply skips the ad.
     */
    private void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_ad_unit_id));
        this.interstitialAd.loadAd();
    }

    /**
     * The AdView has to be added to the lnr_adview container so it appears on screen; the field
     * keeps it for destroy in onDestroy.
     */
    private void loadBannerAd() {
        LinearLayout bannerLayout = findViewById(R.id.lnr_adview);
        this.bannerAd = new AdView(this, getResources().getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        bannerLayout.addView(this.bannerAd);
        this.bannerAd.loadAd();
    }

    public void loadSong(String songPath) {
        // Reset comes first because setDataSource is only allowed in the Idle state, and a player
        // still holding the previous song would reject it.
        resetSong();
        try {
            this.songPlayer.setDataSource(songPath);
            // prepare blocks until the song is ready. Any failure, such as a bad path or an
            // unsupported format, is printed and swallowed, which leaves songReady false so a
            // later play tap only shows the toast.
            this.songPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playSong() {
        // songReady is set only by PlayerPreparedListener. It is cleared by resetSong, stopSong,
        // errors and completion.
        if (this.songReady) {
            this.songPlayer.start();
            // The icon switches to pause; pauseSong, stopSong, an error and completion each switch
            // it back to play.
            this.playSongButton.setImageResource(R.drawable.ic_pause);
            return;
        }
        // Reached whenever no prepared song is waiting, including right after a song finishes,
        // because completion clears songReady.
        Toast.makeText(this, "Please Select Song!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches both startActivityForResult calls in LoadSongClickListener. A
        // cancelled picker changes nothing, and the "song_uri" extra is used directly as the data
        // source.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // The song is loaded at once, but playback waits until the user presses play.
            loadSong(data.getStringExtra("song_uri"));
        }
    }

    @Override
    public void onBackPressed() {
        // The sixteen pad players are released here and again in onDestroy. Every stop runs
        // before its release.
        super.onBackPressed();
        this.sound1Player.stop();
        this.sound2Player.stop();
        this.sound3Player.stop();
        this.sound4Player.stop();
        this.sound5Player.stop();
        this.sound6Player.stop();
        this.sound7Player.stop();
        this.sound8Player.stop();
        this.sound9Player.stop();
        this.sound10Player.stop();
        this.sound11Player.stop();
        this.sound12Player.stop();
        this.sound13Player.stop();
        this.sound14Player.stop();
        this.sound15Player.stop();
        this.sound16Player.stop();
        this.sound1Player.release();
        this.sound2Player.release();
        this.sound3Player.release();
        this.sound4Player.release();
        this.sound5Player.release();
        this.sound6Player.release();
        this.sound7Player.release();
        this.sound8Player.release();
        this.sound9Player.release();
        this.sound10Player.release();
        this.sound11Player.release();
        this.sound12Player.release();
        this.sound13Player.release();
        this.sound14Player.release();
        this.sound15Player.release();
        this.sound16Player.release();
    }

    // Each pad recreates its player so repeated taps restart the sound from the beginning.
    @Override
    public void onClick(View view) {
        // Holds the tapped pad's new player, so a single start after the switch serves every case.
        MediaPlayer player;
        switch (view.getId()) {
            case R.id.lbl1:
                // An existing player is stopped and released before it is replaced, which frees
                // the old sound's native resources; the null check skips that step when the field
                // has no player.
                if (this.sound1Player != null) {
                    this.sound1Player.stop();
                    this.sound1Player.release();
                }
                // A pad never overlaps itself: a second tap on lbl1 cuts off the first ato1 sound
                // and starts a fresh player at position zero.
                this.sound1Player = MediaPlayer.create(this, R.raw.ato1);
                // Volume is applied on every recreation because a newly created player starts at
                // its default gain.
                this.sound1Player.setVolume(this.volume, this.volume);
                player = this.sound1Player;
                break;
            // The cases run in string-sorted order (1, 10 to 16, then 2 to 9). Each one maps lblN
            // to atoN and soundNPlayer in the same way, so a new pad needs another case of this
            // shape plus a field, a view lookup and a listener in onCreate.
            case R.id.lbl10:
                if (this.sound10Player != null) {
                    this.sound10Player.stop();
                    this.sound10Player.release();
                }
                this.sound10Player = MediaPlayer.create(this, R.raw.ato10);
                this.sound10Player.setVolume(this.volume, this.volume);
                player = this.sound10Player;
                break;
            case R.id.lbl11:
                if (this.sound11Player != null) {
                    this.sound11Player.stop();
                    this.sound11Player.release();
                }
                this.sound11Player = MediaPlayer.create(this, R.raw.ato11);
                this.sound11Player.setVolume(this.volume, this.volume);
                player = this.sound11Player;
                break;
            case R.id.lbl12:
                if (this.sound12Player != null) {
                    this.sound12Player.stop();
                    this.sound12Player.release();
                }
                this.sound12Player = MediaPlayer.create(this, R.raw.ato12);
                this.sound12Player.setVolume(this.volume, this.volume);
                player = this.sound12Player;
                break;
            case R.id.lbl13:
                if (this.sound13Player != null) {
                    this.sound13Player.stop();
                    this.sound13Player.release();
                }
                this.sound13Player = MediaPlayer.create(this, R.raw.ato13);
                this.sound13Player.setVolume(this.volume, this.volume);
                player = this.sound13Player;
                break;
            case R.id.lbl14:
                if (this.sound14Player != null) {
                    this.sound14Player.stop();
                    this.sound14Player.release();
                }
                this.sound14Player = MediaPlayer.create(this, R.raw.ato14);
                this.sound14Player.setVolume(this.volume, this.volume);
                player = this.sound14Player;
                break;
            case R.id.lbl15:
                if (this.sound15Player != null) {
                    this.sound15Player.stop();
                    this.sound15Player.release();
                }
                this.sound15Player = MediaPlayer.create(this, R.raw.ato15);
                this.sound15Player.setVolume(this.volume, this.volume);
                player = this.sound15Player;
                break;
            case R.id.lbl16:
                if (this.sound16Player != null) {
                    this.sound16Player.stop();
                    this.sound16Player.release();
                }
                this.sound16Player = MediaPlayer.create(this, R.raw.ato16);
                this.sound16Player.setVolume(this.volume, this.volume);
                player = this.sound16Player;
                break;
            case R.id.lbl2:
                if (this.sound2Player != null) {
                    this.sound2Player.stop();
                    this.sound2Player.release();
                }
                this.sound2Player = MediaPlayer.create(this, R.raw.ato2);
                this.sound2Player.setVolume(this.volume, this.volume);
                player = this.sound2Player;
                break;
            case R.id.lbl3:
                if (this.sound3Player != null) {
                    this.sound3Player.stop();
                    this.sound3Player.release();
                }
                this.sound3Player = MediaPlayer.create(this, R.raw.ato3);
                this.sound3Player.setVolume(this.volume, this.volume);
                player = this.sound3Player;
                break;
            case R.id.lbl4:
                if (this.sound4Player != null) {
                    this.sound4Player.stop();
                    this.sound4Player.release();
                }
                this.sound4Player = MediaPlayer.create(this, R.raw.ato4);
                this.sound4Player.setVolume(this.volume, this.volume);
                player = this.sound4Player;
                break;
            case R.id.lbl5:
                if (this.sound5Player != null) {
                    this.sound5Player.stop();
                    this.sound5Player.release();
                }
                this.sound5Player = MediaPlayer.create(this, R.raw.ato5);
                this.sound5Player.setVolume(this.volume, this.volume);
                player = this.sound5Player;
                break;
            case R.id.lbl6:
                if (this.sound6Player != null) {
                    this.sound6Player.stop();
                    this.sound6Player.release();
                }
                this.sound6Player = MediaPlayer.create(this, R.raw.ato6);
                this.sound6Player.setVolume(this.volume, this.volume);
                player = this.sound6Player;
                break;
            case R.id.lbl7:
                if (this.sound7Player != null) {
                    this.sound7Player.stop();
                    this.sound7Player.release();
                }
                this.sound7Player = MediaPlayer.create(this, R.raw.ato7);
                this.sound7Player.setVolume(this.volume, this.volume);
                player = this.sound7Player;
                break;
            case R.id.lbl8:
                if (this.sound8Player != null) {
                    this.sound8Player.stop();
                    this.sound8Player.release();
                }
                this.sound8Player = MediaPlayer.create(this, R.raw.ato8);
                this.sound8Player.setVolume(this.volume, this.volume);
                player = this.sound8Player;
                break;
            case R.id.lbl9:
                if (this.sound9Player != null) {
                    this.sound9Player.stop();
                    this.sound9Player.release();
                }
                this.sound9Player = MediaPlayer.create(this, R.raw.ato9);
                this.sound9Player.setVolume(this.volume, this.volume);
                player = this.sound9Player;
                break;
            // Views with any other id are ignored. The return is also what lets Java treat player
            // as assigned before the start call below.
            default:
                return;
        }
        player.start();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout has to be inflated before any findViewById lookup below, or the lookups
        // return null.
        setContentView(R.layout.activity_electro_drum);
        this.backButton = findViewById(R.id.back4);
        // The on-screen back icon is routed to the same teardown as the system Back key.
        this.backButton.setOnClickListener(new BackButtonClickListener());
        this.padView1 = findViewById(R.id.lbl1);
        this.padView2 = findViewById(R.id.lbl2);
        this.padView3 = findViewById(R.id.lbl3);
        this.padView4= findViewById(R.id.lbl4);
        this.padView5= findViewById(R.id.lbl5);
        this.padView6 = findViewById(R.id.lbl6);
        this.padView7= findViewById(R.id.lbl7);
        this.padView8= findViewById(R.id.lbl8);
        this.padView9 = findViewById(R.id.lbl9);
        this.padView10= findViewById(R.id.lbl10);
        this.padView11= findViewById(R.id.lbl11);
        this.padView12 = findViewById(R.id.lbl12);
        this.padView13= findViewById(R.id.lbl13);
        this.padView14= findViewById(R.id.lbl14);
        this.padView15 = findViewById(R.id.lbl15);
        this.padView16= findViewById(R.id.lbl16);
        // All sixteen pads share this activity as their listener, and onClick tells them apart by
        // id.
        this.padView1.setOnClickListener(this);
        this.padView2.setOnClickListener(this);
        this.padView3.setOnClickListener(this);
        this.padView4.setOnClickListener(this);
        this.padView5.setOnClickListener(this);
        this.padView6.setOnClickListener(this);
        this.padView7.setOnClickListener(this);
        this.padView8.setOnClickListener(this);
        this.padView9.setOnClickListener(this);
        this.padView10.setOnClickListener(this);
        this.padView11.setOnClickListener(this);
        this.padView12.setOnClickListener(this);
        this.padView13.setOnClickListener(this);
        this.padView14.setOnClickListener(this);
        this.padView15.setOnClickListener(this);
        this.padView16.setOnClickListener(this);
        // Every pad gets a player up front because onBackPressed and onDestroy call stop and
        // release on all sixteen fields without null checks, even for pads that were never tapped.
        this.sound1Player = MediaPlayer.create(this, R.raw.ato1);
        this.sound2Player = MediaPlayer.create(this, R.raw.ato2);
        this.sound3Player = MediaPlayer.create(this, R.raw.ato3);
        this.sound4Player = MediaPlayer.create(this, R.raw.ato4);
        this.sound5Player = MediaPlayer.create(this, R.raw.ato5);
        this.sound6Player = MediaPlayer.create(this, R.raw.ato6);
        this.sound7Player = MediaPlayer.create(this, R.raw.ato7);
        this.sound8Player = MediaPlayer.create(this, R.raw.ato8);
        this.sound9Player = MediaPlayer.create(this, R.raw.ato9);
        this.sound10Player = MediaPlayer.create(this, R.raw.ato10);
        this.sound11Player = MediaPlayer.create(this, R.raw.ato11);
        this.sound12Player= MediaPlayer.create(this, R.raw.ato12);
        this.sound13Player= MediaPlayer.create(this, R.raw.ato13);
        this.sound14Player= MediaPlayer.create(this, R.raw.ato14);
        this.sound15Player= MediaPlayer.create(this, R.raw.ato15);
        this.sound16Player = MediaPlayer.create(this, R.raw.ato16);
        // Listeners are registered before any loadSong can run, so the prepared callback is in
        // place to set songReady.
        this.songPlayer.setOnPreparedListener(this.preparedListener);
        this.songPlayer.setOnErrorListener(this.errorListener);
        this.songPlayer.setOnCompletionListener(this.completionListener);
        this.loadSongLayout = findViewById(R.id.load_song);
        this.loadSongLayout.setOnClickListener(new LoadSongClickListener());
        this.playSongButton = findViewById(R.id.play_song);
        this.playSongButton.setOnClickListener(new PlaySongClickListener());
        // The banner load depends on the content view set above, because it looks up lnr_adview.
        loadBannerAd();
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // Released before the superclass teardown. The pad players and the ads are released here
        // too, since the activity can be destroyed without Back.
        releaseSongPlayer();
        // The array is built from the fields at call time, so it holds the latest replacement
        // players created by onClick.
        for (MediaPlayer padPlayer : new MediaPlayer[]{this.sound1Player, this.sound2Player,
                this.sound3Player, this.sound4Player, this.sound5Player, this.sound6Player,
                this.sound7Player, this.sound8Player, this.sound9Player, this.sound10Player,
                this.sound11Player, this.sound12Player, this.sound13Player, this.sound14Player,
                this.sound15Player, this.sound16Player}) {
            padPlayer.release();
        }
        this.bannerAd.destroy();
        this.interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * songReady is cleared first so playSong refuses until the next prepare; stop is only called
     * when a song is playing, and reset returns the player to Idle for a new data source.
     */
    public void resetSong() {
        this.songReady = false;
        if (this.songPlayer.isPlaying()) {
            this.songPlayer.stop();
        }
        this.songPlayer.reset();
    }

    /**
     * songReady stays true, so the next playSong resumes from the paused position instead of
     * starting over.
     */
    public void pauseSong() {
        this.songPlayer.pause();
        this.playSongButton.setImageResource(R.drawable.ic_play);
    }

    /**
     * A stopped player must be prepared again before it can start, so the flag is cleared and play
     * refuses until a new song is loaded; loadSong's reset handles the stopped state.
     */
    public void stopSong() {
        this.songPlayer.stop();
        this.songReady = false;
        this.playSongButton.setImageResource(R.drawable.ic_play);
    }

    /**
     * Frees the song player's native resources. songPlayer must not be touched after this, so
     * onDestroy is the only caller.
     */
    public void releaseSongPlayer() {
        if (this.songPlayer.isPlaying()) {
            this.songPlayer.stop();
        }
        this.songPlayer.reset();
        this.songPlayer.release();
    }

    /**
     * Returning false tells MediaPlayer that the error was not handled, so it also calls the
     * completion listener, which repeats the same icon and flag reset.
     */
    class PlayerErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            playSongButton.setImageResource(R.drawable.ic_play);
            songReady = false;
            return false;
        }
    }

    /**
     * The only place songReady becomes true; it runs after loadSong's prepare succeeds.
     */
    class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            songReady = true;
        }
    }

    /**
     * songReady is cleared, so replaying a finished song requires loading it again through the
     * picker.
     */
    class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            playSongButton.setImageResource(R.drawable.ic_play);
            songReady = false;
        }
    }

    /**
     * Toggles on the player's live state rather than on songReady; pauseSong and playSong each
     * update the icon.
     */
    class PlaySongClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (songPlayer.isPlaying()) {
                pauseSong();
            } else {
                playSong();
            }
        }
    }

     /**
      * The load button doubles as a stop button: a tap while a song plays only stops it, and a
      * second tap opens the picker.
      */
     class LoadSongClickListener implements View.OnClickListener
     {
        @Override
        public void onClick(View view) {
            if (songPlayer.isPlaying()) {
                stopSong();
            } else if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                // Only dismissal matters here: the picker opens once the ad closes, so the user
                // reaches song selection after the ad. The other callbacks do nothing.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        startActivityForResult(new Intent(ElectroDrumActivity.this, SongPickerActivity.class), 0);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
            } else {
                // With no loaded ad, the picker opens at once with request code 0, which is the
                // code onActivityResult checks.
                startActivityForResult(new Intent(ElectroDrumActivity.this, SongPickerActivity.class), 0);
            }
        }
    }

     /**
      * Routes the on-screen back icon through onBackPressed, so both paths run the same player
      * teardown.
      */
     class BackButtonClickListener implements View.OnClickListener
     {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }


}
