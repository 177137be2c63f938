/*
 * Stand-in for the vendor IoT SDK (not served by any registry): the cloud host that serves a
 * country (getDomainMapping).
 */
package com.branoro.iot.sdk.access.cloud.response;

public class DomainResult {
    private final String domain;

    public DomainResult(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "DomainResult{domain='" + domain + "'}";
    }
}
