// Stand-in for the app's REST server, which can't be had here: a small working server, in memory,
// answering every ApiService endpoint from what it was sent. Callers are known by the bearer ID
// token that the sign-in stand-in issues (IdTokens); a missing or unknown token gets HTTP 403.
// Outcomes travel as the "code" field of a 200 reply (404, 409...), as the app reads them.
// It also keeps the "song" and "tracks" documents that the Firestore stand-in reports
// (GET /firestore/{collection}). Export "midi" is a real MIDI file built from the tracks; "mp3"
// and the score are stand-in renderings: plain text computed from the song, saying what they are.
// Start: StubServer.main(arrayOf("PORT")), 0 for a free port.
package stubserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import javax.sound.midi.MetaMessage
import javax.sound.midi.MidiEvent
import javax.sound.midi.MidiSystem
import javax.sound.midi.Sequence
import javax.sound.midi.ShortMessage

/**
 * Every request goes through one context and is handled under the server's own lock, so no two
 * requests touch the maps or the version counter at once; any exception becomes a 500 JSON reply.
 * The route is the second and third path segments. Parameters are the query merged with a form
 * body, and the body's value wins for a repeated name. Firestore paths are answered before the
 * token is checked. Creating, joining or kicking off republishes the song's document, and
 * uploading republishes the track's, each with the next value of one shared counter. notes()
 * decodes a track's Base64 data into the tuples that midi() and score() both render.
 */
class StubServer(port: Int) {

    class Song(val id: String, val owner: String, val title: String, var co_authors: List<String>,
               val max: Int, val octave: String, val bars: Int, val beatsPerBar: Int,
               val splitsPerBeat: Int, val tempo: Int, val created: Long, var last_modified: Long)

    class Track(val id: String, val uid: String, val sid: String, var data: String)

    class Document(val id: String, val version: Long, val fields: Map<String, Any?>)

