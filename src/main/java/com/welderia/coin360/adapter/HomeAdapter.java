/*
 * Renders home-feed entries with nine layouts chosen by item type 0 to 8: normal posts, retweets
 * and quotes, each in the variants the constructor registers. bindItem first fills the shared
 * sender header, when there is one, and then the type-specific body from the post's normal,
 * retweet or quote part. Multi-image types get a nested grid backed by ImageAdapter. The avatar is
 * registered as a child click target, so taps on it reach the base adapter's item-child-click
 * listener rather than a handler here.
 */
package com.welderia.coin360.adapter;

import android.support.v7.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.welderia.coin360.R;
import com.welderia.coin360.entity.HomeListEntity;
import com.welderia.coin360.entity.SenderInfoEntity;
import com.welderia.coin360.helper.BaseRvViewHolder;
import com.welderia.coin360.helper.DividerHelper;

import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeListEntity,BaseRvViewHolder> {

    public HomeAdapter() {
        // No list is passed, so the adapter starts with no entries until data is supplied through
        // the base adapter.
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
    protected void convert(BaseRvViewHolder helper, HomeListEntity item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseRvViewHolder helper, HomeListEntity item) {

        // All header and body fields are read through getPost(); the home entity wraps the post.
        SenderInfoEntity senderInfo=item.getPost().getSender_info();
        // When sender_info is null, the header views are not touched at all, including the remark
        // name and time that come from elsewhere in the post.
        if(senderInfo!=null)
            helper.loadAvatar(R.id.iv_avatar,senderInfo.getSender_profile_img())
                    .setText(R.id.tv_name,senderInfo.getSender_name())
                    .setText(R.id.tv_screen_name,"@"+senderInfo.getSender_screen_name())
                    .setText(R.id.tv_remark_name,item.getPost().getUser().getRemarks_name())
                    .setText(R.id.tv_time,item.getPost().getPublished_at())
                    .addOnClickListener(R.id.iv_avatar);

        // view types match the layouts registered in the constructor
        switch(getItemViewType(helper.getAdapterPosition())){

            case 0:
                helper.setText(R.id.tv_content,item.getPost().getNormal().getContent());
                break;
            case 1:
                // A single-image normal post shows only the first image of its list.
                helper.loadImage(R.id.iv_photo,item.getPost().getNormal().getImages().get(0),true)
                        .setText(R.id.tv_content,item.getPost().getNormal().getContent())
                        .getView(R.id.iv_photo);
                break;
            case 2:
                List<String>images=item.getPost().getNormal().getImages();
                // Column count: exactly 4 images gives 2 columns (a 2×2 grid), any other count
                // gives 3. For example, 5 images fill a row of 3 and then a row of 2. The divider
                // is built from the same count, and a new ImageAdapter is created on every bind.
                helper.setupRecyclerView(R.id.rv_photo,new GridLayoutManager(mContext,images.size() == 4 ? 2 : 3),
                        DividerHelper.createDivider(mContext,images.size()),new ImageAdapter(images),true)
                        .setText(R.id.tv_content,item.getPost().getNormal().getContent());
                break;

            case 3:
                // Types 3 to 5 take content and images from the retweet part instead of the normal
                // part.
                helper.setText(R.id.tv_content,item.getPost().getRetweet().getContent());
                break;
            case 4:
                helper.loadImage(R.id.iv_photo,item.getPost().getRetweet().getImages().get(0),true)
                        .setText(R.id.tv_content,item.getPost().getRetweet().getContent());
                break;
            case 5:
                // Same column rule as type 2, applied to the retweet's images.
                images=item.getPost().getRetweet().getImages();
                helper.setupRecyclerView(R.id.rv_photo,new GridLayoutManager(mContext,images.size() == 4 ? 2 : 3),
                        DividerHelper.createDivider(mContext,images.size()),new ImageAdapter(images),true)
                        .setText(R.id.tv_content,item.getPost().getRetweet().getContent());
                break;

            case 6:
                 // Quote types fill the quote box from the quote part. Types 6 and 8 use the
                 // shape_quote background, and type 7 uses shape_forward_quote.
                 images=item.getPost().getQuote().getImages();
                helper.setText(R.id.tv_quote_name,item.getPost().getQuote().getName())
                        .setText(R.id.tv_quote_screen_name,item.getPost().getQuote().getScreen_name())
                        .setText(R.id.tv_quote_content,item.getPost().getQuote().getContent())
                        .setBackgroundRes(R.id.layout_quote, R.drawable.shape_quote);
                // A null or empty image list shows the error placeholder picture instead of
                // loading a URL.
                if(images!=null&&!images.isEmpty())
                    helper.loadImage(R.id.iv_photo,images.get(0),true);
                else
                    helper.setImageResource(R.id.iv_photo,R.mipmap.placeholder_picture_error);
                break;
            case 7:
                images=item.getPost().getQuote().getImages();
                helper.setText(R.id.tv_quote_name,item.getPost().getQuote().getName())
                        .setText(R.id.tv_quote_screen_name,item.getPost().getQuote().getScreen_name())
                        .setText(R.id.tv_quote_content,item.getPost().getQuote().getContent())
                        .setBackgroundRes(R.id.layout_quote,R.drawable.shape_forward_quote);
                // Type 7 sets nothing on iv_photo when the quote has no images.
                if(images!=null&&!images.isEmpty())
                    helper.loadImage(R.id.iv_photo,images.get(0),true);
                break;
            case 8:
                images=item.getPost().getQuote().getImages();
                // Type 8 alone shows the post's own normal content next to the quoted one.
                helper.setText(R.id.tv_quote_name,item.getPost().getQuote().getName())
                        .setText(R.id.tv_content,item.getPost().getNormal().getContent())
                        .setText(R.id.tv_quote_screen_name,item.getPost().getQuote().getScreen_name())
                        .setText(R.id.tv_quote_content,item.getPost().getQuote().getContent())
                        .setBackgroundRes(R.id.layout_quote,R.drawable.shape_quote);
                if(images!=null&&!images.isEmpty())
                    helper.loadImage(R.id.iv_photo,images.get(0),true);
                else
                    helper.setImageResource(R.id.iv_photo,R.mipmap.placeholder_picture_error);
                break;

        }


    }
}
