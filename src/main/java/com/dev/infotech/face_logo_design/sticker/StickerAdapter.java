/*
 * Lists sticker thumbnails in a RecyclerView and, when one is tapped, adds a movable StickerView
 * of that image to the canvas layout. Each new sticker also goes into the shared
 * EffectAct.stickerViews list, and its remove callback takes it out of both that list and the
 * layout, keeping the two in step. Its options callback fills the container with a seek bar that
 * sets the sticker's opacity, and its select callback remembers it as the sticker being edited.
 */
package com.dev.infotech.face_logo_design.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.dev.infotech.face_logo_design.EffectAct;
import com.dev.infotech.face_logo_design.R;
import com.example.abner.stickerdemo.view.StickerView;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {


    private final Context context;
    private final Integer[] thumbIds;
    private final Integer[] effectIds;
    /**
     * Nothing in this class changes this value, so it stays -1 and bindHolder gives every row a
     * transparent background.
     */
    private int selectedPosition = -1;
    private final RelativeLayout canvasLayout;
    private final RecyclerView recycler;
    private final LinearLayout container;
    private  float zoom = 1.0f;
    private StickerView selectedSticker;

    private  float angle = 0;
    private ArrayList<EffectView> stickers = new ArrayList<EffectView>();

    public StickerAdapter(Context context, Integer[] thumbIds, Integer[] effectIds, RelativeLayout canvasLayout, RecyclerView recycler, LinearLayout container) {
        this.context = context;
        this.thumbIds = thumbIds;
        this.effectIds = effectIds;
        this.canvasLayout = canvasLayout;
        this.recycler = recycler;
        this.container = container;

    }

    @Override
    public int getItemCount() {
        return thumbIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    public StickerHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.thumbnail, parent, false);
        return new StickerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((StickerHolder) holder, position);
    }

    public void bindHolder(final StickerHolder holder, final int position) {
        // Each bind decodes the thumbnail resource again and shrinks it to 100 by 100 pixels for
        // the row.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), thumbIds[position]);
        Bitmap b = Bitmap.createScaledBitmap(bm, 100, 100, false);
        bm.recycle();


        holder.thumbnail.setImageBitmap(b);

        if (getSelected() == position) {
            holder.container.setBackgroundColor(Color.BLACK);

        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Editing in the activity is cleared before the new sticker is built and added.
                EffectAct.clearEditing();

                EffectView effectView = new EffectView(context);
                // The effect view gets the thumbnail image, which is the same resource the sticker
                // below uses.
                effectView.setEffect(BitmapFactory.decodeResource(context.getResources(), thumbIds[position]));

                // sticker for the chosen image, with its edit callbacks
                final StickerView sticker = new StickerView(context);
                sticker.setImageResource(thumbIds[position]);
                sticker.setOperationListener(new StickerView.OperationListener() {

                    @Override
                    public void onRemove() {
                        // Removal undoes both steps of the add below: the shared list entry and
                        // the layout child.
                        EffectAct.stickerViews.remove(sticker);
                        canvasLayout.removeView(sticker);
                    }

                    @Override
                    public void onSelected(StickerView b) {

                        // The adapter keeps a reference to the selected sticker so it knows which
                        // one is in edit.
                        selectedSticker = b;
                        selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onOptions(final StickerView b) {


                        Log.d("clicked", "................");

                        final SeekBar seekBar = new SeekBar(context);
                        seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.seek));
                        seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.seek_thumb));

                        // Progress runs from 0 to 255 and maps to a view alpha of 0 to 1; an alpha
                        // of 0.5 starts the bar at 127, because the cast drops the fraction.
                        seekBar.setMax(255);
                        seekBar.setProgress((int) (b.getAlpha() * 255));


                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                                // Every change, whether from the user or from code, updates the
                                // alpha at once; for example, progress 200 gives about 0.78.
                                b.setAlpha(i / 255f);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });

                       LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity= Gravity.CENTER_VERTICAL;
                        // Clearing the container first means that opening options again replaces
                        // the bar instead of stacking a second one.
                        container.removeAllViews();
                        container.addView(seekBar,params);


                        container.setVisibility(View.VISIBLE);

                    }
                });

                // The sticker fills the whole canvas layout.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                canvasLayout.addView(sticker, lp);

                EffectAct.stickerViews.add(sticker);


                Animation ani = AnimationUtils.loadAnimation(context, R.anim.pop_out);
                ani.setFillAfter(true);
                recycler.setAnimation(ani);

                // Rebinding all rows after each tap decodes every visible thumbnail again.
                notifyDataSetChanged();

            }
        });
    }

    public int getSelected() {
        return selectedPosition;

    }

    /**
     * Caches the row's container and thumbnail image view for bindHolder.
     */
    public class StickerHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final ImageView thumbnail;


        public StickerHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        }
    }
}
