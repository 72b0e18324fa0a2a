/*
 * Adds item click handling to a RecyclerView. Each RecyclerView gets one instance, kept in its tag
 * and obtained through of(). The instance registers an attach-state listener, which gives each
 * child view the shared click and long-click listeners as it attaches. Those listeners look up the
 * child's adapter position and pass it to the callbacks set on the instance.
 */
package com.fendevio.botstafa.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fendevio.botstafa.R;

public class ItemClickSupport {

  private final RecyclerView recyclerView;
  private OnItemClickListener itemClickListener;
  private OnItemLongClickListener itemLongClickListener;

  /**
   * A child gets a listener only if a callback is already set when that child attaches. Children
   * attached before setOnItemClickListener is called get no click listener until they attach
   * again.
   */
  private RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
    @Override
    public void onChildViewAttachedToWindow(View view) {
      if (itemClickListener != null)
        view.setOnClickListener(childClickListener);
      if (itemLongClickListener != null)
        view.setOnLongClickListener(childLongClickListener);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {}
  };

  private View.OnClickListener childClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (itemClickListener != null) {
        // The holder comes from the clicked child, so the reported position is the adapter
        // position. This can be RecyclerView.NO_POSITION while an adapter update is pending.
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
      }
    }
  };

  private View.OnLongClickListener childLongClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View view) {
      if (itemLongClickListener != null) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        return itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), view);
      }
      // With no long-click callback set, the press is reported as not consumed.
      return false;
    }
  };


  private ItemClickSupport(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    // Storing the instance in the tag lets of() return this same object later, instead of adding a
    // second attach listener.
    recyclerView.setTag(R.id.item_click_support, this);
    recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
  }

  public static ItemClickSupport of(RecyclerView recyclerView) {
    ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
    if (itemClickSupport == null) {
      itemClickSupport = new ItemClickSupport(recyclerView);
    }
    return itemClickSupport;
  }

  public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
    itemClickListener = listener;
    return this;
  }

  public interface OnItemClickListener {
    void onItemClick(RecyclerView recyclerView, int position, View viewHolder);
  }

  public interface OnItemLongClickListener {
    boolean onItemLongClick(RecyclerView recyclerView, int position, View viewHolder);
  }
}
