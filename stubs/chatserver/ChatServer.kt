package chatserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import org.json.JSONObject

/**
 * Stand-in for the app's chat server (a language model service behind HTTP), on this machine's
 * loopback. POST /chat streams, after a short pause, a reply made from the question, word by
 * word; POST /image answers with the preview of a new photo of the role, served under /images/;
 * POST /feedback answers whether the user's feedback was received. With failing set, every call
 * answers 500.
 */
object ChatServer {
    @Volatile
    var failing = false
    private var server: HttpServer? = null
    private val photos = AtomicInteger()

    @Synchronized
    fun start(port: Int) {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            // A model takes a moment before it answers or fails; the app subscribes to the reply
            // only after its send call returns, so an answer at once could come before that.
            createContext("/chat") {
                Thread.sleep(200)
                answer(it) { chat(it) }
            }
            createContext("/image") { answer(it) { image(it) } }
            createContext("/images/") { answer(it) { photo(it) } }
            createContext("/feedback") { answer(it) { feedback(it) } }
            executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
            start()
        }
    }

    private fun answer(exchange: HttpExchange, handler: () -> Unit) {
        try {
            if (failing) exchange.sendResponseHeaders(500, -1) else handler()
        } finally {
            exchange.close()
        }
    }

    private fun body(exchange: HttpExchange) = JSONObject(exchange.requestBody.readBytes().decodeToString())

    /** The reply repeats the question and reads its words backwards; chunks follow 20 ms apart. */
    private fun chat(exchange: HttpExchange) {
        val request = body(exchange)
        val question = request.optString("question").trim()
        val words = question.split(Regex("\\s+")).filter { it.isNotEmpty() }
        val opening = if (request.optBoolean("reply_again")) "Once more: you said" else "You said"
        val reply = "$opening \"$question\". That is ${words.size} words; backwards: ${words.reversed().joinToString(" ")}."
        exchange.responseHeaders.add("Content-Type", "text/plain; charset=utf-8")
        exchange.sendResponseHeaders(200, 0)
        for (chunk in Regex("\\S+\\s*").findAll(reply)) {
            exchange.responseBody.write(chunk.value.toByteArray())
            exchange.responseBody.flush()
            Thread.sleep(20)
        }
    }

    private fun image(exchange: HttpExchange) {
        val roleId = body(exchange).getString("role_id")
        val preview = "http://${exchange.requestHeaders.getFirst("Host")}/images/$roleId-${photos.incrementAndGet()}_preview.png"
        val bytes = JSONObject().put("preview", preview).toString().toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** Feedback is received when it says something. */
    private fun feedback(exchange: HttpExchange) {
        val received = body(exchange).optString("content").isNotBlank()
        val bytes = JSONObject().put("received", received).toString().toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** A photo is one colour that its name picks; the preview is a smaller copy. */
    private fun photo(exchange: HttpExchange) {
        val name = exchange.requestURI.path.substringAfterLast('/')
        val scale = if (name.contains("_preview")) 1 else 4
        val image = BufferedImage(60 * scale, 80 * scale, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = Color(name.replace("_preview", "").hashCode() or 0x404040)
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.dispose()
        exchange.sendResponseHeaders(200, 0)
        ImageIO.write(image, "png", exchange.responseBody)
    }
}
