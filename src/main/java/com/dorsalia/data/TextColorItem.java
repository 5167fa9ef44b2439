/*
 * Fixed at construction: the constructor sets the text and colour, and there are no setters to
 * change them.
 */
package com.dorsalia.data;

/**
 * A menu entry: its text and the colour resource to draw it in, or -1 for the default colour.
 */
public class TextColorItem {

    private String text;
    private int color;

    public TextColorItem(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
