/*
 * Row data read by DetailCommentDelegate: author identity and links, level badge, post date,
 * content and author-tag flag.
 */
package com.sydaria.ui.community.fishcircle;

public interface DetailCommentItemInterface {

    boolean isAuthor();

    String getLevel();

    String getAvatar();

    String getAuthor();

    int getAuthorId();

    String getHomeUrl();

    String getPostDate();

    String getContent();
}
