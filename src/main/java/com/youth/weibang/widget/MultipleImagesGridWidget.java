/*
 * Shows a grid of image thumbnails inflated into a given container, with an optional trailing
 * "add_image" marker entry that is drawn as an add tile. The ImageItem list is shared by reference
 * with the adapter, so each method that edits it then calls notifyDataSetChanged to redraw. In
 * deletable mode every real image shows a delete button that removes it locally and then tells the
 * ImageActionListener. Items not yet uploaded show a progress bar, and failed ones (status 2) show
 * a reupload control. Callers feed paths in with bindImages or resetImages, mark finished uploads
 * with onImageUploaded, and read the result back with getPaths.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MultipleImagesGridWidget {

    private Activity activity;
    private WBGridView gridView;
    private FrameLayout container;

    private ImageAdapter adapter;
    /**
     * The adapter holds this same list object. Entries whose path is the "add_image" marker are
     * left out of getPaths and getImageCount.
     */
    private List<ImageItem> items;
    private boolean multiSelect = false;
    private boolean deletable = false;  //为true时显示添加图标和删除按钮
    private ImageActionListener listener = null;

    /**
     * Computed in initView from the screen width and applied to each row when the row is first
     * inflated.
     */
    private int itemHeight = 0;

    public MultipleImagesGridWidget(Activity activity, FrameLayout container, boolean deletable, List<String> images) {
        this.activity = activity;
        this.deletable = deletable;
        this.container = container;


        // 配置图片数据
        items = new ArrayList<>();
        // Paths given here are marked uploaded, so they show no progress bar.
        if (images != null && images.size() > 0) {
            for (String path : images) {
                ImageItem item = new ImageItem();
                item.path = path;
                item.uploaded = true;
                items.add(item);
            }
        }

        // The add tile is appended only in deletable mode and only when fewer than 5 images are
        // given; 5 or more leave no add tile.
        if (deletable && items.size() < 5) {
            ImageItem item = new ImageItem();
            item.path = "add_image";
            item.uploaded = true;
            items.add(item);
        }

        Timber.i("MultipleImagesGridWidget >>> list = %s, mImageUriList size = %s", images, items.size());

        // 配置界面
        initView(activity);


    }

    private void initView(Activity activity) {
        // With attachToRoot true, inflate attaches the layout to container and returns container
        // itself, so the grid is looked up inside it.
        View view = LayoutInflater.from(this.activity).inflate( R.layout.multiple_images_grid_layout, container, true);
        gridView = view.findViewById(R.id.multiple_images_gridview);


        adapter = new ImageAdapter(activity, items);
        gridView.setAdapter(adapter);

        // Tile height is 3/16 of the screen width minus 36 dp, using integer math. Example: a
        // 1080-pixel screen at 3x density gives (1080 - 108) * 3 / 16 = 182 pixels.
        itemHeight = (ScreenUtils.getScreenWidth(this.activity) - DensityUtils.dipToPx(36.0F, this.activity)) *3/16;

    }

    public interface ImageActionListener {
        void onAddClick();
        void onDelete(String imagePath);
        void onReupload(String imagePath);
    }

    /**
     * One grid entry. path is what Glide loads, or the "add_image" marker; uploaded false shows a
     * progress bar; status 2 means the upload failed.
     */
    class ImageItem {
        String path;
        boolean uploaded;
        int status;

        public ImageItem() {
            path = "";
            uploaded = false;
            status = 0;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isFailed() {
            if (status == 2) {
                return true;
            } else {
                return false;
            }
        }

    }


    private class ImageAdapter extends BaseAdapter {

        private Activity activity;
        private List<ImageItem> items;

        public ImageAdapter(Activity activity, List<ImageItem> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            if (items != null && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // For an empty list this returns an empty string instead of an ImageItem; getCount
            // then reports 0.
            if (items != null && items.size() > 0) {
                return items.get(position);
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ImageItem item;

            ViewHolder holder ;
            // Rows are inflated once and then reused through the tag. The tile heights are set
            // only on first inflation, so a reused row keeps the itemHeight it was created with.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.multi_image_grid_item, null);
                holder.imageView = convertView.findViewById(R.id.multi_image_grid_imageview);
                holder.defaultView = convertView.findViewById(R.id.multi_image_grid_default_iv);
                holder.deleteView = convertView.findViewById(R.id.multi_image_grid_del);
                holder.addView = (PrintView) convertView.findViewById(R.id.multi_image_grid_add);
                holder.progressBar = convertView.findViewById(R.id.multi_image_grid_pb);
                holder.reuploadView = convertView.findViewById(R.id.multi_image_gride_reupload_tv);
                convertView.setTag(holder);

                ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                layoutParams.height = itemHeight;
                holder.imageView.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParams2 = holder.defaultView.getLayoutParams();
                // The placeholder view is 12 dp taller than the image view.
                layoutParams2.height = itemHeight + DensityUtils.dipToPx(12.0F, MultipleImagesGridWidget.this.activity);
                holder.defaultView.setLayoutParams(layoutParams2);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            item = (ImageItem) getItem(position);
            Timber.i("getView >>> path = %s", item.path);


            // Because rows are recycled, both branches set the visibility of the add icon and the
            // placeholder explicitly. Otherwise a reused row would keep the previous item's state.
            if (item.path.equals("add_image")) {
                holder.addView.setVisibility(View.VISIBLE);
                holder.defaultView.setVisibility(View.VISIBLE);
                holder.defaultView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    }
                });
            } else {
                // Glide shows a half-size thumbnail first and the placeholder drawable while
                // loading or on error; dontAnimate turns off its transition.
                Glide.with(activity).load(item.path)
                        .thumbnail(0.5F)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .dontAnimate()
                        .into(holder.imageView);

                holder.addView.setVisibility(View.GONE);
                holder.defaultView.setVisibility(View.GONE);
            }

            // The delete button appears only for real images in deletable mode, never on the add
            // tile.
            if (isDeletable() && !item.path.equals("add_image")) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is removed and the grid refreshed before the listener is told.
                        // removeImage also restores an add tile once fewer than 5 entries remain.
                        removeImage(item.path);
                        if (listener != null) {
                            listener.onDelete(item.path);
                        }
                    }
                });
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }

            if (!item.uploaded) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }

            // Clicking reupload notifies the listener, then switches the item back to uploading
            // (status 0, uploaded false) and updates this row's views directly without a refresh.
            // onImageUploaded later marks the item uploaded by matching its path.
            if (item.isFailed()) {
                holder.reuploadView.setVisibility(View.VISIBLE);
                final ViewHolder finalHolder = holder;
                holder.reuploadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onReupload(item.path);
                        }
                        item.setStatus(0);
                        item.uploaded = false;
                        finalHolder.reuploadView.setVisibility(View.GONE);
                        finalHolder.progressBar.setVisibility(View.VISIBLE);

                    }
                });

            } else {
                holder.reuploadView.setVisibility(View.GONE);
            }


            return convertView;
        }

        class ViewHolder {

            ImageView imageView;
            ImageView defaultView;
            ImageView deleteView;
            PrintView addView;
            ProgressBar progressBar;
            TextView reuploadView;

        }

    }


    /*********************************
     * BIZ
     ***************************************/

    private boolean hasAddImage() {
        // Scans for the marker entry; an empty or null list counts as having none.
        if (items != null && items.size() > 0) {
            for (ImageItem item : items) {
                if (TextUtils.equals("add_image", item.path)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }


    /**
     * Only the first entry with a matching path is removed. The break leaves the for-each loop
     * right after the removal, so the iterator is not advanced over the changed list.
     */
    public void removeImage(String imagePath) {
        if (items != null) {
            for (ImageItem item : items) {
                if (TextUtils.equals(item.path, imagePath)) {
                    items.remove(item);
                    break;
                }
            }

            // Example: removing one of 5 images leaves 4 entries and no marker, so an add tile is
            // appended, giving 4 images plus the tile.
            if (items.size() < 5 && !hasAddImage()) {
                ImageItem item = new ImageItem();
                item.path = "add_image";
                item.uploaded = true;
                items.add(item);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every entry whose path equals imagePath is marked uploaded and its path is replaced with
     * path, so getPaths then returns the new value. An empty imagePath is ignored.
     */
    public void onImageUploaded(String imagePath, String path) {
        Timber.i("uploadedRes >>> path = %s", imagePath);
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        if (items != null && items.size() > 0) {
            for (ImageItem item : items) {
                if (TextUtils.equals(item.path, imagePath)) {
                    item.uploaded = true;
                    item.path = path;
                }
            }
            refresh();
        }
    }

    public void bindImages(List<String> paths) {

        Timber.i("bindImages >>> paths = %s", paths);

        // A null or empty list changes nothing and does not refresh the grid.
        if (paths == null || paths.size() <= 0) return;

        Timber.i("bindImages >>> mImageUriList size = %s", items.size());
        // This branch builds a fresh list and appends the add tile. Its image entries keep
        // uploaded false, so they show progress bars.
        if (items == null) {
            items = new ArrayList<>();
            for (String path : paths) {
                ImageItem item = new ImageItem();
                item.path = path;
                items.add(item);
            }
            ImageItem item = new ImageItem();
            item.path = "add_image";
            item.uploaded = true;
            items.add(item);
        } else {

            for (String path : paths) {
                ImageItem item = new ImageItem();
                item.path = path;
                item.uploaded = true;
                // Each path goes just before the current last entry, which is the add tile when
                // one is present; Math.max keeps the index at 0 for an empty list. Example: [a,
                // add_image] with [b, c] becomes [a, b, add_image], then [a, b, c, add_image].
                items.add(Math.max(items.size() - 1, 0), item);
            }
        }

        // At exactly 6 entries the add tile, if present, is removed, capping the grid at 5 images
        // plus no tile; any other size keeps the tile. Example: 4 images plus the tile, binding 1
        // more, gives 6, so the tile goes.
        if (this.items.size() == 6) {
            for (ImageItem item : items) {
                if (TextUtils.equals(item.path, "add_image")) {
                    this.items.remove(item);
                    break;
                }
            }
        }

        refresh();

    }

    /**
     * This only changes how rows are drawn. It does not add the add tile to the list or remove it.
     */
    public void setEditable(boolean editable) {
        this.deletable = editable;
        refresh();
    }

    public void setMultiSelect(boolean multi) {
        this.multiSelect = multi;
    }

    public boolean isDeletable() {
        return deletable;
    }


    /**
     * The count excludes the add tile. For example, 3 images plus the tile gives 3.
     */
    public int getImageCount() {
        if (items != null && items.size() > 0) {
            if (hasAddImage()) {
                return items.size() - 1;
            } else {
                return items.size();
            }
        }

        return 0;
    }

    /**
     * Replaces all entries with the given paths, marked uploaded, then appends the add tile
     * whatever the deletable mode. The tile is dropped again only when the list reaches exactly 6
     * entries. A null images list throws NullPointerException in the loop.
     */
    public void resetImages(List<String> images) {
        if (items == null) {
            items = new ArrayList<>();
        }

        items.clear();

        for (String path : images) {
            ImageItem item = new ImageItem();
            item.path = path;
            item.uploaded = true;
            items.add(item);
        }

        ImageItem item = new ImageItem();
        item.path = "add_image";
        item.uploaded = true;
        items.add(item);

        if (items.size() == 6) {
            for (ImageItem item2 : items) {
                if (TextUtils.equals(item2.path, "add_image")) {
                    items.remove(item2);
                    break;
                }
            }
        }

        refresh();

    }

    /**
     * Returns a new list of the real image paths in grid order, skipping the add tile; the result
     * is empty when there are no items.
     */
    public List<String> getPaths() {
        List<String> pathList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for(int i = 0; i < items.size(); i++) {
                if (!items.get(i).path.equals("add_image")) {
                    pathList.add(items.get(i).path);
                }
            }
        }

        return pathList;
    }

}
