/*
 * Lists shared media items in a RecyclerView with a single view type, 12, served by one
 * NoticeShareMediaAdapter delegate. bindData fills the list in reverse input order. removeById
 * finds an item through indexOfId and removes it with a single-row removal notification.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.chat.NoticeShareMediaAdapter;
import com.youth.weibang.chat.adapter.AdapterDelegateManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShareMediaAdapter2 extends RecyclerView.Adapter {

    private List<ShareMediaInfo> shareMedia;
    private AdapterDelegateManager<List<ShareMediaInfo>> delegates;

    public ShareMediaAdapter2(Activity act, List<ShareMediaInfo> shareMedia) {
        this.shareMedia = shareMedia;

        this.delegates = new AdapterDelegateManager<>();
        this.delegates.addDelegate(12, new NoticeShareMediaAdapter(act, 12));
    }


    /**
     * An absent id does nothing. A non-negative index also means the list is non-null.
     */
    public void removeById(String id) {
        int position = indexOfId(id);
        if (position >= 0) {
            shareMedia.remove(position);
            notifyItemRemoved(position);


        }
    }


    /**
     * Each item is inserted at index 0, so the batch ends up reversed and ahead of any existing
     * items: existing [x] plus [a,b,c] gives [c,b,a,x]. Replace mode clears first and gives
     * [c,b,a]. Null inputs become empty lists.
     */
    public void bindData(List<ShareMediaInfo> medias, boolean isAppend) {
        Timber.i("bindingData >>> append = %s", isAppend);
        if (null == shareMedia)
            shareMedia = new ArrayList<>();
        if (null == medias)
            medias = new ArrayList<>(0);

        if (isAppend) {
            for (ShareMediaInfo media: medias) {
                shareMedia.add(0, media);
            }
        } else {
            shareMedia.clear();
            for (ShareMediaInfo media: medias) {
                shareMedia.add(0, media);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first match, or -1 if there is none. TextUtils.equals treats
     * two nulls as equal, so a null id matches an item whose id is null.
     */
    public int indexOfId(String id) {
        if (shareMedia != null && shareMedia.size() > 0) {
            for (int i = 0; i < shareMedia.size(); i++) {
                if (TextUtils.equals(shareMedia.get(i).getId(), id)) {
                    return i;
                }
            }
        }
        return -1;
    }


    @Override
    public int getItemCount() {
        return shareMedia != null ? shareMedia.size() : 0;
    }

    /**
     * Every row uses type 12, the only code registered in the constructor.
     */
    @Override
    public int getItemViewType(int position) {
        return 12;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegates.onBindViewHolder(shareMedia, position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Timber.i("onCreateViewHolder >>> viewType = %s", viewType);
        return delegates.onCreateViewHolder(parent, viewType);
    }
}
