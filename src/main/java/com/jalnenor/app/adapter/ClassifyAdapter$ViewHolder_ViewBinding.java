/*
 * Connects a ViewHolder to one forum-post row. The constructor finds each required view by id in
 * source and assigns it to the holder's fields. It routes taps on the avatar, follow button,
 * related-product block, post body and like area to the holder's onViewClicked through debouncing
 * listeners, and long presses on the post body to onViewLongClicked. Every view that gets a
 * listener is also kept in a field here, because unbind has to remove those listeners after it has
 * nulled the holder's fields. ButterKnife.bind in the holder's constructor reaches this class by
 * its name.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.views.gridimage.NineGridImageView;
import com.zhiqianba.app.R;

public class ClassifyAdapter$ViewHolder_ViewBinding implements Unbinder
{
  private ClassifyAdapter.ViewHolder target;
  
  private View contentView;
  
  private View productView;
  
  private View praiseView;
  
  private View attentionView;
  
  /**
   * These five views are the ones with listeners attached; holding them here lets unbind detach
   * every listener even though two of them, content_ll and root_praise, have no field on the
   * holder.
   */
  private View userIconView;
  
  @UiThread
  public ClassifyAdapter$ViewHolder_ViewBinding(final ClassifyAdapter.ViewHolder target, View source)
  {
    this.target = target;
    View view;
    // The avatar is both a field and a click target, so it is found as a View, cast separately for
    // the field, and kept in userIconView.
    view = Utils.findRequiredView(source, R.id.home_newest_user_icon, "field 'mCircleImageView' and method 'onViewClicked'");
    target.mCircleImageView = Utils.castView(view, R.id.home_newest_user_icon, "field 'mCircleImageView'", CircleImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mNickname'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.newset_time, "field 'mDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.attention, "field 'mConcern' and method 'onViewClicked'");
    target.mConcern = Utils.castView(view, R.id.attention, "field 'mConcern'", TextView.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.newset_title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.newset_content, "field 'mContent'", TextView.class);
    target.mMultiImgLy = Utils.findRequiredViewAsType(source, R.id.ly_multi_img, "field 'mMultiImgLy'", NineGridImageView.class);
    target.mRead = Utils.findRequiredViewAsType(source, R.id.readNum, "field 'mRead'", TextView.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.commentNum, "field 'mComment'", TextView.class);
    target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", ImageView.class);
    target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'mTvLikeNum'", TextView.class);
    target.mIvProductIcon = Utils.findRequiredViewAsType(source, R.id.iv_product_icon, "field 'mIvProductIcon'", CircleImageView.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    target.mTvProductMoney = Utils.findRequiredViewAsType(source, R.id.tv_product_money, "field 'mTvProductMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_product, "field 'mLayoutProduct' and method 'onViewClicked'");
    target.mLayoutProduct = Utils.castView(view, R.id.layout_product, "field 'mLayoutProduct'", LinearLayout.class);
    productView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    // content_ll gets two listeners: a debounced click and a plain long-click whose boolean is
    // returned unchanged, so when onViewLongClicked returns true the platform treats the press as
    // consumed and no click follows it.
    View view2 = Utils.findRequiredView(source, R.id.content_ll, "method 'onViewClicked' and method 'onViewLongClicked'");
    contentView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view2.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View v)
      {
        return target.onViewLongClicked(v);
      }
    });
    // root_praise is the like area; only its click is bound, and the holder works out the new like
    // state itself.
    View view3 = Utils.findRequiredView(source, R.id.root_praise, "method 'onViewClicked'");
    praiseView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    ClassifyAdapter.ViewHolder localViewHolder = this.target;
    // Calling unbind twice throws here, before any holder field or listener is touched a second
    // time.
    if (localViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    localViewHolder.mCircleImageView = null;
    localViewHolder.mNickname = null;
    localViewHolder.mDate = null;
    localViewHolder.mConcern = null;
    localViewHolder.mTitle = null;
    localViewHolder.mContent = null;
    localViewHolder.mMultiImgLy = null;
    localViewHolder.mRead = null;
    localViewHolder.mComment = null;
    localViewHolder.mIvLike = null;
    localViewHolder.mTvLikeNum = null;
    localViewHolder.mIvProductIcon = null;
    localViewHolder.mTvProductName = null;
    localViewHolder.mTvTag = null;
    localViewHolder.mTvProductMoney = null;
    localViewHolder.mLayoutProduct = null;
    this.userIconView.setOnClickListener(null);
    this.userIconView = null;
    this.attentionView.setOnClickListener(null);
    this.attentionView = null;
    this.productView.setOnClickListener(null);
    this.productView = null;
    // content_ll carries both a click and a long-click listener, so both are removed before the
    // reference is dropped.
    this.contentView.setOnClickListener(null);
    this.contentView.setOnLongClickListener(null);
    this.contentView = null;
    this.praiseView.setOnClickListener(null);
    this.praiseView = null;
  }
}
