/* Stand-in for the IronSource SDK: a plain local replacement that serves no real ads. */
package com.ironsource.mediationsdk.logger;

/**
 * No getters here; the SDK's class offers getErrorCode and getErrorMessage.
 */
public class IronSourceError {
    private final int _code;
    private final String _message;

    public IronSourceError(int code, String message) {
        _code = code;
        _message = message;
    }
}
