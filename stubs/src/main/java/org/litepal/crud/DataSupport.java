/*
 * Stand-in for LitePal 1.x's DataSupport (org.litepal.crud), the base of its stored entities; no
 * registry serves LitePal. Only the base class is needed so far: no member of it is called yet.
 */
package org.litepal.crud;

public class DataSupport {
}
