/*
 * Asks for the account's commission figures, sending sid and c_s, and reads them from the
 * response's result element.
 */
package com.api.request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads commission figures into a Product: balance receives yjye and total receives yjze.
 */
public class CommissionInfoRequest extends BaseXmlRequest {

	/**
	 * onStartTag fills this object in place and getCommissionInfo returns it, so its fields stay
	 * null until that element has been parsed.
	 */
	com.bean.Product commission = new com.bean.Product();

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
	}

	@Override
	protected String getPath() {
		return "yh_yj_info" + super.getPath();
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
		// Any other start tag is ignored, and an absent attribute is stored as null.
		if (parser.getName().equals(lib.net.ResponseTags.RESULT)) {
			commission.setBalance(parser.getAttributeValue(null, "yjye"));
			commission.setTotal(parser.getAttributeValue(null, "yjze"));
		}
	}

	public com.bean.Product getCommissionInfo() {
		return commission;
	}

}
