/*
 * Fixes the base adapter's holder type to a nested ViewHolder, which only passes its item view up
 * to RecyclerView.ViewHolder.
 */
package com.jalnenor.app.views.familiarrecyclerview.baservadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FamiliarEasyAdapter<T> extends
    FamiliarBaseAdapter<T, FamiliarEasyAdapter.ViewHolder> {

  public static class ViewHolder extends RecyclerView.ViewHolder {
    protected ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
