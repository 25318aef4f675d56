// Stand-in for the Facebook Audience Network SDK type of this name, compiled with the app because the
// ad service cannot run here. It holds only the members the app calls.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
