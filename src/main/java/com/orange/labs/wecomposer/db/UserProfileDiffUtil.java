package com.orange.labs.wecomposer.db;

import androidx.recyclerview.widget.DiffUtil;

import com.obdaren.devbricksx.database.m;

public
class UserProfileDiffUtil
        extends DiffUtil.ItemCallback<UserProfile> {

    /**
     * Contents match only when the base comparison passes and both name and asset are equal. Two
     * nulls count as equal, but a null against a non-null value does not.
     */
    @Override
    public boolean areContentsTheSame(
            UserProfile oldItem,
            UserProfile newItem) {
        if (!(new m()).areContentsTheSame(
                oldItem,
                newItem)) {
            return false;
        }

        // Uses equals, so equal text held in different String objects still matches.
        String oldName = oldItem.name;
        String newName = newItem.name;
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

        String oldAsset = oldItem.asset;
        String newAsset = newItem.asset;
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
        return (new m()).areItemsTheSame(
                oldItem,
                newItem);
    }

}
