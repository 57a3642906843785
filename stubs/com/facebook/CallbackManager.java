// Stand-in for com.facebook.CallbackManager (Facebook SDK): holds the login callback that LoginManager registers.
package com.facebook;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
