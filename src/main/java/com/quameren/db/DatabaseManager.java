/*
 * Wraps one DatabaseHelper behind a lazily created singleton and exposes lookups, creation,
 * update, refresh and delete for item lists and items through the helper's DAOs. init must run
 * with a Context before getInstance, which otherwise returns null. All calls go through getHelper,
 * so they share one helper instance.
 */
package com.quameren.db;

import android.content.Context;

import com.quameren.model.Item;
import com.quameren.model.ItemList;

import java.sql.SQLException;
import java.util.List;

/**
 * Single shared access point to the database helper. Every method catches SQLException, prints it
 * and goes on, so reads return null and writes fail silently instead of throwing. Only updateItem
 * tells of a failed write, by returning false.
 */
public class DatabaseManager {
	
	static private DatabaseManager instance;
	
	/**
	 * Only the first call builds the manager; later calls keep the existing instance and ignore
	 * their Context.
	 */
	static public void init(Context ctx) {
		if (null == instance) {
			instance = new DatabaseManager(ctx);
		}
	}

	static public DatabaseManager getInstance() {
		return instance;
	}

	private DatabaseHelper helper;
	
	private DatabaseManager(Context ctx) {
		helper = new DatabaseHelper(ctx);
	}
	
	private DatabaseHelper getHelper() {
		return helper;
	}
	
	public List<ItemList> getAllItemLists(){
		List<ItemList> itemLists = null;
		try {
			itemLists = getHelper().getItemListDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return itemLists;
	}

	public List<ItemList> getAllRecentItemLists(){
		List<ItemList> itemLists = null;
		try {
			
			// Sorts by the "id" column in descending order, so stored ids 1, 2 and 3 come back as
			// 3, 2, 1.
			itemLists = getHelper().getItemListDao().queryBuilder()
         .orderBy("id",false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return itemLists;
	}

	
	public void addItemList(ItemList l) {
		try {
			getHelper().getItemListDao().create(l);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public ItemList getItemListWithId(int itemListId) {
		ItemList itemList = null; 
		try {
			itemList = getHelper().getItemListDao().queryForId(itemListId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return itemList;
	}
	public Item getItemWithId(int itemId) {
		Item item = null; 
		try {
			item = getHelper().getItemDao().queryForId(itemId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Inserts a row for the blank Item at once so callers get an object already stored; if create
	 * fails, the unsaved Item is still returned.
	 */
	public Item newItem() {
		Item item = new Item();
		try {
			getHelper().getItemDao().create(item);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return item;
	}

	public void deleteItemList(ItemList itemList) {
		try {
			getHelper().getItemListDao().delete(itemList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	public void deleteItem(Item item) {
		try {
			getHelper().getItemDao().delete(item);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the row could not be written.
	 */
	public boolean updateItem(Item item) {
		try {
			// Success means exactly one row changed; an item whose id matches no row gives 0 and
			// so false.
			return getHelper().getItemDao().update(item) == 1;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void refreshItemList(ItemList itemList) {
		try {
			// Reloads the given object's fields in place from its stored row rather than returning
			// a new object.
			getHelper().getItemListDao().refresh(itemList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void updateItemList(ItemList itemList) {
		try {
			getHelper().getItemListDao().update(itemList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
