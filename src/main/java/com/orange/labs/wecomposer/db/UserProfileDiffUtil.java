/*
 * Decides, for RecyclerView list diffing, whether two user profiles are the same record and
 * whether what they show has changed. Item identity is left entirely to RecordDiffUtil. Content
 * counts as unchanged only when RecordDiffUtil also finds the contents equal and both the name and
 * the asset strings match.
 */
package com.orange.labs.wecomposer.db;

import androidx.recyclerview.widget.DiffUtil;

import com.obdaren.devbricksx.database.RecordDiffUtil;

public
class UserProfileDiffUtil
        extends DiffUtil.ItemCallback<UserProfile> {

    @Override
    public boolean areContentsTheSame(
            UserProfile oldItem,
            UserProfile newItem) {
        // The record-level check runs first, so a difference it finds ends the comparison before
        // any field is read.
        if (!(new RecordDiffUtil()).areContentsTheSame(
                oldItem,
                newItem)) {
            return false;
        }

        String oldName = oldItem.getName();
        String newName = newItem.getName();
        // Two null names count as equal. A null on just one side, or two different strings, means
        // the content changed. For example, old null and new "a" returns false at the first inner
        // check.
        if ((oldName != null) ||
                (newName != null)) {
            if (oldName == null) {
                return false;
            }

            if ((newName == null)
                    || !oldName.equals(newName)) {
                return false;
            }
        }

        // The asset uses the same null-tolerant rule as the name.
        String oldAsset = oldItem.getAsset();
        String newAsset = newItem.getAsset();
        if ((oldAsset != null) ||
                (newAsset != null)) {
            if (oldAsset == null) {
                return false;
            }

            if ((newAsset == null)
                    || !oldAsset.equals(newAsset)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean areItemsTheSame(UserProfile oldItem, UserProfile newItem) {
        // A fresh RecordDiffUtil is built on each call, and its answer is returned unchanged.
        return (new RecordDiffUtil()).areItemsTheSame(
                oldItem,
                newItem);
    }

}
