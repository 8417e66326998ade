/*
 * Shows a list of Program items: rows are inflated from the program layout into ProgramViewHolder,
 * and binding passes the item at each position to its holder. Open for subclasses.
 */
package com.orange.labs.wecomposer.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.obdaren.devbricksx.ui.BaseListAdapter
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.db.Program
import com.orange.labs.wecomposer.db.ProgramDiffUtil
import com.orange.labs.wecomposer.db.ProgramViewHolder

open class ProgramAdapter(diffCallback: DiffUtil.ItemCallback<Program> = ProgramAdapter.diffCallback)
    : BaseListAdapter<Program, ProgramViewHolder>(diffCallback) {


    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // Stops after the base call when no item is available at this position.
        val item = getItem(position) ?: return

        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_program,
            null)

        return ProgramViewHolder(itemView)
    }

    companion object {

        /**
         * Default ProgramDiffUtil callback, one instance shared by every adapter built without its
         * own.
         */
        private val diffCallback: DiffUtil.ItemCallback<Program>

        init {
            diffCallback = ProgramDiffUtil()
        }

    }
}
