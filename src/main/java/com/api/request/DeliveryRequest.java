/*
 * Marks an order as shipped. req carries the session id, order id and client system, and a post
 * child carries the order's post id and code.
 */
package com.api.request;

import com.app.AppConfig;
import com.bean.Order;

import org.xmlpull.v1.XmlSerializer;

/**
 * 发货
 */
public class DeliveryRequest extends BaseXmlRequest {
	
	Order order;

	public DeliveryRequest(Order order){
		this.order = order;
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "order_id", order.getId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
		
		// Written after every req attribute, because attributes cannot follow a child tag.
		serializer.startTag(null, "post");
		serializer.attribute(null, "id", order.getPost().getId());
		serializer.attribute(null, "code", order.getPost().getCode());
		serializer.endTag(null, "post");
		
	}
	
	@Override
	protected String getPath() {
		return "shop_order_fh" + super.getPath();
	}

}
