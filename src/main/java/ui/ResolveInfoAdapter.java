/*
 * Binds a list of ResolveInfo entries to rows that show each entry's label and icon, both loaded
 * through the activity's PackageManager. getView inflates the given row layout only when no
 * recycled view is offered. It caches the logo ImageView and the text1 TextView in a ViewHolder
 * stored as the view's tag, and reads them back from the tag on reuse. The layout passed in must
 * contain views with the ids logo and text1.
 */
package ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvinix.mhealth.R;

import java.util.List;

public class ResolveInfoAdapter extends ArrayAdapter
{
    public Activity activity;
    public List items;
    public int layoutResId;
    public ViewHolder holder;

    public ResolveInfoAdapter(final Activity activity, final int layoutResId, final List items) {
        super(activity, layoutResId, items);
        this.activity = activity;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        final LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        if (convertView == null) {
            this.holder = new ViewHolder();
            convertView = layoutInflater.inflate(this.layoutResId, (ViewGroup)null);
            this.holder.iconView = (ImageView)convertView.findViewById(R.id.logo);
            this.holder.labelView = (TextView)convertView.findViewById(R.id.text1);
            convertView.setTag(this.holder);
        }
        else {
            this.holder = (ViewHolder)convertView.getTag();
        }
        // Positions at or past the list's size return the row unchanged.
        if (position < this.items.size()) {
            final PackageManager packageManager = this.activity.getPackageManager();
            final ResolveInfo resolveInfo = (ResolveInfo)this.items.get(position);
            this.holder.labelView.setText(resolveInfo.loadLabel(packageManager));
            this.holder.iconView.setImageDrawable(resolveInfo.loadIcon(packageManager));
        }
        return convertView;
    }

    public class ViewHolder
    {
        public ImageView iconView;
        public TextView labelView;
    }
}
