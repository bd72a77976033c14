/*
 * setAdapter wraps the given adapter in HeaderAdapter, which puts the header views at positions 0
 * to n-1 and the inner rows after them. Each header gets its own view type, and the inner
 * adapter's change events are forwarded with positions moved by the header count.
 */
package com.dorlebex.hitfitpro.bindingdevice.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views above the adapter's rows. The adapter set is wrapped; its
 * changes are passed on with the positions shifted past the headers.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * Header i gets view type -1000 - i (header 0 is -1000, header 1 is -1001). The inner adapter
     * must not use types at or below -1000, or they would be taken for headers.
     */
    private static final int TYPE_HEADER_BASE = -1000;

    private final List<View> headers = new ArrayList<>();
    private HeaderAdapter wrapper;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Headers are appended in call order, and after setAdapter the whole list refreshes so the new
     * header shows. Before setAdapter, the header is simply included when the wrapper is built.
     */
    public void addHeaderView(View header) {
        headers.add(header);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A null adapter clears the wrapper, so later addHeaderView calls only store the view.
        wrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(wrapper);
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {
        @SuppressWarnings("rawtypes")
        private final Adapter inner;

        @SuppressWarnings("rawtypes")
        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                // Moves are reported as a full refresh rather than a shifted move.
                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER_BASE - position;
            }
            return inner.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A type in the header range maps back to its index, so type -1001 gives header 1. The
            // header View itself becomes the holder, so each header has exactly one holder.
            if (viewType <= TYPE_HEADER_BASE && TYPE_HEADER_BASE - viewType < headers.size()) {
                View header = headers.get(TYPE_HEADER_BASE - viewType);
                // A header added without layout params gets full width and wrapped height.
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Headers need no binding. Inner rows are bound at position minus the header count, so
            // position 3 with two headers binds inner row 1.
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }
    }
}
