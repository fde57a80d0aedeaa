/*
 * Adapts a list of forum posts to a ListView, binding each row through a PostViewHolder that the
 * row view keeps as its tag, so recycled rows skip the view lookups. Callers fill the list with
 * setPosts or addPosts, and each call refreshes the list. Binding a row also wires its tap to open
 * the post detail screen and its images to a full-screen viewer. The `mode` field decides whether
 * the author or the date is shown. Binding any row near the end of the list calls the load-more
 * listener, so the caller pages in more data as the user scrolls.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnenor.app.activity.bbs.BBSDetailActivity;
import com.jalnenor.app.activity.bbs.FullScreenDisplayActivity;
import com.jalnenor.app.entity.PostListBean;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.ResourceUtil;
import com.jalnenor.app.util.TimeUtil;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.views.RatioImageView;
import com.jalnenor.app.views.gridimage.NineGridAdapter;
import com.jalnenor.app.views.gridimage.NineGridImageView;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 帖子列表适配器
 */
public class PostListAdapter extends BaseAdapter {

    /**
     * Backing list for every row; it is never null, so the null check in getCount never applies.
     */
    private List<PostListBean.DataBean> posts = new ArrayList<>();
    /**
     * Read on every bind to find the last visible row for the load-more check.
     */
    private ListView listView;
    /**
     * 1 shows avatar and nickname, 2 shows the date instead; any other value leaves those views as
     * the layout or a previous bind left them.
     */
    private int mode;
    private Context context;

