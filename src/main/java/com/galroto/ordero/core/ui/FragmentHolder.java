/*
 * Abstract base that takes the given activity's support FragmentManager when constructed and keeps
 * it in the protected fragmentManager field for subclasses.
 */
package com.galroto.ordero.core.ui;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentHolder {

    protected FragmentManager fragmentManager;
    private static final String TAG = FragmentHolder.class.getSimpleName();
    private List<String> tags = new ArrayList<>();

    public FragmentHolder(AppCompatActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }
}
