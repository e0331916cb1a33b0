/*
 * Lets the user arrange a set of images, pick a transition, a time per picture and a song, then
 * sends all of it to the preview screen. onCreate splits the comma-separated "path" extra into one
 * array that both static fields point at, and wires three option dialogs that save their choices
 * in SharedPreferences. onResume rebuilds the draggable grid from that array each time, and the
 * settings menu item writes the grid's new order back into it after a drag. Leaving through back
 * or home first empties a temp folder on external storage.
 */
package com.jalbevel.valentinevideomaker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.askerov.dynamicgrid.DynamicGridView;

public class EffectActivity extends AppCompatActivity {


    /**
     * Name of the last transition applied in this session, sent to the preview as "animationstr";
     * it stays null until Apply is pressed.
     */
    String animationval;
    private DynamicGridView gridView;
    private LayoutInflater inflater;
    ArrayList<String> myObjects;
    private StartAppAd startAppAd;

    CheeseDynamicAdapter adapter;
    /**
     * Row currently picked in the transition and duration dialogs; each is reloaded from
     * preferences when its dialog opens.
     */
    int posanim = 0, postime =0;
    int progress = 0;
    long animimagpos;
    ImageView transitionbtn, duration_btn, songbtn,previewbtn;
    SharedPreferences prefs, prefs1;
    SharedPreferences.Editor editor,editor1;
    SharedPreferences prefsanim;
    /**
     * After onCreate this and separated refer to the same array, so a write through one is seen
     * through the other.
     */
    public static String[] imageUrls;
    public static String[] separated;
    private AdView mAdView;
    protected static ImageLoader imageLoader = ImageLoader.getInstance();

