/*
 * Registers the device's cid value with the server, writing it after sid and c_s.
 */
package com.api.request;

import org.xmlpull.v1.XmlSerializer;

public class MobileRegisterRequest extends BaseXmlRequest {

	/**
	 * The empty default is always replaced by the constructor argument, so a null cid is written
	 * as given.
	 */
	String cid = "";

	public MobileRegisterRequest(String cid) {
		super();
		this.cid = cid;
	}

	@Override
	protected String getPath() {
		return "sj_mobile_reg" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
		serializer.attribute(null, "cid", cid);
	}
}
