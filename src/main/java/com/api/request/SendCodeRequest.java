package com.api.request;

import org.xmlpull.v1.XmlSerializer;

/**
 * Asks the server to text a verification code to tel; type 1 is for registering.
 */
public class SendCodeRequest extends BaseXmlRequest {

	String tel;
	int type;

	public SendCodeRequest(String tel, int type) {
		super();
		this.tel = tel;
		this.type = type;
	}

	@Override
	protected String getPath() {
		return "gg_send_vccode" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
		serializer.attribute(null, "tel", tel);
		serializer.attribute(null, "type", String.valueOf(type));
	}
}
