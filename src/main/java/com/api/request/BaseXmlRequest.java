/*
 * Builds XML API requests for a shared base request class and handles their responses. getBody
 * opens a req element and calls writeBody so a subclass can add attributes and children. It then
 * encrypts and Base64-encodes the document. Responses go back through parseResponse before the
 * base parser reaches onStartTag or parseBody. The URL is the server URL, then "v3_", then the
 * subclass path, which ends in "_3_0.do".
 */
package com.api.request;

import android.util.Xml;

import com.Application;
import com.app.AppConfig;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.StringWriter;

import lib.net.request.BaseRequest;
import core.net.base.ApiResponse;

import org.cj.config.BaseConfig;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import util.Base64Util;
import util.CipherUtil;
import util.ErrorLogger;

/**
 * XML 接口请求基类
 */
public abstract class BaseXmlRequest extends BaseRequest {

	@Override
	public String getContentType() {
		return "application/xml";
	}

	@Override
	public RequestParams getParams() {
		return null;
	}

	@Override
	public void parse(Object result) throws Exception {
		parseBody((XmlPullParser) result);
	}

	public void parseBody(XmlPullParser xmlPullParser) throws Exception {
	}

	@Override
	public Header[] getHeaders() {
		// Adds the current session id as the Session header before the base class returns its
		// header array.
		addHeader("Session", AppConfig.getInstance().getSid());
		return super.getHeaders();
	}

	@Override
	public String getCharset() {
		return null;
	}

	@Override
	public ApiResponse toResponse(Object data) throws Exception {
		return parseResponse((String) data);
	}

	@Override
	public BaseRequest parseResponse(String data) throws Exception {

		/**
		 * 是否加密
		 */
		if (isEncrypted()) {
			// Decodes the Base64, decrypts with the response key and reads the bytes as UTF-8, so
			// the base parser gets plain XML.
			data = new String(CipherUtil.decrypt(Base64Util.decode(data), ((Application) Application.getInstance()).getResponseKey()), "utf-8");
		}

		return super.parseResponse(data);
	}

	/**
	 * Package-private and true here, so request encryption and response decryption stay on unless
	 * a subclass in this package overrides it.
	 */
	boolean isEncrypted() {
		return true;
	}

	@Override
	public void onStartTag(XmlPullParser data) throws IOException, XmlPullParserException {
	}

	@Override
	public String getBody() {

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter buf = new StringWriter();
		String data;
		try {
			serializer.setOutput(buf);
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "req");
			// Called between the req start and end tags, so subclass attributes land on req;
			// attributes have to come before any child tag or text.
			writeBody(serializer);
			serializer.endTag(null, "req");
			serializer.endDocument();

			/**
			 * 是否加密
			 */
			if (isEncrypted()) {
				// Uses the request key, while parseResponse uses the response key.
				data = Base64Util.encode(
						CipherUtil.encrypt(buf.toString().getBytes("utf-8"), ((Application) Application.getInstance()).getRequestKey()));
			} else {
				data = buf.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Logs whatever XML was written before the failure, then rethrows unchecked so getBody
			// keeps a signature with no checked exceptions.
			ErrorLogger.getInstance().log(buf.toString());

			throw new IllegalStateException(e);
		}

		return data;
	}

	protected void writeBody(XmlSerializer serializer) throws Exception {
	}

	@Override
	protected String getPath() {
		return "_3_0" + ".do";
	}

	@Override
	public String getUrl() {
		// For example, CancelOrderRequest yields the server URL followed by
		// "v3_shop_order_cancle_3_0.do".
		return BaseConfig.getConfig().getServerUrl() + "v3_" + getPath();
	}

	// 根据屏幕分辨率返回屏幕类型
	public int getScreenType() {
		// 640x960 returns 1, 640x1136 returns 2 and 750x1334 returns 4; any other size, 720x1280
		// included, keeps the default 3.
		int screenType = 3;
		int width = AppConfig.getInstance().getScreenWidth();
		int height = AppConfig.getInstance().getScreenHeight();
		if (width == 640 && height == 960) {
			screenType = 1;
		} else if (width == 640 && height == 1136) {
			screenType = 2;
		} else if (width == 720 && height == 1280) {

		} else if (width == 750 && height == 1334) {

			screenType = 4;
		} else if (width == 640 && height == 960) {

			screenType = 5;
		}
		return screenType;
	}

}
