package app.ads2;

import admodel.AdInfo2;

import org.jetbrains.annotations.NotNull;

/**
 * Loader keyed by the given string with default settings. Every session it creates is an
 * AdSessionImpl.
 */
public final class AdSlotFactory extends AdLoaderCore<AdSessionImpl>
{
    public AdSlotFactory(@NotNull String key)
    {
        super(key, AdCacheRegistry.rewardCache);
    }

    @Override
    public final AdSession createSession(AdInfo2 payload, double target, FailureHandler retry)
    {
        return (AdSession) (new AdSessionImpl(payload, target, retry));
    }
}
