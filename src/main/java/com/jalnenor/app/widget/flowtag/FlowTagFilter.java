package com.jalnenor.app.widget.flowtag;

/**
 * Tells a tag list which positions show as selected.
 */
public interface FlowTagFilter {
    boolean isSelected(int position);
}
