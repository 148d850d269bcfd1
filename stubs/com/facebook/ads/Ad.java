// Stand-in for the Facebook Audience Network SDK's Ad: a marker interface for ad objects.
package com.facebook.ads;

public interface Ad {
}
