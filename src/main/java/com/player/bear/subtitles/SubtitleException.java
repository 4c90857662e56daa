/*
 * Checked exception that stores its message and returns it as the localized message.
 */
package com.player.bear.subtitles;

public class SubtitleException extends Exception {

	private static final long serialVersionUID = 6798827566637277804L;
	private String message;

	public SubtitleException(String msg){
		super(msg);
		message = msg;
	}

	@Override
	public String getLocalizedMessage() {
		return message;
	}
}
