/*
 * Runs a sixteen-pad kick drum screen together with one backing song player. Each pad view has its
 * own MediaPlayer field: onCreate builds all sixteen and sends every pad tap to onClick, which
 * replaces that pad's player and starts it. A separate songPlayer uses prepared, error and
 * completion listeners to keep the songPrepared flag and the play button icon in step. The load
 * button opens SongPickerActivity, after an interstitial ad when one has loaded, and
 * onActivityResult passes the chosen path to loadSong. A song can start only after loadSong has
 * prepared it, and onDestroy releases every player and both ads.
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
 * Implements View.OnClickListener itself so all sixteen pads share one onClick that dispatches on
 * view id; the song and load buttons use their own inner listeners.
 */
public class KickDrumActivity extends AppCompatActivity implements View.OnClickListener {

    InterstitialAd interstitialAd;
    AdView bannerAd;
    /**
     * Pad n is bound to view id lblN in onCreate and to player kickPlayerN and raw sound kiN in
     * onClick, so the three numberings must stay aligned.
     */
    ImageView padView1, padView2, padView3, padView4, padView5, padView6, padView7, padView8, padView9, padView10, padView11, padView12, padView13, padView14, padView15, padView16;
    /**
     * Set on both channels of each player that onClick recreates; the players built in onCreate
     * are never given this volume.
     */
    float volume = 1.0f;
    /**
     * One player per pad so different pads can sound at the same time; a pad's player is replaced
     * on every tap of that pad.
     */
    MediaPlayer kickPlayer1, kickPlayer2, kickPlayer3, kickPlayer4, kickPlayer5, kickPlayer6, kickPlayer7, kickPlayer8, kickPlayer9, kickPlayer10, kickPlayer11, kickPlayer12, kickPlayer13, kickPlayer14,
            kickPlayer15, kickPlayer16;
    LinearLayout loadSongButton;
    ImageView playSongButton;
    MediaPlayer.OnErrorListener errorListener = new PlaybackErrorListener();
    /**
     * True only between PreparedListener firing and the next reset, stop, error or completion.
     * startPlayback relies on it before calling start().
     */
    private boolean songPrepared = false;
    /**
     * Created with the activity and never reassigned; onCreate attaches its listeners, and once
     * releaseSong has run in onDestroy it must not be used.
     */
    private MediaPlayer songPlayer = new MediaPlayer();
    MediaPlayer.OnCompletionListener completionListener = new CompletionListener();
    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener();

