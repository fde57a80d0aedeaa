/*
 * Minimal serializable pair of an article id and a title, with public fields and no behavior.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class ArticleEntity implements Serializable {
    public String articleId;
    public String articleTitle;
}
