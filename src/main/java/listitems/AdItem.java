package listitems;

/**
 * The ad slot row of the home list; it holds no document.
 */
public final class AdItem extends DocItem {
    public static final AdItem INSTANCE = new AdItem();

    private AdItem() {
        super(null);
    }
}
