/*
 * Writes the edited shop details from one Order2 as attributes on the request root, after sid and
 * c_s: id, service phone, signature, name, coordinates, detailed address and business class id.
 */
package com.api.request;

import org.xmlpull.v1.XmlSerializer;

/**
 * Sends edited shop details. The merchant must have non-null address and business class objects, because
 * both are dereferenced.
 */
public class ModifyShopInfoRequest extends BaseXmlRequest {

	com.bean.Order2 merchant;

	public ModifyShopInfoRequest(com.bean.Order2 merchant) {
		super();
		this.merchant = merchant;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
		serializer.attribute(null, "id", merchant.getId());
		serializer.attribute(null, "kefu_tel", merchant.getServicePhone());// 客服电话
		serializer.attribute(null, "bk", merchant.getSignature());
		serializer.attribute(null, "name", merchant.getShopName());// 店铺名称
		// Each coordinate is converted with String.valueOf, so a value such as 31.2 is sent as the
		// text 31.2.
		serializer.attribute(null, "longitude", String.valueOf(merchant.getAddress().getLongitude()));// 经度
		serializer.attribute(null, "latitude", String.valueOf(merchant.getAddress().getLatitude()));// 纬度
		serializer.attribute(null, "addr", merchant.getAddress().getDetailAddress());// 详细地址
		// Only the business class id is sent, not its name.
		serializer.attribute(null, "class_id", merchant.getBusinessClass().getId());// 行业分类编号
	}

	@Override
	protected String getPath() {
		return "yh_sp_modifyinfo" + super.getPath();
	}

}
