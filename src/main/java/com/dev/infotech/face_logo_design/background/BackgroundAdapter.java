/*
 * Lists background thumbnails in a RecyclerView and, when one is tapped, puts the matching full
 * image over the main picture. thumbIds drives the rows and imageIds supplies the full image at
 * the same index, so imageIds needs at least as many entries. A tap records its position as
 * selected and calls notifyDataSetChanged, which rebinds every row so that only the selected one
 * shows a black background.
 */
package com.dev.infotech.face_logo_design.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dev.infotech.face_logo_design.R;
import com.dev.infotech.face_logo_design.SquareImageView;

public class BackgroundAdapter extends RecyclerView.Adapter {


    private final Context context;
    private final Integer[] thumbIds;
    private final Integer[] imageIds;
    /**
     * -1 means nothing is chosen yet, so no row starts highlighted.
     */
    private int selectedPosition = -1;
    private final SquareImageView mainBack;
    private final RecyclerView recycler;
    private final LinearLayout container;
    private  float zoom = 1.0f;

    private  float angle = 0;

    public BackgroundAdapter(Context context, Integer[] thumbIds, Integer[] imageIds, SquareImageView mainBack, RecyclerView recycler, LinearLayout container) {
        this.context = context;
        this.thumbIds = thumbIds;
        this.imageIds = imageIds;
        this.mainBack = mainBack;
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

    public BackgroundHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.thumbnail, parent, false);
        return new BackgroundHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((BackgroundHolder) holder, position);
    }

    public void bindHolder(final BackgroundHolder holder, final int position) {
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

                // The full image is stretched to exactly the width and height of
                // mainBack.getMainback(), ignoring aspect ratio; the resource must be a bitmap
                // drawable for the cast to succeed.
                Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) context.getResources().getDrawable(imageIds[position])).getBitmap(), mainBack.getMainback().getWidth(), mainBack.getMainback().getHeight(), true);

                mainBack.setOverlayBitmap(bitmap);
                setSelected(position);

                Animation ani = AnimationUtils.loadAnimation(context, R.anim.pop_out);
                ani.setFillAfter(true);
                // setFillAfter makes the pop_out animation keep its end state.
                recycler.setAnimation(ani);

                // Rebinding all rows moves the black highlight to the newly selected position.
                notifyDataSetChanged();


            }
        });
    }

    public int getSelected() {
        return selectedPosition;

    }

    public void setSelected(int s) {
        this.selectedPosition = s;
    }

    /**
     * Caches the row's background container and thumbnail image view, so binding does not look
     * them up again.
     */
    public class BackgroundHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final ImageView thumbnail;


        public BackgroundHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        }
    }
}
