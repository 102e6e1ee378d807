/*
 * Lays out the main screen's buttons as a grid sized from the width passed in. Every view is
 * scaled first. The left margin of "lights" then serves as the gap, which gives one column width
 * and one button height. Each button's left is chained from its neighbour's, row by row. Each
 * named view must be in the map, or the direct lookup throws a NullPointerException.
 */
package b4a.Pilote_TriporteurBT.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_main{

/**
 * Only width is read; height and scale are not used below.
 */
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
            int width, int height, float scale) {
		// Scaling runs before any position is read, so the gap taken from "lights" is the scaled
		// margin.
		LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);

	// Three equal columns separated by the left margin of "lights"; each button is 10/9 as tall as wide
	String space = BA.NumberToString(views.get("lights").vw.getLeft());
	// Three gaps (the left margin plus two between columns) come out of the width, leaving no
	// right margin: width 720 and gap 15 give (720 - 45) / 3 = 225, and buttons 250 tall.
	String colwidth = BA.NumberToString((1.0*width - Double.parseDouble(space)*3)/3);
	views.get("lights").vw.setWidth((int)((Double.parseDouble(colwidth))));
	views.get("lights").vw.setHeight((int)((Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10)))));
	// Columns chain: avant starts at 15 + 225 + 15 = 255, and klaxon at 495, ending exactly at
	// 720.
	views.get("avant").vw.setLeft((int)(((views.get("lights").vw.getLeft()))+views.get("lights").vw.getWidth()+Double.parseDouble(space)));
	views.get("avant").vw.setWidth((int)((Double.parseDouble(colwidth))));
	views.get("avant").vw.setTop((int)((views.get("lights").vw.getTop())));
	views.get("avant").vw.setHeight((int)((Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10)))));
	views.get("klaxon").vw.setLeft((int)(((views.get("avant").vw.getLeft()))+views.get("avant").vw.getWidth()+Double.parseDouble(space)));
	views.get("klaxon").vw.setWidth((int)((Double.parseDouble(colwidth))));
	views.get("klaxon").vw.setTop((int)((views.get("lights").vw.getTop())));
	views.get("klaxon").vw.setHeight((int)((Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10)))));
	// The left of gauche and huit is never set, so the first column keeps its scaled left.
	views.get("gauche").vw.setWidth((int)((Double.parseDouble(colwidth))));
	// Row two sits one button height plus one gap below row one.
	views.get("gauche").vw.setTop((int)((views.get("lights").vw.getTop())+Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10))+Double.parseDouble(space)));
	views.get("gauche").vw.setHeight((int)((Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10)))));
	views.get("stop").vw.setLeft((int)(((views.get("gauche").vw.getLeft()))+views.get("gauche").vw.getWidth()+Double.parseDouble(space)));
	views.get("stop").vw.setWidth((int)((Double.parseDouble(colwidth))));
	views.get("stop").vw.setTop((int)((views.get("lights").vw.getTop())+Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10))+Double.parseDouble(space)));
	views.get("stop").vw.setHeight((int)((Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10)))));
	views.get("droite").vw.setLeft((int)(((views.get("stop").vw.getLeft()))+views.get("stop").vw.getWidth()+Double.parseDouble(space)));
	views.get("droite").vw.setWidth((int)((Double.parseDouble(colwidth))));
	views.get("droite").vw.setTop((int)((views.get("lights").vw.getTop())+Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10))+Double.parseDouble(space)));
	views.get("droite").vw.setHeight((int)((Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10)))));
	views.get("huit").vw.setWidth((int)((Double.parseDouble(colwidth))));
	// Row three is measured from gauche's top, so it follows row two; it has two buttons.
	views.get("huit").vw.setTop((int)((views.get("gauche").vw.getTop())+Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10))+Double.parseDouble(space)));
	views.get("huit").vw.setHeight((int)((Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10)))));
	views.get("arriere").vw.setLeft((int)(((views.get("huit").vw.getLeft()))+views.get("huit").vw.getWidth()+Double.parseDouble(space)));
	views.get("arriere").vw.setWidth((int)((Double.parseDouble(colwidth))));
	views.get("arriere").vw.setTop((int)((views.get("gauche").vw.getTop())+Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10))+Double.parseDouble(space)));
	views.get("arriere").vw.setHeight((int)((Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10)))));
	// Three button heights plus one gap: 3 * 250 + 15 = 765.
	views.get("pilotage").vw.setHeight((int)((Double.parseDouble(BA.NumberToString(Double.parseDouble(colwidth)/9*10))*3+Double.parseDouble(space))));
	// blt takes klaxon's left, 495 in the example, aligning it with the third column.
	views.get("blt").vw.setLeft((int)((views.get("klaxon").vw.getLeft())));
	
}
}
