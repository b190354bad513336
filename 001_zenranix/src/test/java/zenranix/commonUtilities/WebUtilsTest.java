/*
 * Runs HttpUtil and Jsoups against a local echo server and checks the method, query, body and
 * cookies each request carries. A raw-socket listener then checks that every HttpUtil call closes
 * its connection once answered. The server's cookie counter is shared by all tests, so cookie
 * values are only compared with one another.
 */
package zenranix.commonUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.impl.client.BasicCookieStore;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.ThrowingConsumer;

import com.sun.net.httpserver.HttpServer;

/**
 * HttpUtil and Jsoups against a local server that answers with what it was sent and sets a new
 * cookie "sid" on every request.
 */
class WebUtilsTest {

	/**
	 * Started once before all tests and stopped after them.
	 */
	private static HttpServer server;
	private static String url;

	@BeforeAll
	static void start() throws Exception {
		// One counter for all requests, so each response's sid is one more than the one before.
		AtomicInteger count = new AtomicInteger();
		// Port 0 lets the system pick a free port, read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// String.valueOf turns a missing query or Cookie header into "null", so every echo has
			// four parts.
			String echo = String.join("|", exchange.getRequestMethod(),
					String.valueOf(exchange.getRequestURI().getQuery()),
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
					String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
			byte[] body = ("<html><body><p id=\"m\">" + echo + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Set-Cookie", "sid=" + count.incrementAndGet() + "; Path=/");
			exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
			// The body length is known, so the response carries it up front.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// The "/" context answers any path, so "/page" reaches the same handler.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	/**
	 * The page's only attribute is id="m", so the text lies between the first "\">" and "</p>".
	 */
	private static String echo(String html) {
		return html.substring(html.indexOf("\">") + 2, html.indexOf("</p>"));
	}

	@Test
	void httpGetAndPostsOfTextAndFormWithACookieStore() throws Exception {
		// A GET keeps its query, sends an empty body and has no cookie.
		assertEquals("GET|q=1||null", echo(HttpUtil.doGet(url + "?q=1")));
		// The body arrives as UTF-8, so é survives the round trip.
		assertEquals("POST|null|text é|null", echo(HttpUtil.doPost(url, "text é")));
		// A map is sent as a form body, "a=b".
		assertEquals("POST|null|a=b|null", echo(HttpUtil.doPost(url, Map.of("a", "b"))));

		BasicCookieStore cookies = new BasicCookieStore();
		// The first post saves the server's sid in the store; the post below sends it back as its
		// Cookie header.
		HttpUtil.doPost(url, "first", cookies);
		String sid = cookies.getCookies().get(0).getValue();
		assertEquals("POST|null|a=b|sid=" + sid, echo(HttpUtil.doPost(url, Map.of("a", "b"), cookies)));
	}

	/** Answers one request on a socket of its own and tells whether the client closed it afterwards. */
	private static boolean closedAfterTheAnswer(ThrowingConsumer<String> call) throws Throwable {
		// Port 0 and a backlog of 1, on loopback; this one connection is all the check needs.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The server side runs on another thread while the calling thread sends the request.
			CompletableFuture<Boolean> closed = CompletableFuture.supplyAsync(() -> {
				try (Socket socket = listener.accept()) {
					socket.setSoTimeout(5000);
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
					long length = 0;
					// Headers are read up to the blank line. "content-length:" is 15 characters,
					// so the rest is the body size.
					for (String line; !(line = in.readLine()).isEmpty();)
						if (line.toLowerCase().startsWith("content-length:"))
							length = Long.parseLong(line.substring(15).trim());
					// ISO-8859-1 maps each byte to one character, so skipping length characters
					// skips the whole body.
					in.skip(length);
					// A Content-Length of 2 tells the client the answer is complete without the
					// server closing.
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.ISO_8859_1));
					// -1 means the client closed its side. A further request or the 5 s timeout,
					// which throws an IOException, gives false.
					return in.read() == -1;
				} catch (IOException e) {
					return false;
				}
			});
			call.accept("http://127.0.0.1:" + listener.getLocalPort() + "/");
			// The call has returned by now, so this waits for the listener's verdict.
			return closed.get();
		}
	}

	@Test
	void eachHttpCallClosesItsClientAndConnection() throws Throwable {
		// Every HttpUtil variant is expected to close its connection after one answer rather than
		// keep it alive.
		assertTrue(closedAfterTheAnswer(HttpUtil::doGet));
		assertTrue(closedAfterTheAnswer(u -> HttpUtil.doPost(u, "text")));
		assertTrue(closedAfterTheAnswer(u -> HttpUtil.doPost(u, "text", new BasicCookieStore())));
		assertTrue(closedAfterTheAnswer(u -> HttpUtil.doPost(u, Map.of("a", "b"))));
		assertTrue(closedAfterTheAnswer(u -> HttpUtil.doPost(u, Map.of("a", "b"), new BasicCookieStore())));
	}

	@Test
	void jsoupsSendsParametersAndCookiesAndParsesThePage() throws Exception {
		Jsoups jsoups = new Jsoups();
		// True sends a GET with the map as the query. Cookies are null because none are being
		// saved.
		assertEquals(200, jsoups.sendRequest(true, url, Map.of("q", "1"), null));
		assertNull(jsoups.getCookies());
		assertEquals("GET|q=1||null", jsoups.getDocument().getElementById("m").text());

		// False sends a POST with the map as a form body; the second map goes out as cookies.
		assertEquals(200, jsoups.sendRequest(false, url, Map.of("a", "b"), Map.of("x", "y"), true));
		assertEquals("POST|null|a=b|x=y", jsoups.getDocument().getElementById("m").text());
	}

	@Test
	void savedCookiesAreKeptOrCoveredAsAsked() throws Exception {
		Jsoups jsoups = new Jsoups();
		// Cookies are saved but not covered, so the second response's new sid does not replace the
		// first.
		jsoups.saveCookies(true, false);
		jsoups.sendRequest(true, url, null, null);
		String first = jsoups.getCookies().get("sid");
		jsoups.sendRequest(true, url, null, null);
		assertEquals(first, jsoups.getCookies().get("sid"));

		jsoups.saveCookies(true, true);
		jsoups.sendRequest(true, url, null, null);
		// With covering on, the third request's sid replaces the stored one: first, first + 1,
		// then first + 2.
		assertEquals(Integer.parseInt(first) + 2 + "", jsoups.getCookies().get("sid"));
	}
}
