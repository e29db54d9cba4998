package premium;

/** One row of the premium screen: an icon resource and its label. */
public final class FeatureItem {
    public final int icon;
    public final String text;

    public FeatureItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
