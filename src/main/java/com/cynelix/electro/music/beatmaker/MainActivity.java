/*
 * Home screen offering seven drum kits through the image views iv_1 to iv_7, each with its own
 * listener that opens one kit activity. Every listener follows the same pattern: if the shared
 * interstitial has loaded, it is shown and the kit opens when it is dismissed; otherwise the kit
 * opens at once. The Simple and Smart listeners also finish this activity, so Back from those kits
 * does not return here, while the other five keep it on the back stack. onCreate requests the
 * banner and interstitial after setContentView, and onDestroy destroys both.
 */
package com.cynelix.electro.music.beatmaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.cynelix.electro.music.beatmaker.bb.launch.LaunchCounter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class MainActivity extends AppCompatActivity {

    /**
     * Loaded once in onCreate and shared by all seven listeners, so whichever kit is tapped first
     * can show it.
     */
    InterstitialAd interstitialAd;
    AdView bannerAd;

    /**
     * Adds a 50-dp-high banner to lnr_adview, which exists only after setContentView.
     */
    private void loadBannerAd() {

        LinearLayout adContainer = findViewById(R.id.lnr_adview);
        bannerAd = new AdView(this, getResources().getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd();
    }

    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        // iv_1 to iv_7 open Simple, Smart, Acoustic, Electro, HipHop, Kick and Party in that
        // order; renaming a layout id means changing its line here.
        findViewById(R.id.iv_1).setOnClickListener(new SimpleDrumClickListener());
        findViewById(R.id.iv_2).setOnClickListener(new SmartDrumClickListener());
        findViewById(R.id.iv_3).setOnClickListener(new AcousticDrumClickListener());
        findViewById(R.id.iv_4).setOnClickListener(new ElectroDrumClickListener());
        findViewById(R.id.iv_5).setOnClickListener(new HipHopDrumClickListener());
        findViewById(R.id.iv_6).setOnClickListener(new KickDrumClickListener());
        findViewById(R.id.iv_7).setOnClickListener(new PartyDrumClickListener());

        // Runs on every onCreate of this activity, before any ad is requested.
        LaunchCounter.add(this, 1);

        loadBannerAd();
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // Both ads are destroyed before super.onDestroy.
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Opens PartyDrumActivity and leaves this activity on the back stack.
     */
    class PartyDrumClickListener implements View.OnClickListener {

        public void onClick(View view) {

            // The ad is shown only if it has finished loading; otherwise the kit opens with no ad.
            if (interstitialAd.isAdLoaded()) {

                interstitialAd.show();

                // Attached after show; only onInterstitialDismissed acts, so the kit activity
                // starts after the user closes the ad.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        MainActivity.this.startActivity(new Intent(MainActivity.this, PartyDrumActivity.class));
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

                MainActivity.this.startActivity(new Intent(MainActivity.this, PartyDrumActivity.class));
            }
        }
    }

    /**
     * Opens KickDrumActivity, which requests its own banner and interstitial.
     */
    class KickDrumClickListener implements View.OnClickListener {

        public void onClick(View view) {

            if (interstitialAd.isAdLoaded()) {

                interstitialAd.show();

                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        MainActivity.this.startActivity(new Intent(MainActivity.this, KickDrumActivity.class));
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

                MainActivity.this.startActivity(new Intent(MainActivity.this, KickDrumActivity.class));
            }
        }
    }

    /**
     * Same pattern as the Party listener, targeting HipHopDrumActivity.
     */
    class HipHopDrumClickListener implements View.OnClickListener {

        public void onClick(View view) {

            if (interstitialAd.isAdLoaded()) {

                interstitialAd.show();

                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        MainActivity.this.startActivity(new Intent(MainActivity.this, HipHopDrumActivity.class));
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

                MainActivity.this.startActivity(new Intent(MainActivity.this, HipHopDrumActivity.class));
            }
        }
    }

    /**
     * Same pattern, targeting ElectroDrumActivity; this activity stays open underneath.
     */
    class ElectroDrumClickListener implements View.OnClickListener {

        public void onClick(View view) {

            if (interstitialAd.isAdLoaded()) {

                interstitialAd.show();

                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        MainActivity.this.startActivity(new Intent(MainActivity.this, ElectroDrumActivity.class));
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

                MainActivity.this.startActivity(new Intent(MainActivity.this, ElectroDrumActivity.class));
            }
        }
    }

    /**
     * Same pattern, targeting AcousticDrumActivity.
     */
    class AcousticDrumClickListener implements View.OnClickListener {

        public void onClick(View view) {

            if (interstitialAd.isAdLoaded()) {

                interstitialAd.show();

                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        MainActivity.this.startActivity(new Intent(MainActivity.this, AcousticDrumActivity.class));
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

                MainActivity.this.startActivity(new Intent(MainActivity.this, AcousticDrumActivity.class));
            }
        }
    }

    /**
     * Opens SmartDrumActivity and then finishes this activity, on both the ad path and the no-ad
     * path.
     */
    class SmartDrumClickListener implements View.OnClickListener {

        public void onClick(View view) {

            if (interstitialAd.isAdLoaded()) {

                interstitialAd.show();

                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        MainActivity.this.startActivity(new Intent(MainActivity.this, SmartDrumActivity.class));
                        // Runs only on dismissal in the ad path, so this screen stays visible
                        // until the ad closes.
                        finish();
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

                MainActivity.this.startActivity(new Intent(MainActivity.this, SmartDrumActivity.class));
                finish();
            }


        }
    }

    /**
     * Opens SimpleDrumActivity and finishes this activity, in the same way as the Smart listener.
     */
    class SimpleDrumClickListener implements View.OnClickListener {

        public void onClick(View view) {

            if (interstitialAd.isAdLoaded()) {

                interstitialAd.show();

                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        MainActivity.this.startActivity(new Intent(MainActivity.this, SimpleDrumActivity.class));
                        finish();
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

                MainActivity.this.startActivity(new Intent(MainActivity.this, SimpleDrumActivity.class));
                finish();
            }
        }
    }
}
