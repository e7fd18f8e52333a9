// Stand-in for NewbieGuide (not served by any registry): the shape cut out around a view.
package com.app.hubert.guide.model;

public class HighLight {
    public enum Shape {
        CIRCLE
    }
}
