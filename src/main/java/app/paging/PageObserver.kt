/*
 * Change callback; the shown implementers re-read the manager's list when it fires.
 */
package app.paging

interface PageObserver {
    fun onChanged()
}
