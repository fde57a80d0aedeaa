/*
 * Shows a list of strings in an AdapterView, one string per row. Each row inflates the given
 * layout and writes its string into tv_val. getView keeps a ButterKnife-bound ViewHolder in each
 * row's tag, so each row is inflated only once and later only gets new text. TouSuListener
 * declares the callbacks for a chosen value and for closing.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhiqianba.app.R;

import java.util.List;

public class PopTouSuAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;
    private int layoutRes;// 布局id
    private List<String> items;
    private Context context;


    public interface TouSuListener{
        void onSelect(String value);
        void onDismiss();
    }

    /**
     * The same list goes to ArrayAdapter, and getView reads rows through getItem, so rows show
     * that list's current contents.
     */
    public PopTouSuAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<String> items) {
        super(context, resource, items);
        this.context = context;
        this.layoutRes = resource;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // 获取数据
        String projectEntity = getItem(position);
        ViewHolder holder;
        // 检查view可不可以利用
        if(null == convertView){
            // Inflating with a null parent means the parent does not apply the layout params of
            // the layout's root.
            convertView = inflater.inflate(layoutRes, null);
            holder = new ViewHolder(convertView);
            // Storing the holder as the tag lets a recycled convertView skip inflation and view
            // lookup.
            convertView.setTag(holder);
        }
        else {
            holder =(ViewHolder) convertView.getTag();
        }
        // 填充数据
        holder.tv_val.setText(projectEntity);
        return convertView;
    }

    /**
     * A static class holds no reference to the adapter; ButterKnife fills tv_val through the
     * generated binding.
     */
    static class  ViewHolder{
        @BindView(R.id.tv_val)
        TextView tv_val;//值
        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