    /**
     * Called once from onCreate; LoadSongButtonClickListener shows this ad only if it has finished
     * loading by the time of the tap.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd();
    }

    /**
     * Looks up lnr_adview in activity_kick_drum, so it has to run after setContentView.
     */
    private void loadBannerAd() {

        LinearLayout adContainer = findViewById(R.id.lnr_adview);
        bannerAd = new AdView(this, getResources().getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    /**
     * resetSong first returns songPlayer to its idle state, because MediaPlayer accepts
     * setDataSource only there, and then prepare runs synchronously on the calling thread.
     */
    public void loadSong(String songPath) {

        resetSong();
        try {

            songPlayer.setDataSource(songPath);
            songPlayer.prepare();
        } catch (Exception e) {

            // A failing path or file is only logged; resetSong has already cleared songPrepared,
            // so a later play tap shows the toast instead of starting.
            e.printStackTrace();
        }
    }

    /**
     * Reached from PlayButtonClickListener when nothing is playing; it resumes after a pause as
     * well as starting fresh, because pauseSong leaves songPrepared true.
     */
    public void startPlayback() {

        if (songPrepared) {

            songPlayer.start();
            // The icon shows pause only while playing; pauseSong, stopSong, the completion
            // listener and the error listener all set it back to play.
            playSongButton.setImageResource(R.drawable.ic_pause);
        } else {

            Toast.makeText(this, "Please Select Song!!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 0 must match the one passed to startActivityForResult in
        // LoadSongButtonClickListener. The "song_uri" extra is used directly as the data source.
        if (requestCode == 0 && resultCode == RESULT_OK) {

            loadSong(data.getStringExtra("song_uri"));
        }
    }

    public void onBackPressed() {

        // Stops and releases all sixteen pad players once the activity is finishing. onDestroy
        // releases them too, with songPlayer.
        super.onBackPressed();
        kickPlayer1.stop();
        kickPlayer2.stop();
        kickPlayer3.stop();
        kickPlayer4.stop();
        kickPlayer5.stop();
        kickPlayer6.stop();
        kickPlayer7.stop();
        kickPlayer8.stop();
        kickPlayer9.stop();
        kickPlayer10.stop();
        kickPlayer11.stop();
        kickPlayer12.stop();
        kickPlayer13.stop();
        kickPlayer14.stop();
        kickPlayer15.stop();
        kickPlayer16.stop();
        kickPlayer1.release();
        kickPlayer2.release();
        kickPlayer3.release();
        kickPlayer4.release();
        kickPlayer5.release();
        kickPlayer6.release();
        kickPlayer7.release();
        kickPlayer8.release();
        kickPlayer9.release();
        kickPlayer10.release();
        kickPlayer11.release();
        kickPlayer12.release();
        kickPlayer13.release();
        kickPlayer14.release();
        kickPlayer15.release();
        kickPlayer16.release();
    }

    /**
     * Each case stops and releases the pad's previous player and then builds a fresh one, so a
     * quick second tap on lbl3 cuts off the first ki3 and plays it again from the start.
     */
    public void onClick(View view) {
        MediaPlayer mediaPlayer;
        switch (view.getId()) {
            case R.id.lbl1:
                if (kickPlayer1 != null) {
                    kickPlayer1.stop();
                    kickPlayer1.release();
                }
                // MediaPlayer.create returns a player that is already prepared, so start can
                // follow without calling prepare.
                kickPlayer1 = MediaPlayer.create(this, R.raw.ki1);
                kickPlayer1.setVolume(volume, volume);
                mediaPlayer = kickPlayer1;
                break;
            case R.id.lbl2:
                if (kickPlayer2 != null) {
                    kickPlayer2.stop();
                    kickPlayer2.release();
                }
                kickPlayer2 = MediaPlayer.create(this, R.raw.ki2);
                kickPlayer2.setVolume(volume, volume);
                mediaPlayer = kickPlayer2;
                break;
            case R.id.lbl3:
                if (kickPlayer3 != null) {
                    kickPlayer3.stop();
                    kickPlayer3.release();
                }
                kickPlayer3 = MediaPlayer.create(this, R.raw.ki3);
                kickPlayer3.setVolume(volume, volume);
                mediaPlayer = kickPlayer3;
                break;
            case R.id.lbl4:
                if (kickPlayer4 != null) {
                    kickPlayer4.stop();
                    kickPlayer4.release();
                }
                kickPlayer4 = MediaPlayer.create(this, R.raw.ki4);
                kickPlayer4.setVolume(volume, volume);
                mediaPlayer = kickPlayer4;
                break;
            case R.id.lbl5:
                if (kickPlayer5 != null) {
                    kickPlayer5.stop();
                    kickPlayer5.release();
                }
                kickPlayer5 = MediaPlayer.create(this, R.raw.ki5);
                kickPlayer5.setVolume(volume, volume);
                mediaPlayer = kickPlayer5;
                break;
            case R.id.lbl6:
                if (kickPlayer6 != null) {
                    kickPlayer6.stop();
                    kickPlayer6.release();
                }
                kickPlayer6 = MediaPlayer.create(this, R.raw.ki6);
                kickPlayer6.setVolume(volume, volume);
                mediaPlayer = kickPlayer6;
                break;
            case R.id.lbl7:
                if (kickPlayer7 != null) {
                    kickPlayer7.stop();
                    kickPlayer7.release();
                }
                kickPlayer7 = MediaPlayer.create(this, R.raw.ki7);
                kickPlayer7.setVolume(volume, volume);
                mediaPlayer = kickPlayer7;
                break;
            case R.id.lbl8:
                if (kickPlayer8 != null) {
                    kickPlayer8.stop();
                    kickPlayer8.release();
                }
                kickPlayer8 = MediaPlayer.create(this, R.raw.ki8);
                kickPlayer8.setVolume(volume, volume);
                mediaPlayer = kickPlayer8;
                break;
            case R.id.lbl9:
                if (kickPlayer9 != null) {
                    kickPlayer9.stop();
                    kickPlayer9.release();
                }
                kickPlayer9 = MediaPlayer.create(this, R.raw.ki9);
                kickPlayer9.setVolume(volume, volume);
                mediaPlayer = kickPlayer9;
                break;
            case R.id.lbl10:
                if (kickPlayer10 != null) {
                    kickPlayer10.stop();
                    kickPlayer10.release();
                }
                kickPlayer10 = MediaPlayer.create(this, R.raw.ki10);
                kickPlayer10.setVolume(volume, volume);
                mediaPlayer = kickPlayer10;
                break;
            case R.id.lbl11:
                if (kickPlayer11 != null) {
                    kickPlayer11.stop();
                    kickPlayer11.release();
                }
                kickPlayer11 = MediaPlayer.create(this, R.raw.ki11);
                kickPlayer11.setVolume(volume, volume);
                mediaPlayer = kickPlayer11;
                break;
            case R.id.lbl12:
                if (kickPlayer12 != null) {
                    kickPlayer12.stop();
                    kickPlayer12.release();
                }
                kickPlayer12 = MediaPlayer.create(this, R.raw.ki12);
                kickPlayer12.setVolume(volume, volume);
                mediaPlayer = kickPlayer12;
                break;
            case R.id.lbl13:
                if (kickPlayer13 != null) {
                    kickPlayer13.stop();
                    kickPlayer13.release();
                }
                kickPlayer13 = MediaPlayer.create(this, R.raw.ki13);
                kickPlayer13.setVolume(volume, volume);
                mediaPlayer = kickPlayer13;
                break;
            case R.id.lbl14:
                if (kickPlayer14 != null) {
                    kickPlayer14.stop();
                    kickPlayer14.release();
                }
                kickPlayer14 = MediaPlayer.create(this, R.raw.ki14);
                kickPlayer14.setVolume(volume, volume);
                mediaPlayer = kickPlayer14;
                break;
            case R.id.lbl15:
                if (kickPlayer15 != null) {
                    kickPlayer15.stop();
                    kickPlayer15.release();
                }
                kickPlayer15 = MediaPlayer.create(this, R.raw.ki15);
                kickPlayer15.setVolume(volume, volume);
                mediaPlayer = kickPlayer15;
                break;
            case R.id.lbl16:
                if (kickPlayer16 != null) {
                    kickPlayer16.stop();
                    kickPlayer16.release();
                }
                kickPlayer16 = MediaPlayer.create(this, R.raw.ki16);
                kickPlayer16.setVolume(volume, volume);
                mediaPlayer = kickPlayer16;
                break;
            // Other ids leave without touching any player; the return also keeps mediaPlayer
            // definitely assigned before start.
            default:
                return;
        }
        // Starts only the player that was just created for the tapped pad.
        mediaPlayer.start();
    }

    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_kick_drum);
        this.padView1 = findViewById(R.id.lbl1);
        this.padView2 = findViewById(R.id.lbl2);
        this.padView3 = findViewById(R.id.lbl3);
        this.padView4 = findViewById(R.id.lbl4);
        this.padView5 = findViewById(R.id.lbl5);
        this.padView6 = findViewById(R.id.lbl6);
        this.padView7 = findViewById(R.id.lbl7);
        this.padView8 = findViewById(R.id.lbl8);
        this.padView9 = findViewById(R.id.lbl9);
        this.padView10 = findViewById(R.id.lbl10);
        this.padView11 = findViewById(R.id.lbl11);
        this.padView12 = findViewById(R.id.lbl12);
        this.padView13 = findViewById(R.id.lbl13);
        this.padView14 = findViewById(R.id.lbl14);
        this.padView15 = findViewById(R.id.lbl15);
        this.padView16 = findViewById(R.id.lbl16);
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
        // Fills every pad field before the first tap; onBackPressed and onDestroy work on whatever
        // these fields hold at the time.
        this.kickPlayer1 = MediaPlayer.create(this, R.raw.ki1);
        this.kickPlayer2 = MediaPlayer.create(this, R.raw.ki2);
        this.kickPlayer3 = MediaPlayer.create(this, R.raw.ki3);
        this.kickPlayer4 = MediaPlayer.create(this, R.raw.ki4);
        this.kickPlayer5 = MediaPlayer.create(this, R.raw.ki5);
        this.kickPlayer6 = MediaPlayer.create(this, R.raw.ki6);
        this.kickPlayer7 = MediaPlayer.create(this, R.raw.ki7);
        this.kickPlayer8 = MediaPlayer.create(this, R.raw.ki8);
        this.kickPlayer9 = MediaPlayer.create(this, R.raw.ki9);
        this.kickPlayer10 = MediaPlayer.create(this, R.raw.ki10);
        this.kickPlayer11 = MediaPlayer.create(this, R.raw.ki11);
        this.kickPlayer12 = MediaPlayer.create(this, R.raw.ki12);
        this.kickPlayer13 = MediaPlayer.create(this, R.raw.ki13);
        this.kickPlayer14 = MediaPlayer.create(this, R.raw.ki14);
        this.kickPlayer15 = MediaPlayer.create(this, R.raw.ki15);
        this.kickPlayer16 = MediaPlayer.create(this, R.raw.ki16);
        // The listeners are attached before any song can be loaded, so the first prepare already
        // updates songPrepared and the icon.
        this.songPlayer.setOnPreparedListener(this.preparedListener);
        this.songPlayer.setOnErrorListener(this.errorListener);
        this.songPlayer.setOnCompletionListener(this.completionListener);
        this.loadSongButton = findViewById(R.id.load_song);
        this.loadSongButton.setOnClickListener(new LoadSongButtonClickListener());
        this.playSongButton = findViewById(R.id.play_song);
        this.playSongButton.setOnClickListener(new PlayButtonClickListener());

        // Both ads are requested after setContentView, because the banner needs lnr_adview.
        loadBannerAd();
        loadInterstitialAd();
    }

    protected void onDestroy() {

        // Runs before super.onDestroy, also without Back. After this songPlayer, the pad players
        // and the ads are released and must not be used again.
        releaseSong();
        // Reads the fields at teardown time, so the players that onClick most recently created are
        // the ones released.
        for (MediaPlayer padPlayer : new MediaPlayer[]{kickPlayer1, kickPlayer2, kickPlayer3,
                kickPlayer4, kickPlayer5, kickPlayer6, kickPlayer7, kickPlayer8, kickPlayer9,
                kickPlayer10, kickPlayer11, kickPlayer12, kickPlayer13, kickPlayer14, kickPlayer15,
                kickPlayer16}) {
            padPlayer.release();
        }
        // Both ads are destroyed before super.onDestroy.
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Clears the flag before reset so startPlayback cannot start a player that has just returned
     * to idle; stop runs only while something is playing.
     */
    public void resetSong() {

        this.songPrepared = false;
        if (this.songPlayer.isPlaying()) {

            this.songPlayer.stop();
        }
        this.songPlayer.reset();
    }

    /**
     * Called only while playing; songPrepared stays true, so the next play tap resumes from the
     * paused position.
     */
    public void pauseSong() {

        this.songPlayer.pause();
        this.playSongButton.setImageResource(R.drawable.ic_play);
    }

    /**
     * A stopped MediaPlayer must be prepared again before start, so the flag is cleared and play
     * shows the toast until a new song is loaded.
     */
    public void stopSong() {

        this.songPlayer.stop();
        this.songPrepared = false;
        this.playSongButton.setImageResource(R.drawable.ic_play);
    }

    /**
     * Teardown used by onDestroy; after release, songPlayer can be neither reset nor reused.
     */
    public void releaseSong() {

        if (this.songPlayer.isPlaying()) {

            this.songPlayer.stop();
        }
        this.songPlayer.reset();
        this.songPlayer.release();
    }

    /**
     * Returning false makes MediaPlayer also call the completion listener, which repeats the same
     * icon and flag update.
     */
    class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

            KickDrumActivity.this.playSongButton.setImageResource(R.drawable.ic_play);
            KickDrumActivity.this.songPrepared = false;
            return false;
        }
    }

    /**
     * The only place that sets songPrepared to true.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {

        public void onPrepared(MediaPlayer mediaPlayer) {

            KickDrumActivity.this.songPrepared = true;
        }
    }

    /**
     * Clearing the flag means a play tap after the song ends shows the toast until a song is
     * loaded again.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {

        public void onCompletion(MediaPlayer mediaPlayer) {

            KickDrumActivity.this.playSongButton.setImageResource(R.drawable.ic_play);
            KickDrumActivity.this.songPrepared = false;
        }
    }

    /**
     * Toggles between pause and play on the single playSongButton, based on whether songPlayer is
     * playing.
     */
    class PlayButtonClickListener implements View.OnClickListener {

        public void onClick(View view) {

            if (KickDrumActivity.this.songPlayer.isPlaying()) {

                KickDrumActivity.this.pauseSong();
            } else {

                KickDrumActivity.this.startPlayback();
            }
        }
    }


    /**
     * Acts as a stop button while the song plays; otherwise it opens SongPickerActivity with
     * request code 0, after the ad is dismissed when one has loaded, or at once when none has.
     */
    class LoadSongButtonClickListener implements View.OnClickListener {

        public void onClick(View view) {

            if (KickDrumActivity.this.songPlayer.isPlaying()) {

                KickDrumActivity.this.stopSong();
            } else {

                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();

                    // Attached after show; only the dismissal callback does anything, so the
                    // picker opens once the user closes the ad.
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            KickDrumActivity.this.startActivityForResult(new Intent(KickDrumActivity.this, SongPickerActivity.class), 0);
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

                    KickDrumActivity.this.startActivityForResult(new Intent(KickDrumActivity.this, SongPickerActivity.class), 0);
                }
            }
        }
    }
}
