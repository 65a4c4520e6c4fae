// Stand-in for Google Play services: loaded items, read by index.
package com.google.android.gms.common.data;

import java.util.List;

public abstract class AbstractDataBuffer<T> {
    private final List<T> items;

    protected AbstractDataBuffer(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public T get(int i) {
        return items.get(i);
    }

    /**
     * Empty here; the real buffer releases its data.
     */
    public void close() {
    }
}
