/*
 * Holds one feed row: the ids it links, its push time and the post it carries. It also turns that
 * post into one of nine list view types for a multi-type list adapter. getItemType reads the
 * post's tweet_type and then, for some types, the normal or retweet part, so post and those parts
 * must be set before the adapter asks for a type.
 */
package com.welderia.coin360.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeListEntity implements MultiItemEntity {

    /**
     * 文本类型
     */
    public static final int NORMAL_TEXT = 0;
    /**
     * 单张图片数据类型
     */
    public static final int NORMAL_IMAGE_SINGLE = 1;
    /**
     * 多张图片数据类型
     */
    public static final int NORMAL_IMAGE_MULTI = 2;
    /**
     * 转发文本数据类型
     */
    public static final int FORWARD_NORMAL_TEXT = 3;
    /**
     * 转发图文数据类型
     */
    public static final int FORWARD_NORMAL_SINGLE = 4;
    /**
     * 转发多图图文
     */
    public static final int FORWARD_NORMAL_MULTI = 5;
    /**
     * 引用
     */
    public static final int QUOTE = 6;
    /**
     * 转发引用
     */
    public static final int FORWARD_QUOTE = 7;
    /**
     * 引用
     */
    public static final int NORMAL_QUOTE = 8;


    /**
     * from_id : 0
     * target_id : 0
     * post_id : 0
     * pushed_at : string
     * post : {}
     */

    private long from_id;
    private long target_id;
    private long post_id;
    private String pushed_at;
    private PostEntity post;

    public long getFrom_id() {
        return from_id;
    }

    public void setFrom_id(long from_id) {
        this.from_id = from_id;
    }

    public long getTarget_id() {
        return target_id;
    }

    public void setTarget_id(long target_id) {
        this.target_id = target_id;
    }

    public long getPost_id() {
        return post_id;
    }

    public void setPost_id(long post_id) {
        this.post_id = post_id;
    }

    public String getPushed_at() {
        return pushed_at;
    }

    public void setPushed_at(String pushed_at) {
        this.pushed_at = pushed_at;
    }

    public PostEntity getPost() {
        return post;
    }

    public void setPost(PostEntity post) {
        this.post = post;
    }

    @Override
    public int getItemType() {
        // tweet_type must not be null, because a switch on a null String throws
        // NullPointerException.
        String tweet_type = post.getTweet_type();
        // Every case below, default included, assigns itemType, so this starting value is never
        // what gets returned.
        int itemType = NORMAL_IMAGE_SINGLE;
        switch (tweet_type) {
            // A quote post is split by the normal part's text: TextUtils.isEmpty treats null and
            // "" alike, giving QUOTE (6), and any other text gives NORMAL_QUOTE (8). getNormal()
            // must be non-null here.
            case "quote": {
                // 引用
                String content = post.getNormal().getContent();
                if (TextUtils.isEmpty(content)) {
                    itemType = QUOTE;
                } else {
                    itemType = NORMAL_QUOTE;
                }
                break;
            }
            case "retweet_normal": {
                //  转发，可能有图片
                List<String> images = post.getRetweet().getImages();
                // The retweet's image count picks the type: null or an empty list gives
                // FORWARD_NORMAL_TEXT (3), one image gives FORWARD_NORMAL_SINGLE (4), and three
                // images give FORWARD_NORMAL_MULTI (5).
                if (images != null && images.size() > 0) {
                    if (images.size() == 1) {
                        itemType = FORWARD_NORMAL_SINGLE;
                    } else {
                        // 多图
                        itemType = FORWARD_NORMAL_MULTI;
                    }
                } else {
                    // 转发文本
                    itemType = FORWARD_NORMAL_TEXT;
                }
                break;
            }
            case "retweet_quote": {
                //  转发引用
                itemType = FORWARD_QUOTE;
                // This is the only type chosen from tweet_type alone, without reading any
                // sub-object.
                break;
            }
            case "normal": {
                // 普通纯文本，可能带有图片，图片会有多张
                List<String> images = post.getNormal().getImages();
                // Same count rule for the normal part: no images gives NORMAL_TEXT (0), one gives
                // NORMAL_IMAGE_SINGLE (1), and two or more give NORMAL_IMAGE_MULTI (2).
                if (images != null && images.size() > 0) {
                    if (images.size() == 1) {
                        // 单张
                        itemType = NORMAL_IMAGE_SINGLE;
                    } else {
                        // 多张
                        itemType = NORMAL_IMAGE_MULTI;
                    }
                } else {
                    // 文本
                    itemType = NORMAL_TEXT;
                }
                break;
            }
            default:
                // Any other string, "" included, is shown as plain text.
                itemType = NORMAL_TEXT;
                break;
        }
        return itemType;
    }
}
