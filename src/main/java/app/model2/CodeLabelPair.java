/*
 * Plain holder pairing an int code with a label; the no-argument constructor leaves code 0 and
 * label null.
 */
package app.model2;

public class CodeLabelPair {

	public int code;
	public String label;

	public CodeLabelPair() {	
	}

	public CodeLabelPair(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public int getCode() {
		return code;
	}
}
