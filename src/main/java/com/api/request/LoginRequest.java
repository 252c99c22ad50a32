package com.api.request;

import android.text.TextUtils;

import com.bean.Order2;
import com.app.AppConfig;

import java.io.IOException;

import lib.net.ResponseTags;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 登陆接口
 *
 */
public class LoginRequest extends BaseXmlRequest{

	/**
	 * The phone number and password are held in user's payAmount and freightAmount fields until
	 * writeBody sends them as user_tel and user_pwd.
	 */
	public LoginRequest(String tel,String password) {
		super();
		user.setPayAmount(tel);
		user.setFreightAmount(password);
	}

	@Override
	protected String getPath() {
		return "yh_login"+super.getPath();
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "ch_id", AppConfig.getInstance().getChannelId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
		serializer.attribute(null, "user_tel", user.getPayAmount());
		serializer.attribute(null, "s_v", String.valueOf(getScreenType()));
		serializer.attribute(null, "c_v", AppConfig.getInstance().getClientVersion());
		serializer.attribute(null, "user_pwd", user.getFreightAmount());
		serializer.attribute(null, "ua", AppConfig.getInstance().getUserAgent());
		serializer.attribute(null, "imei", AppConfig.getInstance().getImei());
	}
	/**
	 * Field initializers run before the constructor body, so user already exists when the
	 * constructor stores the credentials on it.
	 */
	Order2 user =new Order2();

	@Override
	public void onStartTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// super.onStartTag is not called. The sid stored here in AppConfig is what every later
		// request sends as its sid attribute.
		if(parser.getName().equals(ResponseTags.RESULT)){			
			AppConfig.getInstance().setSid(parser.getAttributeValue(null, "sid"));
		}
		if(parser.getName().equals("user")){
			user.setId(parser.getAttributeValue(null, "id"));
			// Replaces the phone number given to the constructor with the one the server returns;
			// the password field keeps the value given to the constructor.
			user.setPayAmount( parser.getAttributeValue(null, "tel"));
			user.setBuyerNote(parser.getAttributeValue(null, "name"));
			user.setReceiveTime(parser.getAttributeValue(null, "level"));
			user.setGoodsTitle(parser.getAttributeValue(null, "cls"));
			user.setOrderId(parser.getAttributeValue(null, "pt_kd"));
			user.setOrderNo(parser.getAttributeValue(null, "css_kd"));
			user.setTrackingNo(parser.getAttributeValue(null, "myim_id"));
			user.setShipTime(parser.getAttributeValue(null, "kefu_tel"));
			
			// These attributes all go onto the user's payment object rather than onto user itself.
			user.getPayment().setType(parser.getAttributeValue(null, "type"));
			user.getPayment().setManagerName(parser.getAttributeValue(null, "fzr"));
			user.getPayment().setManagerIdNumber(parser.getAttributeValue(null, "fzr_id"));
			user.getPayment().setCompany(parser.getAttributeValue(null, "gs"));	
			
			user.getPayment().setLicense(parser.getAttributeValue(null, "yyzz"));
			user.getPayment().setStatus(parser.getAttributeValue(null, "status"));
		}
		else if(parser.getName().equals("sign")){
			// Text of sign, img, img1 to img4 and bk is trimmed before storing.
			user.setCreateTime(parser.nextText().trim());
		}
		else if(parser.getName().equals("img")){
			user.setDiscount(parser.nextText().trim());
		}
		else if(parser.getName().equals("img1")){	
			user.getPayment().setImage1(parser.nextText().trim());
		}
		else if(parser.getName().equals("img2")){
			user.getPayment().setImage2(parser.nextText().trim());
		}
		else if(parser.getName().equals("img3")){
			user.getPayment().setImage3(parser.nextText().trim());
		}
		else if(parser.getName().equals("img4")){
			user.getPayment().setImage4(parser.nextText().trim());
		}
		else if(parser.getName().equals("bk")){		
			user.getPayment().setBk(parser.nextText().trim());
		} else if(parser.getName().equals("addr")){
			// Coordinates are parsed only when non-empty; a non-numeric value throws
			// NumberFormatException. Attributes are read before nextText, which moves the parser
			// past the start tag.
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "latitude")))
				user.getAddress().setLatitude(Double.parseDouble(parser.getAttributeValue(null, "latitude")));
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "longitude")))
				user.getAddress().setLongitude(Double.parseDouble(parser.getAttributeValue(null, "longitude")));
			user.getAddress().setDetailAddress(parser.nextText().trim());
		}else if(parser.getName().equals("css")){
			// Missing province, city or county attributes are stored as null.
			user.getContact().setProvince(parser.getAttributeValue(null, "province"));
			user.getContact().setCity(parser.getAttributeValue(null, "city"));
			user.getContact().setCounty(parser.getAttributeValue(null, "county"));
		}
	}

	public Order2 getUser() {
		return user;
	}

}
