/*
 * Tells DiffUtil how to compare authors: rows match by key (the id), and contents compare with
 * equals, which neither Author nor Composer overrides, so only the same instance counts as
 * unchanged.
 */
package com.orange.labs.wecomposer.db

import androidx.recyclerview.widget.DiffUtil

open class AuthorDiffUtil : DiffUtil.ItemCallback<Author>() {

    override fun areItemsTheSame(oldObject: Author, newObject: Author): Boolean {
        return newObject.key == oldObject.key
    }

    override fun areContentsTheSame(oldObject: Author, newObject: Author): Boolean {
        return newObject == oldObject
    }
}
