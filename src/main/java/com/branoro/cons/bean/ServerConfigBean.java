/*
 * Holds the parsed switch-status response: the login method list read by ServerConfigHelper and
 * the customer-service flag.
 */
package com.branoro.cons.bean;

import java.util.List;

public class ServerConfigBean {

    private List<LoginLimit> loginMethodVos;

    /**
     * This is a primitive, so it stays false unless it is set.
     */
    private boolean customerServiceSwitch;

    public List<LoginLimit> getLoginMethodVos() {
        return loginMethodVos;
    }

    public void setLoginMethodVos(List<LoginLimit> loginMethodVos) {
        this.loginMethodVos = loginMethodVos;
    }

    public boolean isCustomerServiceSwitch() {
        return customerServiceSwitch;
    }

    public void setCustomerServiceSwitch(boolean customerServiceSwitch) {
        this.customerServiceSwitch = customerServiceSwitch;
    }
}
