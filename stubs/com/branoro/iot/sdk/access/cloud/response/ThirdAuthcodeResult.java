/*
 * Stand-in for the vendor IoT SDK (not served by any registry): an auth code the cloud issues for
 * a third party (getThirdAuthcode).
 */
package com.branoro.iot.sdk.access.cloud.response;

public class ThirdAuthcodeResult {
    public String authcode;
}
