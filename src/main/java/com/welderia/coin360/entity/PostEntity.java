/*
 * Plain holder for one post as it arrives in JSON-style snake_case fields, with no logic of its
 * own. tweet_type says which of the normal, quote or retweet parts describes the content.
 * HomeListEntity.getItemType reads tweet_type first and then inspects normal or retweet to choose
 * how the post is drawn.
 */
package com.welderia.coin360.entity;

public class PostEntity {

    /**
     * id : 11111
     * from_id : 1234
     * published_at : string
     * tweet_id : 0
     * tweet_type : string, quote retweet_quote normal retweet_normal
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
     * The type decision compares this value by exact string, so a case or spelling change sends
     * the post to the plain-text default.
     */
    private String tweet_type;
    private SenderInfoEntity sender_info;
    /**
     * Read for its content when tweet_type is "quote", and for its images when it is "normal".
     */
    private NormalEntity normal;
    private QuoteEntity quote;
    /**
     * Read for its image list when tweet_type is "retweet_normal".
     */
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
}
