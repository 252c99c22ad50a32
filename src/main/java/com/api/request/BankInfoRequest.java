/*
 * Fetches the account's bank card details and fills one Settings object as the response is walked
 * one start tag at a time. The resp element gives status and type, bank fills the start card,
 * new_bank fills the end card, and bh gives the remark. getBankInfo returns that same object, so
 * it is complete only after parsing.
 */
package com.api.request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class BankInfoRequest extends BaseXmlRequest {

	/**
	 * Created once per request, so a repeated element overwrites earlier values instead of adding
	 * new ones.
	 */
	com.bean.Settings bankResult = new com.bean.Settings();

	@Override
	protected String getPath() {
		return "yh_yinghang_xinxi" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws XmlPullParserException, IOException {
		if (parser.getName().equals("resp")) {
			bankResult.setMode(parser.getAttributeValue(null, "status"));
			bankResult.setTitle(parser.getAttributeValue(null, "type"));
		} else if (parser.getName().equals("bank")) {// 变更前银行卡信息
			bankResult.getStart().setId(parser.getAttributeValue(null, "id"));
			bankResult.getStart().setBankName(parser.getAttributeValue(null, "khyh"));
			bankResult.getStart().setAccountName(parser.getAttributeValue(null, "zhmc"));
			bankResult.getStart().setAccountNumber(parser.getAttributeValue(null, "zhzh"));
		} else if (parser.getName().equals("new_bank")) {// 变更后银行卡信息
			bankResult.getEnd().setId(parser.getAttributeValue(null, "id"));
			bankResult.getEnd().setBankName(parser.getAttributeValue(null, "khyh"));
			bankResult.getEnd().setAccountName(parser.getAttributeValue(null, "zhmc"));
			bankResult.getEnd().setAccountNumber(parser.getAttributeValue(null, "zhzh"));
		} else if (parser.getName().equals("bh")) {
			// nextText reads the element's text and leaves the parser on its end tag.
			bankResult.setRemark(parser.nextText());
		}
	}

	public com.bean.Settings getBankInfo() {
		return bankResult;
	}

}
