package com.hyphenate.helpdesk.model;

/** Stands in for the kefu SDK's ContentFactory: makes the content objects messages carry. */
public final class ContentFactory {
    private ContentFactory() {
    }

    /** A new visitor info; the argument (an existing info to copy) may be null. */
    public static VisitorInfo createVisitorInfo(VisitorInfo from) {
        VisitorInfo info = new VisitorInfo();
        if (from != null) info.name(from.getName());
        return info;
    }
}
