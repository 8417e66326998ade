/*
 * Tells a list which records changed. Two records are the same item when their keys are equal, and
 * unchanged when both timestamps are equal; in each check null equals null.
 */
package com.obdaren.devbricksx.database;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

/**
 * The checks shared by every record: the same key, and the same timestamps.
 */
public class RecordDiffUtil extends DiffUtil.ItemCallback<Record> {

    @Override
    public boolean areItemsTheSame(Record oldItem, Record newItem) {
        return Objects.equals(oldItem.recordId(), newItem.recordId());
    }

    @Override
    public boolean areContentsTheSame(Record oldItem, Record newItem) {
        // Fields outside Record are not compared. A subclass whose other fields change while
        // lastModified stays the same counts as unchanged unless it overrides this.
        return Objects.equals(oldItem.created, newItem.created)
                && Objects.equals(oldItem.lastModified, newItem.lastModified);
    }

}
