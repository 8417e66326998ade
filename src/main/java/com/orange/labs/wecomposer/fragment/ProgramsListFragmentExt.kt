/*
 * Turns the program list into a horizontal picker that remembers one selected program id. A click
 * or a selectProgram call stores a new SelectedProgram, publishes it through LiveData, then flags
 * the matching list item and scrolls to it. New adapter data re-flags the items and jumps without
 * animation.
 */
package com.orange.labs.wecomposer.fragment

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import shared.core.app.log.Logger
import app.tone.midi.MidiConstants
import com.orange.labs.wecomposer.auth.smoothCentralizeItemHorizontally
import com.orange.labs.wecomposer.db.Program
import com.orange.labs.wecomposer.ui.ProgramAdapter

class ProgramsListFragmentExt : ProgramsListFragment() {

  /**
   * Starts from the default program, marked as not chosen by the user.
   */
  private var selectedProgram = SelectedProgram(MidiConstants.defaultProgram().value, false)
  private val selectedProgramLiveData = MutableLiveData(selectedProgram)

  /**
   * Keeps the field and the LiveData in step; setting value this way must happen on the main
   * thread.
   */
  private fun setSelectedProgram(selectedProgram: SelectedProgram) {
    this.selectedProgram = selectedProgram
    selectedProgramLiveData.value = selectedProgram
  }

  // Marks the program matching the current selection and scrolls the list to it.
  private fun syncSelection(programs: List<Program>?, selected: Boolean) {
    Logger.debug("sync to: selected = ${this.selectedProgram.pid}")
    // Uses the given list, else the adapter's current list; with neither, nothing is flagged or
    // scrolled.
    val programsResolved = programs ?: adapter?.currentList ?: return
    // Stays -1 when no pid matches, and that -1 is still passed to the scroll calls.
    var selectedPos = -1
    for ((i, program) in programsResolved.withIndex()) {
      if (program.pid == this.selectedProgram.pid) {
        program.selected = true
        selectedPos = i
      } else {
        program.selected = false
      }
    }
    Logger.debug("selected pos: $selectedPos")
    // Rebinds every row because the selected flags were changed in place on the Program objects.
    adapter?.notifyDataSetChanged()
    // A true flag, as onItemClick passes, smoothly centres the item; false jumps straight to its
    // position.
    if (selected) recyclerView?.smoothCentralizeItemHorizontally(selectedPos)
    else recyclerView?.scrollToPosition(selectedPos)
  }


  override fun createLayoutManager(): RecyclerView.LayoutManager {
    return LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
  }

  override fun updateAdapter(adapter: ProgramAdapter, data: List<Program>) {
    super.updateAdapter(adapter, data)
    syncSelection(programs = data, selected = false)
  }

  fun getSelectedProgramLiveData(): MutableLiveData<SelectedProgram> {
    return selectedProgramLiveData
  }

  override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int, item: Program, id: Long) {
    super.onItemClick(recyclerView, itemView, position, item, id)
    Logger.debug("select program: $item")
    selectProgram(item.pid, true)
  }

  /**
   * Example: selectProgram(5, false) stores pid 5, flags the item with pid 5 in the adapter's list
   * and jumps to it.
   */
  fun selectProgram(pid: Int, selected: Boolean) {
    this.setSelectedProgram(SelectedProgram(pid, selected))
    syncSelection(programs = null, selected = selected)
  }
}
