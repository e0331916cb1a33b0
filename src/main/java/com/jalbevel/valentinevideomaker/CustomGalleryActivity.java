/*
 * Shows the device's MediaStore images in a multi-select grid and passes the chosen file paths to
 * EffectActivity. onCreate wires the buttons and, only when the intent's "action" extra is
 * "images", configures the shared Universal Image Loader and builds the grid. init attaches
 * GalleryAdapter and a click listener that checks the selection count against MyUtils.IMAGE_LIMIT.
 * It then starts GalleryLoaderThread, which posts the MediaStore query back to the main-thread
 * handler. The OK button joins the selected paths into one comma-separated extra for
 * EffectActivity, while clicks at or past the cap can open an upgrade dialog instead.
 */
package com.jalbevel.valentinevideomaker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryActivity extends AppCompatActivity {
    /**
     * Static, so the last value given to settotalCount is shared by every instance of this
     * activity.
     */
    static int Count = 0;
    static TextView countTextview;
    String action;
    GalleryAdapter adapter;
    LinearLayout applogo_lay;
    TextView countTxt;
    GridView gridGallery;
    Handler handler;
    private ImageLoader imageLoader;
    private StartAppAd startAppAd;
    AdapterView.OnItemClickListener mItemMulClickListener;
    AdapterView.OnItemClickListener mItemSingleClickListener = new SingleItemClickListener();
    ImageView okBtn;

    protected void iabReadyForWork() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        this.okBtn = (ImageView) findViewById(R.id.ok_btn);
        this.countTxt = (TextView) findViewById(R.id.count_txt);
        this.applogo_lay = (LinearLayout) findViewById(R.id.applogo_lay);
        getSupportActionBar().hide();
        this.countTxt.setText("0");
        this.applogo_lay.setOnClickListener(new BackClickListener());
        // OkClickListener shows a StartApp ad in its constructor, so an ad appears as soon as the
        // screen opens, not only when OK is pressed.
        this.okBtn.setOnClickListener(new OkClickListener());
        this.action = getIntent().getAction();
        // Only the "action" extra decides what loads, because the intent action read just before
        // is replaced here; any value other than "images" leaves the grid empty and the image
        // loader unconfigured.
        this.action = getIntent().getStringExtra("action");
        if (this.action.equals("images")) {
            initImageLoader();
            init();
        }
        if (!MainActivity.isPremium && MainActivity.isPremium) {
        }
    }

    private void initImageLoader() {
        try {
            // A hidden folder on external storage serves as the disk cache; if it already exists,
            // its direct children are deleted first, so each launch starts with an empty cache.
            String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
            File file = new File(CACHE_DIR);
            if (!file.exists()) {
                file.mkdirs();
            } else {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File file2 : listFiles) {
                        file2.delete();
                    }
                }
            }
            File ownCacheDirectory = StorageUtils.getOwnCacheDirectory(getBaseContext(), CACHE_DIR);
            // Images are cached on disc without a size limit, scaled EXACTLY to their target view,
            // decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), and held in
            // memory only through weak references.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getBaseContext()).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build()).discCache(new UnlimitedDiskCache(ownCacheDirectory)).memoryCache(new WeakMemoryCache()).build();
            // ImageLoader is a process-wide singleton, so this configuration applies to every
            // later getInstance user, including BaseActivity's static field.
            this.imageLoader = ImageLoader.getInstance();
            this.imageLoader.init(config);
        } catch (Exception e) {
        }
    }

    private void init() {
        // Premium raises the cap to 1000 by writing the shared static, so it stays raised for
        // other screens that read MyUtils.IMAGE_LIMIT.
        if (MainActivity.isPremium) {
            MyUtils.IMAGE_LIMIT = 1000;
        }
        this.handler = new Handler();
        this.gridGallery = (GridView) findViewById(R.id.gridGallery);
        this.gridGallery.setFastScrollEnabled(true);
        this.adapter = new GalleryAdapter(getApplicationContext(), this.imageLoader);
        // Pauses image loading while the grid is being scrolled and while it flings.
        this.gridGallery.setOnScrollListener(new PauseOnScrollListener(this.imageLoader, true, true));
        this.gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Below the cap, a click toggles the item through changeSelection and refreshes
                // the counter: a bare number for premium, "n/15" otherwise.
                if (CustomGalleryActivity.this.adapter.datasize() < MyUtils.IMAGE_LIMIT) {
                    CustomGalleryActivity.this.adapter.changeSelection(view, position);
                    if (MainActivity.isPremium) {
                        CustomGalleryActivity.this.countTxt.setText(String.valueOf(CustomGalleryActivity.this.adapter.datasize()));
                        return;
                    } else {
                        CustomGalleryActivity.this.countTxt.setText(CustomGalleryActivity.this.adapter.datasize() + "/15");
                        return;
                    }
                }
                // At exactly the cap the click goes to changeunselectSelection instead; if a
                // non-premium count is still at the cap afterwards, the upgrade dialog opens, and
                // any count above the cap opens it directly below.
                if (CustomGalleryActivity.this.adapter.datasize() == MyUtils.IMAGE_LIMIT) {
                    CustomGalleryActivity.this.adapter.changeunselectSelection(view, position);
                    if (MainActivity.isPremium) {
                        CustomGalleryActivity.this.countTxt.setText(String.valueOf(CustomGalleryActivity.this.adapter.datasize()));
                        return;
                    }
                    CustomGalleryActivity.this.countTxt.setText(CustomGalleryActivity.this.adapter.datasize() + "/15");
                    if (CustomGalleryActivity.this.adapter.datasize() == MyUtils.IMAGE_LIMIT) {
                        CustomGalleryActivity.this.purchaseThisApp();
                        return;
                    }
                    return;
                }
                CustomGalleryActivity.this.purchaseThisApp();
            }
        });
        this.adapter.setMultiplePick(true);
        this.gridGallery.setAdapter(this.adapter);
        // The grid starts empty; photos arrive only when the posted AddPhotosTask runs on the main
        // thread after onCreate has returned.
        new GalleryLoaderThread().start();
    }

    /**
     * Returns the tapped item's path as the activity result under "single_path" and finishes,
     * giving the caller one file rather than the comma list.
     */
    class SingleItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            CustomGalleryActivity.this.setResult(RESULT_OK, new Intent().putExtra("single_path", CustomGalleryActivity.this.adapter.getItem(position).sdcardPath));
            CustomGalleryActivity.this.finish();
        }
    }

    class GalleryLoaderThread extends Thread {
        @Override
        public void run() {
            // The handler was created on the main thread in init, so AddPhotosTask and its
            // MediaStore query run there, not on this thread. This thread's own looper has no
            // work, so it is quit before it loops and the thread ends.
            Looper.prepare();
            CustomGalleryActivity.this.handler.post(new AddPhotosTask());
            Looper.myLooper().quit();
            Looper.loop();
        }

        class AddPhotosTask implements Runnable {
            @Override
            public void run() {
                CustomGalleryActivity.this.adapter.addAll(CustomGalleryActivity.this.getGalleryPhotos());
            }
        }
    }

    /**
     * Reads the _data column (the file path) of every external image in ascending _id order, and
     * keeps only rows whose file still exists on disk.
     */
    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> galleryList = new ArrayList<>();
        try {
            // managedQuery ties the cursor to this activity's lifecycle, which is why it is not
            // closed here.
            Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"}, null, null, "_id");
            if (imagecursor != null && imagecursor.getCount() > 0) {
                while (imagecursor.moveToNext()) {
                    CustomGallery item = new CustomGallery();
                    item.sdcardPath = imagecursor.getString(imagecursor.getColumnIndex("_data"));
                    File file = new File(item.sdcardPath);
                    if (file.exists()) {
                        galleryList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reversing the ascending _id order puts the highest ids first: ids 3, 7, 9 come back as
        // 9, 7, 3. If the query throws, the list holds whatever was gathered before the exception,
        // possibly nothing.
        Collections.reverse(galleryList);
        return galleryList;
    }

    private void purchaseThisApp() {
        purchaseAlertDialog();
    }

    /**
     * Yes only shows a toast pointing to the first screen and No just closes the dialog, so no
     * purchase starts from this screen.
     */
    private void purchaseAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Purchase Pro Version");
        alertDialog.setMessage("You are limited to Add 15 images in FREE Version. Upgrade PRO Version to Add Unlimited images + Ads Free. Do You Want To Upgrade Now? ");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(CustomGalleryActivity.this.getApplicationContext(), "Continue Purchasing from First Screen", Toast.LENGTH_LONG).show();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * invalidateOptionsMenu asks for the options menu to be recreated after the static Count
     * changes.
     */
    private void settotalCount(int count) {
        Count = count;
        invalidateOptionsMenu();
    }

    class OkClickListener implements View.OnClickListener {
        OkClickListener() {
            StartAppAd.showAd(CustomGalleryActivity.this.getApplicationContext());
        }

        @Override
        public void onClick(View v) {
            // The joined string always ends with a comma: a.jpg and b.jpg give "a.jpg,b.jpg,".
            // allPath is used only for its length, which equals the selection size.
            String selectImages = "";
            ArrayList<CustomGallery> selected = CustomGalleryActivity.this.adapter.getSelected();
            String[] allPath = new String[selected.size()];
            for (int i = 0; i < allPath.length; i++) {
                selectImages = selectImages + selected.get(i).sdcardPath + ",";
            }
            // A non-empty selection starts EffectActivity with the list under "path" and shows
            // another ad, and this activity stays on the back stack.
            if (allPath.length != 0) {
                Intent intent = new Intent(CustomGalleryActivity.this, EffectActivity.class);
                intent.putExtra("path", selectImages);
                CustomGalleryActivity.this.startActivity(intent);
                StartAppAd.showAd(CustomGalleryActivity.this.getApplicationContext());
                return;
            }
            // Empty selection: nothing is launched.
            Toast.makeText(CustomGalleryActivity.this, "Please select at least one image", Toast.LENGTH_SHORT).show();
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CustomGalleryActivity.this.onBackPressed();
        }
    }

    /**
     * Both listeners cancel the dialog they are attached to; the first also checks network
     * availability through MyUtils.
     */
    class NetworkDialogs {
        class NetworkDialogListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (MyUtils.isNetworkAvailable(CustomGalleryActivity.this)) {
                }
            }
        }

        class CancelDialogListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }
    }
}
