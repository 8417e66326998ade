/*
 * Holds one immutable progress snapshot, with equality and hashing over all four fields.
 */
package com.orange.labs.wecomposer.server.api

class ProgressInfo(
    val identifier: String,
    val bytesRead: Long,
    val contentLength: Long,
    val done: Boolean,
) {

    override fun toString(): String {
        var result = ""
        result += "[$identifier]: "
        result += "progress = [$bytesRead/$contentLength], done = $done"

        return result
    }

    /**
     * Two snapshots are equal only when the identifier, both byte counts and the done flag all
     * match. A repeated callback with unchanged numbers therefore compares equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is ProgressInfo)
            return false

        if (identifier != other.identifier)
            return false
        if (bytesRead != other.bytesRead)
            return false
        if (contentLength != other.contentLength)
            return false
        if (done != other.done)
            return false

        return true
    }

    /**
     * Uses the standard 31-multiplier mix in the same field order as equals, with done adding 1 or
     * 0.
     */
    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = result * 31 + bytesRead.hashCode()
        result = result * 31 + contentLength.hashCode()
        result = result * 31 + (if (done) 1 else 0)

        return result
    }
}
