/*
 * Wires VodActivity's fields and click handlers to the views in its layout. The constructor looks
 * up each view by id, failing when a required view is absent, and assigns five fields on the
 * target. It routes clicks on the track selector, fast-forward, rewind and aspect-ratio views to
 * the activity's methods through debouncing listeners. The four clicked views are kept so unbind
 * can clear their listeners and null the target's fields, and a second unbind throws.
 */
package com.fentatra.keyiptv.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.mediatv.hstvappmego.R;

public class VodActivity_ViewBinding implements Unbinder {
  private VodActivity target;

  private View selectTracksView;

  private View ffwdView;

  private View rewView;

  private View aspectRatioView;

  public VodActivity_ViewBinding(VodActivity target, View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
    target.btnPause = Utils.findRequiredViewAsType(source, R.id.exo_pause, "field 'btnPause'", Button.class);
    target.imageBackground = Utils.findRequiredViewAsType(source, R.id.imageBackground, "field 'imageBackground'", ImageView.class);
    target.movieNameTxtView = Utils.findRequiredViewAsType(source, R.id.md_movie_name, "field 'movieNameTxtView'", TextView.class);
    View view;
    // The track selector view is both a field and a click target, so it is found once, cast for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.track_selector, "field 'selectTracksButton' and method 'setSelectTracksButtonClick'");
    target.selectTracksButton = Utils.castView(view, R.id.track_selector, "field 'selectTracksButton'", Button.class);
    selectTracksView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSelectTracksButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exo_ffwd, "method 'onffwdClicked'");
    ffwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onffwdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.exo_rew, "method 'onRewClicked'");
    rewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.aspect_ratio, "method 'setVideoAspectSize'");
    aspectRatioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setVideoAspectSize();
      }
    });
  }

  @Override
  public void unbind() {
    VodActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of nulling the views a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.btnPause = null;
    target.imageBackground = null;
    target.movieNameTxtView = null;
    target.selectTracksButton = null;

    // The listeners capture the constructor's target, so removing them is what stops clicks from
    // reaching the activity after unbind.
    selectTracksView.setOnClickListener(null);
    selectTracksView = null;
    ffwdView.setOnClickListener(null);
    ffwdView = null;
    rewView.setOnClickListener(null);
    rewView = null;
    aspectRatioView.setOnClickListener(null);
    aspectRatioView = null;
  }
}
