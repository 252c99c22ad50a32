/*
 * Fetches the income summary for the current session and copies five attributes of the resp tag
 * into a single Amounts object.
 */
package com.api.request;

import com.bean.Amounts;
import com.app.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SrInfoRequest extends BaseXmlRequest{
	/**
	 * Created up front, so getInfo returns an object even if no resp tag arrives; in that case its
	 * fields keep their defaults.
	 */
	Amounts info = new Amounts();
	@Override
	protected String getPath() {
		return "yh_sr_info"+super.getPath();
	}
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
	}
	@Override
	public void onStartTag(XmlPullParser parser) throws XmlPullParserException,
			IOException {
		// super.onStartTag is not called.
		if(parser.getName().equals("resp")){
			// Any attribute missing from the reply is stored as null.
			info.setWithdrawable(parser.getAttributeValue(null, "ktx"));
			info.setWithdrawn(parser.getAttributeValue(null, "ytx"));
			info.setPending(parser.getAttributeValue(null, "jyz"));
			info.setTotalIncome(parser.getAttributeValue(null, "total_sr"));
			info.setNote(parser.getAttributeValue(null, "jssj"));			
		}
	}

	public Amounts getInfo() {
		return info;
	}
}
