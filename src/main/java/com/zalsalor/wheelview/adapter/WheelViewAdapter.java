package com.zalsalor.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * 
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter.
     * 
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Get a View that displays the data at the specified position in the data
     * set.
     * 
     * @param index the item index
     * @param cachedView the old view to reuse, if possible. Note: You should
     *            check that this view is non-null and of an appropriate type
     *            before using. If it is not possible to convert this view to
     *            display the correct data, this method can create a new view.
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View.
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Gets count of items.
     * 
     * @return the count of wheel items.
     */
    int getItemsCount();

    /**
     * Get a View for an empty item. The item will be shown after or before
     * wheel items. Can be null.
     * 
     * @param cachedView the old view to reuse, if possible. Note: You should
     *            check that this view is non-null and of an appropriate type
     *            before using. If it is not possible to convert this view to
     *            display the correct item, this method can create a new view.
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View.
     */
    View getEmptyItem(View cachedView, ViewGroup parent);
}
