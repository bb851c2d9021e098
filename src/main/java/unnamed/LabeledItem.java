/*
 * Holds a text label that is read and written through its getter and setter.
 */
package unnamed;

import java.util.ArrayList;

public class LabeledItem {
	private String label;
	private ArrayList children = new ArrayList();
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
}
