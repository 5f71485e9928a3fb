/*
 * Shows the titles of the songs in the shared audio media store and returns the chosen song's file
 * path as the activity result. onCreate sets up the list and then runs the query straight away if
 * the read permission is already held. Otherwise it asks for the permission, and
 * onRequestPermissionsResult runs the same query once it is granted. listSongs fills two lists in
 * one pass: titles for the adapter and paths in songPaths. Both are in the same order, so a row
 * position indexes either one.
 */
package com.cynelix.electro.music.beatmaker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the songs on the phone. A tap returns that song's file path to the drum screen as the
 * "song_uri" extra; Back leaves RESULT_CANCELED.
 */
public class SongPickerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ListView songList;
    /**
     * Kept in step with the adapter's titles, so entry i is the path of the row at position i,
     * which onItemClick relies on.
     */
    ArrayList<String> songPaths = new ArrayList<>();

    private String readPermission() {
        // From Android 13 (TIRAMISU) reading audio needs the media-specific READ_MEDIA_AUDIO
        // permission; older versions use READ_EXTERNAL_STORAGE, so the check and the request must
        // both go through this choice.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * The DATA column holds the file path that the drum screens pass to setDataSource.
     */
    private void listSongs() {
        ArrayList<String> titles = new ArrayList<>();
        // The projection holds TITLE then DATA, so getString(0) is the title and getString(1) the
        // path; the sort order argument lists rows by title.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null,
                MediaStore.Audio.Media.TITLE);
        // query may return null; then nothing is added and the list gets an empty adapter, so the
        // empty view shows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
                songPaths.add(cursor.getString(1));
            }
            cursor.close();
        }
        songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_picker);

        songList = findViewById(R.id.song_list);
        // "No songs" shows while the list is empty.
        songList.setEmptyView(findViewById(R.id.no_songs));
        songList.setOnItemClickListener(this);

        if (ContextCompat.checkSelfPermission(this, readPermission()) == PackageManager.PERMISSION_GRANTED) {
            listSongs();
        } else {
            // Request code 0, which the callback below does not check; until the user answers no
            // adapter is set and the list stays empty.
            ActivityCompat.requestPermissions(this, new String[]{readPermission()}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One permission was requested, so only the first result matters; an empty array, as when
        // the request is interrupted, leaves the list unfilled.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listSongs();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's position indexes songPaths directly because titles and paths were added
        // together for each cursor row.
        setResult(RESULT_OK, new Intent().putExtra("song_uri", songPaths.get(position)));
        finish();
    }
}
