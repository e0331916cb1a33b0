/*
 * Small working replacement for the dynamic grid library, which no registry here serves: an
 * adapter over its own copy of the items, whose ids stay with their items when they move.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Object> items = new ArrayList<>();
    private final ArrayList<Long> ids = new ArrayList<>();

    // The columns are the grid's own numColumns; columnCount is taken for the library's signature.
    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        for (Object item : items) {
            this.ids.add((long) this.items.size());
            this.items.add(item);
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ids.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /** Moves the item at from to the place to; the items between shift by one. */
    public void reorderItems(int from, int to) {
        items.add(to, items.remove(from));
        ids.add(to, ids.remove(from));
        notifyDataSetChanged();
    }
}
