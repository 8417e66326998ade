/*
 * Pairs a program id with a flag, as stored and published by ProgramsListFragmentExt.
 */
package com.orange.labs.wecomposer.fragment

class SelectedProgram(val pid: Int, val isSelected: Boolean)
