/*
 * Backs a grid of device images. addAll replaces the whole list, and getView draws each cell's
 * thumbnail and selection mark, showing the mark only in multiple-pick mode. changeSelection flips
 * an item's flag and updates the tapped cell at once. getSelected and datasize read the same
 * flags, so the count always follows the latest taps.
 */
package com.jalbevel.valentinevideomaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The gallery's cells: each image's thumbnail, and a mark over it while it is selected.
 */
public class GalleryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Items in display order; the positions passed to the methods below index into it.
     */
    private ArrayList<CustomGallery> data = new ArrayList<>();
    ImageLoader imageLoader;
    private boolean isActionMultiplePick;

    public GalleryAdapter(Context c, ImageLoader imageLoader) {
        this.inflater = LayoutInflater.from(c);
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setMultiplePick(boolean isMultiplePick) {
        this.isActionMultiplePick = isMultiplePick;
    }

    /**
     * Scans the whole list on each call and keeps display order, so calling datasize after every
     * tap costs one pass.
     */
    public ArrayList<CustomGallery> getSelected() {
        ArrayList<CustomGallery> selected = new ArrayList<>();
        for (CustomGallery item : data) {
            if (item.isSelected) {
                selected.add(item);
            }
        }
        return selected;
    }

    /** The number of images selected now. */
    public int datasize() {
        return getSelected().size();
    }

    public void addAll(ArrayList<CustomGallery> files) {
        // Clearing first makes this a replace, not an append; the notify redraws every visible
        // cell.
        data.clear();
        data.addAll(files);
        notifyDataSetChanged();
    }

    public void changeSelection(View v, int position) {
        CustomGallery item = data.get(position);
        // Only the passed cell is updated, without a notify; v must be a cell made by getView,
        // since its tag holds the ViewHolder.
        item.isSelected = !item.isSelected;
        ((ViewHolder) v.getTag()).imgQueueMultiSelected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
    }

    /** Unselects a selected image; an unselected one stays as it is. */
    public void changeunselectSelection(View v, int position) {
        if (data.get(position).isSelected) {
            changeSelection(v, position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_item, parent, false);
            holder = new ViewHolder();
            holder.imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
            holder.imgQueueMultiSelected = convertView.findViewById(R.id.imgQueueMultiSelected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomGallery item = data.get(position);
        // Set on every bind because a recycled cell may still show the mark of the item it held
        // before.
        holder.imgQueueMultiSelected.setVisibility(isActionMultiplePick && item.isSelected ? View.VISIBLE : View.GONE);
        imageLoader.displayImage("file://" + item.sdcardPath, holder.imgQueue);
        return convertView;
    }

    static class ViewHolder {
        ImageView imgQueue;
        View imgQueueMultiSelected;
    }
}
