/*
 * Resets a forgotten password using the phone and verification code. No sid is written, and the
 * new password is encrypted once in the constructor before c_s, tel, new_pwd and vccode are sent.
 */
package com.api.request;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class RetrievePasswordRequest extends BaseXmlRequest {

	String tel;
	String newPwd;
	String vccode;

	@Override
	public void parse(Object result) throws Exception {
		XmlPullParser parser = (XmlPullParser) result;
		parseBody(parser);
	}

	public RetrievePasswordRequest(String tel, String pwd, String vccode) {
		super();
		this.tel = tel;
		this.newPwd = util.Encryptor.encrypt(pwd);
		this.vccode = vccode;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
		serializer.attribute(null, "tel", tel);
		serializer.attribute(null, "new_pwd", newPwd);
		serializer.attribute(null, "vccode", vccode);
	}

	@Override
	protected String getPath() {
		return "yh_retrieve_pwd" + super.getPath();
	}

	/**
	 * Empty, so the reply is not read; parse only casts the result and calls this method.
	 */
	@Override
	public void parseBody(XmlPullParser parser) throws Exception {

	}

}
