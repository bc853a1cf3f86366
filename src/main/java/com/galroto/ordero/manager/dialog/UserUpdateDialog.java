/*
 * Lets the manager edit their own profile in a full-screen dialog and send it to the server. The
 * fields are refilled from the session's Manager on every resume. The update button first checks
 * that some field differs from the stored values and that the phone parses as a valid number, then
 * copies the inputs into the Manager and sends an UpdateUserRequest. On success the session
 * Manager is overwritten with the server's values, the fields are reloaded and the dialog closes;
 * a 403 logs the session out.
 */
package com.galroto.ordero.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.galroto.ordero.core.api.ApiClient;
import com.galroto.ordero.core.api.ApiRequest;
import com.galroto.ordero.core.api.components.Manager;
import com.galroto.ordero.core.api.request.UpdateUserRequest;
import com.galroto.ordero.core.api.response.ManagerResponse;
import com.galroto.ordero.core.util.Logger;
import com.galroto.ordero.manager.ManagerApplication;
import com.galroto.ordero.manager.R;
import com.galroto.ordero.manager.helper.ManagerSession;
import com.galroto.ordero.manager.helper.PreferencesManager;

import java.net.HttpURLConnection;

public class UserUpdateDialog extends DialogFragment
        implements View.OnClickListener, TextView.OnEditorActionListener {

    private final static String logTag = UserUpdateDialog.class.getSimpleName();

    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private Button updateButton;
    /**
     * Written only by validatePhone and read by onClick right after a fresh validation.
     */
    private boolean phoneValid = false;
    /**
     * The object that fillManagerFromInputs writes into; loadManager replaces it on every resume.
     */
    private Manager manager;

    /**
     * Turns blank input into null, so "" is stored as null and "x" stays "x".
     */
    private String nonEmptyOrNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fragment_update_user, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so any text typed before the dialog left the screen is replaced by
        // the session values.
        loadManager();
    }

    private void initViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.back);
            toolbar.setTitle(R.string.title_update_user);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        firstNameEdit = view.findViewById(R.id.firstNameWrite);
        // The edit fields share this listener, but onClick acts only on the update button id, so
        // taps on them do nothing extra.
        firstNameEdit.setOnClickListener(this);

        lastNameEdit = view.findViewById(R.id.lastNameWrite);
        lastNameEdit.setOnClickListener(this);

        phoneEdit = view.findViewById(R.id.phoneWrite);
        getDialog().getWindow().setSoftInputMode(512);
        phoneEdit.setOnEditorActionListener(this);

        emailEdit = view.findViewById(R.id.emailWrite);
        emailEdit.setOnClickListener(this);
        // Email is shown but cannot be edited; its current text is still copied into the Manager
        // and sent.
        emailEdit.setEnabled(false);

        updateButton = view.findViewById(R.id.userUpdateButton);
        updateButton.setOnClickListener(this);
    }

    /**
     * Must follow a passing hasChanges and validatePhone check in onClick; blank fields are sent
     * as null.
     */
    private void fillManagerFromInputs() {
        manager.setFirstName(nonEmptyOrNull(firstNameEdit.getText().toString()));
        manager.setLastName(nonEmptyOrNull(lastNameEdit.getText().toString()));
        manager.setEmail(nonEmptyOrNull(emailEdit.getText().toString()));
        manager.setPhone(nonEmptyOrNull(phoneEdit.getText().toString()));
    }

    /**
     * Returns true at the first field whose text differs from the stored value; a null view is
     * treated as unchanged.
     */
    private boolean hasChanges() {
        if (firstNameEdit != null
                && !firstNameEdit.getText().toString().equals(manager.getFirstName()))
            return true;
        if (lastNameEdit != null
                && !lastNameEdit.getText().toString().equals(manager.getLastName()))
            return true;
        if (phoneEdit != null
                && !phoneEdit.getText().toString().equals(manager.getPhone()))
            return true;
        return emailEdit != null
                && !emailEdit.getText().toString().equals(manager.getEmail());
    }

    /**
     * With no Manager in the session a new empty one is made, so hasChanges and
     * fillManagerFromInputs always have an object to work on.
     */
    private void loadManager() {
        manager = ManagerSession.getInstance().getManager();
        if (manager != null) {
            firstNameEdit.setText(manager.getFirstName());
            lastNameEdit.setText(manager.getLastName());
            emailEdit.setText(manager.getEmail());
            phoneEdit.setText(manager.getPhone());
        } else manager = new Manager();
    }

    /**
     * phoneValid turns false when parsing throws; it starts as false.
     */
    private void validatePhone() {
        // The number is parsed with the fixed default region given as the second argument, which
        // matters only when there is no leading + country code. An empty string throws during
        // parsing, so a phone number is always required.
        String phone = phoneEdit.getText().toString();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            phoneValid = phoneUtil.isValidNumber(phoneUtil.parse(phone, "RS"));
        } catch (Exception e) {
            phoneValid = false;
            Logger.getInstance().logException(Logger.DEBUG, logTag, "checkPhoneNumber", e);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = ManagerApplication.getInstance().getApplicationContext();
        if (v.getId() == R.id.userUpdateButton) {
            // Checks happen in order: no change shows one toast, an invalid phone shows another,
            // and only then is the request sent.
            if(hasChanges()) {
                validatePhone();
                if(phoneValid) {
                    // Disabled while the request is in flight so it cannot be sent twice; both
                    // callbacks enable it again.
                    updateButton.setEnabled(false);
                    fillManagerFromInputs();
                    UpdateUserRequest request = new UpdateUserRequest(manager);
                    ApiClient.getInstance().updateUser(new ApiRequest.Callback() {
                        @Override
                        public void onSuccess(Object response) {
                            ManagerResponse managerResponse = (ManagerResponse) response;
                            if (managerResponse != null) {
                                try {
                                    // This local manager hides the field; the session copy is
                                    // updated from the response, and loadManager then reloads the
                                    // field from it.
                                    Manager manager = ManagerSession.getInstance().getManager();
                                    if (manager == null) {
                                        manager = new Manager();
                                        ManagerSession.getInstance().setManager(manager);
                                    }
                                    manager.setFirstName(managerResponse.getFirstName());
                                    manager.setLastName(managerResponse.getLastName());
                                    manager.setPhone(managerResponse.getPhone());
                                    manager.setToken(managerResponse.getToken());
                                    manager.setEmail(managerResponse.getEmail());
                                } catch (Exception e) {
                                    Logger.getInstance().logException(Logger.ERROR,
                                            logTag, "MenuItems", e);
                                }
                            }
                            // Reloads the inputs from the updated session before the dialog is
                            // dismissed.
                            loadManager();
                            updateButton.setEnabled(true);
                            dismiss();
                        }

                        @Override
                        public void onError(int httpCode, String errorMessage) {
                            Logger.getInstance().logException(Logger.ERROR, logTag,
                                    "updateManager" + errorMessage, null);
                            // Errors are only logged, with no toast; a 403 also ends the session.
                            if (httpCode == HttpURLConnection.HTTP_FORBIDDEN)
                                ManagerSession.getInstance().logout();
                            updateButton.setEnabled(true);
                        }
                    }, request, ManagerSession.getInstance().getManagerUniqueId(),
                            ManagerSession.getInstance().getRestaurantId(),
                            PreferencesManager.getInstance().getAccessToken());
                }
                else Toast.makeText(context,
                        getString(R.string.text_not_valid_update), Toast.LENGTH_LONG).show();
            }
            else
                Toast.makeText(context,
                        getString(R.string.text_user_update_not_change), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Stretches the window to the full screen in both directions once it exists in
            // onStart.
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Clears any colour filter on the field background and revalidates the phone; returning
        // false lets the default editor action still run.
        phoneEdit.getBackground().clearColorFilter();
        validatePhone();
        return false;
    }
}
