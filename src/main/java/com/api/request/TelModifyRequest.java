/*
 * Changes the account phone number, sending sid, the password, the new number and the verification
 * code, then c_s.
 */
package com.api.request;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class TelModifyRequest extends BaseXmlRequest {

	String newTel;
	String vccode;
	String newPwd;

	@Override
	public void parse(Object result) throws Exception {
		XmlPullParser parser = (XmlPullParser) result;
		parseBody(parser);
	}

	public TelModifyRequest(String newTel, String vccode, String newPwd) {
		super();
		this.newTel = newTel;
		this.vccode = vccode;
		// Kept in plain form here; it is encrypted only when the body is written.
		this.newPwd = newPwd;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		// Encryptor runs on every writeBody call, so the stored field itself never holds the
		// encrypted value.
		serializer.attribute(null, "user_pwd", util.Encryptor.encrypt(newPwd));
		serializer.attribute(null, "new_tel", newTel);
		serializer.attribute(null, "vccode", vccode);
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
	}

	@Override
	protected String getPath() {
		return "yh_tel_modify" + super.getPath();
	}

	@Override
	public void parseBody(XmlPullParser parser) throws Exception {
	}

}
