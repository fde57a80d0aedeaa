/*
 * One page of community list entries, with the page numbers held as Strings.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.List;

public class CommunityListResult implements Serializable{

    public String totalPage;
    public String currentPage;
    public List<CommunityListEntity> list;

}
