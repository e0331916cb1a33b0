/*
 * Opens one image from a list of paths and lets the user lay coloured text stickers over it. It
 * then saves the composed view as a new PNG whose path replaces that image in
 * EffectActivity.imageUrls. onCreate decodes the image downsampled to fit the screen width, turns
 * it by its EXIF orientation, and sizes the sticker canvas to match. The text, done and emoticons
 * buttons then step the screen through entering text, hiding sticker controls, picking a colour
 * and saving. Each exit through the emoticons button, whether before any text, after saving or
 * after a failed save, shows the interstitial requested at the end of onCreate before going back.
 */
package com.jalbevel.valentinevideomaker;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welratra.stickerview.StickerTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditImages extends Activity {
    Button btndone;
    FrameLayout canvas;
    LinearLayout chooserLayout;
    RelativeLayout drawing;
    LinearLayout editTextLayout;
    Button emoticons;
    EditText et;
    ImageView imageView;
    /**
     * Display size fitted to the screen width by getAspectRatio; it serves as the decode target
     * and as the canvas size.
     */
    int imageheight;
    int imagwidth;
    InterstitialAd interstitialAd;
    String[] paths;
    int position;
    Button text;
    StickerTextView tv_sticker;
    /**
     * Index at which each new sticker is inserted into canvas; it stays 0 in this class, so every
     * new sticker goes to the front of canvas's child list.
     */
    int counter = 0;
    /**
     * Current sticker text colour, starting black; the picker also opens with it as the initial
     * colour.
     */
    int color = Color.BLACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_images);
        this.canvas = (FrameLayout) findViewById(R.id.canvas);
        this.text = (Button) findViewById(R.id.entertext);
        this.emoticons = (Button) findViewById(R.id.btnemoticon);
        this.imageView = (ImageView) findViewById(R.id.imageviewtobeedited);
        this.drawing = (RelativeLayout) findViewById(R.id.drawing);
        // Needs the "urls" string array and the "imagePosition" int extra; paths[position] is the
        // image being edited.
        this.paths = getIntent().getStringArrayExtra("urls");
        this.position = getIntent().getExtras().getInt("imagePosition");
        // The first decode only fills in the size, so inSampleSize can be chosen before any pixels
        // are loaded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        File f = new File(this.paths[this.position]);
        if (f.exists()) {
            BitmapFactory.decodeFile(f.getAbsolutePath(), options);
            getAspectRatio(f.getAbsolutePath());
            // The fitted size must be known first, because getAspectRatio sets imagwidth and
            // imageheight, which are the requested size here.
            options.inSampleSize = calculateInSampleSize(options, this.imagwidth, this.imageheight);
            options.inJustDecodeBounds = false;
            // After this decode, options.outWidth and outHeight hold the downsampled size, so they
            // can mark the bounds of the whole bitmap in createBitmap below.
            Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
            String orientString = null;
            try {
                ExifInterface exif = new ExifInterface(f.getAbsolutePath());
                orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A missing Orientation tag counts as normal. Only the three rotations turn the image;
            // every other value, mirrored ones included, is left unrotated.
            int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
            int rotationAngle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotationAngle = 90;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotationAngle = 180;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotationAngle = 270;
            }
            Matrix matrix = new Matrix();
            // Rotates about the bitmap centre; createBitmap applies the matrix with filtering and
            // returns the image already turned, with its sides swapped for 90 and 270 degrees.
            matrix.setRotate(rotationAngle, bm.getWidth() / 2.0f, bm.getHeight() / 2.0f);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, options.outWidth, options.outHeight, matrix, true);
            this.imageView.setImageBitmap(rotatedBitmap);
            RelativeLayout.LayoutParams params = null;
            // The canvas takes the fitted size, swapped for quarter turns: a 4000x3000 photo
            // fitted to 1080x810 and tagged ROTATE_90 gets an 810x1080 canvas.
            if (rotationAngle == 90 || rotationAngle == 270) {
                params = new RelativeLayout.LayoutParams(this.imageheight, this.imagwidth);
            } else if (rotationAngle == 0 || rotationAngle == 180) {
                params = new RelativeLayout.LayoutParams(this.imagwidth, this.imageheight);
            }
            // One of the two branches above always runs, since rotationAngle can only be 0, 90,
            // 180 or 270.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            this.canvas.setLayoutParams(params);
        }
        this.editTextLayout = (LinearLayout) findViewById(R.id.edittextlayout);
        this.chooserLayout = (LinearLayout) findViewById(R.id.chooserlayout);
        this.et = (EditText) findViewById(R.id.ettext);
        this.btndone = (Button) findViewById(R.id.btndone);
        this.btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text adds nothing and leaves the entry layout open. Otherwise a sticker in
                // the current colour is added and tv_sticker points at it. The screen then returns
                // to the chooser with the text button hidden, which changes what the emoticons
                // button does.
                if (EditImages.this.et.getText().length() != 0) {
                    EditImages.this.tv_sticker = new StickerTextView(EditImages.this.getApplicationContext());
                    EditImages.this.tv_sticker.setText(EditImages.this.et.getText().toString());
                    EditImages.this.tv_sticker.setColor(EditImages.this.color);
                    EditImages.this.canvas.addView(EditImages.this.tv_sticker, EditImages.this.counter);
                    // The listener reads the tv_sticker field when clicked, so it shows the
                    // controls of whichever sticker was added last.
                    EditImages.this.tv_sticker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view2) {
                            EditImages.this.tv_sticker.setControlsVisibility(true);
                        }
                    });
                    EditImages.this.editTextLayout.setVisibility(View.GONE);
                    EditImages.this.text.setVisibility(View.GONE);
                    EditImages.this.chooserLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        this.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditImages.this.chooserLayout.setVisibility(View.GONE);
                EditImages.this.editTextLayout.setVisibility(View.VISIBLE);
            }
        });
        this.emoticons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's label and the text button's visibility select the step; the text
                // button is visible only until a first sticker is added, so pressing here then
                // shows the interstitial and leaves without saving.
                if (EditImages.this.text.getVisibility() == View.VISIBLE) {
                    EditImages.this.interstitialAd.show();
                    EditImages.this.onBackPressed();
                } else if (EditImages.this.emoticons.getText().equals("Done")) {
                    EditImages.this.removeborders();
                    EditImages.this.emoticons.setText("Change Color");
                } else if (EditImages.this.emoticons.getText().equals("Change Color")) {
                    // Each selection in the wheel updates color and recolours the latest sticker
                    // immediately; ok applies the stored colour again, and cancel keeps whatever
                    // was last selected.
                    ColorPickerDialogBuilder.with(EditImages.this).setTitle("Choose color").initialColor(EditImages.this.color).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                            EditImages.this.color = selectedColor;
                            EditImages.this.tv_sticker.setColor(selectedColor);
                        }
                    }).setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            EditImages.this.tv_sticker.setColor(EditImages.this.color);
                        }
                    }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).build().show();
                    EditImages.this.emoticons.setText("Save");
                } else if (EditImages.this.emoticons.getText().equals("Save")) {
                    EditImages.this.saveimagesurls();
                }
            }
        });
        // Loading starts here while the user edits; the three exits through the emoticons button
        // call show on this ad.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);
    }

    private void removeborders() {
        // Assumes every child of canvas is a StickerTextView; any other child would make the cast
        // throw.
        for (int i = 0; i < this.canvas.getChildCount(); i++) {
            ((StickerTextView) this.canvas.getChildAt(i)).setControlsVisibility(false);
        }
    }

    /**
     * Captures the drawing layout as currently drawn through its high-quality drawing cache and
     * writes it as PNG, where the quality value 100 has no effect because PNG is lossless.
     */
    private void saveimagesurls() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.drawing.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        this.drawing.setDrawingCacheEnabled(true);
        this.drawing.buildDrawingCache();
        Bitmap image = this.drawing.getDrawingCache();
        try {
            new File(path + "/temp").mkdirs();
            // Named by the current time in milliseconds inside a temp folder on external storage,
            // for example temp/1234567890.png.
            File filename = new File(path + "/temp/" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(filename);
            try {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            System.out.println("IMage Saved");
            // Rewrites EffectActivity's shared static array: paths [a, b, c] with position 1
            // become [a, new png, c], so that array must be at least as long as paths.
            for (int i = 0; i < this.paths.length; i++) {
                if (i == this.position) {
                    EffectActivity.imageUrls[i] = filename.getAbsolutePath();
                } else {
                    EffectActivity.imageUrls[i] = this.paths[i];
                }
            }
            this.interstitialAd.show();
            onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved!", Toast.LENGTH_SHORT).show();
            this.interstitialAd.show();
            onBackPressed();
        }
    }

    /**
     * Fits the image to the screen width. An image wider than tall gets the full width and a
     * height of width divided by the ratio; any other image gets a height equal to the screen
     * width. On a 1080-wide screen, 4000x3000 (ratio 1.33) gives 1080x810, 3000x4000 gives
     * 810x1080, and a square gives 1080x1080, with results truncated to int.
     */
    private void getAspectRatio(String path) {
        Display display = getWindowManager().getDefaultDisplay();
        display.getHeight();
        int screenWidth = display.getWidth();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float imageWidth = options.outWidth;
        float imageHeight = options.outHeight;
        float aspectRatio = imageWidth / imageHeight;
        float fittedHeight = 0.0f;
        float fittedWidth = 0.0f;
        if (aspectRatio > 1.0f) {
            fittedWidth = screenWidth;
            fittedHeight = fittedWidth / aspectRatio;
        } else {
            fittedHeight = screenWidth;
            fittedWidth = fittedHeight * aspectRatio;
        }
        this.imagwidth = (int) fittedWidth;
        this.imageheight = (int) fittedHeight;
    }

    /**
     * Doubles inSampleSize while both halved sides divided by it still exceed the request. For
     * example, 4000x3000 against 1080x810 halves to 2000x1500, both above the request, so the size
     * becomes 2; then 1000 is not above 1080, so it stops at 2 and decodes 2000x1500. An image no
     * larger than the request on either side keeps 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
