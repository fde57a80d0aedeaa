/*
 * Fills the rows of a loan product list from ProductDetailEntity items and sends taps to the loan
 * detail screen. getView inflates a row only when no recycled view is passed in, keeps a
 * ViewHolder in the view's tag, and calls bind for every position, so bind must reset every text
 * and listener it touches. bind attaches two click handlers. Tapping the row opens the detail page
 * and sends analytics and tracker events. The apply button opens login when no token is stored,
 * and the detail page otherwise. divide2 converts the maximum loan amount into units of 10000 for
 * display.
 */
package com.jalnenor.app.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.base.BaseListAdapter;
import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.ProductDetailEntity;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.zhiqianba.app.R;

import java.math.BigDecimal;

public class HomeLoanProductAdapter extends BaseListAdapter<ProductDetailEntity> {


  /**
   * Divides using BigDecimals built from each double's string form and rounds half up to the given
   * number of decimals. For example, divide2(15000, 10000, 2) gives 1.5. A v2 of 0 makes
   * BigDecimal.divide throw ArithmeticException.
   */
  public double divide2(double v1, double v2,int decimals) {
    if(decimals<0 ){
      throw new IllegalArgumentException("The scale must be a positive integer or zero");
    }
    BigDecimal b1 = new BigDecimal( Double.toString( v1 ) );
    BigDecimal b2 = new BigDecimal( Double.toString( v2 ) );
    return b1.divide( b2,decimals,BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;

    if (convertView == null) {
      // Inflated with a null parent, so the layout params of the row's root element are not
      // applied.
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_loan_item_layout_1_4_1,null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Runs for new and recycled rows alike, so it replaces the listeners and texts left from the
    // item shown before.
    holder.bind(getItem(position),position);
    return convertView;
  }

  class ViewHolder {

    @BindView(R.id.text_recommendation)
    TextView text_recommendation;
    @BindView(R.id.text_loan_name)
    TextView text_loan_name;
    @BindView(R.id.text_loan_apply_num)
    TextView text_loan_apply_num;
    @BindView(R.id.text_max_apply)
    TextView text_max_apply;
    @BindView(R.id.text_once_apply)
    TextView text_once_apply;

    View root;

    public ViewHolder(View convertView) {
      root = convertView;
      ButterKnife.bind(this, root);
    }

    public void bind(final ProductDetailEntity product,  final int position) {
      root.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A tap is handled only when ClickUtils.isFastClick returns false.
          if(!ClickUtils.isFastClick()) {
            Analytics.EventTracker.track(v.getContext(),position,product.productName);
            LoanDetailActivity.start(v.getContext(),
                    product.productId,
                    0,
                    product.productName,
                    product.productImg,
                    product.productUrl,"");
            String url = "xulu://index.recommend.example";
            TrackerEntity trackerEntity = TrackerUtils.createTracker(v.getContext(), url);
            // The tracker event is labelled with areaId "2" and the product id as pageId.
            trackerEntity.areaId = "2";
            trackerEntity.pageId = product.productId;
            TrackerUtils.sendTracker(v.getContext(), trackerEntity);
          }
        }
      });
      text_once_apply.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(!ClickUtils.isFastClick()){

            // An empty or null token counts as logged out, so the login screen starts instead of
            // the detail page.
            if ( TextUtils.isEmpty(UserManager.getInstance().getToken()) ) {
              root.getContext().startActivity(new Intent(root.getContext(),LoginPhoneActivity.class));
            }else {
              LoanDetailActivity.start(root.getContext(), product.productId, 0, product.productName,
                      product.productImg, product.productUrl,"");
            }
          }
        }
      });


      // Every text is set on both branches, so a recycled row never keeps text from the previous
      // product.
      if(!TextUtils.isEmpty(product.recommendReason)){
        text_recommendation.setText(product.recommendReason.trim());
      }else{
        text_recommendation.setText("");
      }

      if(!TextUtils.isEmpty(product.productName)){
        text_loan_name.setText(product.productName);
      }else{
        text_loan_name.setText("");
      }
      if(!TextUtils.isEmpty(product.applyNum)){
        text_loan_apply_num.setText(root.getContext().getResources().getString(R.string.text_success_lending_num,product.applyNum));
      }else{
        text_loan_apply_num.setText("");
      }

      if(!TextUtils.isEmpty(product.loanRangeMax)){
        // Double.valueOf throws NumberFormatException if loanRangeMax is not numeric. With
        // "50000", limit is 5.0 and the row shows "5.0" followed by a small 万. With "8000", limit
        // is 0.8, which is below 1, so the raw "8000" is shown.
        double limit = divide2(Double.valueOf(product.loanRangeMax),Double.valueOf("10000"),2);
        if(limit>=1){
          String lableText = "<small><font >"+"万"+"</font></small>";
          text_max_apply.setText(Html.fromHtml(limit+lableText));
        }else{
          text_max_apply.setText(product.loanRangeMax);
        }
      }else{
        text_max_apply.setText("");
      }
    }
  }
}
