/*
 * Lists the folder paths that AppController stores as excluded, one row for each path that
 * MediaStoreHelper.getAlbumInfo can describe. ExcludedFoldersAdapter owns the rows and sets its
 * changed flag. Leaving by the toolbar arrow or by Back sends message 1001 to
 * ImagesFragment.handler and AppHandlers.reloadHandler, but only when that flag is set, and then
 * finishes.
 */
package com.evnolor;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSession;
import app.gallery.ExcludedFoldersAdapter;
import app.status.ui.AppHandlers;
import app.status.ui.ImagesFragment;

import com.evnolor.utils.AppController;
import com.evnolor.utils.MediaStoreHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ExcludedFoldersScreen extends AppCompatActivity {

    private ExcludedFoldersAdapter folderAdapter;
    private RecyclerView folderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excluded_folders_screen);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Excluded Folders");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // folderAdapter is created by loadFolders in onCreate before any click can arrive.
                if(folderAdapter.changed) {
                    ImagesFragment.handler.sendEmptyMessage(1001);
                    AppHandlers.reloadHandler.sendEmptyMessage(1001);
                }
                finish();
            }
        });

        AppSession.getInstance(this).loadBannerAd(findViewById(R.id.adView));
        loadFolders();
    }

    private void loadFolders() {
        folderList = findViewById(R.id.excludeFolderRecycler);

        ArrayList<String> excludedPaths = AppController.getExcludedFolders();
        ArrayList<HashMap> data = new ArrayList<>();


        for(int i=0;i<excludedPaths.size();i++) {
            HashMap map = MediaStoreHelper.getAlbumInfo(ExcludedFoldersScreen.this, excludedPaths.get(i));
            // Paths for which getAlbumInfo returns null or an empty map get no row, so the list
            // can be shorter than the stored paths: 3 paths with one empty map show 2 rows.
            if(map!=null && map.size() > 0)
                data.add(map);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        folderList.setLayoutManager(linearLayoutManager);
        // The adapter also gets the mainLayout view along with the row data.
        folderAdapter = new ExcludedFoldersAdapter(this, data, findViewById(R.id.mainLayout));
        folderList.setAdapter(folderAdapter);
    }

    @Override
    public void onBackPressed() {
        // Does not call super.onBackPressed. It sends the same reload messages as the toolbar
        // arrow, then finishes.
        if(folderAdapter.changed) {
            ImagesFragment.handler.sendEmptyMessage(1001);
            AppHandlers.reloadHandler.sendEmptyMessage(1001);
        }
        finish();
    }
}
