// Stand-in for IndexableRecyclerView (not served by any registry): only the members this app calls.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A RecyclerView that shows an {@link IndexableAdapter}'s items grouped by index letter: the first
 * character of each item's index field, upper-cased when it is a letter A-Z, "#" otherwise. Groups
 * run A to Z with "#" last, each opened by a title row.
 */
public class IndexableLayout extends FrameLayout {

    private static final int MODE_FAST = 0;          // keep the given order inside a group
    private static final int MODE_ALL_LETTERS = 1;   // sort a group by the whole index field
    private static final String INDEX_SIGN = "#";

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;

    private final RecyclerView recyclerView;
    private final RowAdapter rowAdapter = new RowAdapter();
    private RecyclerView.LayoutManager layoutManager;
    private IndexableAdapter<IndexableEntity> adapter;
    private int compareMode = MODE_FAST;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(false);
        // Only the RecyclerView is added. The library's side letter bar and floating group title
        // are not built, so the list has no letter index to jump with.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Must come before {@link #setAdapter}. */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            throw new NullPointerException("LayoutManager == null");
        }
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    @SuppressWarnings("unchecked")
    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (layoutManager == null) {
            throw new NullPointerException("You must set the LayoutManager first");
        }
        if (this.adapter != null) {
            this.adapter.layout = null;
        }
        this.adapter = (IndexableAdapter<IndexableEntity>) adapter;
        adapter.layout = this;
        recyclerView.setAdapter(rowAdapter);
        onDataChanged();
    }

    /** 0: keep each group's given order; 1: sort each group by its index field; 2: no sorting. */
    public void setCompareMode(int mode) {
        this.compareMode = mode;
    }

    /** true: keep each group's given order; false: sort each group by its whole index field. */
    public void setFastCompare(boolean fastCompare) {
        setCompareMode(fastCompare ? MODE_FAST : MODE_ALL_LETTERS);
    }

    /** Regroups the adapter's items and shows them. */
    void onDataChanged() {
        List<IndexableEntity> items = adapter == null ? null : adapter.getItems();
        TreeMap<String, List<Row>> groups = new TreeMap<>(INDEX_ORDER);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                IndexableEntity item = items.get(i);
                String field = item.getFieldIndexBy();
                // The library turns Chinese characters into pinyin before grouping. This stub
                // stores the field itself as its spelling, so an item whose field starts with a
                // Chinese character goes into the "#" group, not under its pinyin letter.
                item.setFieldPinyinIndexBy(field);
                String index = indexOf(field);
                List<Row> group = groups.get(index);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(index, group);
                }
                group.add(new Row(null, item, i));
            }
        }
        List<Row> rows = new ArrayList<>();
        for (Map.Entry<String, List<Row>> group : groups.entrySet()) {
            if (compareMode == MODE_ALL_LETTERS) {
                group.getValue().sort(FIELD_ORDER);
            }
            rows.add(new Row(group.getKey(), null, -1));
            rows.addAll(group.getValue());
        }
        rowAdapter.rows = rows;
        rowAdapter.notifyDataSetChanged();
    }

    private static String indexOf(String field) {
        if (field == null || field.isEmpty()) {
            return INDEX_SIGN;
        }
        char first = Character.toUpperCase(field.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : INDEX_SIGN;
    }

    /** Letters in order, "#" after them. */
    private static final Comparator<String> INDEX_ORDER = (a, b) -> {
        if (a.equals(b)) {
            return 0;
        }
        return a.equals(INDEX_SIGN) ? 1 : b.equals(INDEX_SIGN) ? -1 : a.compareTo(b);
    };

    private static final Comparator<Row> FIELD_ORDER = (a, b) -> {
        String x = a.item.getFieldIndexBy() == null ? "" : a.item.getFieldIndexBy();
        String y = b.item.getFieldIndexBy() == null ? "" : b.item.getFieldIndexBy();
        return x.compareToIgnoreCase(y);
    };

    /** A title row (title set) or a content row (item set). */
    private static final class Row {
        final String title;
        final IndexableEntity item;
        final int originalPosition;

        Row(String title, IndexableEntity item, int originalPosition) {
            this.title = title;
            this.item = item;
            this.originalPosition = originalPosition;
        }
    }

    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Row> rows = new ArrayList<>();

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).item == null ? TYPE_TITLE : TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return adapter.onCreateTitleViewHolder(parent);
            }
            RecyclerView.ViewHolder holder = adapter.onCreateContentViewHolder(parent);
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                IndexableAdapter.OnItemContentClickListener<IndexableEntity> listener =
                        adapter.getOnItemContentClickListener();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    Row row = rows.get(position);
                    listener.onItemClick(v, row.originalPosition, position, row.item);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.item == null) {
                adapter.onBindTitleViewHolder(holder, row.title);
            } else {
                adapter.onBindContentViewHolder(holder, row.item);
            }
        }
    }
}
