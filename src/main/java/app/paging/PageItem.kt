/*
 * Gives each item the key that PageManager stores it under, so items with equal keys replace one
 * another.
 */
package app.paging

/**
 * An item that a PageManager holds, under its key.
 */
interface PageItem<K> {
    val key: K
}
