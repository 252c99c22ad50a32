package lib.net.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import com.loopj.android.http.RequestParams;

import core.net.base.ApiResponse;
import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.net.ResponseTags;

import org.cj.exception.ApiException;
import org.cj.exception.NetworkException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One call to the platform's server: POSTs the body (and the file of an upload), reads the reply
 * through the parse hooks on a background thread and reports back on the main thread.
 * A reply whose root carries a non-zero err_code fails with ApiException and the server's
 * err_msg; a transport failure fails with NetworkException.
 */
public abstract class BaseRequest implements ApiResponse {

	/** Who hears how a request ended; called on the main thread. */
	public interface Callback {
		void onRequestSuccess(ApiResponse response);

		void onRequestFailed(ApiResponse response, Throwable error);
	}

	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	final Map<String, String> headers = new LinkedHashMap<String, String>();
	final List<NameValuePair> params = new ArrayList<NameValuePair>();

	protected abstract String getPath();

	public abstract String getUrl();

	public abstract String getBody();

	public String getContentType() {
		return "text/plain";
	}

	/** Form parameters; null when the body says it all. */
	public RequestParams getParams() {
		return null;
	}

	/** Charset of the reply; null means UTF-8. */
	public String getCharset() {
		return null;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value == null ? "" : value);
	}

	public Header[] getHeaders() {
		List<Header> list = new ArrayList<Header>();
		for (Map.Entry<String, String> header : headers.entrySet()) {
			list.add(new BasicHeader(header.getKey(), header.getValue()));
		}
		return list.toArray(new Header[0]);
	}

	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	/** The parameters sent in the URL of an upload. */
	public NameValuePair[] buildParts() {
		return params.toArray(new NameValuePair[0]);
	}

	/** The file an upload sends after the body; null for other calls. */
	public byte[] getFileBytes() {
		return null;
	}

	/** Called on every start tag of the reply, before parse. */
	public void onStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
	}

	/** Called on every start tag of the reply with the parser. */
	public void parse(Object result) throws Exception {
	}

	/** Called on every end tag of the reply. */
	public void endElement(XmlPullParser parser) {
	}

	public ApiResponse toResponse(Object data) throws Exception {
		return parseResponse((String) data);
	}

	/**
	 * Checks the root for the server's error code, then runs the reply through the hooks.
	 */
	public BaseRequest parseResponse(String data) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(data));
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				if (parser.getDepth() == 1 && ResponseTags.RESULT.equals(parser.getName())) {
					checkError(parser);
				}
				onStartTag(parser);
				parse(parser);
			} else if (event == XmlPullParser.END_TAG) {
				endElement(parser);
			}
		}
		return this;
	}

	void checkError(XmlPullParser root) throws ApiException {
		String code = root.getAttributeValue(null, "err_code");
		if (!TextUtils.isEmpty(code) && !code.equals("0")) {
			throw new ApiException(Integer.parseInt(code), root.getAttributeValue(null, "err_msg"));
		}
	}

	/**
	 * Sends the request on a background thread; the callback hears the end on the main thread.
	 */
	public void send(final Callback callback) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				ApiResponse response = null;
				Throwable error = null;
				try {
					response = execute();
				} catch (Throwable e) {
					error = e;
				}
				final ApiResponse result = response;
				final Throwable failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							callback.onRequestSuccess(result);
						} else {
							callback.onRequestFailed(BaseRequest.this, failure);
						}
					}
				});
			}
		});
	}

	/**
	 * Sends the request and parses the reply on the calling thread.
	 */
	public ApiResponse execute() throws Exception {
		return toResponse(post());
	}

	String post() throws Exception {
		String url = getUrl();
		byte[] file = getFileBytes();
		if (file != null) {
			StringBuilder query = new StringBuilder();
			for (NameValuePair part : buildParts()) {
				query.append(query.length() == 0 ? "?" : "&").append(part.getName()).append('=')
						.append(URLEncoder.encode(part.getValue(), "UTF-8"));
			}
			url += query;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", getContentType());
			for (Header header : getHeaders()) {
				connection.setRequestProperty(header.getName(), header.getValue());
			}
			OutputStream out = connection.getOutputStream();
			out.write(getBody().getBytes("UTF-8"));
			if (file != null) {
				out.write(file);
			}
			out.close();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			return new String(readAll(connection.getInputStream()), getCharset() == null ? "UTF-8" : getCharset());
		} catch (IOException e) {
			throw new NetworkException(e.getMessage(), e);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) != -1;) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		return buffer.toByteArray();
	}
}
