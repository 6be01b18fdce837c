package com.selroren.app.testing

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/**
 * Starts the stubs/ PostgREST stand-in once per JVM on a free port, points the app's
 * "supabase.url" setting at it, and gives tests a way to reset it and read its tables.
 */
object StubServer {
    private const val URL_PROPERTY = "supabase.url"

    /**
     * Synchronized and keyed on a system property, so concurrent callers and every test class in
     * the JVM share one server process. Later calls return the stored URL.
     */
    @Synchronized
    fun start(): String {
        System.getProperty("stub.started")?.let { return it }
        // Walks up from the working directory to the first ancestor holding the script. It throws
        // NoSuchElementException when none has it.
        val root = generateSequence(File("").absoluteFile) { it.parentFile }.first { File(it, "stubs/supabase_stub.py").exists() }
        val process = ProcessBuilder("python3", "stubs/supabase_stub.py", "--port", "0")
            .directory(root)
            .redirectErrorStream(true)
            .start()
        // Port 0 lets the script choose a free port. Its first output line must carry the URL, and
        // readLine blocks until a line arrives. With stderr merged, an error line comes first and
        // the regex match fails.
        val line = process.inputStream.bufferedReader().readLine() ?: error("stub server did not start")
        val url = Regex("http://\\S+").find(line)!!.value
        // The child process is destroyed when the JVM exits, not between test classes.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        System.setProperty(URL_PROPERTY, url)
        System.setProperty("stub.started", url)
        return url
    }

    /** Reloads the seed, dropping whatever earlier tests wrote. */
    fun reset() {
        request("POST", "/__reset")
    }

    /** Rows of a table, with an optional PostgREST query such as "user_id=eq.x". */
    fun rows(table: String, query: String = ""): List<JsonObject> {
        val body = request("GET", "/rest/v1/$table?select=*" + if (query.isEmpty()) "" else "&$query")
        return Json.parseToJsonElement(body).jsonArray.map { it.jsonObject }
    }

    /** Upserts a JSON object into a table: the row with its key gets the object's columns. */
    fun upsert(table: String, json: String) {
        request("POST", "/rest/v1/$table", json)
    }

    private fun request(method: String, path: String, json: String? = null): String {
        val connection = URL(start() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (json != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // This header goes on every request with a body. With it a POST merges into the row
            // with the same key instead of failing on the duplicate.
            connection.setRequestProperty("Prefer", "resolution=merge-duplicates")
            connection.outputStream.use { it.write(json.toByteArray()) }
        }
        // A 4xx or 5xx status makes inputStream throw, so a failed request fails the test.
        return connection.inputStream.bufferedReader().use { it.readText() }
    }
}
