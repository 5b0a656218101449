/*
 * Settings screen that lets the user change the locally stored app password, toggle a
 * run-on-startup preference, check a server for an app update and reset the app. The generated
 * ButterKnife binding wires views and click handlers during onCreateView, so every method that
 * touches the m-prefixed fields needs that to have happened. Passwords and the startup flag live
 * in AppPreferences. Reset goes through an optional password prompt, then a confirmation dialog,
 * before wiping credentials and database tables and starting SplashScreen.
 */
package com.fentatra.keyiptv.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.fentatra.keyiptv.activities.SplashScreen;
import com.fentatra.keyiptv.database.AppDatabase;
import com.fentatra.keyiptv.utils.ApkDownloader;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.fentatra.keyiptv.utils.UrlBuilder;
import com.mediatv.hstvappmego.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingsFragment extends Fragment {

    /**
     * Filled by UserSettingsFragment_ViewBinding, which also routes clicks on these fields and
     * buttons to the public methods below; the fields are package-visible so that class can assign
     * them.
     */
    EditText mOldPassword;
    EditText mPassword;
    EditText mConformPassword;
    ProgressBar mLoading;
    CheckBox mRunOnStartCheckBox;
    Button mSaveButton;
    /**
     * Created with the fragment, so it posts to the looper of the constructing thread;
     * downloadUpdate uses it to schedule hiding the spinner.
     */
    private Handler handler = new Handler();

    public UserSettingsFragment() {
    }

    /**
     * Requests the soft keyboard for the tapped field; if the system returns no InputMethodManager
     * nothing happens.
     */
    private void showKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(editText, 0);
    }

    /**
     * Shows the spinner, then hands the URL to ApkDownloader; the spinner is hidden on a fixed
     * delay, not tied to when or whether the download finishes.
     */
    private void downloadUpdate(String apkUrl) {
        showLoading();
        new ApkDownloader(getActivity()).download(apkUrl);
        // Hide the progress bar again after ten seconds
        handler.postDelayed(this::hideLoading, 10000);
    }

    /**
     * Asks for the stored app password before allowing a reset. The dialog is dismissed after
     * every press; only a non-empty input equal to the saved "user_password" opens
     * showResetDialog, any other input shows a toast and the user must tap reset again.
     */
    private void showPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View popUpView = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);

        final EditText passwordInput = popUpView.findViewById(R.id.password);
        Button passwordButton = popUpView.findViewById(R.id.enter_password);
        builder.setView(popUpView);

        final AlertDialog dialog = builder.create();
        // Clearing the window background lets the inflated layout's own background show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passwordSt = passwordInput.getText().toString();
                String password = AppPreferences.getString("user_password");
                if (!passwordSt.isEmpty() && passwordSt.equals(password)) {
                    showResetDialog();
                } else {
                    showToast("Wrong Password");
                }
                dialog.dismiss();
            }
        });
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Must run after binding, since it dereferences the bound checkbox and save button.
     */
    private void setupRunOnStartCheckBox() {
        // Initial state comes from "runOnStartUp", false if never stored; each click writes the
        // new checked state straight back, with no separate save step.
        mRunOnStartCheckBox.setChecked(AppPreferences.preferences.getBoolean("runOnStartUp", false));
        mRunOnStartCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.putBoolean("runOnStartUp", mRunOnStartCheckBox.isChecked());
            }
        });
        // Gives initial focus to the save button rather than the first password field.
        mSaveButton.requestFocus();
    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_settings, container, false);
        // Binding must come before setupRunOnStartCheckBox, whose views are null until here.
        ButterKnife.bind(this, v);
        setupRunOnStartCheckBox();
        return v;
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Posts to UrlBuilder.UPDATE_URL (method 1 is Volley's POST) with name and version headers and
     * reads the reply as JSON. If "status" is "success", a confirm dialog offers the update and
     * Yes downloads from the URL carried in "message"; any other status, including a missing one,
     * shows "message" in a toast. For example {"status":"success","message":"<apk url>"} leads to
     * the dialog, {"status":"fail","message":"up to date"} to a toast.
     */
    public void checkUpdate() {
        StringRequest stringRequest = new StringRequest(1, UrlBuilder.UPDATE_URL, (Response.Listener<String>) response -> {
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optString("status").equals("success")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        View popUpView = getLayoutInflater().inflate(R.layout.dialog_message, null);

                        final Button yesButton = popUpView.findViewById(R.id.yes_button);
                        final Button noButton = popUpView.findViewById(R.id.cancel_button);
                        TextView title = popUpView.findViewById(R.id.dialog_title);
                        TextView dialogText = popUpView.findViewById(R.id.dialog_text);

                        yesButton.setText(getResources().getString(R.string.update));
                        dialogText.setText(getResources().getString(R.string.update_message));
                        title.setText(getResources().getString(R.string.update_message_title));

                        builder.setView(popUpView);
                        final AlertDialog dialog = builder.create();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        yesButton.setOnClickListener(view -> {
                            dialog.dismiss();
                            downloadUpdate(json.optString("message"));
                        });
                        noButton.setOnClickListener(view -> dialog.dismiss());
                    } else {
                        Toast.makeText(getContext(), json.optString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.getMessage();
                    e.printStackTrace();
                }
            }
        }, error -> {

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("name", "keyiptv");
                headers.put("version", "3.6");
                return headers;
            }
        };
        // Each call builds a new request queue from the activity.
        Volley.newRequestQueue(getActivity()).add(stringRequest);
    }

    /**
     * Confirmation step of the reset flow, reached directly or after showPasswordDialog. Yes
     * erases the stored login and app password, clears every table of AppDatabase and starts
     * SplashScreen; No only closes the dialog.
     */
    public void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View popUpView = getLayoutInflater().inflate(R.layout.dialog_message, null);

        final Button yesButton = popUpView.findViewById(R.id.yes_button);
        final Button noButton = popUpView.findViewById(R.id.cancel_button);
        TextView title = popUpView.findViewById(R.id.dialog_title);
        TextView dialogText = popUpView.findViewById(R.id.dialog_text);

        yesButton.setText(getResources().getString(R.string.reset));
        dialogText.setText(getResources().getString(R.string.reset_text));
        title.setText(getResources().getString(R.string.reset_app));

        builder.setView(popUpView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        yesButton.setOnClickListener(view -> {
            AppPreferences.putString("username", null);
            AppPreferences.putString("password", null);
            AppPreferences.putString("user_password", null);
            AppDatabase.getInstance(getContext()).clearAllTables();
            dialog.dismiss();
            // The splash screen is started on top; this fragment's activity is not finished here.
            Intent intent = new Intent(getActivity(), SplashScreen.class);
            startActivity(intent);
        });

        noButton.setOnClickListener(view -> dialog.dismiss());
    }

    public void onOldPasswordClicked(View view) {
        showKeyboard(view);
    }

    public void onNewPasswordClicked(View view) {
        showKeyboard(view);
    }

    public void onConfirmPasswordClicked(View view) {
        showKeyboard(view);
    }

    /**
     * An empty stored password skips the prompt and goes straight to the confirmation; otherwise
     * showPasswordDialog must succeed first.
     */
    public void onResetAppClicked() {
        String password = AppPreferences.getString("user_password");
        if (password.isEmpty()) {
            showResetDialog();
        } else {
            showPasswordDialog();
        }
    }

    /**
     * Checks in order: the old-password field must equal the stored "user_password", both new
     * fields must be non-empty, each must be at least five characters of any kind, and the two
     * must match; the first failing check shows its toast and stops. Example: new "1234" fails the
     * length check, "12345" with confirm "12346" fails the match check, and "12345" twice
     * succeeds.
     */
    public void savePassword() {
        String password = mPassword.getText().toString();
        String confirmPassword = mConformPassword.getText().toString();
        String old = mOldPassword.getText().toString();

        String dbPassword = AppPreferences.getString("user_password");
        if (!dbPassword.equals(old)) {
            showToast(getString(R.string.wrong_old_password));
            return;
        }
        if (password.isEmpty() || confirmPassword.isEmpty()) {
            showToast(getString(R.string.pass_not_empty));
            return;
        }

        if (password.length() < 5 || confirmPassword.length() < 5) {
            showToast(getString(R.string.pass_only_5_digits));
            return;
        }

        if (!password.equals(confirmPassword)) {
            showToast(getString(R.string.pass_must_be_same));
            return;
        }

        // Only after every check passes are the fields cleared and the new password written to
        // AppPreferences, replacing the old one.
        showToast(getString(R.string.password_saved));
        mOldPassword.setText("");
        mPassword.setText("");
        mConformPassword.setText("");
        AppPreferences.putString("user_password", password);
    }
}
