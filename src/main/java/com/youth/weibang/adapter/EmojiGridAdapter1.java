/*
 * Feeds an emoji grid from EmojiDef entries plus one extra trailing cell named del that acts as a
 * delete button. Each cell shows a fixed delete drawable or the drawable DrawableUtil resolves
 * from the emoji's getResId value. A tap calls onDeleteClick or onEmojiSelected (with the name and
 * resolved id) on the listener from setOnEmojiClickListener.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.youth.weibang.R;
import com.youth.weibang.def.EmojiDef;
import com.youth.weibang.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EmojiGridAdapter1 extends BaseAdapter {
	
	public interface OnEmojiClickListener {
		void onEmojiSelected(String key, int resId);
		void onDeleteClick();
	}
	
	private Activity activity;
	private List<EmojiDef> emojis = null;

	private OnEmojiClickListener listener = null;

	public EmojiGridAdapter1(Activity activity, List<EmojiDef> emojis) {
		this.activity = activity;
		// Copies the caller's list, so appending the delete entry leaves the original unchanged;
		// with 20 emojis the grid has 21 cells and the delete cell is at index 20.
		this.emojis = new ArrayList<>(emojis);
		
		if (this.emojis == null) {
			this.emojis = new ArrayList<>();
		}
		
		this.emojis.add(EmojiDef.newDef("del", "del"));
	}
	
	public void setOnEmojiClickListener(OnEmojiClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		if (this.emojis != null) {
			return this.emojis.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		
		if (this.emojis != null && position < this.emojis.size()) {
			return this.emojis.get(position);
		}
		
		//返回初始值
		return new EmojiDef();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = this.activity.getLayoutInflater();
			view = inflater.inflate(R.layout.grid_view_item_emoji, null);
			holder.emojiView = (ImageView) view.findViewById(R.id.emoji_gv_item_iv);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		final EmojiDef emoji = (EmojiDef) getItem(position);

		// 设置图标资源
		int resId = 0;
		// Only the name is compared, so any entry named del is drawn and handled as the delete
		// cell.
		if (TextUtils.equals(emoji.getName(), "del")) {
			resId = R.drawable.emoji_del_btn_bg_2s;
			holder.emojiView.setImageResource(resId);
		} else {
			resId = DrawableUtil.getDrawableId(this.activity, emoji.getResId());
			holder.emojiView.setImageResource(resId);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Timber.i("onClick >>> ");
				if (listener != null) {
					if (TextUtils.equals(emoji.getName(), "del")) {
						listener.onDeleteClick();
						return;
					}

					// The resId local in getView is reassigned, so it cannot be captured here; the
					// id is looked up again at click time.
					int resId = DrawableUtil.getDrawableId(activity, emoji.getResId());
					listener.onEmojiSelected(emoji.getName(), resId);
				}
			}
		});

		return view;
	}

	static class ViewHolder {
		ImageView emojiView;
	}

}
