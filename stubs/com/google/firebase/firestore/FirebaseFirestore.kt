// Stand-in for Cloud Firestore, which no registry here serves: a small working replacement that
// reads the "song" and "tracks" documents that the stub server keeps (GET /firestore/{collection}
// at the server address setting "wecomposer.server.url"), polling, and tells each snapshot
// listener of the documents that match its query: first the current matches as ADDED, then each
// document ADDED, MODIFIED or REMOVED, on the main thread like the real one.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL

class FirebaseFirestore private constructor() {

    fun collection(name: String): Query = Query(name, emptyList())

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class FirebaseFirestoreException(message: String, cause: Throwable? = null) : Exception(message, cause)

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

open class DocumentSnapshot(val id: String, private val fields: Map<String, Any?>) {
    fun getString(field: String): String? = fields[field] as? String
}

class QueryDocumentSnapshot(id: String, fields: Map<String, Any?>) : DocumentSnapshot(id, fields)

class DocumentChange(val type: Type, val document: QueryDocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}

class QuerySnapshot(val documentChanges: List<DocumentChange>)

class Query internal constructor(private val collection: String, private val filters: List<(Map<String, Any?>) -> Boolean>) {

    /**
     * Uses Kotlin equality on Gson-parsed fields, where every number is a Double, so an Int value
     * matches nothing; real Firestore matches integers and doubles by numeric value.
     */
    fun whereEqualTo(field: String, value: Any?): Query = Query(collection, filters + { it[field] == value })

    fun whereArrayContains(field: String, value: Any): Query =
        Query(collection, filters + { (it[field] as? List<*>)?.contains(value) == true })

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val watcher = Watcher(listener)
        watcher.start()
        return ListenerRegistration { watcher.running = false }
    }

    private class Document(val id: String = "", val version: Long = 0, val fields: Map<String, Any?> = emptyMap())

    private class Documents(val documents: List<Document> = emptyList())

    private inner class Watcher(private val listener: EventListener<QuerySnapshot>) : Thread("firestore-$collection") {

        @Volatile
        var running = true
        private val main = Handler(Looper.getMainLooper())
        private var known: Map<String, Document>? = null

        init {
            isDaemon = true
        }

        private fun read(): Map<String, Document> {
            val base = System.getProperty("wecomposer.server.url") ?: "https://easycomposer.example:2022"
            val connection = URL("$base/firestore/$collection").openConnection() as HttpURLConnection
            connection.connectTimeout = 2000
            connection.readTimeout = 2000
            val text = try {
                connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            } finally {
                connection.disconnect()
            }
            return Gson().fromJson(text, Documents::class.java).documents
                .filter { doc -> filters.all { it(doc.fields) } }
                .associateBy { it.id }
        }

        override fun run() {
            var failed = false
            while (running) {
                try {
                    val now = read()
                    val before = known ?: emptyMap()
                    val changes = now.values.mapNotNull {
                        when (before[it.id]?.version) {
                            null -> DocumentChange.Type.ADDED
                            it.version -> null
                            else -> DocumentChange.Type.MODIFIED
                        }?.let { type -> DocumentChange(type, QueryDocumentSnapshot(it.id, it.fields)) }
                    } + before.values.filter { it.id !in now }
                        .map { DocumentChange(DocumentChange.Type.REMOVED, QueryDocumentSnapshot(it.id, it.fields)) }
                    if (known == null || changes.isNotEmpty()) {
                        main.post { if (running) listener.onEvent(QuerySnapshot(changes), null) }
                    }
                    known = now
                    failed = false
                } catch (e: Exception) {
                    // Reports one error per run of failures and keeps polling, so events resume
                    // when the server answers again, whereas a real Firestore listener gets no
                    // more events after an error.
                    if (!failed) main.post { if (running) listener.onEvent(null, FirebaseFirestoreException("unavailable: $e", e)) }
                    failed = true
                }
                sleep(POLL_MS)
            }
        }
    }

    private companion object {
        const val POLL_MS = 200L
    }
}
