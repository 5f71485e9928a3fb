/*
 * Runs a drum-pad screen in which tapping one of eight pad images plays its own drum sample and
 * lights that pad while the other seven turn grey. onCreate inflates the layout, switches to full
 * screen, then calls initViews and initBannerAd. initViews creates one MediaPlayer per sample and
 * links each pad image to a listener. Each listener replaces its player on every tap and redraws
 * all eight highlight views. A vertical slider sets the device music-stream volume through
 * AudioManager. Back stops and releases the current players and opens MainActivity, and onDestroy
 * releases the players and the banner.
 */
package com.cynelix.electro.music.beatmaker;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

/**
 * Resources.getDrawable(int) and Resources.getColor(int), which every pad listener calls, are
 * deprecated, and this annotation hides those warnings for the whole class.
 */
@SuppressWarnings("deprecation")
public class SimpleDrumActivity extends AppCompatActivity {

    /**
     * Holds one player per pad. Each tap swaps in a new instance, so these fields always point at
     * the latest player, and those are the ones onBackPressed and onDestroy stop and release.
     */
    MediaPlayer crashOnePlayer;
    MediaPlayer crashTwoPlayer;
    MediaPlayer splashPlayer;
    MediaPlayer ridePlayer;
    MediaPlayer closedHatPlayer;
    MediaPlayer openHatPlayer;
    MediaPlayer floorPlayer;
    MediaPlayer tomPlayer;

    /**
     * The images receive taps, and the padView fields with the same number are the backgrounds
     * that show which pad was hit last.
     */
    private ImageView pad1Image, pad2Image, pad3Image, pad4Image, pad5Image, pad6Image
            , pad7Image, pad8Image ;

    private View padView1, padView2, padView3, padView4, padView5, padView6
            , padView7, padView8;

    /**
     * Read by every pad listener and passed to setVolume for both the left and right channels.
     * MediaPlayer gains run from 0.0 to 1.0, so 1 means full gain, and loudness is then set by the
     * music-stream volume from the slider.
     */
    float volumeLevel=1;

    private ImageView volumeIcon;

    private TextView onOffText;

    /**
     * Set in initViews and used only by VolumeChangeListener.
     */
    private AudioManager audioManager;
    private VerticalSeekBar volumeSlider;

    /**
     * Created and loaded in initBannerAd and destroyed in onDestroy.
     */
    AdView bannerAd;

    /**
     * Must run after setContentView, because every findViewById here looks in the inflated
     * activity_simple_drum layout and would return null before it. The players are created before
     * the listeners that use them are attached.
     */
    private void initViews(){

        // MediaPlayer.create returns a player already prepared from the raw resource, so a
        // listener could start it at once. The listeners replace these first instances on the
        // first tap of each pad.
        crashOnePlayer = MediaPlayer.create(this,R.raw.crash1);
        crashTwoPlayer= MediaPlayer.create(this,R.raw.crash2);
        splashPlayer=MediaPlayer.create(this,R.raw.splash);
        ridePlayer= MediaPlayer.create(this,R.raw.ride);
        closedHatPlayer=MediaPlayer.create(this,R.raw.closehh);
        openHatPlayer=MediaPlayer.create(this,R.raw.openhh);
        floorPlayer=MediaPlayer.create(this,R.raw.floor);
        tomPlayer=MediaPlayer.create(this,R.raw.tom1);

        pad1Image=findViewById(R.id.img1);
        pad2Image=findViewById(R.id.img2);
        pad3Image=findViewById(R.id.img3);
        pad4Image=findViewById(R.id.img4);
        pad5Image=findViewById(R.id.img5);
        pad6Image=findViewById(R.id.img6);
        pad7Image=findViewById(R.id.img7);
        pad8Image=findViewById(R.id.img8);

        // Pads map to samples in this order: 1 crash1, 2 crash2, 3 splash, 4 ride, 5 closed
        // hi-hat, 6 open hi-hat, 7 floor, 8 tom1.
        pad1Image.setOnClickListener(new CrashOnePadListener());
        pad2Image.setOnClickListener(new CrashTwoPadListener());
        pad3Image.setOnClickListener(new SplashPadListener());
        pad4Image.setOnClickListener(new RidePadListener());
        pad5Image.setOnClickListener(new ClosedHatPadListener());
        pad6Image.setOnClickListener(new OpenHatPadListener());
        pad7Image.setOnClickListener(new FloorPadListener());
        pad8Image.setOnClickListener(new TomPadListener());

        padView1=findViewById(R.id.view1) ;
        padView2=findViewById(R.id.view2) ;
        padView3=findViewById(R.id.view3) ;
        padView4=findViewById(R.id.view4) ;
        padView5=findViewById(R.id.view5) ;
        padView6=findViewById(R.id.view6) ;
        padView7=findViewById(R.id.view7) ;
        padView8=findViewById(R.id.view8) ;

        onOffText=findViewById(R.id.txtonoff);
        volumeIcon=findViewById(R.id.volumn_up_down);
        volumeSlider=findViewById(R.id.seek_Volumn);
        // The manager is fetched before the slider listener is attached, so the first progress
        // change already finds it set.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeSlider.setOnSeekBarChangeListener(new VolumeChangeListener());
    }


