/*
 * Sends GET or POST requests through Jsoup and keeps state between calls on one instance: the
 * redirect setting, the cookie-saving flags, cookies collected from responses and the last parsed
 * document. Each sendRequest builds a fresh connection with fixed headers and a fixed timeout. It
 * sends the caller's parameters and cookies, parses the body and merges response cookies into the
 * saved map. Saved cookies are never sent automatically, so callers pass getCookies() back in to
 * keep a session.
 */
package zenranix.commonUtilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jsoup.connect工具
 *
 */
public class Jsoups {


    private static final Logger log = LoggerFactory.getLogger(Jsoups.class);
    /**
     * Replaced on each request, so it only ever refers to the latest connection.
     */
    private Connection conn;
    /**
     * Defaults to false, so redirects are not followed until setRedirect(true) is called.
     */
    private boolean redirect;
    /**
     * 是否自动保存响应Cookies
     */
    private boolean save_cookies;
    /**
     * When true, a response cookie replaces an already saved cookie of the same name; otherwise
     * the first saved value stays.
     */
    private boolean cover_cookies;
    /**
     * Created lazily on the first saved cookie, so it stays null until then.
     */
    private Map<String,String> cookies;
    /**
     * The last parsed response body, kept across calls so that a 304 can reuse it.
     */
    private Document doc;

    public boolean saveCookies() {
        return this.save_cookies;
    }

    /**
     * The flags only affect later sendRequest calls.
     */
    public void saveCookies(boolean saveCookies, boolean coverCookies) {
    	log.info(Jsoups.class.getSimpleName() + ".java Set save cookies ? " + saveCookies + " cover ? " + coverCookies);
        this.save_cookies = saveCookies;
        this.cover_cookies = coverCookies;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    /**
     * send request
     * 
     * @param get        true:Method.GET false:Method.POST
     * @param url        URL
     * @return response code
     * @throws IOException IO异常
     */
    public int sendRequest(boolean get, String url, Map<String, String> parameters, Map<String, String> cookies)
            throws IOException {
        // Same as the full overload with logging of request details turned off.
        return sendRequest(get, url, parameters, cookies, false);
    }

    /**
     * send request
     * 
     * @param get        true:Method.GET false:Method.POST
     * @param url        URL
     * @param parameters parameters
     * @param cookies	 cookies
     * @param show       true 打印日志信息 false 不打印
     * @return response code
     * @throws IOException IO异常
     */
    public int sendRequest(boolean get, String url, Map<String, String> parameters, Map<String, String> cookies,
            boolean show) throws IOException {

        if (show) {
            log.debug("Send " + (get ? "GET" : "POST") + " to URL : " + url);
        }

        try {
            conn = Jsoup.connect(url);
        } catch (Exception e) {
            throw e;
        }
        conn.userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31");
        // HTTP error statuses are returned as codes instead of thrown, so callers must check the
        // returned value.
        conn.ignoreHttpErrors(true);
        conn.followRedirects(this.redirect);
        // The timeout is 30000 ms.
        conn.timeout(30000);
        conn.header("Accept", "text/html, application/xhtml+xml, */*");
        if (parameters != null && parameters.size() > 0) {
            if (show) {
                log.debug("\tparameters : ");
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    log.debug("\t\t" + entry.getKey() + ":" + entry.getValue());
                }
            }
            // Jsoup sends these as the query string for GET and as a form body for POST.
            conn.data(parameters);
        } else {
            if (show) {
                log.debug("\tNo parameter.");
            }
        }

        if (cookies != null && cookies.size() > 0) {
            if (show) {
                log.debug("\tcookies : ");
                // cookie values are session secrets, only names are logged
                for (Map.Entry<String, String> entry : cookies.entrySet()) {
                    log.debug("\t\t" + entry.getKey() + ":***");
                }
            }
            conn.cookies(cookies);
        } else {
            if (show) {
                log.debug("\tNo cookie.");
            }
        }

        Connection.Response response;
        int status;
        try {
            response = conn.method(get ? Connection.Method.GET : Connection.Method.POST).execute();
            status = response.statusCode();

            log.debug("\tHTTP status code : " + status);
            // The body is parsed on every response except a 304 that arrives after a document
            // already exists. A first-ever 304 is still parsed, so doc is not left null.
            if (doc == null || status != 304) {
                doc = response.parse();
            }
        } catch (IOException e) {
            throw e;
        }
        // A 304 over an existing document returns early, skipping cookie saving and keeping the
        // previous document.
        if (doc != null && status == 304) {
            return status;
        }
        if (show) {
            log.debug("\t|" + "cookies" + "| from response : " + response.cookies().size());
        }
        if (response.cookies().size() > 0 && this.save_cookies) {
            if (this.cookies == null) {
            	this.cookies = new HashMap<String,String>();
            }

            for (Map.Entry<String, String> entry : response.cookies().entrySet()) {
                if (show) {
                    log.debug("\t\tcookie : " + entry.getKey() + ":***");
                }
                // Example: saved {sid=a} and response {sid=b, t=c} give {sid=a, t=c} without cover
                // and {sid=b, t=c} with cover.
                if (this.cookies.containsKey(entry.getKey())) {
                    if (this.cover_cookies) {
                    	this.cookies.replace(entry.getKey(), entry.getValue());
                        if (show) {
                            log.debug("\t\t\tCover !");
                        }
                    }
                } else {
                    this.cookies.put(entry.getKey(), entry.getValue());
                }
            }
            if (show) {
                log.debug("\tCurrent saved cookies :" + this.cookies.size());
            }
        }
        if (show) {
            log.debug("Done.");
        }
        return status;
    }

    /**
     * Returns the live internal map rather than a copy, or null if nothing has been saved yet.
     */
    public Map<String,String> getCookies() {
        return cookies;
    }

    /**
     * Null before the first request.
     */
    public Document getDocument() {
        return doc;
    }

}
