package com.orange.labs.wecomposer.db;

import androidx.recyclerview.widget.DiffUtil;

import com.obdaren.devbricksx.database.m;

/**
 * Identity is the shared check plus equal ids. Contents also compare uid, data, id and sid;
 * created and last_modified are not compared here.
 */
public class TrackItemDiffUtil extends DiffUtil.ItemCallback<TrackItem> {

    @Override
    public boolean areItemsTheSame(TrackItem trackItem, TrackItem other) {
        if (!new m().areItemsTheSame(trackItem, other)) {
            return false;
        }

        // Two null ids count as the same item.
        if (trackItem.id != null ? !trackItem.id.equals(other.id) : other.id != null) {
            return false;
        }

        return true;
    }

    @Override
    public boolean areContentsTheSame(TrackItem trackItem, TrackItem other) {
        if (!new m().areContentsTheSame(trackItem, other)) {
            return false;
        }

        if (trackItem.uid != null ? !trackItem.uid.equals(other.uid) : other.uid != null) {
            return false;
        }

        if (trackItem.data != null ? !trackItem.data.equals(other.data) : other.data != null) {
            return false;
        }

        if (trackItem.id != null ? !trackItem.id.equals(other.id) : other.id != null) {
            return false;
        }

        if (trackItem.sid != null ? !trackItem.sid.equals(other.sid) : other.sid != null) {
            return false;
        }

        return true;
    }
}
