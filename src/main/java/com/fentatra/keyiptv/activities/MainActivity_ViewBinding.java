/*
 * Connects MainActivity to its layout. The constructor looks up required views by id, assigns ten
 * view fields, and attaches a debounced click listener and a focus listener to each of the six
 * menu rows, forwarding them to the matching click and focus methods. The on-demand row is also
 * stored in onDemandLinearLayout so MainActivity can reveal it. unbind reverses all of this: it
 * clears the target's fields, detaches every listener and drops its own references, and it may run
 * only once.
 */
package com.fentatra.keyiptv.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mediatv.hstvappmego.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * The menu row views are kept so unbind can remove their listeners.
   */
  private View viewOndemand;

  private View viewLive;

  private View viewMovies;

  private View viewSeries;

  private View viewSettings;

  private View viewExit;

  /**
   * source is the view hierarchy to search; each required lookup throws an exception naming its
   * description string when the id is absent or the view has the wrong type.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mLatestMoviesRV = Utils.findRequiredViewAsType(source, R.id.rv_latest_movies, "field 'mLatestMoviesRV'", RecyclerView.class);
    target.mLatestSeriesRV = Utils.findRequiredViewAsType(source, R.id.rv_latest_series, "field 'mLatestSeriesRV'", RecyclerView.class);
    target.messagesTxtView = Utils.findRequiredViewAsType(source, R.id.messages_txt_view, "field 'messagesTxtView'", TextView.class);
    target.messageLinearLayout = Utils.findRequiredViewAsType(source, R.id.messages_layout, "field 'messageLinearLayout'", LinearLayout.class);
    target.mMovieBackground = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mMovieBackground'", ImageView.class);
    target.guideline = Utils.findRequiredViewAsType(source, R.id.guideline, "field 'guideline'", Guideline.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logo_imageView, "field 'logoImageView'", ImageView.class);
    target.accountValid = Utils.findRequiredViewAsType(source, R.id.account_valid, "field 'accountValid'", TextView.class);
    // lil_ondemand is both a field and a click and focus target, so it is found once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.lil_ondemand, "field 'onDemandLinearLayout', method 'lilOndemandHasClicked', and method 'lilOndemandHasFocused'");
    target.onDemandLinearLayout = Utils.castView(view, R.id.lil_ondemand, "field 'onDemandLinearLayout'", LinearLayout.class);
    viewOndemand = view;
    // DebouncingOnClickListener drops repeat clicks arriving in quick succession, so a double
    // press starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lilOndemandHasClicked();
      }
    });
    // Focus changes, not clicks, drive the sliding menu: MainActivity opens the pane when a row
    // gains focus and closes it when the row loses focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.lilOndemandHasFocused(hasFocus);
      }
    });
    // The remaining rows follow the same pattern but have no matching field in MainActivity.
    view = Utils.findRequiredView(source, R.id.lil_movies, "method 'lilMoviesHasClicked' and method 'lilMoviesHasFocused'");
    viewMovies = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lilMoviesHasClicked();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.lilMoviesHasFocused(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.lil_live, "method 'lilLiveHasClicked' and method 'lilLiveHasFocused'");
    viewLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lilLiveHasClicked();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.lilLiveHasFocused(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.lil_series, "method 'lilSeriesHasClicked' and method 'lilSeriesHasFocused'");
    viewSeries = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lilSeriesHasClicked();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.lilSeriesHasFocused(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.lil_settings, "method 'lilSettingsHasClicked' and method 'lilSettingsHasFocused'");
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lilSettingsHasClicked();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.lilSettingsHasFocused(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.lil_exit, "method 'lilExitHasClicked' and method 'lilExitHasFocused'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lilExitHasClicked();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.lilExitHasFocused(hasFocus);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Throws on a second call, after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLatestMoviesRV = null;
    target.mLatestSeriesRV = null;
    target.messagesTxtView = null;
    target.messageLinearLayout = null;
    target.mMovieBackground = null;
    target.guideline = null;
    target.scrollView = null;
    target.logoImageView = null;
    target.accountValid = null;
    target.onDemandLinearLayout = null;

    // Removing the listeners stops the row views from calling into the activity after unbinding.
    viewOndemand.setOnClickListener(null);
    viewOndemand.setOnFocusChangeListener(null);
    viewOndemand = null;
    viewMovies.setOnClickListener(null);
    viewMovies.setOnFocusChangeListener(null);
    viewMovies = null;
    viewLive.setOnClickListener(null);
    viewLive.setOnFocusChangeListener(null);
    viewLive = null;
    viewSeries.setOnClickListener(null);
    viewSeries.setOnFocusChangeListener(null);
    viewSeries = null;
    viewSettings.setOnClickListener(null);
    viewSettings.setOnFocusChangeListener(null);
    viewSettings = null;
    viewExit.setOnClickListener(null);
    viewExit.setOnFocusChangeListener(null);
    viewExit = null;
  }
}