    /**
     * loadMoreListener must not be null, because bind calls onLoadMore on it without a check.
     */
    public PostListAdapter(Context context, int mode, ListView listView, OnLoadMoreListener loadMoreListener) {
        this.listView = listView;
        this.mode = mode;
        this.context = context;
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 加载更多监听
     */
    private OnLoadMoreListener loadMoreListener = null;

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
     */
    public PostListBean.DataBean getPost(int position) {
        return posts.get(position);
    }

    /**
     * 清空数据
     */
    public void clear() {
        posts.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加帖子
     */
    public void addPosts(List<PostListBean.DataBean> posts) {
        // A null or empty page adds nothing, but the list is still refreshed, so an empty first
        // page clears a loading state in the view.
        if (posts != null && posts.size() > 0) {
            this.posts.addAll(posts);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置帖子
     */
    public void setPosts(List<PostListBean.DataBean> posts) {
        // Replaces the contents; clear() and addPosts() each notify, so the list refreshes twice.
        clear();
        addPosts(posts);
    }

    @Override
    public int getCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public Object getItem(int position) {
        return getPost(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setPosts calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PostViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent drops the root layout's parameters from the item XML.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_information, null);
            holder = new PostViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }

        // Every visible row is rebound here, including recycled ones, so bind must set every view
        // it touches on each call.
        holder.bind(getPost(position), position);
        return convertView;
    }

    /**
     * Inner, not static, class so bind can read mode, listView, context and loadMoreListener from
     * the adapter.
     */
    class PostViewHolder {

        private View rootView;

        private CircleImageView avatarView;
        private TextView nicknameView;
        private TextView dateView;

        private TextView titleView;
        private TextView contentView;
        private TextView readNumView;
        private TextView commentNumView;
        private View userLine;
        private View otherLine;

        // 只显示一张图片
        private RatioImageView singleImageView;

        // 显示多张图片评论
        private NineGridImageView multiImageView;

        public PostViewHolder(View rootView) {

            this.rootView = rootView;

            avatarView = (CircleImageView) rootView.findViewById(R.id.iv_icon);
            nicknameView = (TextView) rootView.findViewById(R.id.tv_nickname);
            dateView = (TextView) rootView.findViewById(R.id.tv_date);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            contentView = (TextView) rootView.findViewById(R.id.tv_content);
            readNumView = (TextView) rootView.findViewById(R.id.tv_read_num);
            commentNumView = (TextView) rootView.findViewById(R.id.tv_comment_num);
            userLine= rootView.findViewById(R.id.line_user);
            otherLine= rootView.findViewById(R.id.line_other);
            singleImageView = (RatioImageView) rootView.findViewById(R.id.sigle_img);
            multiImageView = (NineGridImageView) rootView.findViewById(R.id.ly_multi_img);
        }

        /**
         * Rebuilds the whole row from one post; position is needed for the first-row divider rule
         * and the load-more check.
         */
        public void bind(final PostListBean.DataBean post, final int position) {

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops a second tap that comes quickly after the first, so the detail screen
                    // is not opened twice.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (post.accountId.equals(UserManager.getInstance().getAccountId())){
                        Analytics.EventTracker.onEvent(v.getContext(), "BBS_center_others_post");
                    }
                    Intent intent = new Intent(v.getContext(), BBSDetailActivity.class);
                    // Concatenating with an empty string turns the id into a String extra,
                    // whatever its field type.
                    intent.putExtra("articlePostId", "" + post.articlePostId);
                    intent.putExtra("accountId", post.accountId);
                    v.getContext().startActivity(intent);
                }
            });
            // articlePostImg holds one URL or several joined by commas, for example "a.jpg,b.jpg",
            // which becomes ["a.jpg", "b.jpg"]; a value with no comma becomes a one-element list.
            if (!TextUtils.isEmpty(post.articlePostImg)) {
                final List<String> list;
                if (post.articlePostImg.contains(",")) {
                    list = Arrays.asList(post.articlePostImg.split(","));
                } else {
                    list = Arrays.asList(new String[]{post.articlePostImg});
                }
                // A fresh adapter is set on each bind so that its image-click handler captures
                // this post's list.
                multiImageView.setAdapter(new NineGridAdapter<String>() {

                    @Override
                    protected void onDisplayImage(Context context, ImageView itemImageView, String item) {
                        // An empty entry, such as the one between the commas in "a.jpg,,b.jpg",
                        // loads the default drawable instead of a URL.
                        if (TextUtils.isEmpty(item)) {
                            Glide.with(context).load(R.drawable.imgbg_defalut).centerCrop()
                                    .placeholder(R.drawable.imgbg_defalut)
                                    .error(R.drawable.imgbg_defalut)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(itemImageView);
                        } else {
                            Glide.with(context).load(item).centerCrop()
                                    .placeholder(R.drawable.imgbg_defalut)
                                    .error(R.drawable.imgbg_defalut)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(itemImageView);
                        }
                    }

                    @Override
                    protected void onItemImageClick(View imageView, int position, List<String> imageList) {
                        super.onItemImageClick(imageView, position, imageList);
                        Intent intent = new Intent(imageView.getContext(), FullScreenDisplayActivity.class);
                        Bundle bundle = new Bundle();
                        ArrayList<String> imagelists = new ArrayList<String>();
                        // The viewer gets the full image list, the tapped index, and the tapped
                        // thumbnail's screen position and size, which it can use as the start of
                        // an opening animation.
                        if (list != null && list.size() > 0) {
                            imagelists.addAll(list);
                            bundle.putStringArrayList("image_urls", imagelists);
                            bundle.putInt("position", position);
                            intent.putExtras(bundle);
                            int[] loc = new int[2];
                            imageView.getLocationOnScreen(loc);
                            intent.putExtra("locationX", loc[0]);
                            intent.putExtra("locationY", loc[1]);

                            intent.putExtra("width", imageView.getWidth());
                            intent.putExtra("height", imageView.getHeight());
                            imageView.getContext().startActivity(intent);
                        }
                    }
                });

                multiImageView.setImagesData(list);
                //设置图片控件的宽度
                if (list != null && list.size() >= 2) {
                    ViewGroup.LayoutParams pl = multiImageView.getLayoutParams();
                    int w = (ResourceUtil.getScreenWidth(context) / 3);
                    pl.width = w;
                    multiImageView.setLayoutParams(pl);
                }

            } else {
                // Passing null makes the grid show no images for posts without any.
                multiImageView.setImagesData(null);
            }

            // Mode 2 hides the author and shows the date; an empty createTime clears the date text
            // so a recycled row does not keep an old date.
            if (mode == 2) {
                avatarView.setVisibility(View.GONE);
                nicknameView.setVisibility(View.GONE);
                dateView.setVisibility(View.VISIBLE);
                otherLine.setVisibility(View.GONE);
                userLine.setVisibility(View.VISIBLE);
                // An empty createTime clears dateView.
                if (!TextUtils.isEmpty(post.createTime)) {
                    TimeUtil.setTimeText(post.createTime, dateView);
                } else {
                    dateView.setText("");
                }
            } else if (mode == 1) {
                // Mode 1 shows the author; the date view is hidden, but its text is still set when
                // createTime is present.
                avatarView.setVisibility(View.VISIBLE);
                nicknameView.setVisibility(View.VISIBLE);
                dateView.setVisibility(View.GONE);
                otherLine.setVisibility(View.VISIBLE);
                userLine.setVisibility(View.GONE);
                ImageLoader.loadAvatar(post.userAvatar, avatarView, R.drawable.imgbg_defalut);
                if (!TextUtils.isEmpty(post.createTime)) {
                    TimeUtil.setTimeText(post.createTime, dateView);
                }
                ViewUtils.setText(nicknameView, post.nickName);
            }

            // The title view is collapsed when there is no title, so the content moves up.
            if (!TextUtils.isEmpty(post.articlePostTitle)) {
                titleView.setVisibility(View.VISIBLE);
                ViewUtils.setText(titleView, post.articlePostTitle);
            } else {
                titleView.setVisibility(View.GONE);
            }

            ViewUtils.setText(commentNumView, post.numberComment + "人评论");
            ViewUtils.setText(readNumView, "已有 " + post.readNum + "人已读");
            // The content is HTML and is rendered as styled text; a null or empty body shows as
            // blank.
            ViewUtils.setText(contentView, TextUtils.isEmpty(post.articlePostContent) ? "" : Html.fromHtml(post.articlePostContent));
            // The first row shows no divider in either mode, overriding the mode settings above.
            if (position == 0) {
                otherLine.setVisibility(View.GONE);
                userLine.setVisibility(View.GONE);
            }
            // 接近列表底部时请求加载更多
            int lastItem = listView.getLastVisiblePosition();
            // Fires when the last visible row is within two of the end; with 20 posts, a lastItem
            // of 18, 19 or 20 triggers it. Each bind inside that window calls the listener again,
            // so the listener must ignore repeat requests itself. With one post, count - 2 is -1,
            // so any visible row triggers it.
            if (getCount() - 2 <= lastItem && lastItem <= getCount()) {
                loadMoreListener.onLoadMore(position);
            }

        }

    }

    /**
     * 加载更多的接口
     */
    public interface OnLoadMoreListener {
        // 加载更多item回调
        void onLoadMore(Integer currentPosition);
    }

}
