// Stand-in for the OM mediation SDK's TopOn custom-network plug-in com.mitavio.sdk.api.toponCustom.RewardAdapter
// (loaded by TopOn by class name; nothing in the app calls it, so it has no members).
package com.mitavio.sdk.api.toponCustom;

public class RewardAdapter {
}
