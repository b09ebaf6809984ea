/*
 * Binds a list of Resource objects to rows of the item_forward_course layout. getView reuses rows
 * through a ViewHolder kept in the row's tag and hides all three text views. It then parses the
 * row's Resource with ContentParser and hands the result to bindCourseItem for a Course or to
 * bindClazzItem for anything else. Each binder turns back on only the views it fills, which is why
 * the reset step has to come first.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.resource.ContentParser;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.ActivityUtils;
import com.fanzhou.util.StringUtil;
import com.fanzhou.widget.CircleImageView;

import java.util.List;

public class ForwardCourseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Resource> resources;

    public ForwardCourseAdapter(Context context, List<Resource> resources) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resources = resources;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public Object getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered; the four child views
            // are looked up once and cached in the holder, so later binds skip findViewById.
            convertView = inflater.inflate(R.layout.item_forward_course, null);
            holder = new ViewHolder();
            holder.icon = (CircleImageView) convertView.findViewById(R.id.ga_icon);
            holder.title = (TextView) convertView.findViewById(com.fanzhou.bookstore.R.id.tv_title);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // reset view
        holder.title.setVisibility(View.GONE);
        holder.content.setVisibility(View.GONE);
        holder.tag.setVisibility(View.GONE);
        // bind item
        Object item = ContentParser.parseContent((Resource) getItem(position));
        if (item instanceof Course) {
            this.bindCourseItem(holder, (Course) item);
        } else {
            this.bindClazzItem(holder, (Clazz) item);
        }
        return convertView;
    }

    private void bindClazzItem(ViewHolder holder, Clazz clazz) {
        ActivityUtils.loadImage(context, clazz.course.imageurl, holder.icon, R.drawable.ic_elnoren_default);
        String title = clazz.course.name;
        holder.title.setText(title);
        holder.title.setVisibility(View.VISIBLE);
        String tip = clazz.course.teacherfactor;
        // A class shows its content only when teacherfactor has non-blank text, and its tag always
        // stays hidden.
        if (!StringUtil.isBlank(tip)) {
            holder.content.setText(tip);
            holder.content.setVisibility(View.VISIBLE);
        }
        holder.tag.setVisibility(View.GONE);
    }

    private void bindCourseItem(ViewHolder holder, Course course) {
        ActivityUtils.loadImage(context, course.imageurl, holder.icon, R.drawable.ic_elnoren_default);
        holder.title.setText(course.name);
        holder.title.setVisibility(View.VISIBLE);
        String tip = course.teacherfactor;
        // Unlike a class, a course shows its content and tag views even when teacherfactor is
        // empty.
        holder.content.setText(tip);
        holder.content.setVisibility(View.VISIBLE);
        holder.tag.setVisibility(View.VISIBLE);
    }

    private void loadAvatar(GroupAvatar icon, String url, int defaultLogo) {
        icon.setVisibility(View.VISIBLE);
        icon.setStyle(1);
        if (StringUtil.isEmpty(url)) {
            icon.setImageResource(defaultLogo);
        } else {
            icon.loadImage(ActivityUtils.getImageUrl(url, 100, 100, 1),
                    defaultLogo);
        }
        icon.setStyle(1);
    }

    static class ViewHolder {
        CircleImageView icon;
        TextView title;
        TextView content;
        TextView tag;
    }
}
