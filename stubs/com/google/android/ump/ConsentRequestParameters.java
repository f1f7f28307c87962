// Stand-in for Google UMP's ConsentRequestParameters (user-messaging-platform), which no registry
// here serves: callers build it with no settings.
package com.google.android.ump;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
