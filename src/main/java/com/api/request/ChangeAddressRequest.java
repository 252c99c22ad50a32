/*
 * Sends a new delivery address for an order. The session id, order id and client system go on req.
 * An addr child carries the receiver, phone and region ids as attributes and the detail address as
 * its text.
 */
package com.api.request;

import com.app.AppConfig;
import com.bean.Address;

import org.xmlpull.v1.XmlSerializer;

/**
 * 修改地址
 */
public class ChangeAddressRequest extends BaseXmlRequest {
	String orderId;
	Address address;
	
	public ChangeAddressRequest(String orderId, Address address) {
		super();
		this.orderId = orderId;
		this.address = address;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "order_id", orderId);
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
		
		// The addr child opens only after every req attribute is written, because a serializer
		// rejects attributes once a child has started.
		serializer.startTag(null, "addr");
		serializer.attribute(null, "sjr", address.getReceiverName());
		serializer.attribute(null, "tel", address.getPhone());
		serializer.attribute(null, "province_id", address.getProvinceId());
		serializer.attribute(null, "city_id", address.getCityId());
		serializer.attribute(null, "county_id", address.getCountyId());
		serializer.text(address.getDetailAddress());
		serializer.endTag(null, "addr");
	}
	
	@Override
	protected String getPath() {
		return "shop_order_change_address" + super.getPath();
	}

}
