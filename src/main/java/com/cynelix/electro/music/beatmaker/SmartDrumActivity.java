package com.cynelix.electro.music.beatmaker;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Screen of eight drum pads. Pad lblN plays raw sample smN through its own MediaPlayer.
 */
public class SmartDrumActivity extends AppCompatActivity implements View.OnClickListener {

    static final int[] PAD_IDS = {R.id.lbl1, R.id.lbl2, R.id.lbl3, R.id.lbl4,
            R.id.lbl5, R.id.lbl6, R.id.lbl7, R.id.lbl8};
    static final int[] PAD_SOUNDS = {R.raw.sm1, R.raw.sm2, R.raw.sm3, R.raw.sm4,
            R.raw.sm5, R.raw.sm6, R.raw.sm7, R.raw.sm8};

    MediaPlayer[] padPlayers = new MediaPlayer[PAD_IDS.length];
    float volume = 1.0f;
    AdView bannerAd;

    private void loadBannerAd() {
        LinearLayout adContainer = findViewById(R.id.lnr_adview);
        bannerAd = new AdView(this, getResources().getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    /**
     * Each tap stops and releases the pad's previous player and creates a fresh one, so a repeated
     * tap restarts the sample from the beginning.
     */
    @Override
    public void onClick(View view) {
        for (int i = 0; i < PAD_IDS.length; i++) {
            if (PAD_IDS[i] == view.getId()) {
                if (padPlayers[i] != null) {
                    padPlayers[i].stop();
                    padPlayers[i].release();
                }
                padPlayers[i] = MediaPlayer.create(this, PAD_SOUNDS[i]);
                padPlayers[i].setVolume(volume, volume);
                padPlayers[i].start();
            }
        }
    }

    /**
     * The menu finished itself when it opened this screen, so Back stops and releases the pad
     * players and starts MainActivity again.
     */
    @Override
    public void onBackPressed() {
        for (MediaPlayer player : padPlayers) {
            player.stop();
            player.release();
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_drum);

        // Pad players are created up front, so the first tap and onBackPressed find one for each pad.
        for (int i = 0; i < PAD_IDS.length; i++) {
            findViewById(PAD_IDS[i]).setOnClickListener(this);
            padPlayers[i] = MediaPlayer.create(this, PAD_SOUNDS[i]);
        }

        loadBannerAd();
    }

    /**
     * Releases the pad players and the banner also when the activity is destroyed without Back.
     */
    @Override
    protected void onDestroy() {
        for (MediaPlayer player : padPlayers) {
            player.release();
        }
        bannerAd.destroy();
        super.onDestroy();
    }
}
