/*
 * Shows a list of Author items: rows are inflated from the author layout into AuthorViewHolder,
 * and binding passes the item at each position to its holder. Open so subclasses can add view
 * types.
 */
package com.orange.labs.wecomposer.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.obdaren.devbricksx.ui.BaseListAdapter
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.db.Author
import com.orange.labs.wecomposer.db.AuthorDiffUtil
import com.orange.labs.wecomposer.db.AuthorViewHolder

open class AuthorAdapter(diffCallback: DiffUtil.ItemCallback<Author> = AuthorAdapter.diffCallback)
    : BaseListAdapter<Author, AuthorViewHolder>(diffCallback) {


    override fun onBindViewHolder(holder: AuthorViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // A null item leaves the holder as the base call bound it.
        val author = getItem(position) ?: return

        holder.bind(author)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_author,
            null)

        return AuthorViewHolder(itemView)
    }

    companion object {

        /**
         * One AuthorDiffUtil instance serves as the default callback for every adapter built
         * without its own.
         */
        private val diffCallback: DiffUtil.ItemCallback<Author>

        init {
            diffCallback = AuthorDiffUtil()
        }

    }
}
