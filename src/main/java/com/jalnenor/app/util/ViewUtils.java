/*
 * Wraps common view updates so null views or null text are skipped or shown as empty rather than
 * throwing, and routes every screen start, the five login aliases included, through startActivity.
 * The tag, width and divider helpers derive their values from the view's current paint, padding,
 * text colour and the display density.
 */
package com.jalnenor.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;

import java.util.List;

/**
 * Null-safe view helpers and screen starters shared by the screens and adapters.
 */
public class ViewUtils {

    /**
     * Sets text; null text shows as empty, a null view is skipped.
     */
    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /**
     * As setText; with hideWhenEmpty the view is hidden while the text is empty.
     */
    public static void setText(TextView view, String text, boolean hideWhenEmpty) {
        setText(view, text);
        if (view != null && hideWhenEmpty) {
            // TextUtils.isEmpty treats null as empty, so null text both shows as empty and hides
            // the view.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public static void setRichText(TextView view, Spanned text) {
        setText(view, text);
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setHint(Context context, int resId, TextView view) {
        // Not null-guarded like the setters above: context and view must both be non-null.
        view.setHint(context.getString(resId));
    }

    /**
     * Sizes the view to the width of text (plus its padding when withPadding).
     */
    public static void fitTextWidth(TextView view, String text, boolean withPadding) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params yet, such as one never added to a parent, is left alone.
        if (params == null || text == null) {
            return;
        }
        // For instance, text measuring 47.2 px rounds up to 48, and 8 + 8 padding makes the width
        // 64.
        params.width = (int) Math.ceil(view.getPaint().measureText(text))
                + (withPadding ? view.getPaddingLeft() + view.getPaddingRight() : 0);
        view.setLayoutParams(params);
    }

    /**
     * A tag: the text in the given colour ("#RRGGBB") inside a rounded outline of that colour.
     * Empty text hides the tag.
     */
    public static void setEssenceTag(Context context, TextView view, String color, String text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        int tagColor;
        try {
            tagColor = Color.parseColor(color);
        } catch (Exception e) {
            // A null or malformed colour makes parseColor throw, so the tag falls back to the
            // view's current text colour.
            tagColor = view.getCurrentTextColor();
        }
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(2 * density);
        // The stroke is one dp truncated to whole pixels but never below 1: density 0.75 gives 0,
        // raised to 1; density 2.5 gives 2.
        background.setStroke(Math.max(1, (int) density), tagColor);
        view.setBackground(background);
        view.setTextColor(tagColor);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    public static void setColoredTag(Context context, TextView view, String color, String text) {
        setEssenceTag(context, view, color, text);
    }

    public static void setLabel(Context context, TextView view, String color, String text) {
        setEssenceTag(context, view, color, text);
    }

    /**
     * The divider above a row shows on every row but the first.
     */
    public static void setDividerVisibility(int position, View divider) {
        if (divider != null) {
            divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public static void bindDivider(int position, View divider) {
        setDividerVisibility(position, divider);
    }

    public static void setDividerVisible(int position, View divider) {
        setDividerVisibility(position, divider);
    }

    /**
     * Drops the row at position from the adapter's list and refreshes the list view.
     */
    public static void removeItem(View view, int position, List<?> items, BaseAdapter adapter) {
        // Out-of-range positions and a null list are ignored; otherwise the adapter must be
        // non-null.
        if (items != null && position >= 0 && position < items.size()) {
            // position is an int, so this removes by index, not by value.
            items.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    public static void startActivity(Context context, Class<? extends Activity> activity) {
        // A null context does nothing.
        if (context != null) {
            Intent intent = new Intent(context, activity);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context without this flag makes
                // startActivity throw.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void launch(Context context, Class<? extends Activity> activity) {
        startActivity(context, activity);
    }

    public static void openActivity(Context context, Class<? extends Activity> activity) {
        startActivity(context, activity);
    }

    public static void startLogin(Context context) {
        // All the login aliases below end here, opening LoginPhoneActivity.
        startActivity(context, LoginPhoneActivity.class);
    }

    public static void goLogin(Context context) {
        startLogin(context);
    }

    public static void openLogin(Context context) {
        startLogin(context);
    }

    public static void startLoginActivity(Context context) {
        startLogin(context);
    }

    public static void toLogin(Context context) {
        startLogin(context);
    }
}
