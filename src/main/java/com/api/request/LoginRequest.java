/*
 * Logs in with a phone number and password, sending device and client details, and turns the reply
 * into an Order2 user profile. The result tag's sid is stored in AppConfig, the user tag fills
 * profile and authentication fields, and child tags add the signature, images, address and region.
 * getUser returns the same object the constructor seeded with the credentials.
 */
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

	public LoginRequest(String tel,String password) {
		super();
		// The user field initializer runs before this constructor body, so user already exists
		// here. writeBody later reads the credentials back from it.
		user.setPhone(tel);
		user.setPassword(password);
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
		serializer.attribute(null, "user_tel", user.getPhone());
		// s_v comes from getScreenType in the base request.
		serializer.attribute(null, "s_v", String.valueOf(getScreenType()));
		serializer.attribute(null, "c_v", AppConfig.getInstance().getClientVersion());
		serializer.attribute(null, "user_pwd", user.getPassword());
		serializer.attribute(null, "ua", AppConfig.getInstance().getUserAgent());
		serializer.attribute(null, "imei", AppConfig.getInstance().getImei());
	}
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
			// The tel value from the reply replaces the phone number that was sent.
			user.setPhone( parser.getAttributeValue(null, "tel"));
			user.setShopName(parser.getAttributeValue(null, "name"));
			user.setLevel(parser.getAttributeValue(null, "level"));
			user.setBusinessClassName(parser.getAttributeValue(null, "cls"));
			user.setPlatformPercent(parser.getAttributeValue(null, "pt_kd"));
			user.setCityPercent(parser.getAttributeValue(null, "css_kd"));
			user.setChatId(parser.getAttributeValue(null, "myim_id"));
			user.setServicePhone(parser.getAttributeValue(null, "kefu_tel"));
			
			// These values go to the nested auth info object, so getAuthInfo must supply a
			// non-null object.
			user.getAuthInfo().setType(parser.getAttributeValue(null, "type"));
			user.getAuthInfo().setManagerName(parser.getAttributeValue(null, "fzr"));
			user.getAuthInfo().setManagerIdNumber(parser.getAttributeValue(null, "fzr_id"));
			user.getAuthInfo().setCompany(parser.getAttributeValue(null, "gs"));	
			
			user.getAuthInfo().setLicense(parser.getAttributeValue(null, "yyzz"));
			user.getAuthInfo().setStatus(parser.getAttributeValue(null, "status"));
		}
		else if(parser.getName().equals("sign")){
			user.setSignature(parser.nextText().trim());
		}
		else if(parser.getName().equals("img")){
			user.setAvatar(parser.nextText().trim());
		}
		else if(parser.getName().equals("img1")){	
			user.getAuthInfo().setImage1(parser.nextText().trim());
		}
		else if(parser.getName().equals("img2")){
			user.getAuthInfo().setImage2(parser.nextText().trim());
		}
		else if(parser.getName().equals("img3")){
			user.getAuthInfo().setImage3(parser.nextText().trim());
		}
		else if(parser.getName().equals("img4")){
			user.getAuthInfo().setImage4(parser.nextText().trim());
		}
		else if(parser.getName().equals("bk")){		
			user.getAuthInfo().setBk(parser.nextText().trim());
		} else if(parser.getName().equals("addr")){
			// Coordinates are read before nextText, because nextText moves the parser to the end
			// tag, where attributes are no longer available. An empty or missing coordinate keeps
			// the existing value, and a non-numeric one makes parseDouble throw
			// NumberFormatException.
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "latitude")))
				user.getAddress().setLatitude(Double.parseDouble(parser.getAttributeValue(null, "latitude")));
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "longitude")))
				user.getAddress().setLongitude(Double.parseDouble(parser.getAttributeValue(null, "longitude")));
			user.getAddress().setDetailAddress(parser.nextText().trim());
		}else if(parser.getName().equals("css")){
			// Province, city and county are stored as given, including null when an attribute is
			// absent.
			user.getContact().setProvince(parser.getAttributeValue(null, "province"));
			user.getContact().setCity(parser.getAttributeValue(null, "city"));
			user.getContact().setCounty(parser.getAttributeValue(null, "county"));
		}
	}

	public Order2 getUser() {
		return user;
	}

}
