package app.ads2;

import admodel.AdInfo2;

import org.jetbrains.annotations.NotNull;

/**
 * Loader keyed by the given string with default settings. Every session it creates is a
 * RewardedSession.
 */
public final class RewardedUnitLoader extends AdLoaderCore<RewardedSession>
{
    public RewardedUnitLoader(@NotNull String key)
    {
        super(key, AdCacheRegistry.rewardCache);
    }

    @Override
    public final AdSession createSession(AdInfo2 payload, double target, FailureHandler retry)
    {
        return new RewardedSession(payload, target, retry);
    }
}
