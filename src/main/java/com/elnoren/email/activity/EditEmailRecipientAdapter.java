/*
 * Supplies the suggestion rows and the filter rule for the email editor's recipient field. Each
 * row shows a recipient's name and address in the name_address_layout. Filtering matches the start
 * of the name or of the address, ignoring case.
 */
package com.elnoren.email.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.view.recipients.RecipientArrayAdapter;

/**
 * 收件人列表适配器
 */

class EditEmailRecipientAdapter extends RecipientArrayAdapter<Recipient> {

    final EditEmailActivity activity;

    EditEmailRecipientAdapter(EditEmailActivity activity, Context context, int resource, Recipient[] objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is. A new row is inflated only when none is passed in.
        if (view == null) {
            final LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.name_address_layout, parent, false);
        }
        // Text is set only for a non-null item. Otherwise a recycled row keeps whatever text it
        // showed before.
        if (getCount() > 0) {
            Recipient recipient = getItem(position);
            if (recipient != null) {
                final TextView name = (TextView) view.findViewById(R.id.name);
                name.setText(recipient.getName());
                final TextView email = (TextView) view.findViewById(R.id.email);
                email.setText(recipient.getEmail());
            }
        }
        return view;
    }

    @Override
    protected boolean matchesFilter(Recipient item, String filter) {
        // Both sides are lower-cased, so the filter "Jo" matches the name "john" or an address
        // starting with "jo".
        filter = filter.toLowerCase();
        // With no name, only the address is checked. A null address throws in either branch.
        if (!TextUtils.isEmpty(item.getName())) {
            return item.getName().toLowerCase().startsWith(filter) ||
                            item.getEmail().toLowerCase().startsWith(filter);
        }
        return item.getEmail().toLowerCase().startsWith(filter);
    }
}
