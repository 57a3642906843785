// Stand-in for AnyThink/TopOn's com.anythink.core.api.ATNetworkConfirmInfo (download confirmations; the
// stand-in never asks for one).
package com.anythink.core.api;

public abstract class ATNetworkConfirmInfo {
}
