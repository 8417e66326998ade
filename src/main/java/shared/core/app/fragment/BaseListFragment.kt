/*
 * onViewCreated calls setupViews and then bindData, so the adapter exists before any data reaches
 * it, and loadData runs bindData again on request. Clicks are wired only for adapters that are
 * BaseListAdapter instances.
 */
package shared.core.app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obdaren.devbricksx.ui.BaseListAdapter
import com.orange.labs.easycomposer.R

/**
 * A fragment showing a list of T in the RecyclerView R.id.recycler_view of its layout: the adapter
 * and layout manager come from the subclass, the data D arrives from the source S through
 * bindData, and a click on a row reaches onItemClick.
 */
abstract class BaseListFragment<T, D, S, A : RecyclerView.Adapter<*>?> : Fragment() {

    protected var recyclerView: RecyclerView? = null
    protected var adapter: A? = null

    abstract fun createAdapter(): A

    abstract fun createLayoutManager(): RecyclerView.LayoutManager?

    /** Starts delivering the data to the adapter. */
    open fun bindData() {}

    open fun updateAdapter(adapter: A & Any, data: D) {}

    /** Sets up the list of the fragment's view; subclasses set up their other views after it. */
    @Suppress("UNCHECKED_CAST")
    open fun setupViews(fragmentView: View) {
        // A layout without R.id.recycler_view makes this throw.
        val list: RecyclerView = fragmentView.findViewById(R.id.recycler_view)!!
        recyclerView = list
        list.layoutManager = createLayoutManager()
        adapter = createAdapter().also { created ->
            (created as? BaseListAdapter<T, *>)?.onItemClickListener = BaseListAdapter.OnItemClickListener { itemView, position ->
                onItemClick(list, itemView, position, created.getItem(position), created.getItemId(position))
            }
            list.adapter = created
        }
    }

    fun loadData() = bindData()

    protected open fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int, item: T, id: Long) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        bindData()
    }

    override fun onDestroyView() {
        // Only the view reference is cleared; the adapter is kept until setupViews builds a new
        // one.
        recyclerView = null
        super.onDestroyView()
    }
}
