package com.jalnenor.app.views.familiarrecyclerview.baservadapter;

import android.support.v7.widget.RecyclerView;

/**
 * Fixes the holder type to the nested ViewHolder, so subclasses only choose the item type.
 */
public abstract class FamiliarEasyAdapter<T> extends
    FamiliarBaseAdapter<T, FamiliarEasyAdapter.ViewHolder> {

  public static class ViewHolder extends RecyclerView.ViewHolder {
    protected ViewHolder() {
      super(null);
    }
  }
}
