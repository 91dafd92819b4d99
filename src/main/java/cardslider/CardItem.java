package cardslider;

/**
 * One card of the splash slider: the drawable it shows.
 */
public class CardItem {

    private final int drawableRes;

    public CardItem(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
