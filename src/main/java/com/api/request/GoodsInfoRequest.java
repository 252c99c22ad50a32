/*
 * Asks for one goods record by id and rebuilds a full Goods from the reply. The good tag replaces
 * the object passed in, and later tags fill its category, brand, images, texts, spec and detail
 * items. Detail items are gathered into a list that is created on the detail start tag and
 * attached to the goods on its end tag. getGoods returns the parsed object, or the constructor
 * argument if no good tag arrived.
 */
package com.api.request;

import android.text.TextUtils;

import com.bean.GgItem;
import com.bean.Goods;
import com.bean.GoodsItem;
import com.app.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GoodsInfoRequest extends BaseXmlRequest{

	Goods goods;
	public GoodsInfoRequest(Goods goods) {
		super();
		this.goods = goods;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
		// Only the id of the passed goods is sent.
		serializer.attribute(null, "goods_id", goods.getGoodsId());
	}

	@Override
	protected String getPath() {
		return "yh_sjGoods_info"+super.getPath();
	}
	
	List<GoodsItem> items;
	List<GgItem> ggItems = new ArrayList<GgItem>();
	@Override
	public void onStartTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		super.onStartTag(parser);
		if(parser.getName().equals("good")){
			// From here on, every branch below writes into this new object and not into the one
			// passed to the constructor.
			goods = new Goods();
			goods.setGoodsId(parser.getAttributeValue(null, "id"));
			goods.setName(parser.getAttributeValue(null, "name"));
			goods.setPrice(parser.getAttributeValue(null, "price"));
			goods.setXl(parser.getAttributeValue(null, "xl"));
			goods.setStock(parser.getAttributeValue(null, "kc"));
			goods.setCje(parser.getAttributeValue(null, "cje"));
			goods.setQuantity(parser.getAttributeValue(null, "qd"));
			goods.setUnit(parser.getAttributeValue(null, "unit"));
			goods.setShelfStatus(parser.getAttributeValue(null, "status"));
			goods.setDate(parser.getAttributeValue(null, "date"));
			goods.setSwitchState(parser.getAttributeValue(null, "is_tj"));
		}	
		else if(parser.getName().equals("cls")){
			// Id and name are set only when non-empty, so an empty or missing attribute keeps the
			// category's existing value; the brand branch below works the same way.
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "id")))				
				goods.getCategory().setId(parser.getAttributeValue(null, "id"));
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "name")))				
				goods.getCategory().setTitle(parser.getAttributeValue(null, "name"));
		}else if(parser.getName().equals("brand")){
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "id")))				
				goods.getBrand().setId(parser.getAttributeValue(null, "id"));
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "name")))				
				goods.getBrand().setTitle(parser.getAttributeValue(null, "name"));
		}else if(parser.getName().equals("img")){
			// nextText returns the element's text and leaves the parser on that element's end tag.
			goods.setImageUrl(parser.nextText());
		}else if(parser.getName().equals("para")){
			goods.setPara(parser.nextText().trim());
		}else if(parser.getName().equals("bk")){
			goods.setDescription(parser.nextText());
		}else if(parser.getName().equals("x_img")){
			// Each x_img appends, so the images keep the order of the reply.
			goods.getImages().add(parser.nextText());
		}else if(parser.getName().equals("detail")){
			items = new ArrayList<GoodsItem>();
		}
		else if(parser.getName().equals("buypare")){
			goods.setSpec(parser.nextText().trim());
		}
		else if(parser.getName().equals("item")){
			GoodsItem  item = new GoodsItem();
			// parseInt throws NumberFormatException if type is missing or not numeric. An item
			// also needs an earlier detail tag, because that tag is what creates the items list.
			item.setType(Integer.parseInt(parser.getAttributeValue(null, "type")));
			item.setContent(parser.nextText().trim());
			items.add(item);
		}
	}

	@Override
	public void endElement(XmlPullParser parser) {
		super.endElement(parser);
		if(parser.getName().equals("detail")){
			// The cast holds because items is only ever created as an ArrayList.
			goods.setDetail((ArrayList<GoodsItem>) items);
		}
		if(parser.getName().equals("buypare")){
			goods.setGgList(ggItems);
		}
	}

	public Goods getGoods() {
		return goods;
	}

}
