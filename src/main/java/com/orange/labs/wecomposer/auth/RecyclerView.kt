package com.orange.labs.wecomposer.auth

import androidx.recyclerview.widget.RecyclerView
import shared.core.app.log.Logger

fun RecyclerView.smoothCentralizeItemHorizontally(position: Int) {
    Logger.log("SCIH: pos = $position")
    if (position == RecyclerView.NO_POSITION) {
        return
    }
    // If the item's view holder is still missing after 500 ms, centralizeItem does nothing.
    postDelayed({
        centralizeItem(position)
    }, 500)
}

private fun RecyclerView.centralizeItem(position: Int) {
    val itemView = findViewHolderForAdapterPosition(position)?.itemView ?: return
    // Both centres are in the list's own coordinates, whatever its offset in its parent.
    val rvCenter = width / 2
    val itemCenter = itemView.left + itemView.width / 2
    // E.g. width 1000 gives center 500; an item at left 700, width 200 has center 800, so it
    // scrolls by 300.
    val calcOffset = itemCenter - rvCenter
    Logger.log("SCIH: rvCenter = $rvCenter")
    Logger.log("SCIH: itemCenter = $itemCenter")
    Logger.log("SCIH: calcOffset = $calcOffset")
    smoothScrollBy(calcOffset, 0)
}
