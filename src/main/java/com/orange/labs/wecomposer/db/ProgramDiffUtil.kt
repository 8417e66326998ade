/*
 * DiffUtil callback for programs: rows match when pid keys match, and contents match only for the
 * same instance, since Program does not override equals.
 */
package com.orange.labs.wecomposer.db

import androidx.recyclerview.widget.DiffUtil

open class ProgramDiffUtil : DiffUtil.ItemCallback<Program>() {

    override fun areItemsTheSame(oldObject: Program, newObject: Program): Boolean {
        return newObject.key == oldObject.key
    }

    override fun areContentsTheSame(oldObject: Program, newObject: Program): Boolean {
        return newObject == oldObject
    }
}
