/*
 * Renders publish entries with nine layouts chosen by item type 0 to 8, in the same pairing as the
 * home feed. Here the entity is the post itself, so fields are read straight from PublishEntity.
 * bindItem fills the sender header, when present, and then the body that matches the type. Normal
 * types read the normal part, retweet types read the retweet part, and quote types read the quote
 * part. Multi-image bodies use a nested ImageAdapter grid.
 */
package com.welderia.coin360.adapter;

import android.support.v7.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.welderia.coin360.R;
import com.welderia.coin360.entity.PublishEntity;
import com.welderia.coin360.entity.SenderInfoEntity;
import com.welderia.coin360.helper.BaseRvViewHolder;
import com.welderia.coin360.helper.DividerHelper;

import java.util.List;

public class PublishAdapter extends BaseMultiItemQuickAdapter<PublishEntity,BaseRvViewHolder> {

    public PublishAdapter() {
        // Starts empty; entries are supplied later through the base adapter.
        super(null);
        addItemType(0,R.layout.layout_normal_text);
        addItemType(1, R.layout.layout_normal_image_single);
        addItemType(2, R.layout.layout_normal_image_multi);
        addItemType(3,R.layout.layout_forward_normal_text);
        addItemType(4, R.layout.layout_forward_normal_image_single);
        addItemType(5, R.layout.layout_forward_normal_image_multi);
        addItemType(6,R.layout.layout_quote);
        addItemType(7, R.layout.layout_forward_quote);
        addItemType(8, R.layout.layout_normal_quote);
    }

    @Override
    protected void convert(BaseRvViewHolder helper, PublishEntity item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseRvViewHolder helper, PublishEntity item) {

        SenderInfoEntity senderInfo=item.getSender_info();
        // With a null sender_info, none of the header views are set, not even the time or remark
        // name, which come from other fields.
        if(senderInfo!=null)
            helper.loadAvatar(R.id.iv_avatar,senderInfo.getSender_profile_img())
                    .setText(R.id.tv_name,senderInfo.getSender_name())
                    .setText(R.id.tv_screen_name,"@"+senderInfo.getSender_screen_name())
                    .setText(R.id.tv_remark_name,item.getUser().getRemarks_name())
                    .setText(R.id.tv_time,item.getPublished_at())
                    .addOnClickListener(R.id.iv_avatar);

        // view types match the layouts registered in the constructor
        switch(getItemViewType(helper.getAdapterPosition())){

            case 0:
                helper.setText(R.id.tv_content,item.getNormal().getContent());
                break;
            case 1:
                // Only the first image of the normal part is shown for a single-image post.
                helper.loadImage(R.id.iv_photo,item.getNormal().getImages().get(0),true)
                        .setText(R.id.tv_content,item.getNormal().getContent());
                break;
            case 2:
                List<String> images=item.getNormal().getImages();
                // Exactly 4 images gives a 2-column grid, any other count gives 3 columns. For
                // example, 6 images make two rows of 3. The divider is sized from the same count,
                // and a fresh ImageAdapter is built on each bind.
                helper.setupRecyclerView(R.id.rv_photo,new GridLayoutManager(mContext,images.size() == 4 ? 2 : 3),
                        DividerHelper.createDivider(mContext,images.size()),new ImageAdapter(images),true)
                        .setText(R.id.tv_content,item.getNormal().getContent());
                break;

            case 3:
                // Retweet types 3 to 5 read content and images from the retweet part rather than
                // the normal part.
                helper.setText(R.id.tv_content,item.getRetweet().getContent());
                break;
            case 4:
                helper.loadImage(R.id.iv_photo,item.getRetweet().getImages().get(0),true)
                        .setText(R.id.tv_content,item.getRetweet().getContent());
                break;
            case 5:
                images=item.getRetweet().getImages();
                // Uses the same 4-means-2-columns rule as type 2.
                helper.setupRecyclerView(R.id.rv_photo,new GridLayoutManager(mContext,images.size() == 4 ? 2 : 3),
                        DividerHelper.createDivider(mContext,images.size()),new ImageAdapter(images),true)
                        .setText(R.id.tv_content,item.getRetweet().getContent());
                break;

            case 6:
                // The quote box is filled from the quote part, with the shape_quote background for
                // types 6 and 8 and shape_forward_quote for type 7.
                images=item.getQuote().getImages();
                helper.setText(R.id.tv_quote_name,item.getQuote().getName())
                        .setText(R.id.tv_quote_screen_name,item.getQuote().getScreen_name())
                        .setText(R.id.tv_quote_content,item.getQuote().getContent())
                        .setBackgroundRes(R.id.layout_quote, R.drawable.shape_quote);
                // When the quote has no images, or the list is null, the error placeholder picture
                // is set instead.
                if(images!=null&&!images.isEmpty())
                    helper.loadImage(R.id.iv_photo,images.get(0),true);
                else
                    helper.setImageResource(R.id.iv_photo,R.mipmap.placeholder_picture_error);
                break;
            case 7:
                images=item.getQuote().getImages();
                helper.setText(R.id.tv_quote_name,item.getQuote().getName())
                        .setText(R.id.tv_quote_screen_name,item.getQuote().getScreen_name())
                        .setText(R.id.tv_quote_content,item.getQuote().getContent())
                        .setBackgroundRes(R.id.layout_quote,R.drawable.shape_forward_quote);
                // Type 7 leaves iv_photo unchanged when there are no quote images.
                if(images!=null&&!images.isEmpty())
                    helper.loadImage(R.id.iv_photo,images.get(0),true);
                break;
            case 8:
                images=item.getQuote().getImages();
                helper.setText(R.id.tv_quote_name,item.getQuote().getName())
                        .setText(R.id.tv_content,item.getNormal().getContent())
                        .setText(R.id.tv_quote_screen_name,item.getQuote().getScreen_name())
                        .setText(R.id.tv_quote_content,item.getQuote().getContent())
                        .setBackgroundRes(R.id.layout_quote,R.drawable.shape_quote);
                if(images!=null&&!images.isEmpty())
                    helper.loadImage(R.id.iv_photo,images.get(0),true);
                else
                    helper.setImageResource(R.id.iv_photo,R.mipmap.placeholder_picture_error);
                break;

        }

    }
}
