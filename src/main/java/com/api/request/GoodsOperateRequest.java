/*
 * Sends one operation code and a string of goods ids for the current session. getOp returns the
 * code that was sent, and no reply fields are parsed here.
 */
package com.api.request;

import com.app.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 商品操作
 *
 */
public class GoodsOperateRequest extends BaseXmlRequest{
	private String goodsIds;
	private String op;	
	public GoodsOperateRequest(String goodsIds, String op) {
		super();
		this.goodsIds = goodsIds;
		this.op = op;
	}

	@Override
	protected String getPath() {
		return "yh_goods_operate"+super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
		// The ids go out as one attribute string, exactly as the caller passed them.
		serializer.attribute(null,"goods_ids",goodsIds);	
		serializer.attribute(null,"op",op );
	}

	public String getOp() {
		return op;
	}
}
