/*
 * Supplies rows for a video episode list, each row a single TextView with the row at selectedIndex
 * drawn in the selected style. displayMode decides whether the text is an episode number parsed
 * from the name or the file name. A tap asks the VideoEpisodeSelectListener whether to switch, and
 * it moves selectedIndex only when the listener answers true.
 */
package com.elnoren.video.player;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.video.R;
import com.elnoren.video.database.SSVideoPlayListBean;

import java.util.List;

public class VideoEpisodeAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		/**
		 * Held by reference, so rows follow later changes to the list once notifyDataSetChanged is
		 * called.
		 */
		private List<SSVideoPlayListBean> episodes;
		
		// 1: episode number from the name, 2: file name
		private int displayMode = 1;
		
		public VideoEpisodeSelectListener listener;
		private int layoutRes;
		
		/**
		 * Highlighted position; -1 matches no row.
		 */
		int selectedIndex = -1;
		
		public class EpisodeViewHolder {
			public TextView titleView;
		}
		
		public VideoEpisodeAdapter(Context ctx, List<SSVideoPlayListBean> objects) {
			context = ctx;
			episodes = objects;
			inflater = LayoutInflater.from(ctx);
			layoutRes = R.layout.video_play_list_item;
		}
		public VideoEpisodeAdapter(Context ctx, List<SSVideoPlayListBean> objects, int layoutRes) {
			context = ctx;
			episodes = objects;
			inflater = LayoutInflater.from(ctx);
			this.layoutRes=layoutRes;
		}

		@Override
		public int getCount() {
			return episodes.size();
		}

		@Override
		public Object getItem(int position) {
			return episodes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			EpisodeViewHolder holder;
			
			// Inflates only without a recycled view and caches the TextView in the tag for reuse.
			if (convertView == null) {
				holder = new EpisodeViewHolder();
				convertView = inflater.inflate(layoutRes, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.tvNum);
				convertView.setTag(holder);
			} else {
				holder = (EpisodeViewHolder)convertView.getTag();
			}
			
			if ( selectedIndex == position ) {
				holder.titleView.setBackgroundResource(R.drawable.video_list_btn_selected_bg);
				holder.titleView.setTextColor(Color.rgb(14, 111, 231));
			} else {
				holder.titleView.setBackgroundResource(R.drawable.video_list_btn_normal_bg);
				holder.titleView.setTextColor(Color.WHITE);
			}
			
				
			final SSVideoPlayListBean head = episodes.get(position);
			// Mode 2 shows the file name. Mode 1 needs a decimal name, so "12" shows 12, and other
			// names make parseInt throw NumberFormatException. Any other mode leaves the recycled
			// row's text.
			if ( displayMode == 2 ) {
				holder.titleView.setText(head.getStrVideoFileName());
			} else if ( displayMode == 1 ) {
				int index =  Integer.parseInt(head.getStrVideoName());
				holder.titleView.setText(String.format("第%d集", index));
			}
			// Rebound on every call so a recycled row reports its current position.
			holder.titleView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ( listener != null ) {
						// Only the field changes; the new highlight appears when rows are next
						// redrawn.
						if ( listener.onEpisodeClick(position) )
							selectedIndex = position;
					}
				}
			});
			
			return convertView;
		}


		public int getSelectedIndex() {
			return selectedIndex;
		}

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		public VideoEpisodeSelectListener getEpisodeSelectListener() {
			return listener;
		}

		public void setEpisodeSelectListener(VideoEpisodeSelectListener listener) {
			this.listener = listener;
		}
		
		interface VideoEpisodeSelectListener {
			public boolean onEpisodeClick(int position);
		}
		
		public int getDisplayMode() {
			return displayMode;
		}
		public void setDisplayMode(int displayMode) {
			this.displayMode = displayMode;
		}
}
