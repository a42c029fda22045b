/*
 * Turns a photo into a black-and-white base for drawing and passes the drawn result on. onCreate
 * loads the image whose uri string arrives in the "imageuri" extra, runs it through a threshold
 * colour matrix into a square bitmap, and sets that as the draw view's background. The contrast
 * tool redoes the threshold on a worker thread from the untouched sourceBitmap, and the stroke
 * tool brings the draw view forward and changes its stroke width; each tool swaps its own slider
 * into toolContainer. Next snapshots the draw view to profile.jpg and starts CropBlackActivity
 * with the directory path, while a banner and an interstitial load alongside.
 */
package com.dev.infotech.face_logo_design;

import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Main extends AppCompatActivity {

    private ImageButton closeButton;
    private ImageButton strokeButton;
    private ImageButton nextButton;
    private ImageButton contrastButton;
    private InterstitialAd interstitialAd;
    private AdView adView;



    private int overlayAlpha = 255;
    private int overlayColor = 255;
    private int contrastLevel = 0;
    private int strokeLevel = 0;
    private int sliderProgress = 0;
    private int pendingOffset = 0;
    /**
     * The decoded photo, not changed after onCreate; each contrast pass reads from it and draws
     * into a new bitmap, so repeated passes never stack on one another.
     */
    private Bitmap sourceBitmap;

    private LinearLayout bottomBar;
    private DrawView drawView;
    private RelativeLayout drawViewWrapper;
    private RelativeLayout frameLayout;
    private LinearLayout toolContainer;
    private LinearLayout menuLayout;
    /**
     * Decodes the stream behind the uri with the given options; the result is null if the data
     * cannot be decoded, and the stream is closed even when decoding throws.
     */
    public static final Bitmap loadBitmap(ContentResolver contentResolver, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream inputStream = contentResolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            inputStream.close();
        }
    }


    /**
     * Each colour channel becomes 85 × (R + G + B) − 255 × i, clamped to 0..255, and alpha passes
     * through, so the output is grey and almost two-valued. A pixel turns black when R + G + B ≤
     * 3i and white when the sum is at least 3i + 3; for i = 70, sums up to 210 give black, 211 and
     * 212 give the greys 85 and 170, and 213 or more give white. A larger i therefore turns more
     * of the photo black.
     */
    public static ColorMatrix createBrightnessMatrix(int i) {
        return new ColorMatrix(new float[]{85.0f, 85.0f, 85.0f, 0.0f, i * -255.0f, 85.0f, 85.0f, 85.0f, 0.0f, i * -255.0f, 85.0f, 85.0f, 85.0f, 0.0f, i * -255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
    }



    /**
     * Writes the bitmap to profile.jpg in the app's private imageDir, overwriting any earlier
     * file, and returns the directory path rather than the file path. The data is PNG despite the
     * .jpg name. If the stream cannot be opened, fos stays null and there is nothing to close.
     */
    private String saveBitmap(Bitmap b) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", MODE_PRIVATE);
        File mypath = new File(directory, "profile.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        return directory.getAbsolutePath();
    }

     /**
      * When loading has not finished, the tap passes with no ad and nothing retries it later.
      */
     private void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }

    /**
     * Called once from onCreate; it has to run before showInterstitial, which reads interstitialAd
     * without a null check. Each call replaces the field with a new ad that starts loading at
     * once.
     */
    public void loadInterstitial() {
        // Create the interstitial and set the adUnitId.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstial));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        // Set an ad listener that does nothing.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });
    }



    /**
     * Only the default back behaviour, which finishes this screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Loading starts here so the ad may be ready by the time Next is tapped.
        loadInterstitial();

        adView = (AdView) findViewById(R.id.adView);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);







        this.bottomBar = (LinearLayout) findViewById(R.id.bar);
        this.frameLayout = (RelativeLayout) findViewById(R.id.frame_layout);
        this.drawView = (DrawView) findViewById(R.id.draw);
        this.drawViewWrapper = (RelativeLayout) findViewById(R.id.draw_map);
        this.toolContainer = (LinearLayout) findViewById(R.id.toolContainer);
        this.menuLayout = (LinearLayout) findViewById(R.id.menuCont);
        String selected_image = getIntent().getStringExtra("imageuri");
        Log.e("selected_image", "......" + selected_image);


        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize below 1 is treated as 1, so the photo decodes at full size.
        options.inSampleSize = 0;

        // A missing extra makes Uri.parse throw on null; that, like a failed open, is caught here
        // and leaves sourceBitmap null for the check below.
        try {
            this.sourceBitmap = loadBitmap(getContentResolver(), Uri.parse(selected_image), options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing, unreadable or undecodable photo leaves nothing to edit, so the screen closes.
        if (this.sourceBitmap == null) {
            finish();
            return;
        }

        // The canvas is square, width by width: a photo taller than wide is cut at the bottom, and
        // a wider one leaves the rows below it transparent.
        Bitmap icon = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getWidth(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(icon);

        Paint dest = new Paint();
        // Level 70 is also what the contrast slider's default position gives (40 + 30), so opening
        // that slider matches what is already shown.
        dest.setColorFilter(new ColorMatrixColorFilter(createBrightnessMatrix(70)));

        canvas.drawBitmap(sourceBitmap, 0, 0, dest);

        // The thresholded photo is the draw view's background, so whatever is drawn sits on top of
        // it.
        drawView.setBackground(new BitmapDrawable(getResources(), icon));

        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The listener fires after every layout pass, so the wrapper keeps tracking the draw
        // view's size.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Size the wrapper to match the draw view.
                // Only a new size is applied: setting the params requests another layout, so setting
                // them on every pass would never let layout settle.
                if (drawView.getWidth() != 0 && drawView.getHeight() != 0
                        && (drawViewWrapper.getLayoutParams().width != drawView.getWidth() || drawViewWrapper.getLayoutParams().height != drawView.getHeight())) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) drawViewWrapper.getLayoutParams();
                    params.width = drawView.getWidth();
                    params.height = drawView.getHeight();
                    drawViewWrapper.setLayoutParams(params);
                }
            }
        });



        this.closeButton = (ImageButton) findViewById(R.id.close);
        this.contrastButton = (ImageButton) findViewById(R.id.control_brightness);
        this.strokeButton = (ImageButton) findViewById(R.id.control_stroke);
        this.nextButton = (ImageButton) findViewById(R.id.next);

        // Close ends the screen without saving anything.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        this.strokeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When the draw view is the wrapper's second child, bringToFront moves it to the
                // end of the child list so it draws above the other children.
                if (Main.this.drawViewWrapper.indexOfChild(Main.this.drawView) == 1) {
                    Main.this.drawView.bringToFront();
                }
                Main.this.drawView.setWhite(true);

                // Each tap builds a new slider, so it reopens at its default rather than where it
                // was last left.
                SeekBar slider = new SeekBar(Main.this.getApplicationContext());
                slider.setProgressDrawable(ContextCompat.getDrawable(Main.this.getApplicationContext(), R.drawable.seek));
                slider.setThumb(ContextCompat.getDrawable(Main.this.getApplicationContext(), R.drawable.seek_thumb));
                slider.setMax(50);
                // The listener is attached after this call, so showing the slider does not change
                // the stroke; the first drag does.
                slider.setProgress(5);
                slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Stroke width runs from 5 at the left end to 55 at the right; the default
                        // position 5 gives 10.
                        Main.this.drawView.setStroke(progress + 5);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                // toolContainer holds one tool's control at a time, so the previous slider is
                // removed first.
                Main.this.toolContainer.removeAllViews();
                Main.this.toolContainer.addView(slider, params);
            }
        });

        this.contrastButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SeekBar slider = new SeekBar(Main.this.getApplicationContext());
                slider.setProgressDrawable(ContextCompat.getDrawable(Main.this.getApplicationContext(), R.drawable.seek));
                slider.setThumb(ContextCompat.getDrawable(Main.this.getApplicationContext(), R.drawable.seek_thumb));
                // Progress 0..100 maps to threshold levels 30..130 in createBrightnessMatrix.
                slider.setMax(100);
                slider.setProgress(40);
                slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    // Dragging does nothing by itself; the image is recomputed only when the
                    // finger lifts, once per release.
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    public void onStopTrackingTouch(final SeekBar seekBar) {

                        // The filter runs off the UI thread, and the view is only touched inside
                        // the posted runnable. Each release starts a new thread, so each run draws
                        // into its own bitmap and hands that one on, never one still being drawn.
                        new Thread(new Runnable() {
                            public void run() {

                                // Same square, width-by-width canvas as in onCreate, drawn from
                                // the original photo rather than from the last result.
                                final Bitmap processed = Bitmap.createBitmap(Main.this.sourceBitmap.getWidth(), Main.this.sourceBitmap.getWidth(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(processed);
                                Paint dest = new Paint();
                                // The progress is read when the worker runs; a release at 60, for
                                // example, filters with level 90.
                                dest.setColorFilter(new ColorMatrixColorFilter(createBrightnessMatrix(seekBar.getProgress() + 30)));
                                canvas.drawBitmap(Main.this.sourceBitmap, 0.0f, 0.0f, dest);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        try {
                                            Main.this.drawView.setBackground(new BitmapDrawable(Main.this.getResources(), processed));
                                        } catch (Exception e) {
                                            // If building the drawable throws, the unfiltered
                                            // photo is shown instead.
                                            Main.this.drawView.setBackground(new BitmapDrawable(Main.this.getResources(), Main.this.sourceBitmap));
                                        }
                                    }
                                });
                            }
                        }).start();


                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                Main.this.toolContainer.removeAllViews();
                Main.this.toolContainer.addView(slider, params);
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Main.this.toolContainer.removeAllViews();
                Main.this.drawView.setWhite(false);
                // With the drawing cache enabled, getDrawingCache returns a bitmap of the view as
                // drawn, background and strokes together, which saveBitmap then writes out.
                Main.this.drawView.setDrawingCacheEnabled(true);
                Intent i = new Intent(Main.this.getApplicationContext(), CropBlackActivity.class);
                // The extra carries only the imageDir path, not the file name.
                i.putExtra("path", Main.this.saveBitmap(Main.this.drawView.getDrawingCache()));
                Main.this.startActivity(i);

                // CropBlackActivity has already been started; the ad, if ready, does not hold that
                // move back.
                showInterstitial();
            }
        });
    }









    /**
     * The banner is torn down before the activity's own teardown runs.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The banner pauses before the superclass pauses the activity.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * The banner resumes only after the superclass has resumed the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
