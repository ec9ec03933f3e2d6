/*
 * Holds a title and markdown text, with no accessors or constructors.
 */
package com.branovik.system.model.msg;

public class FlyBookCard {
    private String title;
	private String markDown;
}
