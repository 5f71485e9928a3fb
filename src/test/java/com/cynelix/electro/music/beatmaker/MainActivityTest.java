/*
 * Robolectric tests of the menu screen. The first test checks that the launcher intent resolves to
 * MainActivity, that the menu shows seven visible tiles and a banner AdView, and that each launch
 * adds one to the stored launch count. The second test clicks each tile on a fresh menu and checks
 * which screen it starts and whether the menu finishes.
 */
package com.cynelix.electro.music.beatmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Players.record();
    }

    /**
     * Reads the same preferences file and key that LaunchCounter writes, giving 0 when nothing is
     * stored yet.
     */
    int launchCount() {
        return context.getSharedPreferences("launch_counter", Context.MODE_PRIVATE).getInt("launch_count", 0);
    }

    @Test
    public void launcherOpensMenuWithSevenTilesAndBannerAndCountsEachLaunch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // The count is taken before launching, so the check is relative: after two setups it must
        // be exactly two higher.
        int before = launchCount();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        int[] tiles = {R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7};
        for (int tile : tiles) {
            assertEquals(View.VISIBLE, menu.findViewById(tile).getVisibility());
        }
        LinearLayout banner = menu.findViewById(R.id.lnr_adview);
        // The banner must be the first child of the lnr_adview container.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // A second launch with the same intent must add one more to the count.
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals(before + 2, launchCount());
    }

    @Test
    public void eachTileOpensItsScreenAndOnlySimpleAndSmartFinishTheMenu() {
        int[] tiles = {R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7};
        Class<?>[] screens = {SimpleDrumActivity.class, SmartDrumActivity.class, AcousticDrumActivity.class,
                ElectroDrumActivity.class, HipHopDrumActivity.class, KickDrumActivity.class, PartyDrumActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // A new menu for each tile, because a clicked tile may finish the menu it was clicked
            // in.
            MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
            menu.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // i < 2 holds only for iv_1 and iv_2, the Simple and Smart tiles, so those two must
            // finish the menu and the other five must leave it open.
            assertEquals(i < 2, menu.isFinishing());
        }
    }
}
