/*
 * Base for list adapters whose rows all come from one layout id supplied by a subclass. getView
 * creates a holder when no recycled view is passed in and binds the item through bindData, which
 * calls bindItem and then convert, the hook subclasses override. When a click listener is set,
 * getView also attaches a fresh handler to each row that reports the row's item and position.
 * setItems copies the given elements into an internal list and refreshes the list view.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<T> extends BaseAdapter {

  /**
   * Null until setItems first runs. Until then getCount reports 0, but getItem would throw
   * NullPointerException.
   */
  private List<T>                    items;
  private LayoutInflater             inflater;
  private OnItemClickListener<T>     itemClickListener;
  protected Context context;

  public ListAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    this.context = context;
  }

  public abstract int getLayoutId();

  /**
   * bind data to the view
   *
   * @param holder
   * @param item
   * @param position
   */
  public void bindItem(ListViewHolder<T> holder, T item, int position) {
    convert(holder, item, position);
  }

  /**
   * Empty hook for subclasses; bindItem calls it for each row being shown.
   */
  public void convert(BaseViewHolder2<T> holder, T item, int position) {
  }

  /**
   * Inflated with parent but without attaching to it, so the row keeps its layout params without
   * being added to the parent twice.
   */
  private BaseViewHolder2<T> createViewHolder(ViewGroup parent) {
    View view = inflater.inflate(getLayoutId(), parent, false);
    return new ListViewHolder<T>(view) {
      @Override
      public void bindData(T item, int position) {
        bindItem(this, item, position);
      }
    };
  }

  /**
   * Copies the elements, so later changes to the caller's list do not reach the adapter. A null or
   * empty argument leaves the adapter empty.
   */
  public void setItems(List<T> items) {
    if (this.items == null) {
      this.items = new ArrayList<>();
    } else {
      this.items.clear();
    }
    if (items != null && items.size() > 0) {
      this.items.addAll(items);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public T getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports the same id, 0.
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    BaseViewHolder2<T> holder;
    if (convertView == null) {
      holder = createViewHolder(parent);
    } else {
      holder = (BaseViewHolder2<T>) convertView.getTag();
    }
    final T item = getItem(position);
    holder.bindData(item, position);
    if (itemClickListener != null) {
      // The handler captures this call's item and position, replacing any handler set when this
      // view was last bound.
      holder.getItemView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          itemClickListener.onItemClick(item, position);
        }
      });
    }
    return holder.getItemView();
  }

  public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public interface OnItemClickListener<R> {
    void onItemClick(R item, int position);
  }
}
