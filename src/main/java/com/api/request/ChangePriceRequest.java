/*
 * Sets a new price for an order by sending the session id, order id, price and client system as
 * attributes of req.
 */
package com.api.request;

import com.app.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 修改价格
 */
public class ChangePriceRequest extends BaseXmlRequest {
	
	String orderId;
	String price;
	
	public ChangePriceRequest(String orderId, String price) {
		super();
		this.orderId = orderId;
		this.price = price;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "order_id", orderId);
		// The price string goes out as given, with no parsing or formatting.
		serializer.attribute(null, "price", price);
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
	}
	
	@Override
	protected String getPath() {
		return "shop_order_change_price" + super.getPath();
	}

}
