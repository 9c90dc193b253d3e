/*
 * Parses sizes like "12.5pt" to a float, using the text before the first "p".
 */
package com.obvovan.pns;

public class Unit {
    public static final String PT = "pt";
    
    public static float getPT(String size){
    	return Float.parseFloat(size.substring(0, size.indexOf("p")));
    }
}
