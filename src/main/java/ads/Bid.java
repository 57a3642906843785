/*
 * Holds a bid price, which reads -1.0 until something assigns one.
 */
package ads;

public final class Bid {
    public double price;

    public Bid() {
        this.price = -1.0d;
    }
}
