/*
 * Backs the list of live categories with the same item_live row, leaving the number blank and
 * marking locked categories with a cross. moveUp and moveDown reorder the held list in place, and
 * getCategories returns that same list, so the caller can read back the new order.
 */
package com.fentatra.keyiptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentatra.keyiptv.model.Category;
import com.mediatv.hstvappmego.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The live categories in their order; moveUp and moveDown swap a category with its neighbour. */
public class LiveCatAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty; setCategories keeps the caller's list, and the swaps below change that list
     * directly.
     */
    private List<Category> categories = new ArrayList<>();

    public LiveCatAdapter(Context context) {
        this.context = context;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public List<Category> getCategories() {
        return categories;
    }

    public Category getCategory(int position) {
        return categories.get(position);
    }

    public void moveUp(int position) {
        // Position 0 has no neighbour above, so Collections.swap throws IndexOutOfBoundsException
        // there; callers must pass a position of at least 1.
        Collections.swap(categories, position, position - 1);
        notifyDataSetChanged();
    }

    public void moveDown(int position) {
        // The last position throws IndexOutOfBoundsException here; the position must be below size
        // minus one.
        Collections.swap(categories, position, position + 1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_live, parent, false);
        // The number field is set empty on every bind, so categories never show a number.
        Category category = categories.get(position);
        ((TextView) view.findViewById(R.id.tv_number)).setText("");
        ((TextView) view.findViewById(R.id.tv_name)).setText(category.getCategoryName());
        ((TextView) view.findViewById(R.id.tv_state)).setText(category.isLocked() ? "\u2715" : "");
        return view;
    }
}
