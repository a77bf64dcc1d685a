// Stand-in for the Facebook SDK, which needs the Facebook app and a signed-in account that these
// machines lack. Initialising it has nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
