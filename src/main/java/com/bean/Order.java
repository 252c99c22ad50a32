package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order. It travels between activities as a Parcelable only, so it is deliberately not
 * Serializable; every field, nested ones included, is written to the parcel.
 */
public class Order implements Parcelable {

	String id = "";
	String orderNo = "";
	int status;
	String date = "";
	String price = "";
	/**
	 * Address, post and goods have no setters; they start non-null and are changed through their
	 * getters.
	 */
	Address address = new Address();
	Post post = new Post();
	Goods goods = new Goods();

	public Order() {
	}

	protected Order(Parcel in) {
		id = in.readString();
		orderNo = in.readString();
		status = in.readInt();
		date = in.readString();
		price = in.readString();
		address = (Address) in.readSerializable();
		post = (Post) in.readSerializable();
		goods = in.readParcelable(Goods.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(orderNo);
		dest.writeInt(status);
		dest.writeString(date);
		dest.writeString(price);
		dest.writeSerializable(address);
		dest.writeSerializable(post);
		dest.writeParcelable(goods, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {

		@Override
		public Order createFromParcel(Parcel in) {
			return new Order(in);
		}

		@Override
		public Order[] newArray(int size) {
			return new Order[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public int getStatus() {
		return status;
	}

	public String getDate() {
		return date;
	}

	public String getPrice() {
		return price;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public Address getAddress() {
		return address;
	}

	public Post getPost() {
		return post;
	}

	public Goods getGoods() {
		return goods;
	}

}
