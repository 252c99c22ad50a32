/*
 * Fetches one order's details. The request sends the id of the Order passed to the constructor.
 * onStartTag then builds a fresh Order from the order tag and fills its address from the addr tag.
 * After parsing, getOrder returns the parsed Order, not the one given to the constructor.
 */
package com.api.request;

import com.app.AppConfig;
import com.bean.Order;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 自定义订单的订单信息
 */
public class CustomOrderInfoRequest extends BaseXmlRequest {
	
	Order order;
	
	public CustomOrderInfoRequest(Order order) {
	    this.order = order;
	}
	
	@Override
	protected String getPath() {
	    return "shop_order_custom_orderinfo" + super.getPath();
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
	    super.writeBody(serializer);
	    serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
	    serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
	    serializer.attribute(null, "order_id", order.getId());
	    
	}
	
	@Override
	public void onStartTag(XmlPullParser data) throws XmlPullParserException, IOException {
	    if(data.getName().equals("order")){
		// Replaces the constructor's order; a status that is missing or not an integer throws
		// NumberFormatException.
		order = new Order();
		order.setId(data.getAttributeValue(null, "id"));
		order.setStatus(Integer.parseInt(data.getAttributeValue(null, "status")));
		order.setDate(data.getAttributeValue(null, "date"));
		order.setOrderNo(data.getAttributeValue(null, "order_id"));
		order.setPrice(data.getAttributeValue(null, "price"));
	    }
	    
	    if(data.getName().equals("addr")){
		order.getAddress().setPhone(data.getAttributeValue(null, "tel"));
		order.getAddress().setReceiverName(data.getAttributeValue(null, "sjr"));
		order.getAddress().setProvinceId(data.getAttributeValue(null, "province_id"));
		order.getAddress().setCityId(data.getAttributeValue(null, "city_id"));
		order.getAddress().setCountyId(data.getAttributeValue(null, "county_id"));
		// nextText reads the addr element's text and moves the parser to its end tag; the text is
		// trimmed before it is stored.
		order.getAddress().setDetailAddress(data.nextText().trim());
	    }
	}
	
	public Order getOrder() {
	    return order;
	}

}
