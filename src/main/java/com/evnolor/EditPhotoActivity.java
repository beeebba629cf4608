/*
 * Full-screen host for the photo editor. start launches it for a result with the image path in
 * "inputUrl". onCreate hands that path to EditPhotoFragment in rootMain, and hosted fragments can
 * push more screens that Back pops.
 */
package com.evnolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.status.ui.EditPhotoFragment;

public class EditPhotoActivity extends BaseActivity {
    /**
     * The result comes back to the caller's onActivityResult with requestCode. "inputUrl" is
     * read in onCreate.
     */
    public static void start(Activity activity, String path, int requestCode){
        Intent intent = new Intent(activity, EditPhotoActivity.class);
        intent.putExtra("inputUrl", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; once the content has been added, requestWindowFeature
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_photo);
        replaceFragment(EditPhotoFragment.newInstance(getIntent().getStringExtra("inputUrl")));
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // This adds and does not replace, so a fragment already in rootMain stays attached beneath
        // the new one. With no back-stack entry, Back finishes the activity instead of removing
        // this fragment.
        fragmentTransaction.add(R.id.rootMain, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Public so hosted fragments can swap the content of rootMain. It differs from replaceFragment
     * only by the addToBackStack(null) call.
     */
    public void replaceFragmentWithBackStack(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.rootMain, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}
