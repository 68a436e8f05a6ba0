/*
 * Pairs a list of DrawTool objects with an int type. The list stays null until setDrawTools is
 * called, and it is stored without copying.
 */
package jp.co.branevan.pjqconnection.model;

import java.util.ArrayList;

public class DrawTools {
	
	private ArrayList<DrawTool>drawTools;
	private int type;
	
	public ArrayList<DrawTool> getDrawTools() {
		return drawTools;
	}
	
	public void setDrawTools(ArrayList<DrawTool> drawTools) {
		this.drawTools = drawTools;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}

}
