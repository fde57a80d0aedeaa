package com.jalnenor.app.widget.stickyheaderlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表的适配器: flattens groups into one list, each group being its header (if hasHeader), its
 * children, then its footer (if hasFooter). Item types are the resource ids R.integer.type_header,
 * R.integer.type_child and R.integer.type_footer. Header and child taps go to the click listeners
 * with the group (and child) position of the tapped row.
 *
 * The group sizes are read once and kept until the data changes (notifyDataChanged or any
 * notifyDataSetChanged), so the notifyChildren* calls can tell how many rows a group had before.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    private static class GroupStructure {
        boolean hasHeader;
        boolean hasFooter;
        int childrenCount;

        int size() {
            return (hasHeader ? 1 : 0) + childrenCount + (hasFooter ? 1 : 0);
        }
    }

    private final Context context;
    private final List<GroupStructure> structures = new ArrayList<>();
    private boolean structureChanged = true;
    private OnHeaderClickListener onHeaderClickListener;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        this.context = context;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                structureChanged = true;
            }
        });
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.onHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    private GroupStructure readGroup(int groupPosition) {
        GroupStructure structure = new GroupStructure();
        structure.hasHeader = hasHeader(groupPosition);
        structure.hasFooter = hasFooter(groupPosition);
        structure.childrenCount = getChildrenCount(groupPosition);
        return structure;
    }

    private void updateStructure() {
        if (structureChanged) {
            structures.clear();
            for (int i = 0; i < getGroupCount(); i++) {
                structures.add(readGroup(i));
            }
            structureChanged = false;
        }
    }

    /** Flat position of the group's first row. */
    private int getGroupStart(int groupPosition) {
        int start = 0;
        for (int i = 0; i < groupPosition; i++) {
            start += structures.get(i).size();
        }
        return start;
    }

    @Override
    public int getItemCount() {
        updateStructure();
        return getGroupStart(structures.size());
    }

    /**
     * R.integer.type_header, type_child or type_footer for the row at position; -1 past the end.
     */
    public int getItemType(int position) {
        int groupPosition = getGroupPositionForPosition(position);
        if (groupPosition < 0) {
            return -1;
        }
        GroupStructure structure = structures.get(groupPosition);
        int offset = position - getGroupStart(groupPosition);
        if (structure.hasHeader && offset == 0) {
            return R.integer.type_header;
        }
        if (structure.hasFooter && offset == structure.size() - 1) {
            return R.integer.type_footer;
        }
        return R.integer.type_child;
    }

    /**
     * The group the row at position belongs to; -1 past the end.
     */
    public int getGroupPositionForPosition(int position) {
        updateStructure();
        int start = 0;
        for (int i = 0; i < structures.size(); i++) {
            start += structures.get(i).size();
            if (position < start) {
                return position < 0 ? -1 : i;
            }
        }
        return -1;
    }

    /**
     * The child index within its group of the row at position; -1 for a header or footer row.
     */
    public int getChildPositionForPosition(int groupPosition, int position) {
        updateStructure();
        if (groupPosition < 0 || groupPosition >= structures.size()) {
            return -1;
        }
        GroupStructure structure = structures.get(groupPosition);
        int child = position - getGroupStart(groupPosition) - (structure.hasHeader ? 1 : 0);
        return child >= 0 && child < structure.childrenCount ? child : -1;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == R.integer.type_header) {
            layoutId = getHeaderLayout(viewType);
        } else if (viewType == R.integer.type_footer) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType);
        }
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int type = getItemType(position);
        int groupPosition = getGroupPositionForPosition(position);
        if (type == R.integer.type_header) {
            onBindHeaderViewHolder(holder, groupPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int group = getGroupPositionForPosition(holder.getAdapterPosition());
                    if (onHeaderClickListener != null && group >= 0) {
                        onHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, group);
                    }
                }
            });
        } else if (type == R.integer.type_footer) {
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            onBindChildViewHolder(holder, groupPosition, getChildPositionForPosition(groupPosition, position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    int group = getGroupPositionForPosition(position);
                    int child = getChildPositionForPosition(group, position);
                    if (onChildClickListener != null && child >= 0) {
                        onChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, group, child);
                    }
                }
            });
        }
    }

    /**
     * Reloads every group and redraws the whole list.
     */
    public void notifyDataChanged() {
        structureChanged = true;
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows of one group whose content changed but not its size.
     */
    public void notifyGroupChanged(int groupPosition) {
        updateStructure();
        if (groupPosition < 0 || groupPosition >= structures.size()) {
            return;
        }
        GroupStructure structure = readGroup(groupPosition);
        if (structure.size() != structures.get(groupPosition).size()) {
            notifyDataChanged();
            return;
        }
        structures.set(groupPosition, structure);
        notifyItemRangeChanged(getGroupStart(groupPosition), structure.size());
    }

    /**
     * The group now has more children than it showed (e.g. it was expanded): the new ones are
     * inserted after the old ones, and the header is redrawn.
     */
    public void notifyChildrenInserted(int groupPosition) {
        notifyChildrenCountChanged(groupPosition, true);
    }

    /**
     * The group now has fewer children than it showed (e.g. it was collapsed): the last ones are
     * removed, and the header is redrawn.
     */
    public void notifyChildrenRemoved(int groupPosition) {
        notifyChildrenCountChanged(groupPosition, false);
    }

    private void notifyChildrenCountChanged(int groupPosition, boolean grown) {
        updateStructure();
        if (groupPosition < 0 || groupPosition >= structures.size()) {
            return;
        }
        GroupStructure structure = structures.get(groupPosition);
        int oldCount = structure.childrenCount;
        int newCount = getChildrenCount(groupPosition);
        structure.childrenCount = newCount;
        int childStart = getGroupStart(groupPosition) + (structure.hasHeader ? 1 : 0);
        if (grown && newCount > oldCount) {
            notifyItemRangeInserted(childStart + oldCount, newCount - oldCount);
        } else if (!grown && oldCount > newCount) {
            notifyItemRangeRemoved(childStart + newCount, oldCount - newCount);
        }
        notifyHeaderChanged(groupPosition);
    }

    private void notifyHeaderChanged(int groupPosition) {
        if (structures.get(groupPosition).hasHeader) {
            notifyItemChanged(getGroupStart(groupPosition));
        }
    }
}
