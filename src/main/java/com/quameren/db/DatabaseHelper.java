/*
 * Opens the app's SQLite database and creates the ItemList and Item tables on first open. It
 * builds each table's DAO the first time it is requested and keeps it for later calls.
 */
package com.quameren.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quameren.model.Item;
import com.quameren.model.ItemList;

import java.sql.SQLException;

/**
 * Opens the app's SQLite database and creates its tables.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "ShopRight.sqlite";
	/**
	 * Raising this makes the platform call onUpgrade, which changes nothing in the schema.
	 */
	private static final int DATABASE_VERSION = 1;

	private Dao<ItemList, Integer> itemListDao;
	private Dao<Item, Integer> itemDao;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// ItemList is created before Item, whose rows refer to a list.
			TableUtils.createTable(connectionSource, ItemList.class);
			TableUtils.createTable(connectionSource, Item.class);
		} catch (SQLException e) {
			// onCreate cannot throw a checked SQLException, so the error is wrapped and table
			// creation fails loudly.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	/**
	 * Creates the DAO on first request and returns the same instance afterwards.
	 */
	public Dao<ItemList, Integer> getItemListDao() throws SQLException {
		if (itemListDao == null) {
			itemListDao = getDao(ItemList.class);
		}
		return itemListDao;
	}

	public Dao<Item, Integer> getItemDao() throws SQLException {
		if (itemDao == null) {
			itemDao = getDao(Item.class);
		}
		return itemDao;
	}
}
