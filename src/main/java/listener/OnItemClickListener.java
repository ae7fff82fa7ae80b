package listener;

/** Told when a banner of a scrolling banner view is tapped, with its position. */
public interface OnItemClickListener {
    void onBannerClick(int position);
}
