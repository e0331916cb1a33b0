/*
 * Shows each path of a draggable grid as an image, loaded through the shared image loader.
 */
package com.jalbevel.valentinevideomaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

/**
 * The effect screen's grid: one cell per image path.
 */
public class CheeseDynamicAdapter extends BaseDynamicGridAdapter {

    public CheeseDynamicAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid, parent, false);
        }
        // The item is a plain file path, so the scheme is prepended; a recycled cell is reused,
        // and the layout's root must be an ImageView for this cast.
        BaseActivity.imageLoader.displayImage("file://" + getItem(position), (ImageView) convertView);
        return convertView;
    }
}
