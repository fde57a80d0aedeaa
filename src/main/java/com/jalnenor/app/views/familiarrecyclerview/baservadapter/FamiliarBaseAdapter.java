/*
 * Base RecyclerView adapter that keeps the item list of type T; both constructors leave that list
 * non-null, using a new empty ArrayList when none is given.
 */
package com.jalnenor.app.views.familiarrecyclerview.baservadapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 作为基类的Adapter
 */
public abstract class FamiliarBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends
    RecyclerView.Adapter<VH> {
  /** item实体所在的集合 */
  private List<T> items;

  public FamiliarBaseAdapter() {
    this(null);
  }

  public FamiliarBaseAdapter(List<T> items) {
    if (items == null) {
      items = new ArrayList<T>();
    }
    this.items = items;
  }
}
