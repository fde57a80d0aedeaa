/*
 * Connects a ProViewHolder to one inflated product-review row. The constructor finds each view by
 * id in source, stores it in the holder's fields, and sends taps on the apply button, the feedback
 * list and the whole row to the holder's onViewClicked through debouncing listeners. The three
 * clickable views are also kept in fields here so that unbind can detach their listeners. unbind
 * clears all of this and works only once.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.widget.RatingBar;
import com.zhiqianba.app.R;

public class ClassifyAdapter$ProViewHolder_ViewBinding implements Unbinder
{
  /**
   * Set by the constructor and cleared by unbind, so a null target means the bindings are already
   * gone.
   */
  private ClassifyAdapter.ProViewHolder target;
  
  private View contentView;
  
  private View allView;
  
  private View applyView;
  
  @UiThread
  public ClassifyAdapter$ProViewHolder_ViewBinding(final ClassifyAdapter.ProViewHolder target, View source)
  {
    this.target = target;
    View view;
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mLogo'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mMoney'", TextView.class);
    target.mRate = Utils.findRequiredViewAsType(source, R.id.sv_stars, "field 'mRate'", RatingBar.class);
    // tv_apply is both a holder field and a click target, so it is found once as a plain View,
    // then cast for the field and kept in applyView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'mApply' and method 'onViewClicked'");
    target.mApply = Utils.castView(view, R.id.tv_apply, "field 'mApply'", TextView.class);
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content, "field 'mContent' and method 'onViewClicked'");
    target.mContent = Utils.castView(view, R.id.ll_content, "field 'mContent'", LinearLayout.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    // rl_all has no holder field, so this reference is the only handle unbind has for removing its
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_all, "method 'onViewClicked'");
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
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
public void unbind(){
	ClassifyAdapter.ProViewHolder target=this.target;
	// A second unbind finds target already null and throws rather than touching views whose
	// references were cleared.
	if(target==null){
		throw new IllegalStateException("Bindings already cleared.");
	}

	this.target=null;
	target.mLogo=null;
	target.mName=null;
	target.mMoney=null;
	target.mRate=null;
	target.mApply=null;
	target.mContent=null;
	applyView.setOnClickListener(null);
	applyView=null;
	contentView.setOnClickListener(null);
	contentView=null;
	allView.setOnClickListener(null);
	allView=null;
	} 
}
