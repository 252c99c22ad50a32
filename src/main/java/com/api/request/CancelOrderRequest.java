/*
 * Cancels an order by sending the session id, order id and client system as attributes of req.
 */
package com.api.request;

import com.app.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 取消订单
 */
public class CancelOrderRequest extends BaseXmlRequest {
	
	String orderId;

	public CancelOrderRequest(String orderId){
		this.orderId = orderId;
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "order_id", orderId);
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
	}
	
	@Override
	protected String getPath() {
		// Resolves to "shop_order_cancle_3_0.do", which getUrl then prefixes.
		return "shop_order_cancle" + super.getPath();
	}

}
