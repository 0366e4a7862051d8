// Stand-in for IndexableRecyclerView (not served by any registry): only the members this app calls.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Supplies the items of an {@link IndexableLayout} and makes the rows: a title row per index
 * letter and a content row per item.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    private List<T> datas;
    private OnItemContentClickListener<T> contentClickListener;
    /** The layout showing this adapter; told when the data or the listener changes. */
    IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /** Sets the items; the layout groups and shows them. */
    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /** Groups and shows the current items again. */
    public void notifyDataSetChanged() {
        if (layout != null) {
            layout.onDataChanged();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.contentClickListener = listener;
    }

    List<T> getItems() {
        return datas;
    }

    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return contentClickListener;
    }

    public interface OnItemContentClickListener<T> {
        /**
         * @param originalPosition the item's index in the list given to setDatas
         * @param currentPosition  the row's position in the shown list (titles included)
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
