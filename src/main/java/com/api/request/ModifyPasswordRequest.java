/*
 * Submits a password change. Both passwords go through Encryptor in the constructor, and writeBody
 * sends them with sid and c_s.
 */
package com.api.request;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class ModifyPasswordRequest extends BaseXmlRequest {

	String oldPwd;
	String newPwd;

	@Override
	public void parse(Object result) throws Exception {
		XmlPullParser parser = (XmlPullParser) result;
		parseBody(parser);
	}

	/**
	 * The new password comes first in the argument list and the old one second.
	 */
	public ModifyPasswordRequest(String newPassword, String oldPassword) {
		super();
		this.newPwd = util.Encryptor.encrypt(newPassword);
		this.oldPwd = util.Encryptor.encrypt(oldPassword);
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
		serializer.attribute(null, "user_oldpwd", oldPwd);
		serializer.attribute(null, "user_newpwd", newPwd);
	}

	@Override
	protected String getPath() {
		return "yh_modifypwd" + super.getPath();
	}

	/**
	 * Left empty, so parse, which passes the parser straight here, reads nothing from the reply.
	 */
	@Override
	public void parseBody(XmlPullParser parser) throws Exception {

	}

}
