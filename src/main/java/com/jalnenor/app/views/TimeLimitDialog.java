/*
 * Builds the term labels once, in the constructor, from whichever bean applies. It shows them in a
 * list when the dialog is created. A tap passes the chosen label and the unit type to the listener
 * and then closes the dialog. The labels already carry the unit suffix, so the listener gets a
 * string such as "30天" rather than a bare number.
 */
package com.jalnenor.app.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnenor.app.entity.CounterBean;
import com.jalnenor.app.entity.LoanDetailBean;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a loan term of the product: the comma list in timeLimitMint, or every whole
 * term from timeLimitMint to timeLimitMax. The unit is days for timeLimitType 1, months otherwise.
 * The detail bean, when given, is used instead of the calculator bean.
 */
public class TimeLimitDialog extends Dialog {

    private OnTimeLimitListener onTimeLimitListener;
    /**
     * The adapter reads this same list, so a clicked item's position indexes straight into it.
     */
    private List<String> terms = new ArrayList<>();
    private int type;

    public TimeLimitDialog(Context context, CounterBean counter, LoanDetailBean.ProductDetailBean detail) {
        super(context);
        String mint;
        String max;
        String limitType;
        if (detail != null) {
            mint = detail.timeLimitMint;
            max = detail.timeLimitMax;
            limitType = detail.timeLimitType;
        } else {
            mint = counter.timeLimitMint;
            max = counter.timeLimitMax;
            limitType = counter.timeLimitType;
        }
        // An empty type counts as 1; a type that is not a number makes Integer.parseInt throw out
        // of the constructor.
        type = TextUtils.isEmpty(limitType) ? 1 : Integer.parseInt(limitType.trim());
        String unit = type == 1 ? "天" : "个月";
        // A comma makes mint an explicit list: "7,14,,30" gives three labels, because blank
        // entries are skipped.
        if (!TextUtils.isEmpty(mint) && mint.contains(",")) {
            for (String term : mint.split(",")) {
                if (!TextUtils.isEmpty(term.trim())) {
                    terms.add(term.trim() + unit);
                }
            }
        } else if (!TextUtils.isEmpty(max)) {
            int to = Integer.parseInt(max.trim());
            // from is capped at to, so min 3 and max 6 give 3, 4, 5 and 6, while min 12 and max 6
            // give only 6; an empty min also gives only max.
            int from = TextUtils.isEmpty(mint) ? to : Math.min(Integer.parseInt(mint.trim()), to);
            for (int term = from; term <= to; term++) {
                terms.add(term + unit);
            }
        } else if (!TextUtils.isEmpty(mint)) {
            // Only a min gives a single label; when both values are empty the list stays empty.
            terms.add(mint.trim() + unit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_limit);
        ListView listView = (ListView) findViewById(R.id.lv_time_limit);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_time_limit, R.id.tv_time_limit, terms));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onTimeLimitListener != null) {
                    // type goes along with the label so the listener can tell days from months.
                    onTimeLimitListener.onTimeLimitSelected(terms.get(position), type);
                }
                // Closes after every tap, whether or not a listener is set.
                dismiss();
            }
        });
    }

    public void setOnTimeLimitListener(OnTimeLimitListener onTimeLimitListener) {
        this.onTimeLimitListener = onTimeLimitListener;
    }

    public interface OnTimeLimitListener {
        void onTimeLimitSelected(String value, int type);
    }
}
