package paywall

/** The offer made to keep a user who is not VIP: the offered plan and price, and the regular ones. */
class RetainOffer(val firstTitle: String, val firstPrice: String, val secondTitle: String, val secondPrice: String)
