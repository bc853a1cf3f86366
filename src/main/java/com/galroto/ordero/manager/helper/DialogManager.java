package com.galroto.ordero.manager.helper;

import android.support.v7.app.AppCompatActivity;

import com.galroto.ordero.core.ui.FragmentHolder;
import com.galroto.ordero.manager.dialog.OrderDetailDialog;
import com.galroto.ordero.manager.dialog.UserUpdateDialog;

/**
 * This class is used for showing dialogs.
 */
public class DialogManager extends FragmentHolder {

    /**
     * The single instance keeps the fragment manager of the activity it was built with; another
     * activity passed to getInstance, such as one recreated on rotation, gets a new instance.
     */
    private static DialogManager instance;

    private DialogManager(AppCompatActivity activity) {
        super(activity);
    }

    /**
     * Singleton pattern is used to supply one instance of this class to application.
     *
     * @param activity of parent
     * @return instance of this class
     */
    public static DialogManager getInstance(AppCompatActivity activity) {
        // This check is not synchronized, so the first call should come from one thread.
        if (instance == null || instance.fragmentManager != activity.getSupportFragmentManager())
            instance = new DialogManager(activity);
        return instance;
    }

    /**
     * Showing order detail dialog.
     */
    public void showOrderDialog() {
        // The tag is the name under which the fragment manager records this dialog.
        new OrderDetailDialog().show(fragmentManager, "ManagerOrderDialogFragment");
    }

    /**
     * Showing update user dialog.
     */
    public void showUpdateDialog() {
        new UserUpdateDialog().show(fragmentManager, "ManagerUpdateDialogFragment");
    }
}
