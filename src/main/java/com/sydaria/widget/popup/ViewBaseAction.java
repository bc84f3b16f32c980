/*
 * Declares the show and hide actions that popup content views implement.
 */
package com.sydaria.widget.popup;

public interface ViewBaseAction {
	public void show();

	public  void hide();
}
