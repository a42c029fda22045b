/*
 * Fills a logo's shape with a pattern and passes the blended result on. onCreate reads black.png
 * from the directory path in the "blackimg" extra and gives it both to backgroundView, which shows
 * it plainly, and to overlayView, which uses it as a mask over the current pattern. Add swaps in a
 * pattern list and a gallery tile, the opacity slider changes overlayView's alpha and overlayAlpha
 * together, and a gallery pick arriving in onActivityResult replaces the pattern. Next renders
 * both views to bitmaps, lays the overlay over the background at overlayAlpha, writes last.png and
 * starts EffectAct with the directory path.
 */
package com.dev.infotech.face_logo_design;

import android.Manifest;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.dev.infotech.face_logo_design.background.BackgroundAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class OverlayAct extends AppCompatActivity {

    private ImageButton addButton,opacityButton,nextButton;


    /**
     * Kept in step with overlayView's alpha by the opacity slider (alpha = progress / 255) and
     * read by blendBitmaps when Next is pressed.
     */
    private int overlayAlpha = 127;
    private SquareImageView overlayView,backgroundView;
    private LinearLayout toolContainer;
    private RelativeLayout overlayContainer;
    private AdView adView;
    private InterstitialAd interstitialAd;


    /**
     * Called once from onCreate, before any Next tap can reach showInterstitial, which uses
     * interstitialAd without a null check.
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
     * Overwrites last.png in the private imageDir and returns only the directory path. fos stays
     * null if opening fails, and there is nothing to close then.
     */
    private String saveBitmap(Bitmap b) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", MODE_PRIVATE);
        File mypath = new File(directory, "last.png");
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
     * Renders the view into a new bitmap of its current size, so it needs a finished layout: a
     * zero width or height makes createBitmap throw. With no background a white fill goes
     * underneath; with one, the background is drawn first, then v.draw paints the whole view,
     * background included, over it.
     */
    public static Bitmap drawViewToBitmap(View v) {
        int width = v.getWidth();
        int height = v.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        Drawable backgroundDrawable = v.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }

        v.draw(c);
        return bitmap;
    }



    /**
     * location is a directory and the file inside is read as black.png. If it is missing, the
     * IOException is caught and both views are left without the logo.
     */
    private void loadBlackImage(String location) {

        try {
            File f=new File(location, "black.png");



            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();

            // The starting fill is pattern_01, the first entry in the Add list.
            overlayView.setOverlayBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.pattern_01)).getBitmap());
            // The logo becomes overlayView's mask, so only the pattern inside its shape stays
            // visible.
            overlayView.setmainback(b);

            // The overlay starts half transparent; overlayAlpha starts at the matching 127, so Next
            // blends what is shown and the opacity slider opens there.
            overlayView.setAlpha(0.5f);

            // The same logo is shown unmasked beneath the overlay.
            backgroundView.setImageBitmap(b);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The output takes the background's size and format, and the overlay is drawn at the origin
     * with overlayAlpha as its opacity. At 127 an opaque overlay pixel ends up about half overlay
     * and half background (127 / 255 ≈ 0.5); at 255 it covers fully, at 0 only the background
     * remains. Any part of the overlay beyond the background's size is cut off.
     */
    private Bitmap blendBitmaps(Bitmap background, Bitmap icon) {
        Bitmap output = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(background, new Matrix(), null);

        Paint backgroundPaint = new Paint();
        backgroundPaint.setAlpha(overlayAlpha);

        canvas.drawBitmap(icon, new Matrix(), backgroundPaint);
        return output;
    }


    /**
     * If loading has not finished, Next goes ahead with no ad and nothing retries it.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picked from the gallery becomes the pattern, scaled to the logo's size as
        // BackgroundAdapter scales a thumbnail's image.
        if (requestCode == 150 && resultCode == RESULT_OK) {
            try {
                // Null options decode the picked image at full size.
                Bitmap picked = Main.loadBitmap(getContentResolver(), data.getData(), null);
                // A file that does not decode leaves the pattern as it is.
                if (picked != null) {
                    overlayView.setOverlayBitmap(Bitmap.createScaledBitmap(picked, overlayView.getMainback().getWidth(), overlayView.getMainback().getHeight(), true));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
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
        setContentView(R.layout.activity_overlay);

        // The interstitial starts loading here so it may be ready when Next is tapped.
        loadInterstitial();

        adView = (AdView) findViewById(R.id.adView);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);



        overlayView=(SquareImageView) findViewById(R.id.imageWithEffect);
        backgroundView=(SquareImageView) findViewById(R.id.image);
        // The extra is a directory path, not a file or a uri; loadBlackImage adds the file name.
        String selected_image=getIntent().getStringExtra("blackimg");
        loadBlackImage(selected_image);

        addButton=(ImageButton) findViewById(R.id.add);

        opacityButton=(ImageButton)findViewById(R.id.opacity);
        nextButton=(ImageButton)findViewById(R.id.overlay_next);
        toolContainer=(LinearLayout)findViewById(R.id.toolContainer);
        overlayContainer=(RelativeLayout)findViewById(R.id.scalable_container);


        View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Size the container to match the overlay view.
                // Only a new size is applied: setting the params requests another layout, so setting
                // them on every pass would never let layout settle.
                if(overlayView.getWidth() != 0 && overlayView.getHeight() != 0
                        && (overlayContainer.getLayoutParams().width != overlayView.getWidth() || overlayContainer.getLayoutParams().height != overlayView.getHeight())) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlayContainer.getLayoutParams();
                    params.width = overlayView.getWidth();
                    params.height = overlayView.getHeight();
                    overlayContainer.setLayoutParams(params);
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh list and gallery tile, replacing whatever tool control
                // was shown before.
                RecyclerView effectList=new RecyclerView(getApplicationContext());
                // Display order of the 22 patterns; pattern_01 comes first, matching the starting
                // fill set in loadBlackImage.
                Integer[] overlays={R.drawable.pattern_01, R.drawable.pattern_12, R.drawable.pattern_16,
                        R.drawable.pattern_17, R.drawable.pattern_18, R.drawable.pattern_19,
                        R.drawable.pattern_20, R.drawable.pattern_21, R.drawable.pattern_22,
                        R.drawable.pattern_02, R.drawable.pattern_03, R.drawable.pattern_04,
                        R.drawable.pattern_05, R.drawable.pattern_06, R.drawable.pattern_07,
                        R.drawable.pattern_08, R.drawable.pattern_09, R.drawable.pattern_10,
                        R.drawable.pattern_11, R.drawable.pattern_13, R.drawable.pattern_14,
                        R.drawable.pattern_15};
                 // The same array is passed for both array parameters; the adapter also receives
                 // overlayView, the list itself and toolContainer.
                 BackgroundAdapter filteradapter=new BackgroundAdapter(getApplicationContext(),overlays,overlays,overlayView,effectList,toolContainer);
                effectList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                        LinearLayoutManager.HORIZONTAL, false));

                effectList.setAdapter(filteradapter);

                // This local ImageView shadows the addButton field; it is the gallery tile placed
                // before the pattern list.
                ImageView addButton=new ImageView(getApplicationContext());
                addButton.setImageResource(R.drawable.gallery);
                addButton.setScaleType(ImageView.ScaleType.FIT_CENTER);


                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                // The request is made only when both permissions are missing. If
                                // just one is granted, the picker opens, and onActivityResult
                                // takes its result (code 150).
                                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ){
                                    ActivityCompat.requestPermissions(OverlayAct.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                                }else{
                                    Intent i2 = new Intent(Intent.ACTION_GET_CONTENT);
                                    i2.setType("image/*");
                                    startActivityForResult(i2, 150);
                                }


                        }
                        else {

                            // Below M, permissions are granted at install time, so the picker
                            // opens at once.
                            Intent i2 = new Intent(Intent.ACTION_GET_CONTENT);
                            i2.setType("image/*");
                            startActivityForResult(i2, 150);}
                    }
                });
                // The gallery tile goes first, then the pattern list after it.
                toolContainer.removeAllViews();
                toolContainer.addView(addButton);
                toolContainer.addView(effectList);
            }
        });

        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeekBar opacitySeek=new SeekBar(getApplicationContext());
                // The range 0..255 matches overlayAlpha; progress 127, for example, gives view
                // alpha 127 / 255 ≈ 0.5.
                opacitySeek.setMax(255);
                // Starting at overlayAlpha keeps the slider where it was left, and since the
                // listener is attached afterwards, opening it changes nothing.
                opacitySeek.setProgress(overlayAlpha);
                opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        overlayView.setAlpha(progress / 255f);
                        overlayAlpha = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // Replaces any other tool's control; unlike the sliders in Main, this one keeps
                // the default look.
                toolContainer.removeAllViews();
                LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                toolContainer.addView(opacitySeek,seekParams);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both views render at their laid-out size; backgroundView's size sets the output
                // size in blendBitmaps.
                Bitmap backBitmap = drawViewToBitmap(backgroundView);
                Bitmap forBitmap = drawViewToBitmap(overlayView);
                Intent forw=new Intent(getApplicationContext(),EffectAct.class);
                // The extra holds only the imageDir path; last.png in it is overwritten on every
                // Next.
                forw.putExtra("over_effect",saveBitmap(blendBitmaps(backBitmap, forBitmap)));
                startActivity(forw);

                // EffectAct has already been started whether or not an ad was ready.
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
