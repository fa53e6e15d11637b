/*
 * Maps a named list row together with the items that refer to it. getItems copies the loaded items
 * into a new list each time it is called.
 */
package com.quameren.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of items.
 */
@DatabaseTable
public class ItemList {

	/**
	 * Generated on insert, so a new ItemList reports 0 until it has been stored.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;

	@DatabaseField
	private String name;

	/**
	 * Eager, so the items are read when the list row is read; items added later appear only after
	 * the list is loaded again.
	 */
	@ForeignCollectionField(eager = true)
	private ForeignCollection<Item> items;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A new ArrayList on each call, so callers may sort it.
	 */
	public List<Item> getItems() {
		ArrayList<Item> list = new ArrayList<Item>();
		// The field is null on an ItemList built with new instead of read from the database, which
		// gives an empty list.
		if (items != null) {
			list.addAll(items);
		}
		return list;
	}
}
