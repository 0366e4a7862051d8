/*
 * Drives a grid of picked images that ends with an add placeholder while fewer than maxCount
 * images are held. setItems copies the given list and appends an empty ImageItem as that
 * placeholder. bind draws either the placeholder or an image, loading it from a URL for remote
 * grids or through ImagePicker's loader for local ones. Each holder remembers the position it
 * reports, using FeedBackHuoYunActivity.ADD_BUTTON_POSITION for the placeholder, and forwards
 * image and delete taps to the registered ImageActionListener.
 */
package com.dordeno.logistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.util.GlideImageLoader;
import com.dordeno.logistics.R;
import com.dordeno.logistics.view.FeedBackHuoYunActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
    /**
     * When true, images are drawn from a URL kept in mimeType; when false, from the item's local
     * uri.
     */
    private boolean remote;

    private Context context;
    private List<ImageItem> items;
    private ImageActionListener actionListener;
    private LayoutInflater inflater;
    private boolean hideDelete;
    /**
     * True when the last list entry is the placeholder rather than an image.
     */
    private boolean addButtonShown;
    private int maxCount;

    public ImageGridAdapter(Context context, List<ImageItem> imglist, int maxCount, boolean isRemote) {
        this.context = context;
        this.maxCount = maxCount;
        this.remote = isRemote;
        inflater = LayoutInflater.from(context);
        setItems(imglist);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));
    }

    public void setItems(List<ImageItem> images) {
        // The list is copied, so appending the placeholder leaves the caller's list unchanged.
        // With maxCount 3, two images give three rows including the placeholder, and three images
        // give three rows with no placeholder.
        items = new ArrayList<>(images);
        //添加加号图片
        if (getItemCount() < maxCount) {
            items.add(new ImageItem());
            addButtonShown = true;
        }else{
            addButtonShown = false;
        }
        notifyDataSetChanged();
    }

    //隐藏删除按钮
    public void setHideDelete(boolean hideDelete){
        this.hideDelete = hideDelete;
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount){
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    public void setImageActionListener(ImageActionListener listener) {
        this.actionListener = listener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private ImageView deleteView;
        private GifImageView loadingView;//本地图片

        private int position;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_img_del);
            loadingView = (GifImageView) itemView.findViewById(R.id.gv_loading);
        }

        public void bind(int position) {
            imageView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            ImageItem item = items.get(position);
            // The placeholder is recognised only by being last while addButtonShown is set,
            // because the ImageItem itself is empty.
            if (addButtonShown && position == getItemCount() - 1) {
                // 添加按钮
                if (hideDelete)//如果隐藏删除键,则表示只能看,不能添加
                    imageView.setImageResource(R.mipmap.ic_empty_gray);
                else//加号
                    imageView.setImageResource(R.mipmap.icon_add_pic);
                // The sentinel position lets the listener tell an add tap apart from a tap on a
                // real image.
                this.position = FeedBackHuoYunActivity.ADD_BUTTON_POSITION;
                deleteView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }else{
                // 正常图片
                if(remote){// 远程图片
                    // A remote item counts as loaded only once mimeType holds a string containing
                    // http. Until then the loading animation stays visible and no image is
                    // requested.
                    if(item.mimeType != null && item.mimeType.contains("http")){
                        loadingView.setVisibility(View.GONE);
                        GlideImageLoader.Companion.loadImage(context, item.mimeType, imageView);
                    }else
                        loadingView.setVisibility(View.VISIBLE);
                }else{// 本地图片
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    // The context is cast to Activity here, so a local grid must be built with an
                    // Activity context.
                    imagePicker.getImageLoader().displayImage((Activity) context, item.uri, imageView, 0, 0);
                }

                if (hideDelete)//如果隐藏删除键,则表示只能看,不能添加
                    deleteView.setVisibility(View.GONE);
                else
                    deleteView.setVisibility(View.VISIBLE);
                this.position = position;
            }
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.iv_img) {
                if (actionListener != null) {
                    actionListener.onItemClick(v, position);
                }
            } else if (i == R.id.iv_img_del) {
                if (actionListener != null) {
                    actionListener.onItemDelete(v, position);
                }
                // The delete icon is hidden right after the listener is told, before any new list
                // arrives through setItems.
                deleteView.setVisibility(View.GONE);
            }
        }
    }

    public interface ImageActionListener {
        void onItemClick(View v, int position);

        void onItemDelete(View v, int position);
    }
}
