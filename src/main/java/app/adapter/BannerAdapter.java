/*
 * Shows a list of SportsBank.BannerInfo items as images in a RecyclerView and reports taps on
 * them. onCreateViewHolder inflates one row layout per holder, and BannerViewHolder keeps that
 * row's ImageView. bindBanner loads the banner's https image through Glide or clears the view,
 * then attaches a click listener that passes the banner and its position to the onItemClick
 * callback. bannerList is kept as given, and getItemCount reads its current size.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.SportsBank;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixvinix.mhealth.R;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class BannerAdapter extends RecyclerView.Adapter
{
    public final Context context;
    public final List bannerList;
    public final Function2 onItemClick;

    public BannerAdapter(Context context, List bannerList, Function2 onItemClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bannerList, "bannerList");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");

        this.context = context;
        this.bannerList = bannerList;
        this.onItemClick = onItemClick;
    }

    public void bindBanner(BannerAdapter.BannerViewHolder holder, int position) {
        SportsBank.BannerInfo banner = (SportsBank.BannerInfo)this.bannerList.get(position);
        String image = banner.image;
        if (image == null || !StringsKt.startsWith(image, "https://", true) ) {
            holder.getImageView().setImageResource(0);
        } else {
            // override makes Glide decode the image at 750x270 px, whatever the size of the view.
            RequestBuilder request = Glide.with(this.context).load(banner.image).override(750, 270);
            request.into(holder.getImageView());
        }

        // The lambda captures this bind's banner and position. A reused holder is bound again and
        // gets a new listener.
        holder.itemView.setOnClickListener(view -> onBannerClick(BannerAdapter.this, banner, position, view));
    }

    /**
     * Static bridge called by the click lambda. It calls the two-argument callback as (banner,
     * position) and ignores the view.
     */
    public static final void onBannerClick(BannerAdapter adapter, SportsBank.BannerInfo banner, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(banner, "$banner");
        adapter.onItemClick.invoke(banner, position);

    }

    @Override
    public int getItemCount() {
        return this.bannerList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates BannerViewHolder instances.
        this.bindBanner((BannerAdapter.BannerViewHolder)holder, position);
    }

    @Override
    public BannerAdapter.BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false, so the RecyclerView adds the row itself while the parent still
        // supplies its layout params.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_profile_activity_banner, parent, false);
        Intrinsics.checkNotNull(view);
        return new BannerAdapter.BannerViewHolder(view);
    }

    /**
     * Looks up iv_banner once per holder, so binding never repeats findViewById.
     */
    public static final class BannerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View view = itemView.findViewById(R.id.iv_banner);
            Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
            this.imageView = (ImageView)view;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }
    }
}
