package com.evnolor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evnolor.R;
import com.evnolor.Settings.GallerySettings;
import com.evnolor.WhatsAppStatusActivity;

import app.dialog.AboutDialog;
import app.dialog.RatingDialog;

/**
 * Drawer of the main screen; its entries open the screens no other screen links to.
 */
public class DrawerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        view.findViewById(R.id.drawerStatus).setOnClickListener(v -> startActivity(new Intent(getActivity(), WhatsAppStatusActivity.class)));
        view.findViewById(R.id.drawerSettings).setOnClickListener(v -> startActivity(new Intent(getActivity(), GallerySettings.class)));
        view.findViewById(R.id.drawerAbout).setOnClickListener(v -> new AboutDialog(getActivity()).showDialog());
        view.findViewById(R.id.drawerRate).setOnClickListener(v -> new RatingDialog(getActivity()).showRatingDialog());
        return view;
    }
}
