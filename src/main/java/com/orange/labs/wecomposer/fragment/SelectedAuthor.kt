/*
 * Holds an author's list index and uid, plus a selected flag kept private to the class.
 */
package com.orange.labs.wecomposer.fragment

class SelectedAuthor(val authorIndex: Int, val authorUid: String, private val selected: Boolean)
