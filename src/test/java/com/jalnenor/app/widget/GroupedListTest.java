/*
 * Builds an ExpandableAdapter from JSON product groups and GroupBean expand flags, then checks the
 * flat positions it exposes: each group has a header, its children only while expanded, and a
 * footer. The same positions drive GroupedGridLayoutManager's span sizes and the header and child
 * click callbacks, which the second test drives through a RecyclerView laid out by hand. Expand
 * and collapse change the item count, so the test reads positions again after each change.
 */
package com.jalnenor.app.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.preview.bean.GroupBean;
import com.jalnenor.app.activity.preview.bean.NewProductBean;
import com.jalnenor.app.widget.stickyheaderlist.BaseViewHolder;
import com.jalnenor.app.widget.stickyheaderlist.ExpandableAdapter;
import com.jalnenor.app.widget.stickyheaderlist.GroupedGridLayoutManager;
import com.jalnenor.app.widget.stickyheaderlist.GroupedRecyclerViewAdapter;
import com.zhiqianba.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The grouped product list of the preview pages: flat positions, spans, expand/collapse, clicks. */
@RunWith(RobolectricTestRunner.class)
public class GroupedListTest {
    /**
     * The expected types are the R.integer resource ids themselves, compared directly with
     * getItemType.
     */
    private static final int H = R.integer.type_header;
    private static final int C = R.integer.type_child;
    private static final int F = R.integer.type_footer;

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<GroupBean> groups = new ArrayList<>();
    private ExpandableAdapter adapter;

    /** Group 0 expanded with 3 products, group 1 collapsed with 2, as TodayOnlineFragment builds them. */
    private void buildAdapter() {
        // Gson's fromJson parses leniently, so the unquoted keys and single-quoted strings are
        // accepted; this yields two groups of 3 and 2 products.
        NewProductBean bean = new Gson().fromJson("{productInfo:[{countStr:'10:00',list:[{productName:'A'},"
                + "{productName:'B'},{productName:'C'}]},{countStr:'14:00',list:[{productName:'D'},{productName:'E'}]}]}",
                NewProductBean.class);
        for (int i = 0; i < 2; i++) {
            GroupBean group = new GroupBean();
            group.setExpand(i == 0);
            group.setTimeOut(true);
            groups.add(group);
        }
        adapter = new ExpandableAdapter(activity, bean.productInfo, groups);
    }

    /**
     * Checks each flat position's type, group and child index; headers and footers are expected to
     * give child -1.
     */
    private void assertRows(int[] types, int[] groupOf, int[] childOf) {
        assertEquals(types.length, adapter.getItemCount());
        for (int p = 0; p < types.length; p++) {
            assertEquals("type at " + p, types[p], adapter.getItemType(p));
            assertEquals("group at " + p, groupOf[p], adapter.getGroupPositionForPosition(p));
            assertEquals("child at " + p, childOf[p], adapter.getChildPositionForPosition(groupOf[p], p));
        }
    }

    @Test
    public void flatPositionsFollowExpandAndCollapse() {
        buildAdapter();
        // Group 1 is collapsed but its header and footer still show: group 0 takes 5 rows (header,
        // 3 products, footer) and group 1 takes 2, so there are 7 rows.
        assertRows(new int[]{H, C, C, C, F, H, F}, new int[]{0, 0, 0, 0, 0, 1, 1}, new int[]{-1, 0, 1, 2, -1, -1, -1});
        // A position past the end gives group -1 rather than throwing.
        assertEquals(-1, adapter.getGroupPositionForPosition(7));

        // Headers and footers fill the row of the two-column grid, products take one column each.
        GridLayoutManager.SpanSizeLookup spans = new GroupedGridLayoutManager(activity, 2, adapter).getSpanSizeLookup();
        // With 2 columns, headers and footers take span 2 and products span 1, so group 0's third
        // product sits alone before its footer starts a new row.
        int[] expected = {2, 1, 1, 1, 2, 2, 2};
        for (int p = 0; p < expected.length; p++) {
            assertEquals("span at " + p, expected[p], spans.getSpanSize(p));
        }

        // Expanding group 1 inserts D and E at positions 6 and 7 and raises the count to 9.
        adapter.expandGroup(1, true);
        assertRows(new int[]{H, C, C, C, F, H, C, C, F}, new int[]{0, 0, 0, 0, 0, 1, 1, 1, 1},
                new int[]{-1, 0, 1, 2, -1, -1, 0, 1, -1});
        // Collapsing group 0 removes its three product rows and moves group 1 up by three, so its
        // header is at 2.
        adapter.collapseGroup(0);
        assertRows(new int[]{H, F, H, C, C, F}, new int[]{0, 0, 1, 1, 1, 1}, new int[]{-1, -1, -1, 0, 1, -1});
    }

    @Test
    public void clicksReportGroupAndChild() {
        buildAdapter();
        final int[] clicked = new int[3];
        // The header listener toggles its group by reading isGroupExpanded on each click.
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter a, BaseViewHolder holder, int groupPosition) {
                clicked[0]++;
                ExpandableAdapter expandable = (ExpandableAdapter) a;
                if (expandable.isGroupExpanded(groupPosition)) {
                    expandable.collapseGroup(groupPosition);
                } else {
                    expandable.expandGroup(groupPosition);
                }
            }
        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter a, BaseViewHolder holder, int groupPosition, int childPosition) {
                clicked[1] = groupPosition;
                clicked[2] = childPosition;
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GroupedGridLayoutManager(activity, 2, adapter));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);

        // Expanding group 1 through its header shows its products after group 0's rows.
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        // A new layout after the click binds view holders for the inserted rows. Position 7 is
        // then group 1's second product, so the child listener must report group 1, child 1.
        layout(list);
        assertEquals(1, clicked[0]);
        // 9 is the 7 rows from before plus group 1's two products.
        assertEquals(9, adapter.getItemCount());
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertEquals(1, clicked[1]);
        assertEquals(1, clicked[2]);
        View header = list.findViewHolderForAdapterPosition(5).itemView;
        // The header of an expanded group shows 点击收起.
        assertEquals("点击收起", ((android.widget.TextView) header.findViewById(R.id.tv_show)).getText().toString());
    }

    /**
     * Idles 50 ms for pending updates, then measures and lays out at a fixed 720 by 4000 px so
     * that the clicked rows have bound view holders.
     */
    private static void layout(RecyclerView list) {
        TestUtil.idleFor(50);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
    }
}
