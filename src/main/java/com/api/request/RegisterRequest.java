/*
 * Registers a new account. The constructor stores the phone and encrypted password in an Order2,
 * and writeBody sends them with the code and device data inside a user element. parseBody reads
 * the reply back into AppConfig and the same Order2.
 */
package com.api.request;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class RegisterRequest extends BaseXmlRequest {

	com.bean.Order2 merchant = new com.bean.Order2();
	String dqVersion = "";
	String vccode;

	@Override
	public void parse(Object result) throws Exception {
		XmlPullParser parser = (XmlPullParser) result;
		parseBody(parser);
	}

	/**
	 * 
	 * @param tel
	 *            手机号
	 * @param pwd
	 *            密码
	 * @param vccode
	 *            验证码
	 */
	public RegisterRequest(String tel, String pwd, String vccode) {
		super();
		this.vccode = vccode;
		merchant.setPhone(tel);
		merchant.setPassword(util.Encryptor.encrypt(pwd));
	}

	@Override
	protected String getPath() {
		return "yh_reg_submit" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		// ch_id is a fixed literal on the root and must be written before startTag for user,
		// because attributes must directly follow their own start tag.
		serializer.attribute(null, "ch_id", "000000");
		serializer.startTag(null, "user");
		serializer.attribute(null, "c_s",
				String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
		serializer.attribute(null, "vccode", vccode);
		serializer.attribute(null, "user_tel", merchant.getPhone());
		serializer.attribute(null, "imei", com.app.AppConfig.getInstance().getImei());
		serializer.attribute(null, "user_pwd", merchant.getPassword());
		serializer.attribute(null, "ua", com.app.AppConfig.getInstance().getUserAgent());
		serializer.endTag(null, "user");
	}

	@Override
	public void parseBody(XmlPullParser parser) throws Exception {
		if (parser.getName().equals(lib.net.ResponseTags.RESULT)) {
			// The returned sid replaces the one in the shared AppConfig, so later requests that
			// write sid use it.
			com.app.AppConfig.getInstance().setSid(
					parser.getAttributeValue(null, "sid"));
			merchant.setId(parser.getAttributeValue(null,
					"user_id"));
			// Stays empty until a result element supplies dq_v.
			dqVersion = parser.getAttributeValue(null, "dq_v");
		}
	}

	public String getDqVersion() {
		return dqVersion;
	}

	public com.bean.Order2 getMerchant() {
		return merchant;
	}

}
