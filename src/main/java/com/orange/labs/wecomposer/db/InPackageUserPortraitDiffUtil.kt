/*
 * DiffUtil callback for bundled portraits: rows match by key (the id), and contents compare with
 * equals, which neither InPackageUserPortrait nor Composer overrides, so only the same instance
 * counts as unchanged.
 */
package com.orange.labs.wecomposer.db

import androidx.recyclerview.widget.DiffUtil

open class InPackageUserPortraitDiffUtil : DiffUtil.ItemCallback<InPackageUserPortrait>() {

    override fun areItemsTheSame(oldObject: InPackageUserPortrait, newObject: InPackageUserPortrait): Boolean {
        return newObject.key == oldObject.key
    }

    override fun areContentsTheSame(oldObject: InPackageUserPortrait, newObject: InPackageUserPortrait): Boolean {
        return newObject == oldObject
    }
}
