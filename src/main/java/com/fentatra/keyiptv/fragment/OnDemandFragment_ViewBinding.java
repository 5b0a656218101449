/*
 * Binds the fragment's recycler field to the view with id movies_list_recycler and clears it on
 * unbind.
 */
package com.fentatra.keyiptv.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mediatv.hstvappmego.R;

public class OnDemandFragment_ViewBinding implements Unbinder {
  private OnDemandFragment target;

  public OnDemandFragment_ViewBinding(OnDemandFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.movies_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OnDemandFragment target = this.target;
    // Guards against a second unbind: the first one clears the target, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
