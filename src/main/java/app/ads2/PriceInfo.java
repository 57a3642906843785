/*
 * Pairs a fixed priority with a price amount; only the amount can change after construction.
 */
package app.ads2;

public final class PriceInfo {

	public PriceInfo(int priority, double amount) {
		this.amount = amount;
		this.priority = priority;
	}

	public double amount;
	public final int priority;
}
