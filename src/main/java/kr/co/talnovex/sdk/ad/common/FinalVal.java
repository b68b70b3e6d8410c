package kr.co.talnovex.sdk.ad.common;

/**
 * SDK_VER is a compile-time constant, so callers inline it and must be rebuilt when it changes.
 */
public class FinalVal {

    /**
     * NOW AD SDK VERSION
     */
    public static final String SDK_VER = "1.0.1.0";

}
