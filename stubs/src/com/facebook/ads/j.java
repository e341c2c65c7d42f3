package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK: the interstitial's listener. */
public interface j {
    void a(a ad);

    void a(a ad, b error);

    void b(a ad);

    void c(a ad);

    void d(a ad);

    void e(a ad);
}
