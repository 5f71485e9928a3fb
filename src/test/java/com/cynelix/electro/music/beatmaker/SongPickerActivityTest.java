/*
 * Robolectric tests of SongPickerActivity against Robolectric's media store. Songs inserted
 * through the ContentResolver must be listed by title, and a tap must return that song's stored
 * path as song_uri. With no songs, the no_songs view must show. Without the read permission the
 * screen must request it and list the songs only after the grant callback.
 */
package com.cynelix.electro.music.beatmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongPickerActivityTest {

    /**
     * The test application's resolver, the same store the activity queries.
     */
    ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();

    /** Adds a song to Robolectric's media store and gives back the file path that it stores. */
    String addSong(String title) {
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
        song.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        // The path is read back from the stored row rather than built by hand, so the expected
        // value is whatever DATA the store assigned on insert.
        Cursor stored = media.query(media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song),
                new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        stored.moveToFirst();
        return stored.getString(0);
    }

    SongPickerActivity open(boolean granted) {
        if (granted) {
            // READ_MEDIA_AUDIO is the permission readPermission picks on SDK 33 and higher; the
            // request check in the third test confirms it is the one asked for here.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        }
        return Robolectric.buildActivity(SongPickerActivity.class).setup().get();
    }

    @Test
    public void listsTheSongsAndReturnsThePickedSongsPath() {
        addSong("Intro");
        String outro = addSong("Outro");
        SongPickerActivity picker = open(true);
        ListView list = picker.findViewById(R.id.song_list);
        ListAdapter songs = list.getAdapter();
        assertEquals(2, songs.getCount());
        // Intro comes before Outro because the query sorts by title.
        assertEquals("Intro", songs.getItem(0));
        assertEquals("Outro", songs.getItem(1));

        // Position 1 is Outro, so Outro's path must come back and the picker must finish.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(outro, shadowOf(picker).getResultIntent().getStringExtra("song_uri"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void withNoSongsSaysSo() {
        SongPickerActivity picker = open(true);
        assertEquals(0, ((ListView) picker.findViewById(R.id.song_list)).getAdapter().getCount());
        // The list's empty view must be visible when the adapter holds no rows.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.no_songs).getVisibility());
    }

    @Test
    public void asksForReadPermissionAndListsOnceGranted() {
        addSong("Intro");
        SongPickerActivity picker = open(false);
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO,
                shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        ListView list = picker.findViewById(R.id.song_list);
        // No adapter yet, since listSongs has not run without the permission.
        assertNull(list.getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Called directly, as the system would call it after the dialog; the grant is recorded
        // first so the permission state matches the result.
        picker.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Intro", list.getAdapter().getItem(0));
    }
}
