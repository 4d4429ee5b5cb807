/*
 * Starts an MQTT broker and the Python backend as child processes on ports the OS picks, and gives
 * tests ways to reach and wait on them. Both ports are lazy, so the first read of baseUrl starts
 * the broker and then the backend, which is told the broker's port. Shutdown hooks stop both
 * processes when the JVM exits. attach() must run at the start of each test, since it resets both
 * sets of state and sets the app's addresses. waitUntil is the shared way to let main-looper
 * callbacks arrive while a condition is polled.
 */
package com.syveria.media

import android.os.Looper
import com.syveria.android.sdk.SyveriaApp
import com.syveria.android.sdk.listeners.AuthListener
import com.syveria.android.sdk.modules.repository.SyveriaAuthImplementation
import io.realm.Realm
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the stand-in operator backend (stubs/server) and a mosquitto broker on this machine, once per test JVM,
 * and points the app at them as a run does.
 */
object StandIns {
    /**
     * Port 0 makes the OS pick a free port; the socket closes at once and the caller reuses its
     * number.
     */
    private fun freePort() = ServerSocket(0).use { it.localPort }

    /** What the broker logs: its clients' connections and disconnections. */
    val brokerLog: File = File.createTempFile("mosquitto", ".log")

    /**
     * Lazy, so the broker starts on the first read and the same port serves the whole JVM.
     */
    val mqttPort: Int by lazy {
        val port = freePort()
        val broker = ProcessBuilder("/usr/sbin/mosquitto", "-p", "$port").redirectErrorStream(true)
            .redirectOutput(brokerLog).start()
        Runtime.getRuntime().addShutdownHook(Thread { broker.destroy() })
        // Tries a TCP connect up to 100 times, 50 ms apart, for about 5 s in all; the first
        // success returns the port from the lazy block.
        repeat(100) { if (runCatching { java.net.Socket("127.0.0.1", port).close() }.isSuccess) return@lazy port; Thread.sleep(50) }
        error("mosquitto did not start")
    }

    /** What the backend logs: a line per request it answered. */
    val serverLog: File = File.createTempFile("stand-in-server", ".log")

    /**
     * Port 0 lets the server choose its own port, and reading mqttPort here starts the broker
     * first.
     */
    val apiPort: Int by lazy {
        val server = ProcessBuilder("python3", "stubs/server/server.py", "--port", "0", "--mqtt-port", "$mqttPort")
            .redirectError(serverLog).start()
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        // Blocks until the server's first stdout line, which must read "listening on <port>"; any
        // other line fails toInt and makes the lazy read throw.
        server.inputStream.bufferedReader().readLine().removePrefix("listening on ").trim().toInt()
    }

    /**
     * A getter, not a stored value, but apiPort behind it is cached after the first read.
     */
    val baseUrl get() = "http://127.0.0.1:$apiPort/"

    /** Resets the backend's state and the local store, and points the running app at it, as the README's start does. */
    fun attach() {
        // Runs before anything else in the test; on first use this call is also what starts both
        // processes.
        call("POST", "test/reset", "{}")
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
        SyveriaApp.setSyveriaUrl(baseUrl)
        // The %s is left for the payment screen to fill with the user; the !! throw if no
        // installation config or payment portal is loaded.
        SyveriaApp.getInstallationConfig()!!.paymentPortal!!.url = baseUrl + "membership/%s/payment"
    }

    /** Logs a subscriber in through the SDK, as the app's login does, where the login itself is not the job tested. */
    fun login(stb: String = "STB1001", mobile: String = "5550101") {
        // Set from the listener; waitUntil keeps running the main looper so that the callback can
        // arrive.
        var done = false
        GlobalContext.get().get<SyveriaAuthImplementation>().login(RuntimeEnvironment.getApplication(), stb, mobile,
            object : AuthListener { override fun authenticated() { done = true } })
        // The listener has no failure callback, so a failed login shows up only as the wait's
        // timeout.
        waitUntil { done }
    }

    /** A request of the test's own to the backend (test-control endpoints, or what a page would ask). */
    fun call(method: String, path: String, body: String? = null): String {
        val c = URL(baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        // Only calls with a body send JSON; bare calls go out without a content type.
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // For codes of 400 and above the error stream is read, so the caller gets the backend's
        // error body rather than an IOException.
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    /** A server of this machine that answers every request with [code] and [body] (none by default), as a gateway or
     *  another backend may answer; its base URL. */
    fun answering(code: Int, body: String = ""): String {
        // Bound to loopback on port 0, and never stopped here, so it lives as long as the JVM.
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { e ->
            e.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.toByteArray().size.toLong())
            e.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}/"
    }

    /** Runs the main looper until [done] holds, as the app's callbacks arrive from the network. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        // Each round idles the main looper, then checks done, then the deadline, so a condition
        // met by the last callbacks counts even at the timeout.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Throws IllegalStateException once timeoutMs has passed, failing the test.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
