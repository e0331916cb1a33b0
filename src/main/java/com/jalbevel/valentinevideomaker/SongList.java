/*
 * Queries the device's audio for title and file path, sorted by title, keeps the two in
 * index-aligned lists, and returns the tapped row's path to the calling screen as its result.
 */
package com.jalbevel.valentinevideomaker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The device's songs by title; the one tapped goes back to the caller as "path".
 */
public class SongList extends BaseActivity {

    ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        ArrayList<String> titles = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null,
                MediaStore.Audio.Media.TITLE);
        // A null cursor leaves an empty list; the cursor is closed once it has been read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 is the title, 1 the path.
                titles.add(cursor.getString(0));
                paths.add(cursor.getString(1));
            }
            cursor.close();
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // finish hands RESULT_OK and the path back to the caller's onActivityResult.
                setResult(RESULT_OK, new Intent().putExtra("path", paths.get(position)));
                finish();
            }
        });
    }
}
