/*
 * Joins the toString values of a collection's or array's elements with a separator. A null input
 * gives null, and a null separator joins elements with nothing between.
 */
package com.syvero.utils;

import java.util.Collection;
import java.util.Iterator;

public class StringUtil {
	
	public static String join(Collection<? extends Object> collections, Object split){
		if(collections != null){
			StringBuilder str = new StringBuilder();
			String s = "";
			Iterator<? extends Object> it = collections.iterator();
			while(it.hasNext()){
				// The separator is placed before every element but the first: [a, b, c] with ","
				// gives "a,b,c".
				str.append(s).append(it.next().toString());
				if(split != null){
					s = split.toString();
				}
			}
			return str.toString();
		}
		return null;
	}
	
	public static String join(Object[] collections, Object split){
		if(collections != null){
			StringBuilder str = new StringBuilder();
			String s = "";
			for(Object o : collections){
				str.append(s).append(o.toString());
				if(split != null){
					s = split.toString();
				}
			}
			return str.toString();
		}
		return null;
	}
}
