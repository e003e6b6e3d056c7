// Stand-in for the InMobi SDK, which is not served here: the status of a failed load.
package com.inmobi.ads;

/**
 * Empty here; the real status also carries a status code and a message.
 */
public class InMobiAdRequestStatus {
}
