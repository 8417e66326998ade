/*
 * Tells RecyclerView's DiffUtil whether two `TrackItem`s match: both checks first defer to
 * `RecordDiffUtil`, then compare fields with null-safe equality. Identity rests on `id`, and
 * content on `uid`, `data`, `id` and `sid`.
 */
package com.orange.labs.wecomposer.db;

import androidx.recyclerview.widget.DiffUtil;

import com.obdaren.devbricksx.database.RecordDiffUtil;

public class TrackItemDiffUtil extends DiffUtil.ItemCallback<TrackItem> {

    @Override
    public boolean areItemsTheSame(TrackItem trackItem, TrackItem other) {
        // A new `RecordDiffUtil` is created on each call, so it holds no state between
        // comparisons.
        if (!new RecordDiffUtil().areItemsTheSame(trackItem, other)) {
            return false;
        }

        // Two null ids count as equal; a null id against a non-null one does not.
        if (trackItem.getId() != null ? !trackItem.getId().equals(other.getId()) : other.getId() != null) {
            return false;
        }

        return true;
    }

    @Override
    public boolean areContentsTheSame(TrackItem trackItem, TrackItem other) {
        if (!new RecordDiffUtil().areContentsTheSame(trackItem, other)) {
            return false;
        }

        // Any single differing field below makes the contents unequal, which triggers a rebind of
        // that row.
        if (trackItem.getUid() != null ? !trackItem.getUid().equals(other.getUid()) : other.getUid() != null) {
            return false;
        }

        if (trackItem.getData() != null ? !trackItem.getData().equals(other.getData()) : other.getData() != null) {
            return false;
        }

        if (trackItem.getId() != null ? !trackItem.getId().equals(other.getId()) : other.getId() != null) {
            return false;
        }

        if (trackItem.getSid() != null ? !trackItem.getSid().equals(other.getSid()) : other.getSid() != null) {
            return false;
        }

        return true;
    }
}
