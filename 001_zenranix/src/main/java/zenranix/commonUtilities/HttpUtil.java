/*
 * Sends GET and POST requests with Apache HttpClient and returns the response body decoded as
 * UTF-8, or null when the response has no entity. No client or connection pool outlives a call.
 * POST bodies are either a raw UTF-8 string or URL-encoded form fields, optionally with a
 * caller-supplied CookieStore; all four POST variants pass the response to postProcedure, which
 * reads and closes it. I/O and parse errors propagate to the caller.
 */
package zenranix.commonUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtil {
	private static final Logger log = LoggerFactory.getLogger(HttpUtil.class); 

	public static String doGet(String url) throws IOException {
		log.debug("GET url: {}", url);
		String responseStr = null;
		// Each call builds a new default client and closes it with the response.
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(new HttpGet(url))) {
			HttpEntity httpEntity = response.getEntity();
			if (httpEntity != null) {
				responseStr = EntityUtils.toString(httpEntity, "UTF-8");
			}
			// Runs after the body has been read to release the entity's stream before the response
			// and client close.
			EntityUtils.consume(httpEntity);
		} catch (ParseException | IOException e) {
			throw e;
		}
		return responseStr;
	}

	public static String doPost(String url, String postData) throws Exception {
		log.debug("POST url: {}", url);
		HttpPost httpPost = new HttpPost(url);
		// postData is sent as the raw request body, encoded as UTF-8.
		httpPost.setEntity(new StringEntity(postData, "UTF-8"));
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			return postProcedure(client.execute(httpPost));
		} catch (IOException e) {
			throw e;
		}
	}

	public static String doPost(String url, String postData, CookieStore cookieStore) throws Exception {
		log.debug("POST url(with cookies): {}", url);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new StringEntity(postData, "UTF-8"));
		// The store becomes the client's default, so cookies set by the server land in the
		// caller's store and stay there after this client closes.
		try (CloseableHttpClient client = HttpClients.custom().setDefaultCookieStore(cookieStore).build()) {
			return postProcedure(client.execute(httpPost));
		} catch (IOException e) {
			throw e;
		}
	}

	public static String doPost(String url, Map<String, String> postData) throws Exception {
		log.debug("POST url: {}", url);
		HttpPost httpPost = new HttpPost(url);
		// Each map entry becomes one form field, in the map's iteration order.
		List<NameValuePair> params = new ArrayList<NameValuePair>(postData.size());
		for (Map.Entry<String, String> entry : postData.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			// No charset is passed here, so the form is encoded with the library's default charset
			// rather than the UTF-8 used by the string variants.
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			return postProcedure(client.execute(httpPost));
		} catch (IOException e) {
			throw e;
		}
	}

	public static String doPost(String url, Map<String, String> postData, CookieStore cookieStore) throws Exception {
		log.debug("POST url(with cookies): {}", url);
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>(postData.size());
		for (Map.Entry<String, String> entry : postData.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		// Same as the plain form variant, except that cookies are read from and stored into
		// cookieStore.
		try (CloseableHttpClient client = HttpClients.custom().setDefaultCookieStore(cookieStore).build()) {
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			return postProcedure(client.execute(httpPost));
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Takes ownership of the response: try-with-resources closes it after the body is read, so
	 * callers must not touch it afterwards. It runs inside the caller's client block, so the body
	 * is fully read before that client closes.
	 */
	private static String postProcedure(CloseableHttpResponse response) throws Exception {
		String responseStr = null;
		try (CloseableHttpResponse innerResponese = response) {
			HttpEntity httpEntity = response.getEntity();
			if (httpEntity != null) {
				responseStr = EntityUtils.toString(httpEntity, "UTF-8");
			}
			EntityUtils.consume(httpEntity);
		} catch (ParseException | IOException e) {
			throw e;
		}
		return responseStr;
	}
}
