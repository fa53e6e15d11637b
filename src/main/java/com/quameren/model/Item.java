/*
 * Maps one database row per item: its list, title, description, asking price and photo path, plus
 * the sale fields filled when the item is marked sold. compareTo orders items by title, ignoring
 * case, so "apple" sorts before "Milk".
 */
package com.quameren.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One item of a list. Sorted by title, ignoring case.
 */
@DatabaseTable
public class Item implements Comparable<Item> {

	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * Stores the owning list's id in this row, not a copy of the list.
	 */
	@DatabaseField(foreign = true)
	private ItemList itemList;

	@DatabaseField
	private String title;

	@DatabaseField
	private String description;

	@DatabaseField
	private float price;

	@DatabaseField
	private String photoPath;

	/**
	 * The sold flag and the three sale fields below stay at their defaults until a sale is
	 * recorded.
	 */
	@DatabaseField
	private boolean sold;

	@DatabaseField
	private String buyer;

	@DatabaseField
	private float soldPrice;

	@DatabaseField
	private String saleNote;

	public int getId() {
		return id;
	}

	public void setItemList(ItemList itemList) {
		this.itemList = itemList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public boolean isSold() {
		return sold;
	}

	public void setSold(boolean sold) {
		this.sold = sold;
	}

	public String getBuyer() {
		return buyer;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public float getSoldPrice() {
		return soldPrice;
	}

	public void setSoldPrice(float soldPrice) {
		this.soldPrice = soldPrice;
	}

	public String getSaleNote() {
		return saleNote;
	}

	public void setSaleNote(String saleNote) {
		this.saleNote = saleNote;
	}

	/**
	 * Case-insensitive, so "apple" comes before "Milk", whereas plain compareTo would put "Milk"
	 * first. Both titles must be non-null; save always sets one from a non-empty field.
	 */
	public int compareTo(Item other) {
		return title.compareToIgnoreCase(other.title);
	}
}
