/*
 * Serializes one Goods object into an add-or-edit request. Request-level attributes come first,
 * then a good element that carries the scalar fields as attributes and the description, brand,
 * image ids, spec and detail items as child elements. parse hands the reply parser to parseBody,
 * which reads nothing from it.
 */
package com.api.request;

import com.bean.Goods;
import com.bean.GoodsItem;
import com.app.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 添加或者修改商品
 *
 */
public class GoodsEditRequest extends BaseXmlRequest{

	@Override
	public void parse(Object object) throws Exception {
		parseBody((XmlPullParser)object);
	}

	Goods goods;

	public Goods getGoods() {
		return goods;
	}

	public GoodsEditRequest(Goods goods) {
		super();
		this.goods = goods;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		// sid comes from AppConfig, where the login reply stores it.
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
		// All request-level attributes must be written before this startTag, because XmlSerializer
		// rejects attributes once a child element has started.
		serializer.startTag(null, "good");
		serializer.attribute(null, "id", goods.getGoodsId());
		serializer.attribute(null, "name", goods.getName());
		serializer.attribute(null, "price",goods.getPrice());
		serializer.attribute(null, "kc", goods.getStock());
		serializer.attribute(null, "qd", goods.getQuantity());
		serializer.attribute(null, "unit", goods.getUnit());
		// The goods must already hold a category object, and later a brand object, or these calls
		// throw NullPointerException.
		serializer.attribute(null, "class_id", goods.getCategory().getId());
		serializer.attribute(null, "is_tj", goods.getSwitchState());
		serializer.startTag(null, "xsm");
		serializer.text(goods.getDescription());
		serializer.endTag(null, "xsm");
		serializer.startTag(null, "brand");
		serializer.attribute(null, "id", goods.getBrand().getId());
		serializer.attribute(null, "name", goods.getBrand().getTitle());
		serializer.endTag(null, "brand");
		serializer.startTag(null, "imglist");		
		// Writes one x_img per image id, in list order. An empty list still produces an empty
		// imglist element.
		for (String id : goods.getImages()) {
			serializer.startTag(null, "x_img");
			serializer.text(id);
			serializer.endTag(null, "x_img");
		}
		serializer.endTag(null, "imglist");
		serializer.startTag(null, "gg");
		serializer.text(goods.getSpec());
		serializer.endTag(null, "gg");
		serializer.startTag(null, "detail");
		// Each detail item carries its numeric type as an attribute and its content as text, which
		// is sent untrimmed here.
		for (GoodsItem goodsItem : goods.getDetail()) {	
			serializer.startTag(null, "item");
			serializer.attribute(null, "type", String.valueOf(goodsItem.getType()));
			serializer.text(goodsItem.getContent());
			serializer.endTag(null, "item");
		}
		serializer.endTag(null, "detail");
		serializer.endTag(null, "good");
	}

	@Override
	protected String getPath() {
		return "yh_goods_edit"+super.getPath();
	}

	@Override
	public void parseBody(XmlPullParser parser) throws Exception {
		
	}
}
