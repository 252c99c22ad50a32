/*
 * Sends the goods_ids and cls_id values given to the constructor, after sid and c_s, to the goods
 * category path. Both are written exactly as passed, and the class defines no response handling of
 * its own.
 */
package com.api.request;

import org.xmlpull.v1.XmlSerializer;

public class GoodsCategoryRequest extends BaseXmlRequest {

	private String goodsIds;
	private String clsId;

	/**
	 * @param goodsIds
	 * @param clsId
	 */
	public GoodsCategoryRequest(String goodsIds, String clsId) {
		super();
		this.goodsIds = goodsIds;
		this.clsId = clsId;
	}

	@Override
	protected String getPath() {
		return "yh_goods_fl" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
		serializer.attribute(null, "goods_ids", goodsIds);
		serializer.attribute(null, "cls_id", clsId);
	}

}
