/*
 * Backs a grid of drawable tiles and marks one of them by background colour. selectedIndex is the
 * only shared state, and getView reads it on each redraw. A new tile gets full width, the height
 * of its own aspect, and padding, so the background shows as a frame around the image.
 */
package ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid tiles that each show one drawable; the selected tile is framed, the others are not. Call
 * notifyDataSetChanged after setSelectedIndex to redraw.
 */
public class ImageGridAdapter extends BaseAdapter {
    public final Context context;
    public final int[] imageIds;
    /**
     * -1 matches no position, so no tile is framed until one is selected.
     */
    public int selectedIndex = -1;

    public ImageGridAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled tile keeps its layout and padding, so only its image and background are set
        // again below.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            // Four density-independent pixels, for example 8 px at density 2.
            int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
            imageView.setPadding(padding, padding, padding, padding);
        }
        imageView.setImageResource(imageIds[position]);
        // Set on every bind, because otherwise a recycled tile that was once selected would keep
        // its frame.
        imageView.setBackgroundColor(position == selectedIndex ? Color.parseColor("#FF8C00") : Color.TRANSPARENT);
        return imageView;
    }
}
