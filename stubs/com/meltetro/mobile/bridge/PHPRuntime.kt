// Stand-in for the embedded PHP runtime (native libphp): each request runs through Debian's php-cgi on the sample app in stubs/php-app.
package com.meltetro.mobile.bridge

import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

/**
 * Answers a finished request with `HTTP/1.1 <status>`, its headers, a blank line and the body. A run
 * that died part-way (killed by a signal) hands back only the raw output it wrote before dying.
 */
object PHPRuntime {
    var appDir = File(System.getProperty("user.dir"), "stubs/php-app")

    /**
     * Where PHP's native_call reaches the app: one JSON line `{name, params}` in, the bridge
     * function's JSON answer ([BridgeFunctionRegistry.call]) out.
     */
    private val nativeCallAddress by lazy {
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        Thread({
            while (true) {
                val socket = server.accept()
                Thread {
                    socket.use {
                        val call = org.json.JSONObject(it.getInputStream().bufferedReader().readLine())
                        val answer = BridgeFunctionRegistry.call(call.getString("name"), call.getJSONObject("params").toString())
                        it.getOutputStream().write((answer + "\n").toByteArray())
                    }
                }.start()
            }
        }, "php-native-calls").apply { isDaemon = true }.start()
        "tcp://${server.inetAddress.hostAddress}:${server.localPort}"
    }

    fun request(method: String, uri: String, body: String?): ByteArray {
        val url = java.net.URI(uri)
        val input = body?.toByteArray() ?: ByteArray(0)
        val pb = ProcessBuilder("php-cgi").redirectError(ProcessBuilder.Redirect.INHERIT)
        pb.environment().putAll(mapOf(
            "GATEWAY_INTERFACE" to "CGI/1.1", "REDIRECT_STATUS" to "200", "SERVER_NAME" to "localhost",
            "SCRIPT_FILENAME" to File(appDir, "index.php").absolutePath, "REQUEST_METHOD" to method,
            "REQUEST_URI" to (url.rawPath.ifEmpty { "/" } + (url.rawQuery?.let { "?$it" } ?: "")),
            "QUERY_STRING" to (url.rawQuery ?: ""), "CONTENT_TYPE" to "application/json",
            "CONTENT_LENGTH" to input.size.toString(), "NATIVE_CALL_ADDR" to nativeCallAddress,
        ))
        val process = pb.start()
        process.outputStream.use { it.write(input) }
        val out = process.inputStream.use { it.readBytes() }
        val exit = process.waitFor()
        if (exit > 128 && exit != 255) return out
        val text = String(out, Charsets.ISO_8859_1)
        val split = text.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return "HTTP/1.1 200 OK\r\n\r\n$text".toByteArray(Charsets.ISO_8859_1)
        val headers = text.substring(0, split).split("\r\n")
        val status = headers.firstOrNull { it.startsWith("Status:", true) }?.substringAfter(':')?.trim() ?: "200 OK"
        val rest = headers.filterNot { it.startsWith("Status:", true) }.joinToString("") { "$it\r\n" }
        return "HTTP/1.1 $status\r\n$rest${text.substring(split + 2)}".toByteArray(Charsets.ISO_8859_1)
    }
}
