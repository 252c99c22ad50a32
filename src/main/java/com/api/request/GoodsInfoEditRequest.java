/*
 * Sends only a goods id and its detail items, leaving every other goods field out of the request;
 * this class adds no parsing of the reply.
 */
package com.api.request;

import com.bean.Goods;
import com.bean.GoodsItem;
import com.app.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 单独修改商品的详情（详情图片和详情介绍）
 */
public class GoodsInfoEditRequest extends BaseXmlRequest{
	Goods goods;
	public GoodsInfoEditRequest(Goods goods) {
		super();
		this.goods = goods;
	}
	@Override
	protected String getPath() {
		return "yh_goods_info_edit"+super.getPath();
	}
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
		// The element is named goods here, while the full edit request writes good.
		serializer.startTag(null, "goods");
		serializer.attribute(null, "id", goods.getGoodsId());
		serializer.startTag(null, "detail");		
		for (GoodsItem goodsItem : goods.getDetail()) {	
			serializer.startTag(null, "item");
			serializer.attribute(null, "type", String.valueOf(goodsItem.getType()));
			// Content is trimmed before sending, and getContent() must not return null.
			serializer.text(goodsItem.getContent().trim());
			serializer.endTag(null, "item");
		}
		serializer.endTag(null, "detail");
		serializer.endTag(null, "goods");
	}
}
