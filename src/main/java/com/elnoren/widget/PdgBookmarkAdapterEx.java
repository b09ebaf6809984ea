/*
 * Turns one document's bookmarks, read through BookmarkDao for a given ssid, into list row views.
 * The constructor loads cursor rows into mBookmarkList sorted by page type and then page number.
 * getView binds each element's type name, update date and page number into a recycled ViewHolder.
 * In edit mode a delete icon removes that bookmark from the store, tells the listener, and calls
 * refresh, which reloads the whole list and notifies observers. Text colors for night and normal
 * mode are looked up by resource name at construction.
 */
package com.elnoren.widget;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;
import com.elnoren.dao.BookmarkDao;
import com.elnoren.document.BookmarkElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PdgBookmarkAdapterEx extends BookmarkAdapterEx{
	
	private int mReadMode = 0;
    Context mContext;
    private int nightModeTextColor;
    private int normalModeTextColor;
    private String ssid;

    private int layoutResId;
    LayoutInflater mInflater;
    OnBookmarkChangedListener onBookmarkChangedListener;
    
    /**
     * Sets none of the fields the other constructor assigns.
     */
    public PdgBookmarkAdapterEx() {
    }

    /**
     * ssid and bookmarkMgr must be assigned before getBookmark runs, because it queries through
     * both and appends to the list created just above.
     */
    public PdgBookmarkAdapterEx(Context context, int layoutResourceId, String ssid, BookmarkDao bookmarkMgr) {
        mContext = context;
        layoutResId = layoutResourceId;
        mInflater = LayoutInflater.from(mContext);
        this.ssid = ssid;
        this.bookmarkMgr = bookmarkMgr;
        mBookmarkList = new ArrayList<BookmarkElement>();
        getBookmark(this.ssid);
        nightModeTextColor = mContext.getResources().getColor(ResourceUtil.getResId(
        		mContext, "color", "night_mode_text_color"));
        normalModeTextColor = mContext.getResources().getColor(ResourceUtil.getResId(
        		mContext, "color", "read_set_text_color"));
        
    }

    @Override
    public int getCount() {
        return mBookmarkList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View gridView;
        ViewHolder viewHolder;

        if (convertView == null) {
            gridView = mInflater.inflate(layoutResId, null);
            viewHolder = new ViewHolder();
            // Ids are resolved by name at runtime, and only when a new row is inflated; recycled
            // rows reuse the holder stored in the view tag.
            viewHolder.tvPageType = (TextView) gridView.findViewById(ResourceUtil.getResId(mContext, "id", "note_tv_pageType"));
            viewHolder.note_tv_time = (TextView) gridView.findViewById(ResourceUtil.getResId(mContext, "id", "note_tv_time"));
            viewHolder.tvPageNum = (TextView) gridView.findViewById(ResourceUtil.getResId(mContext, "id", "note_tv_pageNum"));
            viewHolder.ivDel = (ImageView) gridView.findViewById(ResourceUtil.getResId(mContext, "id", "imageDelete"));
            gridView.setTag(viewHolder);
        } else {
            gridView = convertView;
            viewHolder = (ViewHolder) gridView.getTag();
        }
        
        BookmarkElement element = mBookmarkList.get(position);
        int pageType = element.getPageType();
        int pageNum = element.getPageNo();
        long updateTime = element.getUpdateTime();
        
        String pageTypeStr = bookmarkMgr.getPageTypeName(pageType);
        // Names of three or more characters lose a trailing 页, so a three-character name ending in
        // 页 shows two characters; a two-character name is kept whole.
        if (pageTypeStr.length() > 2) {
        	if (pageTypeStr.endsWith("页")) {
        		pageTypeStr = pageTypeStr.substring(0, pageTypeStr.length()-1);        
        	}
		}
        viewHolder.tvPageType.setText(pageTypeStr);
        // show "today" instead of the date when the bookmark was updated today
        String dateStr = DateFormat.format("yyyy-MM-dd", updateTime).toString();
        String today = "";
        today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        // Both values go through the same day-level format in the local zone, so any update time
        // on the current calendar day matches.
        if (today.equals(dateStr)) {
        	  dateStr = "今天";
        }
        viewHolder.note_tv_time.setText(dateStr);
        // Concatenation turns the number into text; setText(int) would treat it as a string
        // resource id.
        viewHolder.tvPageNum.setText("" + pageNum);
        
        // Visibility is set on every bind because a recycled row may still carry the previous
        // row's state.
        if (isEditable) {
        	viewHolder.ivDel.setVisibility(View.VISIBLE);
		}else {
			viewHolder.ivDel.setVisibility(View.GONE);
		}

        // The listener is replaced on each bind so it captures this row's position; the store
        // deletes by ssid and page number, not by element id.
        viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookmarkElement pd = mBookmarkList.get(position);
                bookmarkMgr.deleteBookmark(ssid, pd.getPageNo());
                if (onBookmarkChangedListener != null) {
                    onBookmarkChangedListener.onDelete(position, pd.getPageNo());
                }
                refresh();
            }
        });

        return gridView;
    }
    
    @Override
    public void getBookmark(String ssid){
    	// Column indexes 0 to 7 must match the query's projection order. Rows are appended without
    	// clearing the list, so callers that reload must clear it first.
    	Cursor cursor = bookmarkMgr.queryBookmarks(ssid);
		if (cursor.moveToFirst()){
			do{
				String id = cursor.getString(0);
				String title = cursor.getString(1);
				int pageType = cursor.getInt(2);
				int pageNo = cursor.getInt(3);
				String content = cursor.getString(4);
				String remark = cursor.getString(5);
				long createTime = cursor.getLong(6);
				long updateTime = cursor.getLong(7);
				BookmarkElement bke = new BookmarkElement(id, title, pageType, pageNo, content, remark, createTime, updateTime);
				mBookmarkList.add(bke);
			}while (cursor.moveToNext());
			// The cursor is closed in both branches; an empty result leaves the list as it was.
			cursor.close();
		}else{
			cursor.close();
		}
		Collections.sort(mBookmarkList, comp);
    }
    
    /**
     * onDelete fires before the list is reloaded, with the removed row's position and page;
     * onChange fires after every refresh.
     */
    public static interface OnBookmarkChangedListener {
        public void onChange();
        public void onDelete(int pos, int pageNo);
    }
    
    /**
     * For example, (type 1, page 5) sorts before (type 1, page 12), which sorts before (type 2,
     * page 1).
     */
    Comparator<BookmarkElement> comp = new Comparator<BookmarkElement>(){  
        @Override
        public int compare(BookmarkElement gg1, BookmarkElement gg2) {  
        	if (gg1.getPageType() == gg2.getPageType()) {
                return gg1.getPageNo() - gg2.getPageNo();  
			}else {
				return gg1.getPageType() - gg2.getPageType();  
			}
        }  
    };
    
    @Override
    public void refresh() {
    	// Clearing first keeps getBookmark's append from duplicating every row.
    	mBookmarkList.clear();
    	getBookmark(ssid);
        notifyDataSetChanged();
        if (onBookmarkChangedListener != null) {
            onBookmarkChangedListener.onChange();
        }
    }
    
    @Override
    public void setReadMode(int readMode){
    	mReadMode = readMode;
    }

	@Override
	public int getNightModeTextColor() {
		return nightModeTextColor;
	}
	
	@Override
	public void setNightModeTextColor(int nightModeTextColor) {
		this.nightModeTextColor = nightModeTextColor;
	}

	@Override
	public int getNormalModeTextColor() {
		return normalModeTextColor;
	}
	
	@Override
	public void setNormalModeTextColor(int normalModeTextColor) {
		this.normalModeTextColor = normalModeTextColor;
	}
    
    private class ViewHolder {
    	public TextView note_tv_time;
		public TextView tvPageType;
        public TextView tvPageNum;
        public ImageView ivDel;
    }
    
    /**
     * Only one listener is held; a new call replaces the previous one, and null stops all
     * callbacks.
     */
    public void setOnDeleteBookmarkListener(OnBookmarkChangedListener onBookmarkChanged) {
        onBookmarkChangedListener = onBookmarkChanged;
    }

}
