/*
 * Sends an income withdrawal request that carries only the base body plus sid and c_s from
 * AppConfig, and reads no response fields.
 */
package com.api.request;

import org.xmlpull.v1.XmlSerializer;

public class IncomeWithdrawRequest extends BaseXmlRequest {

	@Override
	protected String getPath() {
		return "yh_sr_tx" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String
				.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
	}

}
