/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: the splash it configures is
 * never shown.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {

    public enum Theme {
        SKY
    }

    /**
     * Each setter drops its value and only returns this for chaining, as the SDK's setters do.
     */
    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }
}
