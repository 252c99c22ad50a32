/*
 * Pages through orders that match an OrderQuery. writeBody sends the status, the page as start_id,
 * the page size as sum and the search key; it does not read the query's dates or sort fields.
 * During parsing, an order start tag builds currentOrder, and goods and img tags fill in its
 * goods. endElement appends currentOrder to orders when the order tag closes. A goods or img tag
 * that comes before any order tag finds currentOrder null and throws.
 */
package com.api.request;

import com.app.AppConfig;
import com.bean.Order;
import com.bean.OrderQuery;

import lib.net.ResponseTags;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单列表
 */
public class OrderListRequest extends BaseXmlRequest {
	
	List<Order> orders = new ArrayList<Order>();
	Order currentOrder;
	OrderQuery query;
	int total;
	
	public OrderListRequest(OrderQuery query){
		this.query = query;
		
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
		serializer.attribute(null, "status", String.valueOf(query.getStatus()));
		serializer.attribute(null, "start_id", query.getPage());
		serializer.attribute(null, "sum", String.valueOf(query.getSum()));
		serializer.attribute(null, "search_key", query.getSearchKey());
	}

	  @Override
	    protected String getPath() {
	        return "shop_order_list" + super.getPath();
	    }
	
	@Override
	public void onStartTag(XmlPullParser data)  throws IOException, XmlPullParserException {
		super.onStartTag(data);
		String name = data.getName();
		if(name.equals(ResponseTags.RESULT)){
			// Stores the result tag's sum attribute for getTotal; parseInt throws if the attribute
			// is absent or not numeric.
			total = Integer.parseInt(data.getAttributeValue(null, "sum"));
		}
		if(name.equals("order")){
			// Creates a new Order for each order tag, so each entry appended at an end tag is a
			// distinct object.
			currentOrder = new Order();
			currentOrder.setOrderNo(data.getAttributeValue(null, "order_id"));
			currentOrder.setId(data.getAttributeValue(null, "id"));
			currentOrder.setDate(data.getAttributeValue(null, "date"));
			currentOrder.getAddress().setReceiverName(data.getAttributeValue(null, "sjr"));
			currentOrder.setStatus(Integer.parseInt(data.getAttributeValue(null, "status") ));
		}else if(name.equals("goods")){
			// 商品ID
			currentOrder.getGoods().setGoodsId(data.getAttributeValue(null, "id"));
		}else if(name.equals("img")){
			// 商品预览图
			currentOrder.getGoods().setImageUrl(data.nextText().trim());
		}
	}

        public int getTotal() {
            return total;
        }
    @Override
	public void endElement(XmlPullParser data) {
		super.endElement(data);
		if(data.getName().equals("order")){
			orders.add(currentOrder);
		}
    }
	
	public List<Order> getOrders() {
		return orders;
	}
}
