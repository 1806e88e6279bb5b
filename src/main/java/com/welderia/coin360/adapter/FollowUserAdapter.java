/*
 * Binds each followed-user entry to the follow-item layout, filling avatar, names and a switch
 * whose starting state comes from the entry's is_attention flag. A position-keyed boolean map
 * records switch states. On a click, the new state is stored under the holder's current adapter
 * position and then passed, with that position, to the listener set through setListener.
 */
package com.welderia.coin360.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.coin360.R;
import com.welderia.coin360.entity.FollowUserEntity;
import com.welderia.coin360.helper.BaseRvViewHolder;

public class FollowUserAdapter extends BaseQuickAdapter<FollowUserEntity,BaseRvViewHolder> {

    /**
     * Keyed by adapter position. Each bind overwrites the entry from the item, so a state stored
     * by a click lasts only until that row is bound again.
     */
    private SparseBooleanArray checkedStates=new SparseBooleanArray();
    private OnSwitchClickListener listener;

    public FollowUserAdapter() {
        super(R.layout.layout_follow_item);
    }

    @Override
    protected void convert(BaseRvViewHolder helper, FollowUserEntity item) {
        bindItem(helper,item);
    }

    protected void bindItem(final BaseRvViewHolder helper, FollowUserEntity item) {

        Switch followSwitch=helper.loadAvatar(R.id.iv_avatar,item.getProfile_img())
                .setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_remark_name,item.getRemarks_name())
                .setText(R.id.tv_screen_name,"@"+item.getScreen_name())
                .getView(R.id.follow_switch);

        // Only an is_attention of 1 counts as checked; 0 or any other value gives false.
        checkedStates.put(helper.getAdapterPosition(),1==item.getIs_attention());
        followSwitch.setChecked(checkedStates.get(helper.getAdapterPosition(),false));

        followSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Switch sw= (Switch) v;
                // CompoundButton toggles before click listeners run, so this is the state the
                // switch has just moved to.
                boolean isChecked=sw.isChecked();
                checkedStates.put(helper.getAdapterPosition(),isChecked);

                // The listener is optional; without one the state is still recorded.
                if(listener!=null)
                    listener.onSwitchClick(v,helper.getAdapterPosition());
            }
        });

    }

    public void setListener(OnSwitchClickListener listener) {
        this.listener = listener;
    }

    public interface OnSwitchClickListener{
        void onSwitchClick(View v,int position);
    }


}
