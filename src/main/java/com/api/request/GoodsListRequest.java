/*
 * Requests one page of goods, filtered and sorted by an OrderQuery, and parses the reply into a
 * total count and a list of Goods. Each good start tag opens a new Goods, img and bk tags fill the
 * one currently open, and the good end tag appends it to the list.
 */
package com.api.request;

import com.bean.Goods;
import com.bean.OrderQuery;
import com.app.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 商品展示
 *
 */
public class GoodsListRequest extends BaseXmlRequest{
	private OrderQuery q;
	public GoodsListRequest(OrderQuery query) {
		super();
		this.q = query;
	}	

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());		
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));		
		// The query supplies the status, search key, page size (sum), paging start id and three
		// sort choices.
		serializer.attribute(null, "type", String.valueOf(q.getStatus()));
		serializer.attribute(null, "search_key",q.getSearchKey());
		serializer.attribute(null, "sum",String.valueOf(q.getSum()));
		serializer.attribute(null, "start_id",q.getPage());
		serializer.attribute(null, "time_classfy",q.getTimeSort());
		serializer.attribute(null, "sale_classfy",q.getSalesSort());
		serializer.attribute(null, "storage_classfy",q.getStockSort());
	}	

	@Override
	protected String getPath() {
		return "yh_goods_list"+super.getPath();
	}

	private int sum;

	private List<Goods> goodsList = new ArrayList<Goods>();
	Goods good;
	@Override
	public void onStartTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		super.onStartTag(parser);
		if(parser.getName().equals("resp")){
			// sum is the total read from the resp tag; parseInt throws NumberFormatException if it
			// is missing or not numeric.
			sum= Integer.parseInt(parser.getAttributeValue(null, "sum"));
		}
		if(parser.getName().equals("good")){
			good = new Goods();
			good.setGoodsId(parser.getAttributeValue(null, "id"));
			good.setName( parser.getAttributeValue(null, "name"));
			good.setCountyId( parser.getAttributeValue(null, "css_id"));
			good.setPrice( parser.getAttributeValue(null, "price"));
			good.setShelfStatus(parser.getAttributeValue(null, "status"));
			good.setXl(parser.getAttributeValue(null, "xl"));
			good.setStock(parser.getAttributeValue(null, "kc"));
			good.setCje(parser.getAttributeValue(null, "cje"));
			good.setDate(parser.getAttributeValue(null, "date"));
			good.setSwitchState(parser.getAttributeValue(null, "is_tj"));
		}
		if(parser.getName().equals("img")){
			// img and bk apply to the most recent good. Before any good arrives, good is null and
			// these calls throw NullPointerException.
			good.setImageUrl(parser.nextText());
		}		
		if(parser.getName().equals("bk")){
			// The description is trimmed, while the image URL above is stored as read.
			good.setDescription(parser.nextText().trim());
		}		
	}

	@Override
	public void endElement(XmlPullParser parser) {
		super.endElement(parser);
		if(parser.getName().equals("good")){
			goodsList.add(good);
		}
	}

	public int getSum() {
		return sum;
	}

	public List<Goods> getGoodsList() {
		// Returns the live list. It is never cleared, so parsing again on the same instance
		// appends to it.
		return goodsList;
	}
}
