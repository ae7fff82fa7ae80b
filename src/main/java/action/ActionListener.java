package action;

/** Told when a banner that carries a web link is tapped, before the link opens. */
public interface ActionListener {
    void onLinkClick(int position, String link);
}