    /**
     * Maps the slider straight onto the music stream volume, the stream the pad players use.
     * Progress is shifted up by 20, so progress 0 sets index 20 and progress 5 sets index 25.
     * Flags 0 means no system volume panel is shown.
     */
    class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress + 20, 0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Reads the ad unit id from the banner_ad_unit_id string resource and builds a banner 50 dp
     * high. The banner is added to the lnr_adview container so it shows inside the activity
     * layout, and only then does loading start.
     */
    private void initBannerAd(){

        LinearLayout adContainer=findViewById(R.id.lnr_adview);

        bannerAd = new AdView(this, getResources().getString(R.string.banner_ad_unit_id)
                , AdSize.BANNER_HEIGHT_50);

        adContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();
    }

    /**
     * Pad 1. All eight listeners follow the same cycle: free the pad's old player, create and
     * start a fresh one, then light this pad and grey the rest. A second tap on the same pad cuts
     * off its earlier hit and restarts the sample from the beginning. Other pads keep sounding,
     * because each has its own player.
     */
    class CrashOnePadListener implements View.OnClickListener {

        /**
         * View.setBackground(Drawable) was added in API 16 (Jelly Bean), and that level is
         * declared here so lint accepts the padlight call.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View v) {

            // The null test only skips stop and release when the field holds no player. A new
            // player is created either way.
            if(crashOnePlayer!=null){

                // Stopping and releasing frees the old instance's native resources. A released
                // player cannot be used again, so the field is overwritten with a new one right
                // away.
                crashOnePlayer.stop();
                crashOnePlayer.release();
            }

            crashOnePlayer=MediaPlayer.create(SimpleDrumActivity.this,R.raw.crash1);
            // The gain is set on each new instance, because a setting made on the replaced player
            // does not carry over to this one.
            crashOnePlayer.setVolume(volumeLevel,volumeLevel);

            crashOnePlayer.start();

            // Exactly one pad is lit after any tap, namely the last one hit. For example, tapping
            // pad 3 and then pad 7 returns padView3 to grey and gives padView7 the padlight
            // drawable.
            padView1.setBackground(getResources().getDrawable(R.drawable.padlight));
            padView2.setBackgroundColor(getResources().getColor(R.color.grey));
            padView3.setBackgroundColor(getResources().getColor(R.color.grey));
            padView4.setBackgroundColor(getResources().getColor(R.color.grey));
            padView5.setBackgroundColor(getResources().getColor(R.color.grey));
            padView6.setBackgroundColor(getResources().getColor(R.color.grey));
            padView7.setBackgroundColor(getResources().getColor(R.color.grey));
            padView8.setBackgroundColor(getResources().getColor(R.color.grey));
        }
    }


    /**
     * Pad 2 runs the same replace-and-play cycle with the crash2 sample and lights padView2.
     */
    class CrashTwoPadListener implements View.OnClickListener {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View v) {

            if(crashTwoPlayer!=null){
                crashTwoPlayer.stop();
                crashTwoPlayer.release();
            }

            crashTwoPlayer=MediaPlayer.create(SimpleDrumActivity.this,R.raw.crash2);
            crashTwoPlayer.setVolume(volumeLevel,volumeLevel);

            crashTwoPlayer.start();

