/*
 * Shows loan products two per ListView row: the left card takes an even list index and the right
 * card the next one. setItems and appendItems fill the flat product list and redraw. getCount
 * turns the list length into a row count, and getView picks each row's pair, passing null for a
 * slot with no product so that card is hidden. Each card shows a logo, name, coloured limit and
 * term lines, a reason and a new badge. A tap records an analytics event, opens
 * LoanDetailActivity, then sends a tracking event. When the last visible row is two before the
 * end, OnEndReachedListener.onNearEnd is called.
 */
package com.jalnenor.app.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.entity.LoanProductListBean;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款超市两列数据
 */

public class LoanProductGridAdapter extends BaseAdapter {

	/**
	 * Products in display order; row r shows indices 2r and 2r+1.
	 */
	protected List<LoanProductListBean.ProductEntity> items = new ArrayList<>();
	private ListView listView;
	private OnEndReachedListener listener;

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Null or empty data leaves the current products in place, so only clear can empty the grid.
	 */
	public void setItems(List<LoanProductListBean.ProductEntity> data) {
		if (data != null && !data.isEmpty()) {
			items.clear();
			items.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Appending to an odd-length list changes the last row's pairing. With 3 products plus 2 more,
	 * row 1 goes from index 2 alone to indices 2 and 3.
	 */
	public void appendItems(List<LoanProductListBean.ProductEntity> data) {
		if (data != null && !data.isEmpty()) {
			items.addAll(data);
			notifyDataSetChanged();
		}

	}

	// 每行显示两个产品
	@Override
	public int getCount() {
		// Rounds up, so 4 products give 2 rows and 5 give 3, with the last row holding only a left
		// card.
		return items.size() % 2 == 0 ? items.size() / 2 : (items.size() / 2 + 1);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ProductGridViewHolder holder;
		if (contentView == null) {
			contentView = View.inflate(parent.getContext(), R.layout.item_product_grid, null);
			holder = new ProductGridViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ProductGridViewHolder) contentView.getTag();
		}
		//左边的entity
		LoanProductListBean.ProductEntity leftEntity = null;
		// An index past the end throws and is caught, leaving null. With 5 products, row 2 gets
		// index 4 on the left and, since index 5 does not exist, null on the right.
		try {
			leftEntity = items.get(position * 2);
		} catch (Exception e) {
		}
		//右边的entity
		LoanProductListBean.ProductEntity rightEntity = null;
		try {
			rightEntity = items.get(position * 2 + 1);
		} catch (Exception e) {
		}
		holder.bind(leftEntity, rightEntity, position);
		return contentView;
	}

	public interface OnEndReachedListener {
		void onNearEnd(int position);
	}


	class ProductGridViewHolder {
		private View rootView;

		//左边
		private RelativeLayout leftRoot;
		private ImageView leftLogo;
		private TextView leftName;
		private TextView leftDeadline;
		private TextView leftLimit;
		private TextView leftDesc;
		private ImageView leftNew;
		//右边
		private RelativeLayout rightRoot;
		private ImageView rightLogo;
		private TextView rightName;
		private TextView rightDeadline;
		private TextView rightLimit;
		private TextView rightDesc;
		private ImageView rightNew;

		public ProductGridViewHolder(View contentView) {
			rootView = contentView;
			leftRoot = (RelativeLayout) contentView.findViewById(R.id.rl_content);
			leftLogo = (ImageView) contentView.findViewById(R.id.iv_logo);
			leftName = (TextView) contentView.findViewById(R.id.tv_name);
			leftDeadline = (TextView) contentView.findViewById(R.id.tv_deadline);
			leftLimit = (TextView) contentView.findViewById(R.id.tv_limit);
			leftDesc = (TextView) contentView.findViewById(R.id.tv_desc);
			leftNew = (ImageView) contentView.findViewById(R.id.iv_new);

			rightRoot = (RelativeLayout) contentView.findViewById(R.id.rl_content_two);
			rightLogo = (ImageView) contentView.findViewById(R.id.iv_logo_two);
			rightName = (TextView) contentView.findViewById(R.id.tv_name_two);
			rightDeadline = (TextView) contentView.findViewById(R.id.tv_deadline_two);
			rightLimit = (TextView) contentView.findViewById(R.id.tv_limit_two);
			rightDesc = (TextView) contentView.findViewById(R.id.tv_desc_two);
			rightNew = (ImageView) contentView.findViewById(R.id.iv_new_two);
		}

		public void bind(final LoanProductListBean.ProductEntity leftEntity, final LoanProductListBean.ProductEntity rightEntity, final int position) {
			//左侧LeftCard
			if (leftEntity != null) {
				leftRoot.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(leftEntity.productImg, leftLogo, 0);
				ViewUtils.setText(leftName, leftEntity.productName);
				// The limit and term lines are built as HTML so that label and value get separate
				// colours. Field values are inserted as they are, so term values 7 and 30 render
				// as 7-30 followed by 天.
				leftLimit.setText(Html.fromHtml(
						"<font color='#B2B2B2'>" + "最高额度 " + "</font>" +
								"<font color='#00C482'>" + leftEntity.loanRangeMax + "</font>"));
				ViewUtils.setText(leftDesc, leftEntity.recommendReason);
				// Only the exact string "1" shows the new badge; null, empty or any other value
				// hides it.
				if (!TextUtils.isEmpty(leftEntity.isNew) && TextUtils.equals("1", leftEntity.isNew)) {
					leftNew.setVisibility(View.VISIBLE);
				} else {
					leftNew.setVisibility(View.GONE);
				}
				leftDeadline.setText(Html.fromHtml(
						"<font color='#B2B2B2'>" + "借款期限 " + "</font>" +
								"<font color='#00C482'>" + leftEntity.timeLimitMint + "-" + leftEntity.timeLimitMax + "天" + "</font>"));
				//左侧Card的点击事件
				leftRoot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Order on tap: the analytics click event first, then the detail screen,
						// then a tracking event with area "2" and the product id as page id.
						Analytics.EventTracker.onProductClick(view.getContext(), leftEntity.productId, leftEntity.productName);
						LoanDetailActivity.start(view.getContext(), leftEntity.productId, 0, leftEntity.productName, leftEntity.productImg, leftEntity.productUrl, "");
						
						TrackerEntity entity = TrackerUtils.createEntity(view.getContext(), "xulu://index.recommend.guanjia.com");
						entity.areaId = "2";
						entity.pageId = leftEntity.productId;
						TrackerUtils.track(view.getContext(), entity);
					}
				});
			} else {
				leftRoot.setVisibility(View.GONE);
				leftNew.setVisibility(View.GONE);
			}
			//右侧rightCard
			if (rightEntity != null) {
				rightRoot.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(rightEntity.productImg, rightLogo, 0);
				ViewUtils.setText(rightName, rightEntity.productName);
				rightLimit.setText(Html.fromHtml(
						"<font color='#B2B2B2'>" + "最高额度 " + "</font>" +
								"<font color='#00C482'>" + rightEntity.loanRangeMax + "</font>"));
				ViewUtils.setText(rightDesc, rightEntity.recommendReason);
				if (!TextUtils.isEmpty(rightEntity.isNew) && TextUtils.equals("1", rightEntity.isNew)) {
					rightNew.setVisibility(View.VISIBLE);
				} else {
					rightNew.setVisibility(View.GONE);
				}
				rightDeadline.setText(Html.fromHtml(
						"<font color='#B2B2B2'>" + "借款期限 " + "</font>" +
								"<font color='#00C482'>" + rightEntity.timeLimitMint + "-" + rightEntity.timeLimitMax + "天" + "</font>"));
				//右侧Card的点击事件
				rightRoot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Same sequence as the left card, using the right product's id, name,
						// image and url.
						Analytics.EventTracker.onProductClick(view.getContext(), rightEntity.productId, rightEntity.productName);
						LoanDetailActivity.start(view.getContext(), rightEntity.productId, 0, rightEntity.productName, rightEntity.productImg, rightEntity.productUrl, "");
						
						TrackerEntity entity = TrackerUtils.createEntity(view.getContext(), "xulu://index.recommend.guanjia.com");
						entity.areaId = "2";
						entity.pageId = rightEntity.productId;
						TrackerUtils.track(view.getContext(), entity);
					}
				});
			} else {
				// A missing right product only occurs on the last row of an odd-length list.
				// Hiding its card and badge leaves that row with one card.
				rightRoot.setVisibility(View.GONE);
				rightNew.setVisibility(View.GONE);
			}
			//滑动事件
			if (listView != null && null != listener) {
				// Compares rows, not products. With 10 rows, the callback fires only when the last
				// visible row is exactly 8.
				int lastVisiblePosition = listView.getLastVisiblePosition();
				if (getCount() - 2 == lastVisiblePosition) {
					listener.onNearEnd(position);
				}
			}
		}
	}

}
