package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import shared.core.app.log.Logger

/**
 * Serves slices of the manager's list by index, so each key is a start position in that list.
 */
class PositionalPagingSource<T : PageItem<*>>(private val manager: PageManager<*, T>) :
        PagingSource<Int, T>(), PageObserver {

    companion object {
        private var debug = false
    }

    /**
     * Registers once, when the source is built, so later changes to the manager reach this source
     * until it is invalidated and Paging builds the next one.
     */
    init {
        manager.addObserver(this)
        registerInvalidatedCallback { manager.removeObserver(this) }
    }

    /**
     * Invalidating makes Paging request a new source and reload, because this one only serves a
     * snapshot.
     */
    override fun onChanged() {
        invalidate()
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {

        if (debug) {
            Logger.log("[PG3] params: ${params::class.java.simpleName}, [key: ${params.key}, loadSize: ${params.loadSize}]")
        }

        // A load reads from this snapshot. A start key beyond all.size, left by a refresh after
        // items were removed, loads from the top again.
        val all = manager.toList()

        val start = (params.key ?: 0).takeIf { it <= all.size } ?: 0
        // For example, with size 45, key 40 and loadSize 20, end is 45 and next is null.
        val end = Math.min(all.size, start + params.loadSize)

        // Pages are only appended, never prepended
        val prev: Int? = null
        // A null next key stops appending once the end of the list is reached.
        val next = end.takeIf { end < all.size }

        if (debug) {
            Logger.log("[PG3] start: $start, end: $end, [prev: $prev, next: $next]")
        }

        return LoadResult.Page(
                data = all.subList(start, end),
                prevKey = prev,
                nextKey = next
        )
    }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? {

        if (debug) {
            Logger.log("[PG3]: state.pages = ${state.pages.size}")
            Logger.log("[PG3]: state.anchorPosition = ${state.anchorPosition}")
            Logger.log("[PG3]: state.config.initialLoadSize = ${state.config.initialLoadSize}")
            Logger.log("[PG3]: state.config.jumpThreshold = ${state.config.jumpThreshold}")
            Logger.log("[PG3]: state.config.anchorPosition = ${state.config.maxSize}")
            Logger.log("[PG3]: state.config.pageSize = ${state.config.pageSize}")
            Logger.log("[PG3]: state.config.prefetchDistance = ${state.config.prefetchDistance}")
            Logger.log("[PG3]: state.config.enablePlaceholders = ${state.config.enablePlaceholders}")
        }

        val anchorPosition = state.anchorPosition

        val refreshKey = if (anchorPosition == null) null else {
            val anchorPage = state.closestPageToPosition(anchorPosition)

            if (debug) {
                Logger.log("[PG3]: anchorPage.prevKey = ${anchorPage?.prevKey}")
                Logger.log("[PG3]: anchorPage.nextKey = ${anchorPage?.nextKey}")
                Logger.log("[PG3]: anchorPage.data.size = ${anchorPage?.data?.size}")
            }

            // Derive the start of the anchor page from its neighbouring keys
            anchorPage
                    ?.prevKey
                    ?.plus(state.config.pageSize)
                    ?: anchorPage
                            ?.nextKey
                            ?.minus(anchorPage.data.size)
        }

        if (debug) {
            Logger.log("[PG3]: refreshKey = $refreshKey")
        }

        return refreshKey
    }
}
