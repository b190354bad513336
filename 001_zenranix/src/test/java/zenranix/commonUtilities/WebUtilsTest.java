package zenranix.commonUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.impl.client.BasicCookieStore;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * HttpUtil and Jsoups against a local server that answers with what it was sent and sets a new
 * cookie "sid" on every request.
 */
class WebUtilsTest {

	private static HttpServer server;
	private static String url;

	@BeforeAll
	static void start() throws Exception {
		AtomicInteger count = new AtomicInteger();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String echo = String.join("|", exchange.getRequestMethod(),
					String.valueOf(exchange.getRequestURI().getQuery()),
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
					String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
			byte[] body = ("<html><body><p id=\"m\">" + echo + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Set-Cookie", "sid=" + count.incrementAndGet() + "; Path=/");
			exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	private static String echo(String html) {
		return html.substring(html.indexOf("\">") + 2, html.indexOf("</p>"));
	}

	@Test
	void httpGetAndPostsOfTextAndFormWithACookieStore() throws Exception {
		assertEquals("GET|q=1||null", echo(HttpUtil.doGet(url + "?q=1")));
		assertEquals("POST|null|text é|null", echo(HttpUtil.doPost(url, "text é")));
		assertEquals("POST|null|a=b|null", echo(HttpUtil.doPost(url, Map.of("a", "b"))));

		BasicCookieStore cookies = new BasicCookieStore();
		HttpUtil.doPost(url, "first", cookies);
		String sid = cookies.getCookies().get(0).getValue();
		assertEquals("POST|null|a=b|sid=" + sid, echo(HttpUtil.doPost(url, Map.of("a", "b"), cookies)));
	}

	@Test
	void jsoupsSendsParametersAndCookiesAndParsesThePage() throws Exception {
		Jsoups jsoups = new Jsoups();
		assertEquals(200, jsoups.sendRequest(true, url, Map.of("q", "1"), null));
		assertNull(jsoups.getCookies());
		assertEquals("GET|q=1||null", jsoups.getDocument().getElementById("m").text());

		assertEquals(200, jsoups.sendRequest(false, url, Map.of("a", "b"), Map.of("x", "y"), true));
		assertEquals("POST|null|a=b|x=y", jsoups.getDocument().getElementById("m").text());
	}

	@Test
	void savedCookiesAreKeptOrCoveredAsAsked() throws Exception {
		Jsoups jsoups = new Jsoups();
		jsoups.saveCookies(true, false);
		jsoups.sendRequest(true, url, null, null);
		String first = jsoups.getCookies().get("sid");
		jsoups.sendRequest(true, url, null, null);
		assertEquals(first, jsoups.getCookies().get("sid"));

		jsoups.saveCookies(true, true);
		jsoups.sendRequest(true, url, null, null);
		assertEquals(Integer.parseInt(first) + 2 + "", jsoups.getCookies().get("sid"));
	}
}
