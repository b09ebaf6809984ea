/*
 * A footer that inflates its layout into itself and shows or hides only an inner content view, so
 * the footer stays in place while its content appears or disappears.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.fanzhou.core.R;

public class ChapterFooterView extends RelativeLayout {

    private View contentView;

    public ChapterFooterView(Context context) {
        super(context);
        // Inflating with attachToRoot true returns this view, so the lookup searches the layout
        // that was just inflated.
        contentView = LayoutInflater.from(context).inflate(com.elnoren.mobile.yanchengshi.R.layout.add_subject_chapter_footer, this, true).
                findViewById(R.id.content_view);
    }

    public void hide(){
        contentView.setVisibility(GONE);
    }

    public void show(){
        contentView.setVisibility(VISIBLE);
    }

}
