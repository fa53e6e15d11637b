/*
 * Shows the stored lists as rows of names and opens a list's screen when its row is tapped,
 * passing the list id as "itemListId". onCreate initialises the shared DatabaseManager before any
 * query runs, and onResume rebuilds the rows on every return to this screen. createList trims the
 * typed name, refuses empty or already used names, stores the new list and rebuilds the rows.
 */
package com.quameren.ShopRight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.quameren.db.DatabaseHelper;
import com.quameren.db.DatabaseManager;
import com.quameren.model.ItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists every list, newest first, and creates a list from the name field.
 */
public class ShopRightActivity extends OrmLiteBaseActivity<DatabaseHelper> {

	ListView listView;
	EditText newListTxt;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any getInstance call; the first query runs later, from onResume.
		DatabaseManager.init(getApplicationContext());
		setContentView(R.layout.main);
		listView = (ListView) findViewById(R.id.itemListingListView);
		newListTxt = (EditText) findViewById(R.id.newListTxt);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads so renamed and deleted lists show after returning.
		setupListView();
	}

	private void setupListView() {
		// Final so the click listener can use it. The rows and the click positions come from this
		// same list, so position n always opens the list shown in row n.
		final List<ItemList> itemLists = DatabaseManager.getInstance().getAllRecentItemLists();
		// Each row shows only a list's name, in the layout's title view.
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_gs_list_item, R.id.title, names(itemLists)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShopRightActivity.this, ItemListingActivity.class);
				// ItemListingActivity receives the id, not the list object.
				intent.putExtra("itemListId", itemLists.get(position).getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * The layout's create button. Same rules as ItemListingActivity.editList.
	 */
	public void createList(View v) {
		// Example: " Groceries " is stored as "Groceries", and "  " becomes "" and is refused.
		String name = newListTxt.getText().toString().trim();
		if (name.length() == 0) {
			showError("Error!", "List name cannot be empty");
		} else if (names(DatabaseManager.getInstance().getAllRecentItemLists()).contains(name)) {
			showError("Duplicate Name!", "This name already exists. Please create a different one.");
		} else {
			ItemList itemList = new ItemList();
			itemList.setName(name);
			DatabaseManager.getInstance().addItemList(itemList);
			// Clears the field so the same name is not submitted twice by accident.
			newListTxt.setText("");
			Toast toast = Toast.makeText(getApplicationContext(), "New list created", Toast.LENGTH_SHORT);
			toast.show();
			// Redraws at once, because onResume does not run while this screen stays in front.
			setupListView();
		}
	}

	/**
	 * Returns the names in the same order as the given lists, so adapter positions line up with
	 * the list.
	 */
	private List<String> names(List<ItemList> itemLists) {
		List<String> titles = new ArrayList<String>();
		for (ItemList il : itemLists) {
			titles.add(il.getName());
		}
		return titles;
	}

	private void showError(String title, String message) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