    private val gson = Gson()
    private val songs = LinkedHashMap<String, Song>()
    private val tracks = LinkedHashMap<String, Track>()
    private val profiles = HashMap<String, Map<String, String>>()
    private val documents = HashMap<String, LinkedHashMap<String, Document>>()
    private var version = 0L

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { exchange ->
            try {
                synchronized(this@StubServer) { handle(exchange) }
            } catch (e: Exception) {
                reply(exchange, 500, mapOf("code" to 500, "message" to e.toString()))
            }
        }
        start()
    }

    val url: String = "http://127.0.0.1:${server.address.port}"

    fun stop() = server.stop(0)

    private class Request(val method: String, val path: List<String>, val params: Map<String, String>, val uid: String?)

    private fun parse(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate {
            val pair = it.split('=', limit = 2)
            URLDecoder.decode(pair[0], "UTF-8") to URLDecoder.decode(pair.getOrElse(1) { "" }, "UTF-8")
        }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val path = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
        if (path.firstOrNull() == "firestore") {
            val docs = documents[path.getOrNull(1)]?.values?.toList() ?: emptyList()
            return reply(exchange, 200, mapOf("documents" to docs))
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val request = Request(exchange.requestMethod, path, parse(exchange.requestURI.rawQuery) + parse(body),
            IdTokens.verify(token))
        val uid = request.uid ?: return reply(exchange, 403, mapOf("code" to 403, "message" to "unknown token"))
        val p = request.params
        when (path.drop(1).take(2).joinToString("/")) {
            "song/create" -> reply(exchange, 200, createSong(uid, p))
            "song/one" -> reply(exchange, 200, songs[p["sid"]]?.let { songRet(it) } ?: code(404))
            "song/list" -> reply(exchange, 200, songList(songs.values.filter { it.owner == p["uid"] || p["uid"] in it.co_authors }))
            "song/random" -> reply(exchange, 200, songList(songs.values.filter { it.owner != uid && uid !in it.co_authors }
                .shuffled().take(p["limit"]?.toIntOrNull() ?: 1)))
            "song/join" -> reply(exchange, 200, joinSong(uid, p["sid"]))
            "song/kickoff" -> reply(exchange, 200, kickOff(uid, p["sid"], p["uid"]))
            "song/export" -> exportSong(exchange, p["sid"], p["format"])
            "song/score" -> songs[p["sid"]]?.let { replyBytes(exchange, score(it).toByteArray(), "text/plain") }
                ?: reply(exchange, 404, code(404))
            "track/upload" -> reply(exchange, 200, uploadTrack(uid, p["sid"], p["data"]))
            "track/download" -> reply(exchange, 200, tracks.values.firstOrNull { it.uid == p["uid"] && it.sid == p["sid"] }
                ?.let { trackRet(it) } ?: code(404))
            "track/downloadById" -> reply(exchange, 200, tracks[p["tid"]]?.let { trackRet(it) } ?: code(404))
            "track/list" -> reply(exchange, 200, mapOf("code" to 200, "uid" to uid,
                "tracks" to tracks.values.filter { it.uid == uid }.map { it.id }))
            "token/${path.getOrNull(2)}" -> if (IdTokens.verify(path.getOrNull(2)) != null) reply(exchange, 200, code(200))
                else reply(exchange, 403, code(403))
            "user/${path.getOrNull(2)}" -> reply(exchange, 200, profile(uid, request))
            else -> reply(exchange, 404, code(404))
        }
    }

    private fun code(code: Int, message: String? = null) = mapOf("code" to code, "message" to message)

    private fun createSong(uid: String, p: Map<String, String>): Map<String, Any?> {
        if (p["title"].isNullOrBlank()) return code(400, "a song needs a title")
        val now = System.currentTimeMillis()
        val song = Song(UUID.randomUUID().toString(), uid, p["title"] ?: "", emptyList(),
            p["max_composers"]?.toIntOrNull() ?: 1, p["octave"] ?: "C5", p["bars"]?.toIntOrNull() ?: 16,
            p["beats_per_bar"]?.toIntOrNull() ?: 4, p["splits_per_beat"]?.toIntOrNull() ?: 2,
            p["tempo"]?.toIntOrNull() ?: 120, now, now)
        songs[song.id] = song
        publishSong(song)
        return mapOf("code" to 200, "uid" to uid, "sid" to song.id)
    }

    private fun joinSong(uid: String, sid: String?): Map<String, Any?> {
        val song = songs[sid] ?: return code(404)
        if (song.owner == uid || uid in song.co_authors) return songRet(song, 409, "already joined")
        if (song.co_authors.size + 1 >= song.max) return songRet(song, 409, "no place left")
        song.co_authors = song.co_authors + uid
        song.last_modified = System.currentTimeMillis()
        publishSong(song)
        return songRet(song)
    }

    private fun kickOff(uid: String, sid: String?, coAuthor: String?): Map<String, Any?> {
        val song = songs[sid] ?: return code(404)
        if (song.owner != uid) return songRet(song, 401, "only the owner kicks off")
        if (coAuthor !in song.co_authors) return songRet(song, 404, "not a co-author")
        song.co_authors = song.co_authors - coAuthor!!
        song.last_modified = System.currentTimeMillis()
        tracks.values.removeAll { it.sid == sid && it.uid == coAuthor }
        publishSong(song)
        return songRet(song)
    }

    private fun uploadTrack(uid: String, sid: String?, data: String?): Map<String, Any?> {
        val song = songs[sid] ?: return code(404)
        if (song.owner != uid && uid !in song.co_authors) return code(401, "not an author")
        val track = tracks.values.firstOrNull { it.uid == uid && it.sid == sid }
            ?: Track(UUID.randomUUID().toString(), uid, song.id, "").also { tracks[it.id] = it }
        track.data = data ?: ""
        publish("tracks", track.id, mapOf("uid" to uid, "sid" to song.id))
        return mapOf("code" to 200, "uid" to uid, "sid" to song.id, "tid" to track.id)
    }

    private fun profile(uid: String, request: Request): Map<String, Any?> {
        val target = request.path[2]
        if (request.method == "POST") {
            if (target != uid) return code(401, "not your profile")
            profiles[uid] = mapOf("name" to (request.params["name"] ?: ""), "portrait" to (request.params["portrait"] ?: ""))
            return code(200)
        }
        // a user who has set no profile yet has an empty one
        val profile = profiles[target] ?: emptyMap()
        return mapOf("code" to 200, "name" to (profile["name"] ?: ""), "portrait" to (profile["portrait"] ?: ""))
    }

    private fun songRet(song: Song, code: Int = 200, message: String? = null): Map<String, Any?> =
        gson.fromJson(gson.toJson(song), Map::class.java).let { it as Map<String, Any?> } +
                mapOf("code" to code, "message" to message)

    private fun songList(list: List<Song>) = mapOf("code" to 200, "songs" to list)

    private fun trackRet(track: Track) = mapOf("code" to 200, "id" to track.id, "uid" to track.uid,
        "sid" to track.sid, "data" to track.data)

    private fun publishSong(song: Song) = publish("song", song.id, mapOf("owner" to song.owner,
        "co_authors" to song.co_authors, "title" to song.title, "last_modified" to song.last_modified))

    private fun publish(collection: String, id: String, fields: Map<String, Any?>) {
        documents.getOrPut(collection) { LinkedHashMap() }[id] = Document(id, ++version, fields)
    }

    /** A song's tracks as notes: (author index, program 1 to 128, column, length, MIDI note). */
    private fun notes(song: Song): List<List<Int>> {
        val authors = listOf(song.owner) + song.co_authors
        return tracks.values.filter { it.sid == song.id }.flatMap { track ->
            val bytes = try { Base64.getDecoder().decode(track.data) } catch (e: IllegalArgumentException) { ByteArray(0) }
            if (bytes.size < 3) return@flatMap emptyList<List<Int>>()
            val u = { i: Int -> bytes[i].toInt() and 0xff }
            val count = (u(1) shl 8) or u(2)
            (0 until count).filter { 3 + it * 5 + 4 < bytes.size }.map {
                val at = 3 + it * 5
                listOf(authors.indexOf(track.uid).coerceAtLeast(0), u(0), u(at + 1), u(at + 4), u(at + 2) + u(at + 3))
            }
        }
    }

    private fun midi(song: Song): ByteArray {
        val ppq = 24
        val ticksPerColumn = (ppq / song.splitsPerBeat.coerceAtLeast(1)).toLong()
        val sequence = Sequence(Sequence.PPQ, ppq)
        val tempoTrack = sequence.createTrack()
        val mpq = 60_000_000 / song.tempo.coerceAtLeast(1)
        tempoTrack.add(MidiEvent(MetaMessage(0x51, byteArrayOf((mpq shr 16).toByte(), (mpq shr 8).toByte(), mpq.toByte()), 3), 0))
        notes(song).groupBy { it[0] }.forEach { (channel, list) ->
            val track = sequence.createTrack()
            track.add(MidiEvent(ShortMessage(ShortMessage.PROGRAM_CHANGE, channel, (list[0][1] - 1).coerceIn(0, 127), 0), 0))
            list.forEach { (_, _, column, length, note) ->
                track.add(MidiEvent(ShortMessage(ShortMessage.NOTE_ON, channel, note, 100), column * ticksPerColumn))
                track.add(MidiEvent(ShortMessage(ShortMessage.NOTE_OFF, channel, note, 0), (column + length) * ticksPerColumn))
            }
        }
        return ByteArrayOutputStream().also { MidiSystem.write(sequence, 1, it) }.toByteArray()
    }

    private fun score(song: Song): String = buildString {
        append("Score (stub server rendering) of \"${song.title}\": ${song.bars} bars, ${song.beatsPerBar} beats, ")
        append("${song.splitsPerBeat} splits, tempo ${song.tempo}, key ${song.octave}\n")
        notes(song).groupBy { it[0] }.forEach { (author, list) ->
            append("author ${author + 1}, program ${list[0][1]}: ")
            append(list.sortedBy { it[2] }.joinToString(" ") { "${it[4]}@${it[2]}x${it[3]}" })
            append('\n')
        }
    }

    private fun exportSong(exchange: HttpExchange, sid: String?, format: String?) {
        val song = songs[sid] ?: return reply(exchange, 404, code(404))
        when (format) {
            "midi" -> replyBytes(exchange, midi(song), "audio/midi")
            "mp3" -> replyBytes(exchange, ("MP3 stand-in from the stub server, not audio.\n" + score(song)).toByteArray(), "audio/mpeg")
            else -> reply(exchange, 400, code(400, "unknown format"))
        }
    }

    private fun reply(exchange: HttpExchange, status: Int, body: Any) =
        replyBytes(exchange, gson.toJson(body).toByteArray(), "application/json", status)

    private fun replyBytes(exchange: HttpExchange, bytes: ByteArray, type: String, status: Int = 200) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer(args.firstOrNull()?.toIntOrNull() ?: 2022)
            println("stub server listening on ${server.url}")
        }
    }
}
