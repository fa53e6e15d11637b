/*
 * Shows the items of one list, sorted, with sold items struck through. The list id comes from the
 * "itemListId" extra. The list is loaded in onStart and again in onResume, and both rebuild the
 * adapter, so changes made in other screens appear on return. Tapping a row opens
 * ItemDetailsActivity for that item. The menu renames the list, checking for empty or duplicate
 * names, deletes it after confirmation, or opens ItemFormActivity for a new item. ItemAdapter
 * reuses row views and keeps each row's title view in a ViewHolder tag.
 */
package com.quameren.ShopRight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.quameren.db.DatabaseHelper;
import com.quameren.db.DatabaseManager;
import com.quameren.model.Item;
import com.quameren.model.ItemList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemListingActivity extends OrmLiteBaseActivity<DatabaseHelper> {

	ListView listView;
	ItemList itemList;
	/**
	 * Kept so onResume can reload the list without reading the intent extras again.
	 */
	int listId;
	/**
	 * Used by ItemAdapter to inflate new row views.
	 */
	LayoutInflater mInflater;
	TextView current_list;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_listing);
        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView = (ListView) findViewById(R.id.list_view);
        current_list = (TextView) findViewById(R.id.current_list);
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// The launching intent must carry extras; if the key itself is missing, getInt returns 0.
    	int itemListId = getIntent().getExtras().getInt("itemListId");
    	listId = itemListId;
    	itemList = DatabaseManager.getInstance().getItemListWithId(itemListId);
    	current_list.setText(itemList.getName());
    	setupListView();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// On first start this repeats onStart's load; on later returns it picks up renamed lists
    	// and added or changed items.
    	itemList = DatabaseManager.getInstance().getItemListWithId(listId);
    	current_list.setText(itemList.getName());
    	setupListView();
    }

    private void setupListView() {
    	// If no list was found, the list view keeps whatever adapter it had.
    	if(itemList != null){
    		final List<Item> items = itemList.getItems();
    		// Sorts in place using Item's natural ordering, so the adapter and the click listener
    		// below see the same order.
    		Collections.sort(items);
    		// The adapter is created again each time, so every reload shows a fresh snapshot.
    		listView.setAdapter(new ItemAdapter(this,R.layout.simple_gs_list_item, R.id.title, items));
    		View emptyView = findViewById(R.id.empty_list_view);
    		// The empty view is shown in place of the list when the adapter has no rows.
    		listView.setEmptyView(emptyView);
    		final Activity activity = this;
    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    				// Uses the same sorted list as the adapter, so a tapped position maps to the
    				// item shown in that row.
    				Item item = items.get(position);
    				Intent intent = new Intent(activity, ItemDetailsActivity.class);
    				intent.putExtra("itemId", item.getId());
    				startActivity(intent);
    			}
    		});
    	}
    }
    
	/**
	 * The View argument is never read, which is why the menu can call this with null.
	 */
	public void addNewItem(View v){
		Intent intent = new Intent(this, ItemFormActivity.class);
		intent.putExtra("itemListId", itemList.getId());
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_menu, menu);
		return true;
	}

	/**
	 * Returns true for the three handled ids; any other id falls through to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = true;
	    switch ( item.getItemId() ) {
	    case R.id.edit:
	    	editList();
	        break;
	    case R.id.delete:
	    	deleteList();
	    	break;
	    case R.id.add_item:
	    	addNewItem(null);
	        break;
	    default:
	        result = super.onOptionsItemSelected( item );
	        break;
	    }
	    return result;
	}
	
	public void deleteList() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to delete \""+itemList.getName()+"\"?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// After deleting, the activity finishes and the user returns to the
						// previous screen.
						DatabaseManager.getInstance().deleteItemList(itemList);
						Toast toast = Toast.makeText(getApplicationContext(),"List has been deleted", Toast.LENGTH_SHORT);
						toast.show();
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User clicked cancel. Close dialog
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	public void editList() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Edit List Name");
		final EditText input = new EditText(this);
		input.setMaxLines(1);
		input.setText(itemList.getName());
		alert.setView(input);
		alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int whichButton) {
						// The duplicate check compares only against the names that
						// getAllRecentItemLists returns.
						final List<ItemList> itemLists = DatabaseManager.getInstance().getAllRecentItemLists();
						final List<String> titles = new ArrayList<String>();
						for (ItemList il : itemLists) {
							titles.add(il.getName());
						}
						String name = input.getText().toString();
						// Trimming turns a whitespace-only entry such as "   " into "", which
						// fails the length check and shows the empty-name error.
						name = name.trim();
						if (name != null && name.length() > 0) {
							// Keeping the current name is not counted as a duplicate; for example,
							// saving "Groceries" unchanged goes to the last branch and just closes
							// the dialog.
							if (!name.equals(itemList.getName())&& titles.contains(name)) {
								hideKeyboard(input);
								new AlertDialog.Builder(ItemListingActivity.this)
										.setTitle("Duplicate Name!")
										.setMessage("This name already exists. Please create a different one.")
										.setNegativeButton("OK",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,	int which) {
														dialog.dismiss();
													}
												}).show();
							} else if (!name.equals(itemList.getName())) {
								hideKeyboard(input);
								// The name is changed in memory, saved, and then shown in the
								// header, and the list is rebuilt.
								itemList.setName(name);
								DatabaseManager.getInstance().updateItemList(itemList);
								current_list.setText(itemList.getName());
								Toast toast = Toast.makeText(getApplicationContext(),"New list name saved", Toast.LENGTH_SHORT);
								toast.show();
								setupListView();
							} else {
								// An unchanged name saves nothing.
								hideKeyboard(input);
								// User clicked cancel. Close dialog
								dialog.cancel();
							}
						} else {
							// The rename dialog has already closed by this point, so the user has
							// to open it again to retry.
							new AlertDialog.Builder(ItemListingActivity.this)
									.setTitle("Error!").setMessage(
											"List name cannot be empty")
									.setNegativeButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													hideKeyboard(input);
													dialog.dismiss();
												}
											}).show();
						}
					}
				});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						hideKeyboard(input);
						// User clicked cancel. Close dialog
						dialog.cancel();
					}
				});
		alert.show();
	}

	private void hideKeyboard(EditText input) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the EditText's window token so the keyboard opened for the dialog input is closed.
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	class ItemAdapter extends ArrayAdapter<Item> {
    	private ArrayList<Item> items;
        public ItemAdapter(Context c, int rowResourceId, int textViewResourceId, List<Item> items) {
            super(c, rowResourceId, textViewResourceId, items);     
            // The cast needs the passed list to really be an ArrayList; any other List type throws
            // ClassCastException here.
            this.items = (ArrayList<Item>)items;
        }
       @Override
        public View getView(int pos, View cView, ViewGroup parent) {
        	ViewHolder holder;
            // A null cView means nothing can be recycled, so a row is inflated and its holder is
            // stored as the tag; otherwise the stored holder is reused.
            if(cView==null){
                cView = mInflater.inflate(R.layout.simple_gs_list_item, parent, false);
            	holder = new ViewHolder();
            	holder.title = (TextView) cView.findViewById(R.id.title);
                cView.setTag(holder);
            }
            else {
                holder = (ViewHolder) cView.getTag();
            }
            Item item = items.get(pos);
            if(item != null) {
            	holder.title.setText(item.getTitle());
            	if(item.isSold()){
            		holder.title.setBackgroundResource(R.drawable.bg_list_item_sold);
            		// OR sets the strike-through flag and AND NOT clears it; both branches are
            		// needed because a recycled row may still carry the flag from a sold item.
            		holder.title.setPaintFlags(holder.title.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            	} else {
            		holder.title.setBackgroundResource(R.drawable.bg_list_item);
            		holder.title.setPaintFlags(holder.title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            	}
            }
            return cView;
        }
	}
	
	 /**
	  * Caches the title view, so findViewById runs once per inflated row instead of on every
	  * getView call.
	  */
	 static class ViewHolder {
	        TextView  title;
    }

	
}
