/*
 * Pair of paging values, 1.5 and 8 by default, equal only when both fields match; toString prints
 * for example "[PageRange]: rangePages = 1.5, barPages = 8".
 */
package app.score.config

class PageRange(val rangePages: Float = 1.5f, val barPages: Int = 8) {
    override fun equals(other: Any?): Boolean {
        if (other !is PageRange) return false
        return (rangePages == other.rangePages) && (barPages == other.barPages)
    }

    override fun toString(): String {
        return buildString {
            val name = this@PageRange.javaClass.simpleName
            append("[$name]: ")
            append("rangePages = $rangePages, ")
            append("barPages = $barPages")
        }
    }
}
