package com.hyphenate.helpdesk.model;

import java.io.Serializable;

/** Stands in for the kefu SDK's VisitorInfo: what the visitor tells the service about itself (name). */
public class VisitorInfo implements Serializable {
    private String name;

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }
}
