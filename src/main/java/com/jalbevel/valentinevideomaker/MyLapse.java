/*
 * Builds the list once in onCreate: it collects the .mp4 files of the app's folder on shared
 * storage, sorts them by last change and shows their names. The videos list and the names list
 * share indexes, so a tapped row maps straight to its file.
 */
package com.jalbevel.valentinevideomaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * "My slideshow": the videos saved in the app's folder, newest first; a tap plays one in the
 * device's player.
 */
public class MyLapse extends BaseActivity {

    ArrayList<File> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        File[] files = new File(Environment.getExternalStorageDirectory().getPath()
                + File.separator + "Photo Video Maker").listFiles();
        // listFiles gives null when the folder is absent or unreadable, which leaves the list
        // empty rather than failing.
        if (files != null) {
            for (File file : files) {
                // The suffix test is case-sensitive, so a file ending in .MP4 is skipped.
                if (file.isFile() && file.getName().endsWith(".mp4")) {
                    videos.add(file);
                }
            }
        }
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are reversed for descending order: a file changed at 2000 ms sorts
                // before one changed at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<String> names = new ArrayList<>();
        for (File video : videos) {
            names.add(video.getName());
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The wildcard type lets any installed video player offer to open the file.
                intent.setDataAndType(Uri.fromFile(videos.get(position)), "video/*");
                startActivity(intent);
            }
        });
    }
}
