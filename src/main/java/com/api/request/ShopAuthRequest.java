/*
 * Submits shop authentication. Device and client data from AppConfig sit on the root element. The
 * merchant's identity data sits in a user child, which holds four image text elements and a css
 * element for the region.
 */
package com.api.request;

import org.xmlpull.v1.XmlSerializer;

public class ShopAuthRequest extends BaseXmlRequest {

	com.bean.Order2 merchant;

	public ShopAuthRequest(com.bean.Order2 merchant) {
		super();
		this.merchant = merchant;
	}

	@Override
	protected String getPath() {
		return "yh_auth" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		// Every root attribute must be written here, before startTag for user, since XmlSerializer
		// accepts attributes only right after a start tag.
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String
				.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
		serializer.attribute(null, "c_v", com.app.AppConfig.getInstance().getClientVersion());
		serializer.attribute(null, "ua", com.app.AppConfig.getInstance().getUserAgent());
		serializer.attribute(null, "imei", com.app.AppConfig.getInstance().getImei());

		serializer.startTag(null, "user");

		// merchant.getAuthInfo() and getContact() must be non-null or serialization throws.
		serializer.attribute(null, "name", merchant.getShopName());

		serializer.attribute(null, "type", merchant.getAuthInfo().getType());
		serializer.attribute(null, "fzr", merchant.getAuthInfo().getManagerName());
		serializer.attribute(null, "fzr_id", merchant.getAuthInfo().getManagerIdNumber());
		serializer.attribute(null, "gs", merchant.getAuthInfo().getCompany());
		serializer.attribute(null, "yyzz", merchant.getAuthInfo().getLicense());

		// Each image is sent as element text, not as an attribute; serializer.text escapes
		// characters such as < and & as XML requires.
		serializer.startTag(null, "img1");
		serializer.text(merchant.getAuthInfo().getImage1());
		serializer.endTag(null, "img1");// 证件1
		serializer.startTag(null, "img2");
		serializer.text(merchant.getAuthInfo().getImage2());
		serializer.endTag(null, "img2");// 证件2
		serializer.startTag(null, "img3");
		serializer.text(merchant.getAuthInfo().getImage3());
		serializer.endTag(null, "img3");// 证件3
		serializer.startTag(null, "img4");
		serializer.text(merchant.getAuthInfo().getImage4());
		serializer.endTag(null, "img4");// 证件4

		// css is closed before user so that the region stays nested inside user.
		serializer.startTag(null, "css");
		serializer.attribute(null, "province", merchant.getContact().getProvince());
		serializer.attribute(null, "city", merchant.getContact().getCity());
		serializer.attribute(null, "county", merchant.getContact().getCounty());
		serializer.endTag(null, "css");
		serializer.endTag(null, "user");
	}

}
