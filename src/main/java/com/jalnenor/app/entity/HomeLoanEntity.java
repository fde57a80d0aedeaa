/*
 * Serializable home feed response holding two banner lists, zone labels, recommendations and
 * articles.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页信息流总的
 */
public class HomeLoanEntity implements Serializable {

    public List<ProductBannerEntity> bannerList2;// 轮播图
    public List<ProductBannerEntity> bannerList;// 轮播图

    public List<HomeLoanHeadLableEntity> zoneProductList;// 首页头部标签类型
    public List<HomeLoanRecommendEntity> recommendList;// 为你推出的内容

    public List<CommunityListEntity> articleList;// 金融讯息（是放到了精华那，但是这个标签没用，还是用请求精华接口的标签来承接）

    /**
     * Prints only bannerList2, so the other four lists never appear in log output.
     */
    @Override
    public String toString() {
        return "HomeLoanEntity{" +
                "bannerList2=" + bannerList2 +
                '}';
    }
}
