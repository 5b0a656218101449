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

import c.a.a.a_2;
import c.a.a.p;
import c.a.a.w.o;

import com.fentatra.keyiptv.activities.SplashScreen;
import com.fentatra.keyiptv.database.AppDatabase;
import com.fentatra.keyiptv.utils.ApkDownloader;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.mediatv.hstvappmego.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingsFragment extends Fragment {

    EditText mOldPassword;
    EditText mPassword;
    EditText mConformPassword;
    ProgressBar mLoading;
    CheckBox mRunOnStartCheckBox;
    Button mSaveButton;
    private Handler handler = new Handler();

    public UserSettingsFragment() {
    }

    private void showKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) f().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(editText, 0);
    }

    private void downloadUpdate(String apkUrl) {
        showLoading();
        new ApkDownloader(f()).download(apkUrl);
        // Hide the progress bar again after ten seconds
        handler.postDelayed(this::hideLoading, 10000);
    }

    private void showPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(f());
        View popUpView = s().inflate(R.layout.dialog_enter_password, null);

        final EditText passwordInput = popUpView.findViewById(R.id.password);
        Button passwordButton = popUpView.findViewById(R.id.enter_password);
        builder.setView(popUpView);

        final AlertDialog dialog = builder.create();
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

    private void setupRunOnStartCheckBox() {
        mRunOnStartCheckBox.setChecked(AppPreferences.preferences.getBoolean("runOnStartUp", false));
        mRunOnStartCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.putBoolean("runOnStartUp", mRunOnStartCheckBox.isChecked());
            }
        });
        mSaveButton.requestFocus();
    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_settings, container, false);
        ButterKnife.bind(this, v);
        setupRunOnStartCheckBox();
        return v;
    }

    public void showToast(String msg) {
        Toast.makeText(f(), msg, Toast.LENGTH_LONG).show();
    }

    public void checkUpdate() {
        o stringRequest = new o(1, "", (p.b_2<String>) response -> {
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optString("status").equals("success")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(l());
                        View popUpView = s().inflate(R.layout.dialog_message, null);

                        final Button yesButton = popUpView.findViewById(R.id.yes_button);
                        final Button noButton = popUpView.findViewById(R.id.cancel_button);
                        TextView title = popUpView.findViewById(R.id.dialog_title);
                        TextView dialogText = popUpView.findViewById(R.id.dialog_text);

                        yesButton.setText(y().getString(R.string.update));
                        dialogText.setText(y().getString(R.string.update_message));
                        title.setText(y().getString(R.string.update_message_title));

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
                        Toast.makeText(l(), json.optString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.getMessage();
                    e.printStackTrace();
                }
            }
        }, error -> {

        }) {
            @Override
            protected Map<String, String> g() throws a_2 {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("name", "keyiptv");
                headers.put("version", "3.6");
                return headers;
            }
        };
        c.a.a.w.p.a(f()).a(stringRequest);
    }

    public void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(f());
        View popUpView = s().inflate(R.layout.dialog_message, null);

        final Button yesButton = popUpView.findViewById(R.id.yes_button);
        final Button noButton = popUpView.findViewById(R.id.cancel_button);
        TextView title = popUpView.findViewById(R.id.dialog_title);
        TextView dialogText = popUpView.findViewById(R.id.dialog_text);

        yesButton.setText(y().getString(R.string.reset));
        dialogText.setText(y().getString(R.string.reset_text));
        title.setText(y().getString(R.string.reset_app));

        builder.setView(popUpView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        yesButton.setOnClickListener(view -> {
            AppPreferences.putString("username", null);
            AppPreferences.putString("password", null);
            AppPreferences.putString("user_password", null);
            AppDatabase.getInstance(l()).clearAllData();
            dialog.dismiss();
            Intent intent = new Intent(f(), SplashScreen.class);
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

    public void onResetAppClicked() {
        String password = AppPreferences.getString("user_password");
        if (password.isEmpty()) {
            showResetDialog();
        } else {
            showPasswordDialog();
        }
    }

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

        showToast(getString(R.string.password_saved));
        mOldPassword.setText("");
        mPassword.setText("");
        mConformPassword.setText("");
        AppPreferences.putString("user_password", password);
    }
}
