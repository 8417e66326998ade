/*
 * Base event holding a message; toString prints the runtime class name, the hash code and the
 * message.
 */
package com.orange.labs.wecomposer.event

open class BaseEvent(val message: CharSequence) {

    override fun toString(): String {
        return StringBuilder().apply {
            append(this@BaseEvent.javaClass.simpleName)
            append("(${this@BaseEvent.hashCode()}):")
            append(" message = $message")
        }.toString()
    }

}
