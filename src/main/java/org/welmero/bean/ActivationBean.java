package org.welmero.bean;

/**
 * The result of a successful activation: why the app was activated (for example "referrer").
 */
public class ActivationBean {

    public String reason;

    public ActivationBean(String reason) {
        this.reason = reason;
    }
}
