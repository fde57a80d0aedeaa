/*
 * Shows community article rows with a label, a title split over two lines, a cover image and read
 * and praise counts. getView reuses a TopManViewHolder stored in the view's tag and calls bind for
 * each position. bind sets the click action, formats the counts, and registers two one-shot global
 * layout listeners, one recording the label's width and one the top line's width. Whichever
 * listener runs while the container width is known calls showOverflow, which fits the first line
 * of the title into the remaining space and puts the rest in contentBottom. The widths and
 * ellipsisState belong to the holder and are reset on every bind.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseListAdapter;
import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.CommunityListEntity;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.views.fragment.HomeGuideFragment;
import com.zhiqianba.app.R;

import java.text.DecimalFormat;

public class HomeLoanTopManAdapter extends BaseListAdapter<CommunityListEntity> {

  /**
   * Used only to start the login screen; the other calls take the clicked view's context.
   */
  private Context context;

  public HomeLoanTopManAdapter(Context context) {
    this.context = context;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TopManViewHolder holder = null;

    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_loan_topman_item_layout,null);
      holder = new TopManViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (TopManViewHolder) convertView.getTag();
    }

    holder.bind(getItem(position) , position);
    return convertView;
  }

  class TopManViewHolder {

    View itemView;
    LinearLayout topLine;
    TextView labelView;//文本内容前的标题
    TextView contentTop;//文本在第一行显示的部分（整行）
    TextView contentBottom;//文本未在第一行显示 -  显示到第二行的部分
    ImageView coverImage;
    TextView praiseView,readView;

    int ellipsisState = 0;//0=根据宽度判断中
    int containerWidth = 0;//容器宽度
    int labelWidth = 0;


    public TopManViewHolder(View convertView) {
      this.itemView = convertView;
      topLine = (LinearLayout) convertView.findViewById(R.id.line_top);
      labelView = (TextView) convertView.findViewById(R.id.tv_lable);
      contentTop = (TextView) convertView.findViewById(R.id.tv_content_top);
      contentBottom = (TextView) convertView.findViewById(R.id.tv_content_buttom);
      coverImage = (ImageView) convertView.findViewById(R.id.img_topman_cover);
      praiseView = (TextView) convertView.findViewById(R.id.tv_praiseNum);
      readView = (TextView) convertView.findViewById(R.id.tv_readNum);
    }

    /**
     * Does nothing unless ellipsisState is 0. findFitLength writes the prefix that fits into tv
     * and returns its length. A null content makes findFitLength throw NullPointerException.
     */
    private void showOverflow(TextView tv, String content, int maxWidth){
      if(ellipsisState == 0){
        int fitLength = findFitLength(tv, content, maxWidth);
        // The suffix that did not fit. It is empty when the whole title fits, and then
        // contentBottom is hidden.
        contentBottom.setText(content.substring(fitLength));
        if(contentBottom.getText().toString().toString().length()<1){
          contentBottom.setVisibility(View.GONE);
        }else {
          contentBottom.setVisibility(View.VISIBLE);
        }
      }
    }

    //逐字测量，把能在一行显示的部分设到textView上，返回其字符数
    public int findFitLength(TextView textView, String str, int contentTopWidth){
      // Measures growing prefixes one character at a time, so the cost grows with title length. If
      // the whole string fits, the result is its full length. If "ABCD" is the first prefix too
      // wide (i = 3), the text becomes "ABC" and 3 is returned.
      int length = str.length();
      int result = 0;
      for(int i = 0; i < length; i++){
        String s = str.substring(0, i+1);
        textView.setText(s);
        // A width spec of 0 is MeasureSpec.UNSPECIFIED, so the measured width is the prefix's
        // natural single-line width rather than a width capped by the parent.
        textView.measure(0, i);
        if(textView.getMeasuredWidth() > contentTopWidth){
          result = i;
          textView.setText(str.substring(0, i));
          break;
        }
        result = i + 1;
      }
      return result;
    }

    public void bind(final CommunityListEntity item , final int position) {
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // Only taps for which ClickUtils.isFastClick returns false go further.
          if (!ClickUtils.isFastClick()) {

            String linkurl = item.linkUrlH;

            if ( !TextUtils.isEmpty(UserManager.getInstance().getToken()) ) {
              // The user id and article id are added to linkUrlH as a query string that begins
              // with ?.
              linkurl = linkurl + "?userId=" + UserManager.getInstance().getUserId() + "&articleId="
                  + item.articleId;
              Analytics.EventTracker.track(v.getContext(),String.valueOf(position),"Home_recommend_BBS_position");

              Bundle bundle = new Bundle();
              // The opened page receives areaId "1" and the article id as pageId.
              bundle.putString("areaId","1");
              bundle.putString("pageId",item.articleId);
              AppUtils.openUrlWithBundle(v.getContext(), linkurl,bundle);

            }else {
              context.startActivity(new Intent(v.getContext(),LoginPhoneActivity.class));
            }
          }

        }
      });



      if(!TextUtils.isEmpty(item.readNum)){
        String readStr = item.readNum;
        // Counts of five or more characters are shown in units of 10000 with two decimals, so
        // "123456" becomes "12.35万". Shorter counts are shown as given. A long value that is not
        // numeric makes parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(item.readNum) && item.readNum.length() >= 5) {
          double dd = Double.parseDouble(item.readNum);
          DecimalFormat df = new DecimalFormat("######0.00");
          readStr = df.format(dd / 10000.00) + "万";
        }
        readView.setText(readStr);
      }else {
        readView.setText("0");
      }
      if(!TextUtils.isEmpty(item.praiseNum)){
        String praiseStr = item.praiseNum;
        // Same formatting as the read count.
        if (!TextUtils.isEmpty(item.praiseNum) && item.praiseNum.length() >= 5) {
          double dd = Double.parseDouble(item.praiseNum);
          DecimalFormat df = new DecimalFormat("######0.00");
          praiseStr = df.format(dd / 10000.00) + "万";
        }
        praiseView.setText(praiseStr);
      }else {
        praiseView.setText("0");
      }

      // The default drawable is shown until the cover loads, or in place of it.
      ImageLoader.display(item.articleImg,coverImage,R.drawable.imgbg_defalut);
      if(!TextUtils.isEmpty(item.titleType)){
        labelView.setVisibility(View.VISIBLE);
        // titleType "2" to "4" map to tabTitles indexes 1 to 3. Any other non-empty value hides
        // the label.
        switch (item.titleType){
          case "2" :
            labelView.setText(HomeGuideFragment.tabTitles[1]);
            break;
          case "3" :
            labelView.setText(HomeGuideFragment.tabTitles[2]);
            break;
          case "4" :
            labelView.setText(HomeGuideFragment.tabTitles[3]);
            break;
          // Value "5" shows a fixed label rather than a tabTitles entry.
          case "5" :
            labelView.setText("攻略");
            break;
          default :
            labelView.setVisibility(View.GONE);
            break;
        }
      }else {
        labelView.setVisibility(View.GONE);
      }


      // Reset before the listeners are added, so widths measured for the previous item on this
      // recycled holder are not used for this one.
      containerWidth = 0;
      labelWidth = 0;
      ellipsisState = 0;
      // Each listener removes itself on its first callback, so it runs once per bind. If this one
      // fires after the top line's listener, it refits the title with the label's width
      // subtracted. If it fires first, containerWidth is still 0, so it only records the width.
      labelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          labelView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

          labelWidth = labelView.getWidth();
          if(containerWidth!=0){
            showOverflow(contentTop,item.articleTitle,containerWidth-labelWidth);//更新显示
          }

        }
      });
      //添加layout完毕监听器
      topLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          topLine.getViewTreeObserver().removeGlobalOnLayoutListener(this);

          // If this runs before the label listener, labelWidth is still 0 and the title is first
          // fitted to the full width. The label listener then refits it once the label's width is
          // known.
          containerWidth = topLine.getWidth();
          showOverflow(contentTop,item.articleTitle,containerWidth-labelWidth);//更新显示
        }
      });

    }


  }
}
