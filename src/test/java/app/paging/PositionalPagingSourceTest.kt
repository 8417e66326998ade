/*
 * Checks that PositionalPagingSource starts from the first item when a refresh asks for a key past
 * the end of the PageManager's list. The manager holds 30 items sorted by key, and the refresh
 * asks for 20 items from key 40.
 */
package app.paging

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PositionalPagingSourceTest {

    private class Item(override val key: Int) : PageItem<Int>

    @Test
    fun aRefreshKeyPastTheShortenedListLoadsFromTheTop() {
        val manager = object : PageManager<Int, Item>() {
            override fun sortList(objects: List<Item>) = objects.sortedBy { it.key }
        }
        manager.addAll((0 until 30).map { Item(it) })

        val page = runBlocking { PositionalPagingSource(manager).load(LoadParams.Refresh(40, 20, false)) }

        assertEquals((0 until 20).toList(), (page as LoadResult.Page).data.map { it.key })
    }
}
