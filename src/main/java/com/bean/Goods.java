/*
 * Carries one goods record between screens. The parcel constructor reads in the exact order that
 * writeToParcel writes: sixteen strings, the checked int, category and brand as Serializable
 * objects, then the images, detail and gg lists. Android rebuilds instances through CREATOR, and
 * the nested beans and lists start non-null so callers can use them at once.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A goods item. It travels between activities as a Parcelable only, so it is deliberately not
 * Serializable; every field, nested ones included, is written to the parcel.
 */
public class Goods implements Parcelable {

	/**
	 * Strings start empty, so a new Goods gives "" rather than null; after unparceling they hold
	 * whatever was written.
	 */
	String goodsId = "";
	String name = "";
	String price = "";
	String stock = "";
	String quantity = "";
	String unit = "";
	String description = "";
	String spec = "";
	String para = "";
	String shelfStatus = "";
	String switchState = "";
	String imageUrl = "";
	String xl = "";
	String cje = "";
	String date = "";
	String countyId = "";
	int checked;
	/**
	 * Category and brand start non-null; callers read their id and title without checks.
	 */
	SectionItem category = new SectionItem();
	SectionItem brand = new SectionItem();
	/**
	 * Image list has no setter; it is changed through the returned list, which starts empty.
	 */
	ArrayList<String> images = new ArrayList<String>();
	/**
	 * detail and ggList also start empty, and the parcel constructor appends into them instead of
	 * replacing them.
	 */
	ArrayList<GoodsItem> detail = new ArrayList<GoodsItem>();
	List<GgItem> ggList = new ArrayList<GgItem>();

	public Goods() {
	}

	/**
	 * A field added or removed must change here and in writeToParcel at the same position, or
	 * every later read picks up the wrong value.
	 */
	protected Goods(Parcel in) {
		goodsId = in.readString();
		name = in.readString();
		price = in.readString();
		stock = in.readString();
		quantity = in.readString();
		unit = in.readString();
		description = in.readString();
		spec = in.readString();
		para = in.readString();
		shelfStatus = in.readString();
		switchState = in.readString();
		imageUrl = in.readString();
		xl = in.readString();
		cje = in.readString();
		date = in.readString();
		countyId = in.readString();
		checked = in.readInt();
		// readSerializable returns what was written, so a category or brand that was set to null
		// comes back null, not as a fresh SectionItem.
		category = (SectionItem) in.readSerializable();
		brand = (SectionItem) in.readSerializable();
		// createStringArrayList gives null when a null list was written; in that case the initial
		// empty list is kept.
		ArrayList<String> imageList = in.createStringArrayList();
		if (imageList != null)
			images = imageList;
		// readList adds to the list passed in, here the empty field list, and loads the elements
		// with GoodsItem's class loader.
		in.readList(detail, GoodsItem.class.getClassLoader());
		in.readList(ggList, GgItem.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(goodsId);
		dest.writeString(name);
		dest.writeString(price);
		dest.writeString(stock);
		dest.writeString(quantity);
		dest.writeString(unit);
		dest.writeString(description);
		dest.writeString(spec);
		dest.writeString(para);
		dest.writeString(shelfStatus);
		dest.writeString(switchState);
		dest.writeString(imageUrl);
		dest.writeString(xl);
		dest.writeString(cje);
		dest.writeString(date);
		dest.writeString(countyId);
		dest.writeInt(checked);
		dest.writeSerializable(category);
		dest.writeSerializable(brand);
		dest.writeStringList(images);
		dest.writeList(detail);
		dest.writeList(ggList);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	/**
	 * Android needs a public static CREATOR on a Parcelable; it calls createFromParcel to rebuild
	 * a Goods and newArray for arrays of them.
	 */
	public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {

		@Override
		public Goods createFromParcel(Parcel in) {
			return new Goods(in);
		}

		@Override
		public Goods[] newArray(int size) {
			return new Goods[size];
		}
	};

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setPara(String para) {
		this.para = para;
	}

	public String getShelfStatus() {
		return shelfStatus;
	}

	public void setShelfStatus(String shelfStatus) {
		this.shelfStatus = shelfStatus;
	}

	public String getSwitchState() {
		return switchState;
	}

	public void setSwitchState(String switchState) {
		this.switchState = switchState;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** Sales count. */
	public String getXl() {
		return xl;
	}

	public void setXl(String xl) {
		this.xl = xl;
	}

	public void setCje(String cje) {
		this.cje = cje;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public String getCountyId() {
		return countyId;
	}

	/** 1 when ticked in a bulk list, else 0. */
	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

	public SectionItem getCategory() {
		return category;
	}

	public void setCategory(SectionItem category) {
		this.category = category;
	}

	public SectionItem getBrand() {
		return brand;
	}

	public void setBrand(SectionItem brand) {
		this.brand = brand;
	}

	public List<String> getImages() {
		return images;
	}

	/**
	 * Returns the live list, so a caller that edits it changes this Goods.
	 */
	public ArrayList<GoodsItem> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<GoodsItem> detail) {
		this.detail = detail;
	}

	/**
	 * A null list here is written as a null list and read back as an empty one, because readList
	 * only appends to the initialized field.
	 */
	public void setGgList(List<GgItem> ggList) {
		this.ggList = ggList;
	}

}
