/*
 * Holds a post with the same fields as PostEntity, and maps it straight to a list view type for a
 * multi-type list adapter. It carries its own copy of the nine type constants and of the selection
 * rules, with the same values as HomeListEntity. The difference is that getItemType reads this
 * object's own fields rather than a wrapped post. A change to the numbering or the rules has to be
 * made in both classes to keep the two lists in step. tweet_type, and for some types normal or
 * retweet, must be set before the type is asked for.
 */
package com.welderia.coin360.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PublishEntity implements MultiItemEntity {

    /**
     * id : 0
     * from_id : 0
     * published_at : string
     * tweet_id : 0
     * tweet_type : string
     * sender_info : {}
     * normal : {}
     * quote : {}
     * retweet : {}
     * user : {}
     */

    private long id;
    private long from_id;
    private String published_at;
    private long tweet_id;
    /**
     * This value drives getItemType, and a null value makes that method throw.
     */
    private String tweet_type;
    private SenderInfoEntity sender_info;
    private NormalEntity normal;
    private QuoteEntity quote;
    private RetweetEntity retweet;

    private TUserEntity user;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFrom_id() {
        return from_id;
    }

    public void setFrom_id(long from_id) {
        this.from_id = from_id;
    }

    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public long getTweet_id() {
        return tweet_id;
    }

    public void setTweet_id(long tweet_id) {
        this.tweet_id = tweet_id;
    }

    public String getTweet_type() {
        return tweet_type;
    }

    public void setTweet_type(String tweet_type) {
        this.tweet_type = tweet_type;
    }

    public SenderInfoEntity getSender_info() {
        return sender_info;
    }

    public void setSender_info(SenderInfoEntity sender_info) {
        this.sender_info = sender_info;
    }

    public NormalEntity getNormal() {
        return normal;
    }

    public void setNormal(NormalEntity normal) {
        this.normal = normal;
    }

    public QuoteEntity getQuote() {
        return quote;
    }

    public void setQuote(QuoteEntity quote) {
        this.quote = quote;
    }

    public RetweetEntity getRetweet() {
        return retweet;
    }

    public void setRetweet(RetweetEntity retweet) {
        this.retweet = retweet;
    }

    public TUserEntity getUser() {
        return user;
    }

    public void setUser(TUserEntity user) {
        this.user = user;
    }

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
     * 引用带文本
     */
    public static final int NORMAL_QUOTE = 8;

    @Override
    public int getItemType() {
        // Each branch, default included, overwrites this value before it is returned.
        int itemType = NORMAL_IMAGE_SINGLE;
        // The switch needs tweet_type to be non-null; "quote", "retweet_normal", "retweet_quote"
        // and "normal" are matched exactly, and anything else falls to the default.
        switch (tweet_type) {
            case "quote": {
                // 引用
                String content = getNormal().getContent();
                if (TextUtils.isEmpty(content)) {
                    itemType = QUOTE;
                } else {
                    itemType = NORMAL_QUOTE;
                }
                break;
            }
            //  转发
            case "retweet_normal": {
                //  转发，可能有图片
                List<String> images = getRetweet().getImages();
                // getRetweet() must be non-null here. No images gives 3, exactly one gives 4, and
                // two or more give 5.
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
                // 转发引用
                itemType = FORWARD_QUOTE;
                break;
            }
            case "normal": {
                //纯文本，可能带有图片，图片会有多张
                List<String> images = getNormal().getImages();
                // getNormal() must be non-null here. For example, an empty list gives NORMAL_TEXT
                // (0), one image gives 1, and four images give NORMAL_IMAGE_MULTI (2).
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
                // An unknown type string, "" included, is shown as plain text.
                itemType = NORMAL_TEXT;
                break;
        }
        return itemType;
    }
}
