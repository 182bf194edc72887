/*
 * Checked error for invalid loan values; toString returns only the message.
 */
package app.model;

public class LoanException extends Exception {
	protected LoanException(String e) {
		super(e);
	}
	@Override
	public String toString() {
		return getMessage();
	}
}
