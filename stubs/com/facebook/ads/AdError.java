// Stand-in for the Audience Network SDK (no ad network here): only what the app calls.
package com.facebook.ads;

public class AdError {
}
