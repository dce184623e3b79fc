/*
 * Adds selection state to a RecyclerView adapter. A SparseBooleanArray stores only selected keys,
 * so its size is the selected count and its sorted keys are the selection. Subclasses read
 * isSelected when binding, and every change calls notifyDataSetChanged so all rows redraw.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.creations;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps which items are selected, by index into Creations.creationpaths (not by adapter position,
 * which also counts ad rows).
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    /**
     * Selects an item that is not selected and unselects one that is, then redraws every row.
     */
    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            // Deleting the key rather than storing false keeps size() equal to the number of
            // selected items.
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * The selected indices in ascending order.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            // keyAt walks the keys in ascending order. For example, toggling 5, 2 and then 9
            // yields [2, 5, 9].
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
