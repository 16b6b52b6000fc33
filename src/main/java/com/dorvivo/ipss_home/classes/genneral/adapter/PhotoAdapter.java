/*
 * Shows the chosen photo files as square cells in a RecyclerView, with one add cell after them
 * until MAX photos are chosen. Every count, type and bind call reads the caller's list directly,
 * so the cells match the list only after the caller notifies a change. onCreateViewHolder builds
 * each cell in code by view type. onBindViewHolder loads an image only into photo cells, so the
 * add cell keeps its fixed icon.
 */
package com.dorvivo.ipss_home.classes.genneral.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The grid of photos chosen for a form: one square cell per photo and, while fewer than MAX are
 * chosen, an "add" cell after them (view type TYPE_ADD = 1) that opens the picker.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    /** The most photos one form takes. */
    public static final int MAX = 9;

    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;

    private final Context mContext;
    private final ArrayList<String> photoPaths;

    /**
     * photoPaths is kept, not copied: the screen changes it and calls notifyDataSetChanged.
     */
    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.mContext = context;
        this.photoPaths = photoPaths;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new SquareImageView(mContext);
        // 4dp converted to pixels. At density 2.0 this is 8 px on every side, so two neighbouring
        // cells end up 16 px apart.
        int margin = (int) (4 * mContext.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        image.setLayoutParams(params);
        if (viewType == TYPE_ADD) {
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setBackgroundColor(Color.parseColor("#f2f2f2"));
            image.setImageResource(android.R.drawable.ic_input_add);
        } else {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return new PhotoViewHolder(image);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_PHOTO) {
            // The position is the index in photoPaths, because the add cell is always last. Glide
            // loads the file asynchronously and crops it to the square.
            Glide.with(mContext).load(new File(photoPaths.get(position))).centerCrop().into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one cell for the add button, capped at MAX: 3 photos give 4 cells, 8 give 9, and 9
        // give 9 with no add cell.
        int count = photoPaths.size() + 1;
        return count > MAX ? MAX : count;
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits right after the last photo, so with 3 photos position 3 is TYPE_ADD.
        // With MAX photos, getItemCount stops at position 8, so no position equals
        // photoPaths.size().
        return (position == photoPaths.size() && position != MAX) ? TYPE_ADD : TYPE_PHOTO;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PhotoViewHolder(ImageView itemView) {
            super(itemView);
            this.image = itemView;
        }
    }

    /** An ImageView as tall as it is wide. */
    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes the height equal to the width the
            // grid gives the cell.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
