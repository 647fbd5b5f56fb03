// Stand-in for the Facebook Audience Network SDK: ads are not rebuilt; views show nothing,
// ads never load and no listener is ever called.
package com.facebook.ads;

/**
 * Empty here, while the SDK's AdError carries an error code and message.
 */
public class AdError {
}
