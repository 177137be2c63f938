/*
 * Stand-in for the vendor IoT SDK (not served by any registry): the users asking for a share of a
 * device (fetchDeviceShareRequestList).
 */
package com.branoro.iot.sdk.access.cloud.response;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareRequestListResult {
    public List<RequestUser> requests = new ArrayList<>();

    public static class RequestUser {
        public String userId;
        public String userAccount;
        public String applianceName;
    }
}