            padView1.setBackgroundColor(getResources().getColor(R.color.grey));
            padView2.setBackground(getResources().getDrawable(R.drawable.padlight));
            padView3.setBackgroundColor(getResources().getColor(R.color.grey));
            padView4.setBackgroundColor(getResources().getColor(R.color.grey));
            padView5.setBackgroundColor(getResources().getColor(R.color.grey));
            padView6.setBackgroundColor(getResources().getColor(R.color.grey));
            padView7.setBackgroundColor(getResources().getColor(R.color.grey));
            padView8.setBackgroundColor(getResources().getColor(R.color.grey));

        }
    }

    /**
     * Pad 3 runs the cycle with the splash sample and lights padView3.
     */
    class SplashPadListener implements View.OnClickListener {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View v) {

            if(splashPlayer!=null){
                splashPlayer.stop();
                splashPlayer.release();
            }

            splashPlayer=MediaPlayer.create(SimpleDrumActivity.this,R.raw.splash);
            splashPlayer.setVolume(volumeLevel,volumeLevel);

            splashPlayer.start();

            padView1.setBackgroundColor(getResources().getColor(R.color.grey));
            padView2.setBackgroundColor(getResources().getColor(R.color.grey));
            padView3.setBackground(getResources().getDrawable(R.drawable.padlight));
            padView4.setBackgroundColor(getResources().getColor(R.color.grey));
            padView5.setBackgroundColor(getResources().getColor(R.color.grey));
            padView6.setBackgroundColor(getResources().getColor(R.color.grey));
            padView7.setBackgroundColor(getResources().getColor(R.color.grey));
            padView8.setBackgroundColor(getResources().getColor(R.color.grey));

        }
    }

    /**
     * Pad 4 runs the cycle with the ride sample and lights padView4.
     */
    class RidePadListener implements View.OnClickListener {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View v) {

            if(ridePlayer!=null){
                ridePlayer.stop();
                ridePlayer.release();
            }

            ridePlayer=MediaPlayer.create(SimpleDrumActivity.this,R.raw.ride);
            ridePlayer.setVolume(volumeLevel,volumeLevel);

            ridePlayer.start();

            padView1.setBackgroundColor(getResources().getColor(R.color.grey));
            padView2.setBackgroundColor(getResources().getColor(R.color.grey));
            padView3.setBackgroundColor(getResources().getColor(R.color.grey));
            padView4.setBackground(getResources().getDrawable(R.drawable.padlight));
            padView5.setBackgroundColor(getResources().getColor(R.color.grey));
            padView6.setBackgroundColor(getResources().getColor(R.color.grey));
            padView7.setBackgroundColor(getResources().getColor(R.color.grey));
            padView8.setBackgroundColor(getResources().getColor(R.color.grey));
        }
    }

    /**
     * Pad 5 runs the cycle with the closehh sample and lights padView5.
     */
    class ClosedHatPadListener implements View.OnClickListener {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View v) {

            if(closedHatPlayer!=null){
                closedHatPlayer.stop();
                closedHatPlayer.release();
            }

            closedHatPlayer=MediaPlayer.create(SimpleDrumActivity.this,R.raw.closehh);
            closedHatPlayer.setVolume(volumeLevel,volumeLevel);

            closedHatPlayer.start();

            padView1.setBackgroundColor(getResources().getColor(R.color.grey));
            padView2.setBackgroundColor(getResources().getColor(R.color.grey));
            padView3.setBackgroundColor(getResources().getColor(R.color.grey));
            padView4.setBackgroundColor(getResources().getColor(R.color.grey));
            padView5.setBackground(getResources().getDrawable(R.drawable.padlight));
            padView6.setBackgroundColor(getResources().getColor(R.color.grey));
            padView7.setBackgroundColor(getResources().getColor(R.color.grey));
            padView8.setBackgroundColor(getResources().getColor(R.color.grey));
        }
    }

    /**
     * Pad 6 runs the cycle with the openhh sample and lights padView6.
     */
    class OpenHatPadListener implements View.OnClickListener {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View v) {

            if(openHatPlayer!=null){
                openHatPlayer.stop();
                openHatPlayer.release();
            }

            openHatPlayer=MediaPlayer.create(SimpleDrumActivity.this,R.raw.openhh);
            openHatPlayer.setVolume(volumeLevel,volumeLevel);

            openHatPlayer.start();

            padView1.setBackgroundColor(getResources().getColor(R.color.grey));
            padView2.setBackgroundColor(getResources().getColor(R.color.grey));
            padView3.setBackgroundColor(getResources().getColor(R.color.grey));
            padView4.setBackgroundColor(getResources().getColor(R.color.grey));
            padView5.setBackgroundColor(getResources().getColor(R.color.grey));
            padView6.setBackground(getResources().getDrawable(R.drawable.padlight));
            padView7.setBackgroundColor(getResources().getColor(R.color.grey));
            padView8.setBackgroundColor(getResources().getColor(R.color.grey));
        }
    }

    /**
     * Pad 7 runs the cycle with the floor sample and lights padView7.
     */
    class FloorPadListener implements View.OnClickListener {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View v) {

            if(floorPlayer!=null){
                floorPlayer.stop();
                floorPlayer.release();
            }

            floorPlayer=MediaPlayer.create(SimpleDrumActivity.this,R.raw.floor);
            floorPlayer.setVolume(volumeLevel,volumeLevel);

            floorPlayer.start();

            padView1.setBackgroundColor(getResources().getColor(R.color.grey));
            padView2.setBackgroundColor(getResources().getColor(R.color.grey));
            padView3.setBackgroundColor(getResources().getColor(R.color.grey));
            padView4.setBackgroundColor(getResources().getColor(R.color.grey));
            padView5.setBackgroundColor(getResources().getColor(R.color.grey));
            padView6.setBackgroundColor(getResources().getColor(R.color.grey));
            padView7.setBackground(getResources().getDrawable(R.drawable.padlight));
            padView8.setBackgroundColor(getResources().getColor(R.color.grey));
        }
    }

    /**
     * Pad 8 runs the cycle with the tom1 sample and lights padView8.
     */
    class TomPadListener implements View.OnClickListener {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View v) {

            if(tomPlayer!=null){
                tomPlayer.stop();
                tomPlayer.release();
            }

            tomPlayer=MediaPlayer.create(SimpleDrumActivity.this,R.raw.tom1);
            tomPlayer.setVolume(volumeLevel,volumeLevel);

            tomPlayer.start();

            padView1.setBackgroundColor(getResources().getColor(R.color.grey));
            padView2.setBackgroundColor(getResources().getColor(R.color.grey));
            padView3.setBackgroundColor(getResources().getColor(R.color.grey));
            padView4.setBackgroundColor(getResources().getColor(R.color.grey));
            padView5.setBackgroundColor(getResources().getColor(R.color.grey));
            padView6.setBackgroundColor(getResources().getColor(R.color.grey));
            padView7.setBackgroundColor(getResources().getColor(R.color.grey));
            padView8.setBackground(getResources().getDrawable(R.drawable.padlight));
        }
    }

    /**
     * Replaces the default Back handling, because super.onBackPressed is not called. All eight
     * current players are stopped first and then released, so every sample is silenced before any
     * native resources are freed.
     */
    @Override
    public void onBackPressed() {

        crashOnePlayer.stop();
        crashTwoPlayer.stop();
        splashPlayer.stop();
        ridePlayer.stop();
        closedHatPlayer.stop();
        openHatPlayer.stop();
        floorPlayer.stop();
        tomPlayer.stop();

        crashOnePlayer.release();
        crashTwoPlayer.release();
        splashPlayer.release();
        ridePlayer.release();
        closedHatPlayer.release();
        openHatPlayer.release();
        floorPlayer.release();
        tomPlayer.release();

        // Back therefore opens MainActivity explicitly instead of only returning to whatever is
        // below on the back stack. finish then ends this screen, which leads on to onDestroy.
        startActivity(new Intent(this,MainActivity.class));
        finish();

    }

    /**
     * The layout must be set before initViews and initBannerAd, since both look up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_drum);

        // Passing the same flag as both value and mask turns full screen on and leaves every other
        // window flag unchanged.
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();
        initBannerAd();

    }

    /**
     * Releases the eight pad players and the banner also when the activity is destroyed without
     * Back.
     */
    @Override
    protected void onDestroy() {
        // The array is built from the fields as they are now, so it covers whichever instances the
        // pad listeners created last, not the ones made in initViews.
        for (MediaPlayer padPlayer : new MediaPlayer[]{crashOnePlayer, crashTwoPlayer, splashPlayer,
                ridePlayer, closedHatPlayer, openHatPlayer, floorPlayer, tomPlayer}) {
            padPlayer.release();
        }
        // The banner is torn down before super.onDestroy so its resources are freed while the
        // activity still exists.
        bannerAd.destroy();
        super.onDestroy();
    }

}