    DisplayImageOptions options;
    ArrayList<Bitmap> bitmapArray = new ArrayList<>();
    /**
     * Maps the int value of animimagpos to a transition name and goes to the preview as the "anim"
     * extra; an Apply with the same key replaces the earlier entry.
     */
    HashMap<Integer,String> arr = new HashMap<>();
    private PopupWindow pw;
    /**
     * Song path returned by the picker; null means the preview gets no song.
     */
    String audiopath;
    boolean flagduration = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_gallery);
        // The shared loader held by BaseActivity gets a default configuration built from the
        // application context.
        BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // Each dialog stores its last row under the key "position" in its own preference file, so
        // the two keys do not clash; the editors are kept in fields for the dialog callbacks.
        prefs = getSharedPreferences("transitionpref", MODE_PRIVATE);
        editor = getSharedPreferences("transitionpref", MODE_PRIVATE).edit();

        prefs1 = getSharedPreferences("durationpref", MODE_PRIVATE);
        editor1 = getSharedPreferences("durationpref", MODE_PRIVATE).edit();
        transitionbtn = (ImageView) findViewById(R.id.transition_btn);
        duration_btn= (ImageView) findViewById(R.id.duration_btn);
        songbtn = (ImageView) findViewById(R.id.music_btn);
        songbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(EffectActivity.this, SongList.class), 2); // 2 -> request code for the song picker
                StartAppAd.showAd(getApplicationContext());
            }
        });
        transitionbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    AlertDialogView();
            }

            // The order of items must match the switch in the Apply handler, where rows 0 to 7 map
            // to the names none, fadein, zoom, slideup, slidedown, slideright, slideleft and
            // random.
            private void AlertDialogView() {
                // setup the alert builder
                final CharSequence items[] = {"None","Fade", "Zoom","Slide up", "Slide down", "Slide right", "Slide left ","Random" };
                AlertDialog.Builder builder = new AlertDialog.Builder(EffectActivity.this);
                builder.setTitle("Select Transition");
                // The saved "position" preselects the row and is what Apply acts on until another
                // row is tapped.
                posanim = prefs.getInt("position", 0);
                builder.setSingleChoiceItems(items, posanim,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                posanim = item;
                            }
                        });

                // Apply writes the name to "animpref" under "animationval", records it in arr and
                // saves the row to "transitionpref". Picking "Zoom" (row 2) stores "zoom" and
                // position 2, so the next time the dialog opens Zoom is preselected.
                builder.setPositiveButton("Apply",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                prefsanim = getSharedPreferences("animpref", MODE_PRIVATE);
                                SharedPreferences.Editor editoranim = prefsanim.edit();
                                StartAppAd.showAd(getApplicationContext());
                                // posanim only comes from a saved row or a tapped row of the eight
                                // items, so it stays in 0 to 7; any other value would reach the
                                // empty default and change nothing.
                                switch (posanim) {
                                    case 0:
                                        arr.put((int) animimagpos,"none" );
                                        animationval ="none";
                                        editoranim.putString("animationval",animationval);
                                        editoranim.commit();
                                        editor.putInt("position", 0);
                                        editor.commit();
                                        break;

                                    case 1:
                                        arr.put((int) animimagpos,"fadein" );
                                        animationval ="fadein";
                                        editoranim.putString("animationval",animationval);
                                        editoranim.commit();
                                        editor.putInt("position", 1);
                                        editor.commit();
                                        break;

                                    case 2:
                                        arr.put((int) animimagpos,"zoom" );
                                        animationval ="zoom";
                                        editoranim.putString("animationval",animationval);
                                        editoranim.commit();
                                        editor.putInt("position", 2);
                                        editor.commit();
                                        break;

                                    case 3:
                                        arr.put((int) animimagpos,"slideup" );
                                        animationval ="slideup";
                                        editoranim.putString("animationval",animationval);
                                        editoranim.commit();
                                        editor.putInt("position", 3);
                                        editor.commit();
                                        break;

                                    case 4:
                                        arr.put((int) animimagpos,"slidedown" );
                                        animationval ="slidedown";
                                        editoranim.putString("animationval",animationval);
                                        editoranim.commit();
                                        editor.putInt("position", 4);
                                        editor.commit();
                                        break;

                                    case 5:
                                        arr.put((int) animimagpos,"slideright" );
                                        animationval ="slideright";
                                        editoranim.putString("animationval",animationval);
                                        editoranim.commit();
                                        editor.putInt("position", 5);
                                        editor.commit();
                                        break;

                                    case 6:
                                        arr.put((int) animimagpos,"slideleft" );
                                        animationval ="slideleft";
                                        editoranim.putString("animationval",animationval);
                                        editoranim.commit();
                                        editor.putInt("position", 6);
                                        editor.commit();
                                        break;

                                    case 7:
                                        arr.put((int) animimagpos,"random" );
                                        animationval ="random";
                                        editoranim.putString("animationval",animationval);
                                        editoranim.commit();
                                        editor.putInt("position", 7);
                                        editor.commit();
                                        break;
                                    default:


                                }
                            }
                        });
                // create and show the alert dialog
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        duration_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialogView();
            }

            // Shows rows 0 to 4, labelled 1 to 5 seconds, as a single-choice list.
            private void AlertDialogView() {

                // setup the alert builder

                final CharSequence items[] = {"1 Sec", "2 Sec", "3 Sec", "4 Sec","5 Sec"};

                AlertDialog.Builder builder = new AlertDialog.Builder(EffectActivity.this);
                builder.setTitle("Time between pictures ");
                // As with transitions, Set acts on the saved row until another row is tapped.
                postime = prefs1.getInt("position", 0);
                builder.setSingleChoiceItems(items, postime,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                postime = item;
                            }
                        });

                // Set stores the seconds, row + 1, under "timevalue" in "timeinteval" and the row
                // in "durationpref". Picking "3 Sec" (row 2) saves timevalue 3 and position 2. The
                // duration is not put in the preview intent, so it reaches later screens only
                // through this preference file.
                builder.setPositiveButton("Set",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                               SharedPreferences prefstime = getSharedPreferences("timeinteval", MODE_PRIVATE);
                                SharedPreferences.Editor editortime = prefstime.edit();

                                StartAppAd.showAd(getApplicationContext());

                                switch (postime) {
                                    case 0:

                                        editortime.putInt("timevalue",1 );
                                        editortime.commit();
                                        editor1.putInt("position", 0);
                                        editor1.commit();
                                        break;

                                    case 1:

                                        editortime.putInt("timevalue",2 );
                                        editortime.commit();
                                        editor1.putInt("position",1);
                                        editor1.commit();
                                        break;

                                    case 2:

                                        editortime.putInt("timevalue",3 );
                                        editortime.commit();
                                        editor1.putInt("position",2);
                                        editor1.commit();
                                        break;

                                    case 3:

                                        editortime.putInt("timevalue",4 );
                                        editortime.commit();
                                        editor1.putInt("position",3);
                                        editor1.commit();
                                        break;

                                    case 4:

                                        editortime.putInt("timevalue",5 );
                                        editortime.commit();
                                        editor1.putInt("position",4);
                                        editor1.commit();

                                        break;

                                    default:
                                }

                            }
                        });
                // create and show the alert dialog
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        });

        // The intent must carry a "path" string; without it getStringExtra returns null and split
        // throws. For example "a.jpg,b.jpg" gives two entries, and split drops trailing empty
        // entries, so "a.jpg,b.jpg," still gives two.
        separated = getIntent().getStringExtra("path").split(",");


        getIntent().getExtras();
        // Sharing one array means the order written back by the settings item is also what the
        // image editor receives through separated.
        imageUrls = separated;

        previewbtn = (ImageView) findViewById(R.id.previewbtn);
        previewbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The preview receives the transition map, the last transition name, the current
                // image order and the song path, which may be null.
                Intent myIntent = new Intent(EffectActivity.this,PreviewScreen.class);
                myIntent.putExtra("anim",arr);
                myIntent.putExtra("animationstr",animationval);
               myIntent.putExtra("url",imageUrls);
                myIntent.putExtra("audiopath", audiopath);
                startActivity(myIntent);
            }
        });
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code clears audiopath, so the preview then gets no song. A picker
        // left without a choice returns no data and keeps the song chosen before.
        if (requestCode == 2 && data != null) { // 2 -> result from the song picker
            audiopath = data.getStringExtra("path");

        } else if (requestCode != 2) {
            audiopath = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


        // The list is rebuilt from imageUrls on every resume, so an order saved through the
        // settings item is shown again after returning from another screen.
        myObjects = new ArrayList<>();
        myObjects.clear();

        for (String str : imageUrls) {
            myObjects.add(str);
            System.out.println("log :" + str);
        }


        gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
        // The adapter gets its own copy of the list, so dragging changes only the adapter's order
        // until the settings item copies it back into imageUrls. The column count comes from
        // resources.
        adapter = new CheeseDynamicAdapter(this, new ArrayList<>(myObjects),
                getResources().getInteger(R.integer.column_count));
        gridView.setAdapter(adapter);

        /**
         * Long press on an item to initiate drag and drop
         */
        gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {

            }
            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {

            }

        });

        /**
         * Setup the long press item to start the edit mode.
         */
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press starts edit mode on the pressed item so it can be dragged at once;
                // returning true consumes the press, so no click follows.
                gridView.startEditMode(position);
                return true;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Opens the editor with the whole shared array and the tapped grid index. That
                // index matches the array index once the grid order has been saved through the
                // settings item.
                Intent intent = new Intent(EffectActivity.this, EditImages.class);
                intent.putExtra("urls", separated);
                intent.putExtra("imagePosition", position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


    }


    @Override
    public void onBackPressed() {

        // The files in /temp are deleted first because File.delete removes a directory only when
        // it is empty. A subfolder inside /temp is not emptied, so its delete and the delete of
        // /temp itself fail quietly and the folder stays.
        String storagePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        File imageDir = new File(storagePath + "/temp");

        if (imageDir.exists()) {

            File[] listFiles = imageDir.listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    file.delete();
                }
            }
        }
        imageDir.delete();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        boolean b = false;
        switch (item.getItemId()) {
            // The home button goes through onBackPressed, so the temp folder is cleared on this
            // path too.
            case android.R.id.home:
                onBackPressed();
                b = true;
                break;

            case R.id.action_settings:

                // Ending edit mode and then reading the adapter item by item copies the dragged
                // order into imageUrls. If the third image was dragged to the front, adapter item
                // 0 is the old imageUrls[2], and it is written into imageUrls[0]. The loop runs
                // over imageUrls.length, which relies on the adapter holding the same number of
                // items.
                if (gridView.isEditMode()) {
                    gridView.stopEditMode();
                    for (int i = 0; i < imageUrls.length; i++) {
                        imageUrls[i] =  String.valueOf(adapter.getItem(i));
                        System.out.println("image url" + imageUrls[i]);
                    }

                }else{

                    // When the grid is not in edit mode, nothing is saved and only this hint is
                    // shown.
                    Toast.makeText(this, "Please long press on image to arrange image order ",Toast.LENGTH_SHORT).show();
                }

                b = true;

                break;

            default:


                // Other items are left to the superclass, which returns its own result.
                b = super.onOptionsItemSelected(item);

                break;
        }

        return b;
    }

    protected void iabReadyForWork() {
    }



}
