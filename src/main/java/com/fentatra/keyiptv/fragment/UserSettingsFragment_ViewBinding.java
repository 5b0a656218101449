/*
 * ButterKnife binding for UserSettingsFragment: the constructor looks up each required view in the
 * inflated layout, stores it in the fragment's fields and attaches click listeners that forward to
 * the fragment's handlers. unbind reverses all of that, once. The views that carry listeners are
 * kept here so unbind can detach them.
 */
package com.fentatra.keyiptv.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mediatv.hstvappmego.R;

public class UserSettingsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private UserSettingsFragment target;

    /**
     * Every view that gets a listener; updateButton and resetButton have no matching fragment
     * field, so this is their only reference.
     */
    private View oldPasswordView, passwordView, confirmPasswordView, savePasswordView, updateButton, resetButton;

    public UserSettingsFragment_ViewBinding(final UserSettingsFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from the layout, using the description
        // string in its message, so a layout missing any of these ids fails at bind time.
        View view1 = Utils.findRequiredView(source, R.id.old_password, "field 'mOldPassword' and method 'onOldPasswordClicked'");
        target.mOldPassword = Utils.castView(view1, R.id.old_password, "field 'mOldPassword'", EditText.class);
        this.oldPasswordView = view1;
        // DebouncingOnClickListener drops taps that arrive before the previous one has been
        // processed, so rapid repeats call the handler once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOldPasswordClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.password, "field 'mPassword' and method 'onNewPasswordClicked'");
        target.mPassword = Utils.castView(view2, R.id.password, "field 'mPassword'", EditText.class);
        this.passwordView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewPasswordClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.confirm_password, "field 'mConformPassword' and method 'onConfirmPasswordClicked'");
        target.mConformPassword = Utils.castView(view3, R.id.confirm_password, "field 'mConformPassword'", EditText.class);
        this.confirmPasswordView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmPasswordClicked(v);
            }
        });
        // These two are bound for field access only and get no listener.
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
        target.mRunOnStartCheckBox = Utils.findRequiredViewAsType(source, R.id.runOnStart, "field 'mRunOnStartCheckBox'", CheckBox.class);
        View view4 = Utils.findRequiredView(source, R.id.save_password, "field 'mSaveButton' and method 'savePassword'");
        target.mSaveButton = Utils.castView(view4, R.id.save_password, "field 'mSaveButton'", Button.class);
        this.savePasswordView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.savePassword();
            }
        });
        // Bound only to route clicks; the fragment has no field for it.
        this.updateButton = Utils.findRequiredView(source, R.id.update_btn, "method 'checkUpdate'");
        updateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkUpdate();
            }
        });
        this.resetButton = Utils.findRequiredView(source, R.id.reset_btn, "method 'onResetAppClicked'");
        resetButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResetAppClicked();
            }
        });

    }

    @Override
    public void unbind() {
        UserSettingsFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fragment's fields and the listeners breaks the references between the views
        // and the fragment once its view is gone.
        target.mOldPassword = null;
        target.mPassword = null;
        target.mConformPassword = null;
        target.mLoading = null;
        target.mRunOnStartCheckBox = null;
        target.mSaveButton = null;

        this.oldPasswordView.setOnClickListener(null);
        this.oldPasswordView = null;
        this.passwordView.setOnClickListener(null);
        this.passwordView = null;
        this.confirmPasswordView.setOnClickListener(null);
        this.confirmPasswordView = null;
        this.savePasswordView.setOnClickListener(null);
        this.savePasswordView = null;
        this.updateButton.setOnClickListener(null);
        this.updateButton = null;
        this.resetButton.setOnClickListener(null);
        this.resetButton = null;
    }

}
