/*
 * Reports one loader's event for a placement, with its state and code.
 */
package ads;

import org.jetbrains.annotations.NotNull;

public interface AdCallback {
    void onEvent(@NotNull AdLoader2<?> loader, @NotNull String placement, @NotNull AdState state, int code);
}
