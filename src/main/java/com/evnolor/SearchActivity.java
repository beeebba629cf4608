/*
 * Lets the user filter the device's media by name as they type and open a match in a full-screen
 * previewer. onCreate loads every item once into allItems, copies them into filteredItems, and
 * hands filteredItems to the grid adapter, so the adapter and the filter share one list. Each text
 * change rebuilds that list in place and notifies the adapter.
 */
package com.evnolor;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.ads.AppSession;
import com.evnolor.adapters.SearchAdapter;
import preview.MediaPreviewPager;
import model.MediaItem;
import com.evnolor.utils.MediaStoreHelper;
import com.evnolor.utils.Tracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class SearchActivity extends AppCompatActivity
        implements SearchAdapter.OnPhotoClickListener{

	private EditText searchInput;
	private RecyclerView resultsView;
	/**
	 * The full, unfiltered set, loaded once in loadItems and only read afterwards.
	 */
	private ArrayList<MediaItem> allItems;

	/**
	 * This same instance is given to the adapter; filterItems clears and refills it rather than
	 * replacing it, so the adapter's reference stays valid.
	 */
	private ArrayList<MediaItem> filteredItems;
	private SearchAdapter searchAdapter;
    private MediaPreviewPager photoViewer;

    private AppSession adManager;

	private Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		tracker = new Tracker(this);

        adManager = AppSession.getInstance(this);
        adManager.showInterstitialRandomly(3);


        Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setTitle("");

		toolbar.setNavigationIcon(R.drawable.icn_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// loadItems must run first, because setupSearch passes filteredItems to the adapter and
		// that list is only created in loadItems.
		loadItems();
		setupSearch();
	}

	private void setupSearch() {
		searchInput = findViewById(R.id.edtSearch);

		resultsView = findViewById(R.id.searchList);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		resultsView.setLayoutManager(layoutManager);

		searchAdapter = new SearchAdapter(this, this);
		searchAdapter.setItems(filteredItems);
		resultsView.setAdapter(searchAdapter);

        photoViewer = new MediaPreviewPager(this, false, false);

		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterItems(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}

		});
	}


	private void loadItems(){
		allItems = new MediaStoreHelper(this).loadBucketMedia("", true);
		filteredItems = new ArrayList<MediaItem>();
		filteredItems.addAll(allItems);
	}

    @Override
    public void onPhotoClick(int position, boolean isLiked) {

        if (filteredItems != null && filteredItems.size() > 0) {

            // The position comes from the grid, which shows filteredItems, so the previewer gets
            // that list rather than allItems.
            photoViewer.setImages(filteredItems, position);
            photoViewer.showChrome();

            // Hide the keyboard while the photo is shown
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void filterItems(String searchText){

		// The query and each name are both lowercased with the default locale, making the match a
		// case-insensitive substring test: "Beach" matches an item named "my_beach.jpg".
		String query = searchText.toLowerCase(Locale.getDefault());
		filteredItems.clear();
		// An empty query restores every item instead of matching nothing.
		if (query.length() == 0) {
			filteredItems.addAll(allItems);
		} 
		else {
			Iterator<MediaItem> iterator = allItems.iterator();

			while(iterator.hasNext()){
				MediaItem item = iterator.next();
				if (item.getName().toLowerCase(Locale.getDefault()).contains(query)) {
					filteredItems.add(item);
				}
			}
		}

        searchAdapter.notifyDataSetChanged();
	}
}
