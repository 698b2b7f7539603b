/*
 * Shows a vertical strip of drawable images from resource IDs and keeps one index, focusedItem, as
 * the selected item. The index moves by D-pad up or down through the key listener set on the
 * RecyclerView, or by a tap on an item. A tap also posts a MapSetEvent with code 20 and the tapped
 * position under "framePosition" on RxBus. Binding reads focusedItem to mark the selected view, so
 * every change notifies both the old and the new position.
 */
package com.mivira.pujiang.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivira.pujiang.R;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;

import java.util.ArrayList;
import java.util.List;

public class FrameListAdapter extends RecyclerView.Adapter<FrameListAdapter.FrameViewHolder>{

    List<Integer> frameIds = new ArrayList<>();
    /**
     * Index into frameIds of the selected item; it starts on the first item.
     */
    int focusedItem = 0;
    Context mContext;

    public FrameListAdapter(Context context, List<Integer> frameIds){
        this.mContext = context;
        this.frameIds = frameIds;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_frame_selection_item, viewGroup, false);
        return new FrameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder frameViewHolder, int i) {
        // The bitmap is decoded from resources on every bind, including when a view is rebound
        // only to change its selection.
        frameViewHolder.ivFrame.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), frameIds.get(i)));
        // Only the item at focusedItem is selected; every other bound view is cleared, so recycled
        // views do not keep a stale selection.
        frameViewHolder.itemView.setSelected(focusedItem == i);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // Only key-down events move the selection; key-up and other keys return false and
                // go on to normal handling.
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                        return tryMoveSelection(lm, 1);
                    }
                    else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                        return tryMoveSelection(lm, -1);
                    }
                }
                return false;
            }
        });
    }

    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        // With five items and focusedItem 4, DOWN gives 5, which is out of range, so nothing
        // changes and false lets focus leave the list; UP gives 3, which is accepted.
        int tryFocusItem = focusedItem + direction;

        // Return false if scrolled to the bounds and allow focus to move off the list
        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            // The old position is notified before the index changes so it redraws unselected, and
            // the new one after so it redraws selected.
            notifyItemChanged(focusedItem);
            focusedItem = tryFocusItem;
            notifyItemChanged(focusedItem);
            lm.scrollToPosition(focusedItem);
            return true;
        }

        return false;
    }

    /**
     * Replaces the list and rebinds every view; focusedItem keeps its previous value.
     */
    public void setFramesId(List<Integer> frameIds){
        this.frameIds = frameIds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.frameIds.size();
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {

        ImageView ivFrame;

        public FrameViewHolder(View itemView) {
            super(itemView);
            ivFrame = (ImageView)itemView.findViewById(R.id.iv_frame);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyItemChanged(focusedItem);
                    // Uses the layout position of the tapped view as the new selection and redraws
                    // the old and new items.
                    focusedItem = getLayoutPosition();
                    notifyItemChanged(focusedItem);
                    // Other screens learn of the choice only through this RxBus event, code 20
                    // carrying the tapped position under "framePosition".
                    MapSetEvent event = new MapSetEvent(20);
                    event.add("framePosition", getPosition());
                    RxBus.getInstance().send(event);
                }
            });
        }
    }
}
