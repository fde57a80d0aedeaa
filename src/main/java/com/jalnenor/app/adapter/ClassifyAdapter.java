/*
 * Feeds a ListView from one list that mixes forum posts (PostListBean.DataBean) and product
 * reviews (ProductReviewBean), picking a layout and a holder for each item type. Callers fill the
 * list with replaceItems, appendItems and insertProductReview, and patch follow and like state
 * with the update methods. Each of these ends in notifyDataSetChanged, so getView rebinds the
 * visible rows. Post rows handle their own taps: follow and like change the bean and the row at
 * once, then call HttpApi. A long press can open a moderation dialog whose result may remove the
 * item. Review rows show up to three feedback lines and open the loan detail screen when tapped.
 */
package com.jalnenor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnenor.app.activity.bbs.BBSDetailActivity;
import com.jalnenor.app.activity.bbs.FullScreenDisplayActivity;
import com.jalnenor.app.activity.bbs.OtherUserActivity;
import com.jalnenor.app.activity.bookkeeping.bean.ProductReviewBean;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.BBS;
import com.jalnenor.app.entity.PostListBean;
import com.jalnenor.app.entity.ProductLabelEntity;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.status.StatusCodes;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.DialogUtils;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.NumberUtils;
import com.jalnenor.app.util.TimeUtil;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.views.gridimage.NineGridAdapter;
import com.jalnenor.app.views.gridimage.NineGridImageView;
import com.jalnenor.app.widget.RatingBar;
import com.zhiqianba.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClassifyAdapter extends BaseAdapter {

    /**
     * Holds both bean types side by side; getItemViewType and getView tell them apart with
     * instanceof, so any other object type has no matching layout.
     */
    private List<Object> items = new ArrayList<>();
    private ActionListener listener;
    private Activity activity;
    /**
     * Together with articlePostId, records the most recent like tap: "1" after liking and "2"
     * after unliking. getState and getArticlePostId expose both values.
     */
    private String state = "1";
    private String articlePostId;
    private ListView listView;
    private int margin;
    private int smallMargin;
    private int viewMoreHeight;
    /**
     * fullWidthParams and inlineParams are single instances shared by every feedback row and text
     * view that ProViewHolder builds, so changing one changes the layout of all of them.
     */
    private LinearLayout.LayoutParams fullWidthParams;
    private LinearLayout.LayoutParams inlineParams;

    private OnLoadMoreListener loadMoreListener = null;

    public ClassifyAdapter(Activity activity) {
        this.activity = activity;
        // Converts 4, 10 and 40 dp to pixels for this activity's density once, so binding a row
        // never recomputes them.
        smallMargin = ClickUtils.dp2px(activity, 4);
        margin = ClickUtils.dp2px(activity, 10);
        viewMoreHeight = ClickUtils.dp2px(activity, 40);
        fullWidthParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fullWidthParams.setMargins(margin, 0, margin, 0);
        inlineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public String getState() {
        return state;
    }

    //插入产品点评
    public void insertProductReview(ProductReviewBean bean) {
        // An empty list is left alone, so a review can never become the only row; it is only
        // inserted among posts that are already loaded.
        if (items == null || items.size() == 0)
            return;
        // resultIndex is the list position the review takes. With 10 items, 10 appends it at the
        // end and 11 skips the insert, but the list is refreshed either way.
        if (items.size() >= bean.resultIndex) {
            items.add(bean.resultIndex, bean);
        }
        notifyDataSetChanged();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * 更新关注状态
     */
    public void updateAttention(PostListBean.DataBean bean) {
        if (items == null || items.size() == 0)
            return;
        // One author can have several posts in the list, so the new isAttention is copied to every
        // post whose accountId matches, not only to the post that was tapped.
        for (Object obj : items) {
            if (obj instanceof PostListBean.DataBean) {
                PostListBean.DataBean b = (PostListBean.DataBean) obj;
                if (b != null && TextUtils.equals(bean.accountId, b.accountId)) {
                    b.isAttention = bean.isAttention;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void updateAttentionByAccount(String userId, String attentionState) {
        if (items == null || items.size() == 0)
            return;
        for (Object o : items) {
            // Same propagation as updateAttention, but taking the account id and state as plain
            // values, which suits callers that have no post bean.
            PostListBean.DataBean b = o instanceof PostListBean.DataBean ? (PostListBean.DataBean) o : null;
            if (b != null && TextUtils.equals(userId, b.accountId)) {
                b.isAttention = attentionState;
            }
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<PostListBean.DataBean> targetItems) {
        // A null or empty batch is ignored and causes no refresh.
        if (targetItems != null && targetItems.size() > 0) {
            items.addAll(targetItems);
            notifyDataSetChanged();
        }
    }

    public String getArticlePostId() {
        return articlePostId;
    }

    /**
     * 更新列表点赞状态
     */
    public void updateThumbUp(String targetId, String upState) {
        if (items == null || items.size() == 0) {
            return;
        }
        for (Object o : items) {
            PostListBean.DataBean b = o instanceof PostListBean.DataBean ? (PostListBean.DataBean) o : null;
            // Posts are matched by articlePostId, and the loop stops at the first match, so only
            // one entry is adjusted.
            if (b != null && TextUtils.equals(targetId, b.articlePostId)) {
                b.isUpNumber = upState;
                Integer upValue = 0;
                if (!TextUtils.isEmpty(b.thumbUpNumber)) {
                    try {
                        // A count that cannot be parsed leaves upValue at 0, so the adjusted count
                        // starts from zero.
                        upValue = Integer.valueOf(b.thumbUpNumber);
                    } catch (Exception ex) {

                    }
                }
                // "1" adds one and any other non-empty state subtracts one. For example, "12"
                // becomes "13" for "1" and "11" for "2". An empty state changes only isUpNumber
                // and leaves the count as it was.
                if (!TextUtils.isEmpty(upState)) {
                    if (upState.equals("1")) {
                        upValue += 1;
                    } else {
                        upValue -= 1;
                    }
                    b.thumbUpNumber = String.valueOf(upValue);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void replaceItems(List<PostListBean.DataBean> items) {
        // clearItems already notifies, so replacing with an empty or null list still leaves the
        // ListView showing an empty adapter.
        clearItems();
        appendItems(items);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move whenever an item is inserted or removed above a
        // row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks posts and 1 marks reviews. These must stay within the range set by
        // getViewTypeCount (2) so the ListView recycles a view only into a row of the same type.
        return items.get(position) instanceof PostListBean.DataBean
                ? 0
                : items.get(position) instanceof ProductReviewBean
                ? 1
                : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        ProViewHolder proHolder = null;

        int type = getItemViewType(position);
        // A new view is inflated and its holder is stored as the tag; the holder's constructor
        // runs ButterKnife.bind once per inflated view.
        if (view == null) {
            switch (type) {
                case 0:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbs_item_layout, null);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                    break;
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbs_item_pro_layout, null);
                    proHolder = new ProViewHolder(view);
                    view.setTag(proHolder);
                    break;
            }

        } else {
            // Because recycling follows the view type, the tag on a reused view is always the
            // holder class that this branch casts it to.
            switch (type) {
                case 0:
                    holder = (ViewHolder) view.getTag();
                    break;
                case 1:
                    proHolder = (ProViewHolder) view.getTag();
                    break;
            }
        }
        Object o = getItem(position);
        switch (type) {
            case 0:
                PostListBean.DataBean data = (PostListBean.DataBean) o;
                if (data != null) {
                    holder.bind(data, position);
                }
                break;
            case 1:
                ProductReviewBean proData = (ProductReviewBean) o;
                if (proData != null) {
                    proHolder.bind(proData, position);
                }
                break;
        }
        return view;
    }

    class ViewHolder {
        @BindView(R.id.home_newest_user_icon)
        CircleImageView mCircleImageView;//头像
        @BindView(R.id.user_name)
        TextView mNickname;//昵称
        @BindView(R.id.newset_time)
        TextView mDate;//日期
        @BindView(R.id.attention)
        TextView mConcern;//关注
        @BindView(R.id.newset_title)
        TextView mTitle;//标题
        @BindView(R.id.newset_content)
        TextView mContent;//内容
        @BindView(R.id.ly_multi_img)
        NineGridImageView mMultiImgLy;
        @BindView(R.id.readNum)
        TextView mRead;//阅读数量
        @BindView(R.id.commentNum)
        TextView mComment;//评论数量
        @BindView(R.id.iv_like)
        ImageView mIvLike;//点赞图标
        @BindView(R.id.tv_like_num)
        TextView mTvLikeNum;//点赞数量
        @BindView(R.id.iv_product_icon)
        CircleImageView mIvProductIcon;//商品图标
        @BindView(R.id.tv_product_name)
        TextView mTvProductName;//商品名称
        @BindView(R.id.tv_tag)
        TextView mTvTag;//标签
        @BindView(R.id.tv_product_money)
        TextView mTvProductMoney;//商品金额
        @BindView(R.id.layout_product)
        LinearLayout mLayoutProduct;//相关产品
        View view;
        PostListBean.DataBean bean;
        int position;

        /**
         * Handles the moderation dialog opened by a long press. Each dialog item id is turned into
         * an operation code, and the call acts on the bean and position saved by the last bind.
         */
        View.OnClickListener moderationListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Map<String, String> params = new HashMap<>();
                switch (v.getId()) {
                    case R.id.text_delete_post:
                        //删除帖子
                        params.put("operation", "1");
                        break;
                    case R.id.text_prohibited_reply_post:
                        //禁止评论
                        params.put("operation", "4");
                        break;
                    case R.id.text_prohibited_send_post:
                        //禁止发帖
                        params.put("operation", "3");
                        break;
                    case R.id.text_prohibited_reply_send_post:
                        //禁止评论发帖
                        params.put("operation", "5");
                        break;
                    case R.id.text_one_key_delete_gossip:
                        //一键清除八卦
                        params.put("operation", "6");
                        break;
                }
                // The request carries the current user's id, the post author's id as
                // commentatorId, and the post id.
                params.put("accountId", AppConfig.UserInfo.accountId);
                params.put("commentatorId", bean.accountId);
                params.put("articlePostId", bean.articlePostId);
                // The dialog is closed before the request is sent, so the outcome is reported only
                // by toast.
                DialogUtils.dismissLayoutDialog();

                HttpApi.deleteCommunityPost(activity, params, new ResponseCallback() {
                    public void onOperationSucceed(Context context, String s) {
                        ToastUtils.show(activity.getResources().getString(R.string.text_operating_success));
                        // Only codes "1" (delete post) and "6" (clear gossip) drop the row
                        // locally. It is removed by the position saved at bind time; the other
                        // operations only show the success toast.
                        if (params.get("operation").equals("1") || params.get("operation").equals("6")) {
                            items.remove(position);
                            notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFinished(Context context) {
                    }

                    @Override
                    public void onError(Context context, String msg) {
                        ToastUtils.show(activity.getResources().getString(R.string.text_find_error));
                    }

                    @Override
                    public void onSucceed(Context context, Object o) {
                        onOperationSucceed(context, (String) o);
                    }
                });
            }
        };


        ViewHolder(View v) {
            this.view = v;
            // Fills the @BindView fields and attaches the @OnClick and @OnLongClick handlers
            // through ClassifyAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, v);
        }

        public void bind(PostListBean.DataBean item, final int position) {
            // bean and position are kept so that the click handlers and moderationListener act on
            // whichever item this recycled row last showed.
            bean = item;
            this.position = position;
            ImageLoader.loadImage(item.userAvatar, mCircleImageView, R.drawable.imgbg_defalut);
            ViewUtils.setText(mNickname, item.nickName);
            // The date is cleared explicitly when it is missing, because a recycled row would
            // otherwise keep the previous post's date.
            if (!TextUtils.isEmpty(item.createTime))
                TimeUtil.showTime(item.createTime, mDate, false);
            else
                mDate.setText("");
            // Posts without a title collapse the title view, so no empty line is left in the row.
            if (TextUtils.isEmpty(item.articlePostTitle)) {
                mTitle.setVisibility(View.GONE);
            } else {
                mTitle.setVisibility(View.VISIBLE);
                ViewUtils.setText(mTitle, item.articlePostTitle);
            }
            // The body is rendered through Html.fromHtml, so its markup is shown as formatting
            // rather than as raw tags.
            ViewUtils.setText(mContent, TextUtils.isEmpty(item.articlePostContent) ? "" : Html.fromHtml(item.articlePostContent));

            //阅读数量
            String readNum = item.readNum;
            if (!TextUtils.isEmpty(item.readNum)) {
                if (item.readNum.length() >= 5) //big than 10000
                {
                    // Five or more characters are taken to mean at least 10000 and are shown in
                    // units of 万 (ten thousand) with two decimals. For example, "25000" becomes
                    // 2.5 and is shown as "2.50万". Shorter values are shown unchanged.
                    double tmp = Double.parseDouble(item.readNum);
                    DecimalFormat format = new DecimalFormat("######0.00");
                    tmp = tmp / 10000;
                    readNum = format.format(tmp) + "万";
                }
            }
            ViewUtils.setText(mRead, readNum);

            //评论数量
            String numberComment = item.numberComment;
            if (!TextUtils.isEmpty(item.numberComment)) {
                if (item.numberComment.length() >= 5) //big than 10000
                {
                    double tmp = Double.parseDouble(item.numberComment);
                    DecimalFormat format = new DecimalFormat("######0.00");
                    tmp = tmp / 10000;
                    numberComment = format.format(tmp) + "万";
                }
            }
            ViewUtils.setText(mComment, numberComment);

            //相关产品
            mLayoutProduct.setVisibility(View.GONE);
            // The product block was hidden just above and is shown only when the related product
            // has at least one label, so posts without labelled products never show a stale block
            // from a recycled row.
            if (item.relatedProductsOutPacket != null) {
                if (item.relatedProductsOutPacket.productLabelList != null && item.relatedProductsOutPacket.productLabelList.size() > 0) {
                    mLayoutProduct.setVisibility(View.VISIBLE);
                    PostListBean.DataBean.RelatedProductsOutPacketBean productBean = item.relatedProductsOutPacket;
                    //产品图标
                    ImageLoader.loadImage(productBean.productImg, mIvProductIcon, R.drawable.imgbg_defalut);
                    //产品名称
                    ViewUtils.setText(mTvProductName, productBean.productName);

                    if (!TextUtils.isEmpty(productBean.loanRangeMax)) {
                        String loarnRangeMax = "";
                        // An amount of 10000 or more is divided by 10000 through
                        // NumberUtils.divideWithScale at scale 0, then suffixed with 万. A smaller
                        // amount is printed with no decimals, so "3000" stays "3000".
                        if (Float.valueOf(productBean.loanRangeMax) >= 10000) {
                            loarnRangeMax = NumberUtils.divideWithScale(productBean.loanRangeMax, "10000", 0).toString();
                            loarnRangeMax = loarnRangeMax + "万";
                        } else {
                            loarnRangeMax = String.format("%.0f", Float.valueOf(productBean.loanRangeMax));
                        }
                        String tip = String.format(activity.getString(R.string.loan_range_max), loarnRangeMax);
                        SpannableString spannableString = new SpannableString(tip);
                        // The colour span runs from character index 4 to the end of the formatted
                        // string, so the string must have at least four characters or setSpan
                        // throws.
                        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_356BFE)), 4, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvProductMoney.setText(spannableString);
                    } else {
                        mTvProductMoney.setText("");
                    }

                    // The tag is hidden first, and only the first label's colour and name are
                    // passed to ViewUtils.setLabel.
                    mTvTag.setVisibility(View.GONE);
                    //标签
                    if (productBean.productLabelList != null && productBean.productLabelList.size() > 0) {
                        ProductLabelEntity entity = productBean.productLabelList.get(0);
                        ViewUtils.setLabel(activity,mTvTag,entity.labelLcolor,entity.lableName);
                    }

                }
            }

            // The follow button is hidden on the user's own posts.
            if (TextUtils.equals(item.accountId, UserManager.getInstance().getAccountId())) {
                mConcern.setVisibility(View.GONE);
            } else {
                mConcern.setVisibility(View.VISIBLE);
            }
            //点赞图标
            if (!TextUtils.isEmpty(item.isUpNumber)) {
                // An empty isUpNumber leaves the icon from whatever the recycled row showed
                // before.
                mIvLike.setImageResource(item.isUpNumber.equals("1") ? R.drawable.like : R.drawable.un_like);
            }
            //点赞数量
            if (!TextUtils.isEmpty(item.thumbUpNumber)) {
                // The like count uses the same five-character, ten-thousand rule as the read
                // count; a missing count shows "0".
                String likeNum = item.thumbUpNumber;
                if (!TextUtils.isEmpty(item.thumbUpNumber)) {
                    if (item.thumbUpNumber.length() >= 5) //big than 10000
                    {
                        double tmp = Double.parseDouble(item.thumbUpNumber);
                        DecimalFormat format = new DecimalFormat("######0.00");
                        tmp = tmp / 10000;
                        likeNum = format.format(tmp) + "万";
                    }
                }
                mTvLikeNum.setText(likeNum);
            } else {
                mTvLikeNum.setText("0");
            }
            // "1" gives the followed style (smaller grey text), and "2" gives the follow style
            // (larger orange text).
            if (!TextUtils.isEmpty(item.isAttention)) {
                if (item.isAttention.equals("1")) {
                    mConcern.setText(view.getResources().getString(R.string.followed));
                    mConcern.setTextSize(12);
                    mConcern.setTextColor(view.getResources().getColor(R.color.grey));
                    mConcern.setBackground(view.getResources().getDrawable(R.drawable.shape_6px_d8d8d8));
                } else if (item.isAttention.equals("2")) {
                    mConcern.setText(view.getResources().getString(R.string.concern));
                    mConcern.setTextSize(14);
                    mConcern.setTextColor(view.getResources().getColor(R.color.color_FF8200));
                    mConcern.setBackground(view.getResources().getDrawable(R.drawable.shape_rectcorner_color_356bfe_1px));
                }
            } else {
                // A missing state is saved back to the bean as "2", because the follow tap in
                // onViewClicked only toggles when isAttention is non-empty.
                item.isAttention = "2";
                mConcern.setText(view.getResources().getString(R.string.concern));
                mConcern.setTextSize(14);
                mConcern.setTextColor(view.getResources().getColor(R.color.color_FF8200));
                mConcern.setBackground(view.getResources().getDrawable(R.drawable.shape_rectcorner_color_356bfe_1px));
            }

            //多图
            if (!TextUtils.isEmpty(item.articlePostImg)) {
                String[] images;
                List<String> imageUrls;

                // The image field is a comma-separated URL string; a value without commas is
                // treated as a single image.
                if (item.articlePostImg.contains(",")) {
                    images = item.articlePostImg.split(",");
                } else {
                    images = new String[1];
                    images[0] = item.articlePostImg;
                }
                // imageUrls is captured by the grid adapter below, so a tap opens the full-screen
                // view with this post's images.
                imageUrls = Arrays.asList(images);

                mMultiImgLy.setAdapter(new NineGridAdapter<String>() {
                    @Override
                    protected void onDisplayImage(Context context, ImageView imageView, String s) {
                        // An empty URL loads the default drawable itself, so the grid cell still
                        // shows the placeholder.
                        if (TextUtils.isEmpty(s))
                            Glide.with(context).load(R.drawable.imgbg_defalut).centerCrop().placeholder(R.drawable.imgbg_defalut).error(R.drawable.imgbg_defalut).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
                        else {
                            Glide.with(context).load(s).centerCrop().placeholder(R.drawable.imgbg_defalut).error(R.drawable.imgbg_defalut).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
                        }

                    }

                    @Override
                    protected void onItemImageClick(View view, int index, List<String> urlList) {
                        super.onItemImageClick(view, index, urlList);
                        Intent intent = new Intent(view.getContext(), FullScreenDisplayActivity.class);
                        Bundle bundle = new Bundle();
                        ArrayList<String> imgUrlAl = new ArrayList<>();
                        // The URLs are copied into an ArrayList because Bundle.putStringArrayList
                        // takes that type. The tapped index and the image's on-screen position and
                        // size go along with them.
                        if (imageUrls != null && imageUrls.size() > 0) {
                            imgUrlAl.addAll(imageUrls);
                            bundle.putStringArrayList("image_urls", imgUrlAl);
                            bundle.putInt("position", index);
                            intent.putExtras(bundle);
                            int[] screenLocation = new int[2];
                            view.getLocationOnScreen(screenLocation);
                            intent.putExtra("locationX", screenLocation[0]);//横向地址
                            intent.putExtra("locationY", screenLocation[1]);//纵向地址
                            intent.putExtra("width", view.getWidth());//图片宽度
                            intent.putExtra("height", view.getHeight());//图片高度
                            view.getContext().startActivity(intent);
                            //埋点上报
                            TrackerEntity trackerEntity = TrackerUtils.create(view.getContext(), "app://bbs.example");
                            trackerEntity.areaId = "3";
                            trackerEntity.pageId = bean.accountId;
                            TrackerUtils.report(view.getContext(), trackerEntity);
                        }

                    }
                });
                mMultiImgLy.setImagesData(imageUrls);
            } else {
                mMultiImgLy.setImagesData(null);
            }

            if (listView != null) {
                int lastVisiblePositionY = listView.getLastVisiblePosition();
                if ((getCount() - 2) == lastVisiblePositionY) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(position);
                    }
                }
            }
        }

        @OnClick({R.id.home_newest_user_icon, R.id.attention, R.id.root_praise, R.id.layout_product, R.id.content_ll})
        public void onViewClicked(View v) {
            // ClickUtils.isFastClick adds a second throttle on top of the debouncing listener,
            // dropping taps that come too soon after the last one.
            if (ClickUtils.isFastClick())
                return;
            switch (v.getId()) {
                case R.id.home_newest_user_icon: {
                    // A logged-out user is sent to log in. On their own avatar, OtherUserActivity
                    // opens with user 2 and no account id; on anyone else's, it opens with user 1
                    // and that author's account id. An empty author id does nothing.
                    if (TextUtils.isEmpty(AppConfig.UserInfo.accountId)) {
                        ViewUtils.startLogin(v.getContext());
                    } else {
                        if (!TextUtils.isEmpty(bean.accountId)) {
                            if (!bean.accountId.equals(UserManager.getInstance().getAccountId())) {
                                Intent intent = new Intent(v.getContext(), OtherUserActivity.class);
                                intent.putExtra("user", 1);
                                intent.putExtra("accountId", bean.accountId);
                                v.getContext().startActivity(intent);
                            } else {
                                Intent intent = new Intent(v.getContext(), OtherUserActivity.class);
                                intent.putExtra("user", 2);
                                v.getContext().startActivity(intent);
                            }
                        }
                    }
                }
                break;
                case R.id.attention: {
                    // Following needs a stored token; without one the tap only opens the phone
                    // login screen.
                    if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                        Intent intent = new Intent(v.getContext(), LoginPhoneActivity.class);
                        v.getContext().startActivity(intent);
                    } else {
                        //埋点上报
                        Analytics.EventTracker.onListEvent(v.getContext(),
                                String.valueOf(position), "bbs_all_list_attention");
                        TrackerEntity trackerEntity = TrackerUtils.create(v.getContext(), "app://bbs.example");
                        trackerEntity.areaId = "3";
                        trackerEntity.pageId = bean.accountId;
                        TrackerUtils.report(v.getContext(), trackerEntity);

                        //是否关注
                        if (bean != null && !TextUtils.isEmpty(bean.isAttention)) {
                            // Toggles between "1" and "2", restyles the button at once, copies the
                            // new state to the author's other posts, and then sends that state to
                            // the server.
                            bean.isAttention = TextUtils.equals("1", bean.isAttention) ? "2" : "1";
                            if (bean.isAttention.equals("1")) {
                                mConcern.setText(view.getResources().getString(R.string.followed));
                                mConcern.setTextSize(12);
                                mConcern.setTextColor(view.getResources().getColor(R.color.grey));
                                mConcern.setBackground(view.getResources().getDrawable(R.drawable.shape_6px_d8d8d8));
                            } else if (bean.isAttention.equals("2")) {
                                mConcern.setText(view.getResources().getString(R.string.concern));
                                mConcern.setTextSize(14);
                                mConcern.setTextColor(view.getResources().getColor(R.color.color_FF8200));
                                mConcern.setBackground(view.getResources().getDrawable(R.drawable.shape_rectcorner_color_356bfe_1px));
                            }
                            updateAttention(bean);
                            // target and requested are captured so the callback checks this bean
                            // later, even if the row has since been rebound to another post.
                            final PostListBean.DataBean target = bean;
                            final String requested = bean.isAttention;
                            HttpApi.findUpdateOrCancel(v.getContext(), bean.accountId,
                                    AppConfig.UserInfo.accountId, bean.isAttention
                                    , new ResponseCallback() {
                                        public void onAttentionResult(Context context, JSONObject o) {
                                        }

                                        @Override
                                        public void onFinished(Context context) {
                                        }

                                        @Override
                                        public void onError(Context context, String msg) {
                                            // The change is rolled back only if the bean still
                                            // holds the state that was sent. For example, if "2"
                                            // changed to "1" and the request failed while the bean
                                            // was still "1", it returns to "2". If the user tapped
                                            // again in the meantime, nothing is undone.
                                            if (TextUtils.equals(requested, target.isAttention)) {
                                                target.isAttention = TextUtils.equals("1", requested) ? "2" : "1";
                                                updateAttention(target);
                                            }
                                        }

                                        @Override
                                        public void onSucceed(Context context, Object o) {
                                            onAttentionResult(context, (JSONObject) o);
                                        }
                                    });
                        }
                    }
                }
                break;
                // The tracking events are sent before the login check, so taps from logged-out
                // users are reported too.
                case R.id.root_praise: {
                    //埋点上报
                    Analytics.EventTracker.onListEvent(v.getContext(),
                            String.valueOf(position), "bbs_all_list_praise");
                    TrackerEntity trackerEntity = TrackerUtils.create(v.getContext(), "app://bbs.example");
                    trackerEntity.areaId = "3";
                    trackerEntity.pageId = bean.accountId;
                    trackerEntity.index = "4";
                    TrackerUtils.report(v.getContext(), trackerEntity);
                    if (TextUtils.isEmpty(AppConfig.UserInfo.accountId)) {
                        Intent intent = new Intent(v.getContext(), LoginPhoneActivity.class);
                        v.getContext().startActivity(intent);
                    } else {
                        //点赞逻辑
                        bean.isUpNumber = TextUtils.equals("1", bean.isUpNumber) ? "2" : "1";
                        // Any state other than "1" becomes "1", so an empty isUpNumber counts as
                        // not yet liked.
                        mIvLike.setImageResource(bean.isUpNumber.equals("1") ? R.drawable.like : R.drawable.un_like);
                        // These fields are what getState and getArticlePostId return after the
                        // tap.
                        state = bean.isUpNumber;
                        articlePostId = bean.articlePostId;
                        if (!TextUtils.isEmpty(bean.thumbUpNumber)) {
                            String likeNum = bean.thumbUpNumber;
                            // Integer.parseInt throws NumberFormatException if the stored count is
                            // not numeric.
                            int number = Integer.parseInt(bean.thumbUpNumber);
                            if (state.equals("1")) {
                                bean.thumbUpNumber = String.valueOf(number + 1);
                                // A new count below 10000 is shown as a plain number, so 41
                                // becomes "42" after liking. From 10000 upward, the shown text is
                                // a two-decimal value with 万.
                                if ((number + 1) / 10000 >= 1) {
                                    likeNum = String.format("%.2f", Float.valueOf(NumberUtils.divide(likeNum, "10000").toString()));
                                    likeNum = likeNum + "万";
                                } else {
                                    likeNum = String.valueOf(number + 1);
                                }
                            } else {
                                bean.thumbUpNumber = String.valueOf(number - 1);
                                if ((number - 1) / 10000 >= 1) {
                                    likeNum = String.format("%.2f", Float.valueOf(NumberUtils.divide(likeNum, "10000").toString()));
                                    likeNum = likeNum + "万";
                                } else {
                                    likeNum = String.valueOf(number - 1);
                                }
                            }
                            mTvLikeNum.setText(likeNum);
                        } else {
                            mTvLikeNum.setText("0");
                        }
                        // The request sends the new state; on failure it only shows a toast with
                        // the message, and the like already shown in the row is kept.
                        Map<String, String> maps = new HashMap<>();
                        maps.put("state", state);
                        maps.put("articleId", articlePostId);
                        maps.put("accountId", AppConfig.UserInfo.accountId);
                        HttpApi.queryArticlePraise(activity, maps, new ResponseCallback() {
                            public void onPraiseResult(Context context, BBS s) {

                            }

                            @Override
                            public void onFinished(Context context) {
                            }

                            @Override
                            public void onError(Context context, String msg) {
                                ToastUtils.show(msg);
                            }

                            @Override
                            public void onSucceed(Context context, Object o) {
                                onPraiseResult(context, (BBS) o);
                            }
                        });
                    }
                }
                break;
                // The product block is visible only when relatedProductsOutPacket exists with
                // labels, so the fields read here are present whenever a user can tap it.
                case R.id.layout_product: {
                    //埋点上报
                    Analytics.EventTracker.onProductEvent(v.getContext(),
                            bean.relatedProductsOutPacket.productName, String.valueOf(position),
                            bean.relatedProductsOutPacket.productId);
                    TrackerEntity trackerEntity = TrackerUtils.create(v.getContext(), "app://bbs.example");
                    trackerEntity.areaId = "2";
                    trackerEntity.pageId = bean.accountId;
                    TrackerUtils.report(v.getContext(), trackerEntity);
                    // The 0 passed here is the same value that the review row's apply button and
                    // whole-row tap use.
                    LoanDetailActivity.start(v.getContext(),
                            bean.relatedProductsOutPacket.productId,
                            0,
                            bean.relatedProductsOutPacket.productName,
                            bean.relatedProductsOutPacket.productImg,
                            bean.relatedProductsOutPacket.productUrl,
                            "");
                }
                break;
                // Reached only by content_ll, the post body. Concatenating with "" turns a null id
                // into the text "null".
                default: {
                    //埋点上报
                    TrackerEntity trackerEntity = TrackerUtils.create(v.getContext(), "app://bbs.example");
                    trackerEntity.areaId = "3";
                    trackerEntity.pageId = bean.accountId;
                    trackerEntity.index = "2";
                    TrackerUtils.report(v.getContext(), trackerEntity);
                    Analytics.EventTracker.onEvent(v.getContext(), "bbs_all_list");
                    Intent intent = new Intent(v.getContext(), BBSDetailActivity.class);
                    intent.putExtra("prefectureId", "");
                    intent.putExtra("articlePostId", bean.articlePostId + "");
                    intent.putExtra("accountId", bean.accountId);
                    v.getContext().startActivity(intent);
                }
                break;
            }
        }

        @OnLongClick(R.id.content_ll)
        public boolean onViewLongClicked(View v) {
            boolean hasDialog = false;
            // These ids must match the cases in moderationListener; an id handled there but left
            // out here would never get a listener.
            int[] dialogItemIds = new int[]{R.id.text_delete_post, R.id.text_prohibited_reply_post,
                    R.id.text_prohibited_send_post,
                    R.id.text_prohibited_reply_send_post, R.id.text_one_key_delete_gossip};
            // The dialog opens only when StatusCodes.defaultCode is "1". Otherwise false is
            // returned, the long press is not consumed, and the normal click can still follow.
            if (StatusCodes.defaultCode.equals("1")) {
                hasDialog = true;
                DialogUtils.showLayoutDialog(activity, R.layout.dialog_postcomment_operating, moderationListener, dialogItemIds);

            }
            return hasDialog;
        }
    }

    class ProViewHolder {
        @BindView(R.id.iv_logo)
        CircleImageView mLogo;
        @BindView(R.id.tv_name)
        TextView mName;
        @BindView(R.id.tv_money)
        TextView mMoney;
        @BindView(R.id.sv_stars)
        RatingBar mRate;
        @BindView(R.id.tv_apply)
        TextView mApply;
        @BindView(R.id.ll_content)
        LinearLayout mContent;

        View view;
        private ProductReviewBean product;

        ProViewHolder(View v) {
            this.view = v;
            ButterKnife.bind(this, v);
        }

        /**
         * 创建"查看更多"底部链接
         */
        private void addMoreLink() {
            // Builds the "查看更多>" (view more) footer with grey centred text and a fixed height of
            // viewMoreHeight.
            final TextView moreText = new TextView(activity);
            moreText.setTextColor(Color.parseColor("#B2B2B2"));
            moreText.setTextSize(14);
            moreText.setText("查看更多>");
            moreText.setGravity(Gravity.CENTER);
            moreText.setHeight(viewMoreHeight);
            mContent.addView(moreText);
        }

        /**
         * 在一行中添加反馈人和反馈内容
         */
        private void addFeedbackRow(LinearLayout parent, ProductReviewBean.OpinionFeedback feedback) {
            final TextView label = new TextView(activity);
            final TextView content = new TextView(activity);
            label.setTextColor(Color.parseColor("#B2B2B2"));
            label.setTextSize(14);
            label.setText(feedback.createMan + "：");
            content.setTextColor(Color.parseColor("#303030"));
            content.setTextSize(14);
            content.setMaxLines(2);
            content.setEllipsize(TextUtils.TruncateAt.END);
            content.setText(feedback.feedbackReason);
            // The shared inlineParams gets the same margins on every call, so every label and
            // content view in every row uses one params object with identical spacing.
            inlineParams.setMargins(0, smallMargin, 0, smallMargin);
            label.setLayoutParams(inlineParams);
            content.setLayoutParams(inlineParams);
            parent.addView(label);
            parent.addView(content);
        }

        /**
         * product is saved for onViewClicked. The amount text is loanRangeMax followed by "元", so
         * a null value shows as "null元".
         */
        public void bind(ProductReviewBean data, int position) {
            product = data;
            // 加载商品图标
            ImageLoader.loadImage(data.productImg, mLogo, R.drawable.imgbg_defalut);
            // 商品名称
            ViewUtils.setText(mName, data.productName);
            // 贷款范围上限
            ViewUtils.setText(mMoney, data.loanRangeMax + "元");
            // 星级
            mRate.setStar((float) data.grade);
            // 列表信息
            if (data.opinionFeedbackList != null && data.opinionFeedbackList.size() > 0) {
                mContent.setVisibility(View.VISIBLE);
                // Rows added by an earlier bind are removed first, because a recycled view would
                // otherwise build up feedback lines from several products.
                mContent.removeAllViews();
                for (int i = 0; i < data.opinionFeedbackList.size(); i++) {
                    // Only the first three feedback entries become rows. With 5 entries there are
                    // three rows and the footer; with 3 entries, three rows and the footer; with 2
                    // entries, two rows and no footer.
                    if (i < 3) {
                        // 遍历获取列表信息
                        ProductReviewBean.OpinionFeedback feedback = data.opinionFeedbackList.get(i);
                        final LinearLayout itemLayout = new LinearLayout(activity);
                        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                        itemLayout.setLayoutParams(fullWidthParams);
                        addFeedbackRow(itemLayout, feedback);
                        mContent.addView(itemLayout);
                    }
                }
                // The footer is added whenever there are three or more entries, including exactly
                // three, even though every entry is already shown in that case.
                if (data.opinionFeedbackList.size() >= 3) {
                    addMoreLink();
                }
            } else {
                mContent.setVisibility(View.GONE);
            }
        }

        @OnClick({R.id.tv_apply, R.id.rl_all, R.id.ll_content})
        public void onViewClicked(View v) {
            if (ClickUtils.isFastClick())
                return;
            // The apply button and the whole row open the loan detail screen with 0; the feedback
            // list opens it with 2. All three pass this review's product fields.
            switch (v.getId()) {
                case R.id.tv_apply: {
                    LoanDetailActivity.start(activity,
                            product.productId, 0, product.productName,
                            product.productImg, product.productUrl, "");
                }
                break;
                case R.id.rl_all: {
                    LoanDetailActivity.start(activity,
                            product.productId, 0, product.productName,
                            product.productImg, product.productUrl, "");
                }
                break;
                case R.id.ll_content: {
                    LoanDetailActivity.start(activity,
                            product.productId, 2, product.productName,
                            product.productImg, product.productUrl, "");
                }
                break;
            }
        }
    }

    public interface ActionListener {
    }

    /**
     * Receives the position of the row being bound when the list nears its end.
     */
    public interface OnLoadMoreListener {
        /**
         * 当加载更多的时候callback
         */
        void onLoadMore(Integer position);
    }
}
