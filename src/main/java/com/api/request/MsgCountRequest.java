/*
 * Fetches the pending order and message counts for the current session. Both counts are read from
 * the result tag and kept as strings.
 */
package com.api.request;

import com.app.AppConfig;

import java.io.IOException;

import lib.net.ResponseTags;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 获取信息数量
 */
public class MsgCountRequest extends BaseXmlRequest{

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
	}

	@Override
	protected String getPath() {
		return "yh_msgcount"+super.getPath();
	}
	/**
	 * Both start at "0", so callers see zero before a reply arrives. If the reply lacks an
	 * attribute, the matching field becomes null.
	 */
	String order="0";
	String msg ="0";
	@Override
	public void onStartTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		super.onStartTag(parser);
		if(parser.getName().equals(ResponseTags.RESULT)){
			order=parser.getAttributeValue(null, "order");
			msg=parser.getAttributeValue(null, "msg");
		}
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}	
	
}
