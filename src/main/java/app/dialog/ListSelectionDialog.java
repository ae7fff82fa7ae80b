/*
 * Shows a titleless dialog with a list of strings and reports the tapped row through an
 * ActionCallback before dismissing itself. Items given before the dialog is created wait in a
 * buffer; onCreate inflates view_custom_list, and initViews then creates the ItemAdapter, moves
 * the buffered items into it and clears the buffer, while onAttachedToWindow binds the adapter to
 * the list view. For example, calling setItems with A and B before showing, then tapping the
 * second row, calls onAction with the value from setSelectedIndex and B.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.view.CustomListView;
import com.ixvinix.mhealth.R;

import java.util.ArrayList;

public class ListSelectionDialog extends Dialog
{
    public Context context;
    public ItemAdapter adapter;
    public LinearLayout layout;
    public CustomListView listView;
    public ActionCallback callback;
    public ArrayList items;
    /**
     * Sent as the callback's code on every selection instead of the tapped position; it stays -1
     * unless setSelectedIndex is called.
     */
    public int selectedIndex;
    public AdapterView.OnItemClickListener itemClickListener;

    public ListSelectionDialog(final Context context) {
        super(context);
        this.items = new ArrayList();
        this.selectedIndex = -1;
        this.itemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
                notifySelected(position);
            }
        };
        this.context = context;
    }

    public final void initViews() {
        this.adapter = new ItemAdapter(this.context);
        if (this.items.size() > 0) {
            this.adapter.setItems(this.items);
            this.items.clear();
        }
        (this.listView = (CustomListView)this.findViewById(R.id.listView1)).setOnItemClickListener(this.itemClickListener);
        (this.layout = (LinearLayout)this.findViewById(R.id.LinearLayout1)).setBackgroundColor(Color.WHITE);
    }

    public void notifySelected(final int position) {
        // callback must be set before any row is tapped, because it is dereferenced without a
        // check.
        this.callback.onAction(this.selectedIndex, this.adapter.getText(position));
        this.dismiss();
    }

    public void setCallback(final ActionCallback callback) {
        this.callback = callback;
    }

    public void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setItems(final ArrayList c) {
        this.items.clear();
        this.items.addAll(c);
        // Once the adapter exists, it copies the new list and the view is refreshed; in this path
        // the buffer keeps its own copy of the items.
        if (this.adapter != null) {
            this.adapter.setItems(this.items);
            this.adapter.notifyDataSetChanged();
        }
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Relies on listView having been found by initViews during onCreate.
        this.listView.setAdapter(this.adapter);
    }

    public void onCreate(final Bundle bundle) {
        // It has to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        this.setContentView(R.layout.view_custom_list);
        this.initViews();
    }

    public class ItemAdapter extends BaseAdapter
    {
        public LayoutInflater inflater;
        public ArrayList items;
        public ItemViewHolder holder;

        public ItemAdapter(final Context context) {
            this.items = new ArrayList();
            this.holder = null;
            this.inflater = LayoutInflater.from(context);
        }

        public String getText(final int position) {
            return (String)this.items.get(position);
        }

        public void setItems(final ArrayList c) {
            this.items.clear();
            this.items.addAll(c);
        }

        public int getCount() {
            return this.items.size();
        }

        /**
         * Returns the position itself, not the string; getText is how a row's text is read.
         */
        public Object getItem(final int position) {
            return position;
        }

        public long getItemId(final int position) {
            return position;
        }

        /**
         * Inflates view_text only when no recycled row is offered and keeps its TextView in the
         * view's tag, so reused rows skip findViewById. The holder field holds only the row
         * currently being bound.
         */
        public View getView(final int position, View convertView, final ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.view_text, null);
                this.holder = new ItemViewHolder();
                this.holder.textView = (TextView)convertView.findViewById(R.id.TextView01);
                convertView.setTag(this.holder);
            }
            else {
                this.holder = (ItemViewHolder)convertView.getTag();
            }
            // Rows at or past the end of the list keep whatever text they already show.
            if (position < this.items.size()) {
                this.holder.textView.setText((CharSequence)this.items.get(position));
            }
            return convertView;
        }

        public class ItemViewHolder
        {
            public TextView textView;
        }
    }
}
