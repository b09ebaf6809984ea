/*
 * List adapter that shows one row per department, each displaying the department's name. It holds
 * the caller's list by reference, so changes to that list appear after a data-set refresh. A
 * recycled row is reused together with the ViewHolder stored in its tag, which avoids inflating
 * the layout and looking up views again.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;

public class DepartmentAdapter extends BaseAdapter
{
    class ViewHolder
    {

        public TextView nameView;
    }


    private Context context;
    private ArrayList<ContactsDepartmentInfo> departments;

    @Override
    public Object getItem(int i)
    {
        return getDepartment(i);
    }

    public DepartmentAdapter(Context context1, ArrayList<ContactsDepartmentInfo> arraylist)
    {
        context = context1;
        departments = arraylist;
    }

    @Override
    public int getCount()
    {
        return departments.size();
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException from ArrayList.get. getItem
     * delegates here.
     */
    public ContactsDepartmentInfo getDepartment(int i)
    {
        return departments.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder holder;
        View itemView;
        if (view == null)
        {
            holder = new ViewHolder();
            // The row is inflated without a parent, so the layout params of the layout's root are
            // not applied.
            itemView = LayoutInflater.from(context).inflate(R.layout.contact_dept_list_item, null);
            holder.nameView = (TextView)itemView.findViewById(R.id.tvName);
            itemView.setTag(holder);
        } else
        {
            holder = (ViewHolder)view.getTag();
            itemView = view;
        }
        ContactsDepartmentInfo department = departments.get(i);
        // A null department leaves the recycled row showing whatever name it showed last.
        if (department != null)
            holder.nameView.setText(department.getName());
        return itemView;
    }

    @Override
    public long getItemId(int i)
    {
        // The position doubles as the id, so an id does not stay with a department when the list
        // changes.
        return (long)i;
    }


}
