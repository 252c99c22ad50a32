/*
 * A serializable address bean with plain fields, getters and setters, plus a one-line toString.
 * Order puts it in a parcel with writeSerializable, so it must stay Serializable.
 */
package com.bean;

import org.cj.bean.BaseBean;

/**
 * An address: receiver and phone, region ids and names, the detail address and its coordinates.
 */
public class Address extends BaseBean {

	/**
	 * An explicit id keeps serialized addresses matching the class across compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Strings start empty rather than null, so getters return "" until a setter stores something
	 * else, null included.
	 */
	String name = "";
	String receiverName = "";
	String phone = "";
	String provinceId = "";
	String cityId = "";
	String countyId = "";
	String province = "";
	String city = "";
	String district = "";
	String detailAddress = "";
	/**
	 * Coordinates are 0.0 until set.
	 */
	double latitude;
	double longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** Name, province, city, district, detail address and coordinates, for the log. */
	@Override
	public String toString() {
		// With nothing set the result is "|||||0.0,0.0". With name "Home", city "C" and the rest
		// empty it is "Home||C|||0.0,0.0". A "|" inside a field is not escaped.
		return name + "|" + province + "|" + city + "|" + district + "|" + detailAddress + "|" + latitude + "," + longitude;
	}
}
