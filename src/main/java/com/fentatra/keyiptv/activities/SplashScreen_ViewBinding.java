/*
 * Connects SplashScreen's layout to its fields by resource id and routes clicks on the activate
 * button and both text fields to its methods. The constructor does all the wiring, and unbind
 * releases the views and listeners. The three clickable views are kept so their listeners can be
 * removed.
 */
package com.fentatra.keyiptv.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mediatv.hstvappmego.R;

public class SplashScreen_ViewBinding implements Unbinder {
  private SplashScreen target;

  private View activateView;

  private View usernameView;

  private View passwordView;

  /**
   * findRequiredView throws IllegalStateException with the given description when an id is missing
   * from the layout, so a layout without one of these views fails here.
   */
  public SplashScreen_ViewBinding(final SplashScreen target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activate_btn, "field 'activateButton' and method 'startActivate'");
    target.activateButton = Utils.castView(view, R.id.activate_btn, "field 'activateButton'", Button.class);
    activateView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which keeps a double tap from starting
    // two activation requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startActivate();
      }
    });
    view = Utils.findRequiredView(source, R.id.username_editText, "field 'usernameEditBox' and method 'onUsernameClicked'");
    target.usernameEditBox = Utils.castView(view, R.id.username_editText, "field 'usernameEditBox'", EditText.class);
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUsernameClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_editText, "field 'passwordEditBox' and method 'onPasswordClicked'");
    target.passwordEditBox = Utils.castView(view, R.id.password_editText, "field 'passwordEditBox'", EditText.class);
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPasswordClicked(clicked);
      }
    });
    target.messageTxtView = Utils.findRequiredViewAsType(source, R.id.activation_message, "field 'messageTxtView'", TextView.class);
    target.act_layout = Utils.findRequiredViewAsType(source, R.id.activation_layout, "field 'act_layout'", ConstraintLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SplashScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activateButton = null;
    target.usernameEditBox = null;
    target.passwordEditBox = null;
    target.messageTxtView = null;
    target.act_layout = null;
    target.mLoading = null;

    activateView.setOnClickListener(null);
    activateView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
  }
}
