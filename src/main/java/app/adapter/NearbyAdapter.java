/*
 * Backs a ListView of NearbyPlace entries. setItems copies the given list, and getView inflates
 * nearby_list rows and reuses them through a NearbyViewHolder kept in each row's tag. Each row
 * shows only the place name in bold, with the address and distance views hidden. items stays null
 * until setItems runs, so the list must not ask for a count before then.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvinix.mhealth.R;

import nearby.NearbyPlace;

import java.util.ArrayList;

public class NearbyAdapter extends BaseAdapter
{
	public LayoutInflater inflater;
	public ArrayList items;

	public NearbyAdapter(Context paramContext)
	{
		this.inflater = LayoutInflater.from(paramContext);
	}

	public void setItems(ArrayList paramArrayList)
	{
		// The copy keeps later changes to the caller's list out of the adapter; this method does
		// not notify the list, so the caller must trigger a redraw.
		this.items = new ArrayList(paramArrayList);
	}

	public int getCount()
	{
		return this.items.size();
	}

	public Object getItem(int paramInt)
	{
		return this.items.get(paramInt);
	}

	public long getItemId(int paramInt)
	{
		// The position itself serves as the row id.
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		NearbyViewHolder localNearbyViewHolder;
		if (paramView == null)
		{
			paramView = this.inflater.inflate(R.layout.nearby_list, null);
			localNearbyViewHolder = new NearbyViewHolder();
			localNearbyViewHolder.nameView = ((TextView)paramView.findViewById(R.id.tv_name));
			localNearbyViewHolder.addressView = ((TextView)paramView.findViewById(R.id.tv_address));
			localNearbyViewHolder.distanceView = ((TextView)paramView.findViewById(R.id.tv_distance));
			localNearbyViewHolder.ribbonView = ((ImageView)paramView.findViewById(R.id.iv_ribbon));
			// Keeping the holder in the tag lets a recycled row skip the findViewById lookups.
			paramView.setTag(localNearbyViewHolder);
		}
		else
		{
			localNearbyViewHolder = (NearbyViewHolder)paramView.getTag();
		}
		// A position greater than the list size returns the row as it is, without rebinding.
		if (this.items.size() < paramInt)
			return paramView;
		NearbyPlace localNearbyPlace = (NearbyPlace)this.items.get(paramInt);
		localNearbyViewHolder.nameView.setText(localNearbyPlace.name);
		// The bold comes from the typeface itself. Style NORMAL adds no extra styling on top.
		localNearbyViewHolder.nameView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
		// The hidden views take no space in the row.
		localNearbyViewHolder.addressView.setVisibility(View.GONE);
		localNearbyViewHolder.distanceView.setVisibility(View.GONE);
		return paramView;
	}

	public static class NearbyViewHolder
	{
		public ImageView ribbonView;
		public TextView distanceView;
		public TextView addressView;
		public TextView nameView;
	}
}
