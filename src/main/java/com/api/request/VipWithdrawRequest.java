/*
 * Requests a withdrawal of the given amount from the member account, writing sid, c_s and money.
 */
package com.api.request;

import org.xmlpull.v1.XmlSerializer;

public class VipWithdrawRequest extends BaseXmlRequest {

	/**
	 * The amount is kept as text and sent exactly as given, with no parsing or range check.
	 */
	String money = "";

	/**
	 * @param money
	 *            提现金额
	 */
	public VipWithdrawRequest(String money) {
		super();
		this.money = money;
	}

	@Override
	protected String getPath() {
		return "yh_vip_zh_tixian" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
		serializer.attribute(null, "money", money);
	}
}
